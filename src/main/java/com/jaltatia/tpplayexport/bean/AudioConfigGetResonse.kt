package com.jaltatia.tpplayexport.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Reply entries are keyed by name, so any name may be absent from the map.
 */
data class AudioConfigGetResonse (
    @c_2("audio_config")
    val audioConfig: Map<String, AudioVolume>?
)
