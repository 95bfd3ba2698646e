package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * Description: doorbell ring
 */
data class DoorbellRing(
    @SerializedName("check_connect_status")
    val checkConnectStatus: String? = null
)
