/*
 * Describes a remote device for Gson: the QR code, type, login, ID, name, MAC and manufacturer
 * strings default to empty, while camera type, repeater ID and channel count stay nullable.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * SerializedName maps snake_case JSON keys such as device_id onto the camelCase properties.
 */
data class RemoteDev(
    val qrcode: String = "",
    val type: String = "",
    val username: String = "",
    val password: String = "",
    @field:SerializedName("device_id")
    val deviceID: String = "",
    @field:SerializedName("device_name")
    val deviceName: String = "",
    val mac: String = "",
    val manufacturers: String = "",
    @field:SerializedName("camera_type")
    val cameraType: String? = null,
    @field:SerializedName("repeater_device_id")
    val repeaterDeviceId: String? = null,
    @field:SerializedName("channel_num")
    val channelNum: Int? = null
)
