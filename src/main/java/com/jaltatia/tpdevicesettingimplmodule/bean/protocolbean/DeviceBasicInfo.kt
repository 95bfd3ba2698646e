package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Response body wrapper; basicInfo stays null when "device_info" is absent.
 */
data class DeviceBasicInfo(
    @JsonKeyName("device_info")
    val basicInfo: BasicInfo? = null
)
