package com.jaltatia.tpplayexport.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both sides default to null, so a request can carry only the side that changes.
 */
data class AudioConfig (
    @c_2("microphone")
    val microphone: AudioVolume? = null,
    @c_2("speaker")
    val speaker: AudioVolume? = null
)
