package com.jaltatia.tpdevicesettingimplmodule.bean

import com.google.gson.annotations.SerializedName

/**
 * 设备信息
 * @param deviceStatus 设备状态信息
 * **/
data class OblaVikDeviceInfo(
        @SerializedName("sc_device_status")
        val deviceStatus: OblaVikDeviceStatus? = null
)
