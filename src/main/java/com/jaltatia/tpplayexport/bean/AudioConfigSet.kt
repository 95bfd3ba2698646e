/*
 * Wraps an AudioConfig under the "audio_config" key and passes "set" to the Method superclass
 * constructor.
 */
package com.jaltatia.tpplayexport.bean

import com.jaltatia.tpplayexport.bean.protocolbean.Method
import com.google.gson.annotations.SerializedName

data class AudioConfigSet(
    @SerializedName("audio_config")
    val audioConfig: AudioConfig? = null
) : Method("set")
