package com.jaltatia.tpdevicesettingimplmodule.bean

import com.google.gson.annotations.SerializedName

/**
 * 设备信息响应
 * */
data class OblaVikDeviceInfoResponse(
    @SerializedName("device_info")
    val deviceInfo: OblaVikDeviceInfo? = null
)
