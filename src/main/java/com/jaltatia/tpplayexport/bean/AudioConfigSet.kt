package com.jaltatia.tpplayexport.bean

import com.jaltatia.tpplayexport.bean.protocolbean.Method
import com.google.gson.annotations.SerializedName as c_2

/**
 * Sent as a "set" method carrying the microphone and speaker volumes to apply.
 */
data class AudioConfigSet(
    @c_2("audio_config")
    val audioConfig: AudioConfig? = null
) : Method("set")
