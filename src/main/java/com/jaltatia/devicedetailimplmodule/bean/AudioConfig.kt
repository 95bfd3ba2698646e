package com.jaltatia.devicedetailimplmodule.bean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * All fields default to null, so one class serves both the request and response shapes.
 */
data class AudioConfig(
    @JsonKeyName("get_speaker_audio_type")
    val getSpeakerAudioType: String? = null,
    val name: String? = null,
    val speaker: AudioConfigSpeakerBean? = null
)
