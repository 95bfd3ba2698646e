/*
 * Speaker block of AudioConfig: mute, volume and output_device_type, each a nullable string
 * defaulting to null.
 */
package com.jaltatia.devicedetailimplmodule.bean

import com.google.gson.annotations.SerializedName

data class AudioConfigSpeakerBean(
    val mute: String? = null,
    val volume: String? = null,
    @SerializedName("output_device_type")
    val outputDeviceType: String? = null
)
