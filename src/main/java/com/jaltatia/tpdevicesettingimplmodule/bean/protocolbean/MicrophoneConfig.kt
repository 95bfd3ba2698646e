/*
 * Microphone settings that Gson maps from JSON, with all fields nullable and null when absent.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * Annotated fields take snake_case JSON keys, so renaming a Kotlin property such as smaplingRate
 * keeps the "sampling_rate" key, while channels, mute, volume and bitrate match keys by their own
 * names.
 */
data class MicrophoneConfig(
    @SerializedName("sampling_rate")
    val smaplingRate: Int? = null,
    val channels: Int? = null,
    @SerializedName("encode_type")
    val encodeType: String? = null,
    val mute: String? = null,
    val volume: Int? = null,
    @SerializedName("input_device_type")
    val inputDeviceType: String? = null,
    @SerializedName("noise_cancelling")
    val noiseCancelling: String? = null,
    val bitrate: Int? = null,
    @SerializedName("echo_cancelling")
    val echoCancelling: String? = null,
)
