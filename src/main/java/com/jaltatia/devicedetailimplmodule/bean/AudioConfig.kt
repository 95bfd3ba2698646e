/*
 * Gson-mapped audio_config payload: get_speaker_audio_type, a name and an optional speaker block,
 * all nullable.
 */
package com.jaltatia.devicedetailimplmodule.bean

import com.google.gson.annotations.SerializedName

data class AudioConfig(
    @SerializedName("get_speaker_audio_type")
    val getSpeakerAudioType: String? = null,
    val name: String? = null,
    val speaker: AudioConfigSpeakerBean? = null
)
