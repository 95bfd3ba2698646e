package com.jaltatia.devicedetailimplmodule.bean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Null when the device reply carries no "audio_type".
 */
data class DevSpeakerStatusDevResp(
    @JsonKeyName("audio_type")
    val audioType: String? = null
)
