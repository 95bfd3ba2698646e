package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Plain fields default to empty strings, never null; cameraType, repeaterDeviceId and channelNum
 * stay null when absent, so consumers must null-check only those.
 */
data class RemoteDev(
    val qrcode: String = "",
    val type: String = "",
    val username: String = "",
    val password: String = "",
    @field:JsonKeyName("device_id")
    val deviceID: String = "",
    @field:JsonKeyName("device_name")
    val deviceName: String = "",
    val mac: String = "",
    val manufacturers: String = "",
    @field:JsonKeyName("camera_type")
    val cameraType: String? = null,
    @field:JsonKeyName("repeater_device_id")
    val repeaterDeviceId: String? = null,
    @field:JsonKeyName("channel_num")
    val channelNum: Int? = null
)
