/*
 * Holds optional microphone and speaker volumes, mapped by Gson to the "microphone" and "speaker"
 * keys.
 */
package com.jaltatia.tpplayexport.bean

import com.google.gson.annotations.SerializedName

data class AudioConfig (
    @SerializedName("microphone")
    val microphone: AudioVolume? = null,
    @SerializedName("speaker")
    val speaker: AudioVolume? = null
)
