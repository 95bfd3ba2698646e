/*
 * Holds three optional Gson fields mapped from snake_case JSON keys.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * Every default is null, so a missing key leaves that property null.
 */
data class ChmAuto(
    @SerializedName("chm_auto_refresh")
    val chmAutoRefresh: String? = null,
    @SerializedName("chm_get_dev_info")
    val chmGetDevInfo: ChmGetDevInfo? = null,
    @SerializedName("chm_get_dev_info_dynamic")
    val chmGetDevInfoDynamic: ChmGetDevInfo? = null
)
