/*
 * Holds the "get_device_version_info" value as a nullable string, null by default.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ChnDevVersionInfo(
    @SerializedName("get_device_version_info")
    val getDeviceVersionInfo: String? = null
)
