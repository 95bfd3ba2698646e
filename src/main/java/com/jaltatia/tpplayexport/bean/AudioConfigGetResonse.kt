/*
 * Parses an "audio_config" object whose string keys map to AudioVolume entries.
 */
package com.jaltatia.tpplayexport.bean

import com.google.gson.annotations.SerializedName

data class AudioConfigGetResonse (
    @SerializedName("audio_config")
    val audioConfig: Map<String, AudioVolume>?
)
