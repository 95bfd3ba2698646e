/*
 * Wraps an AudioConfigGetTable under the "audio_config" key and passes "get" to the Method
 * superclass constructor.
 */
package com.jaltatia.tpplayexport.bean

import com.jaltatia.tpplayexport.bean.protocolbean.Method
import com.google.gson.annotations.SerializedName

data class AudioConfigGet (
    @SerializedName("audio_config")
    val audioConfig: AudioConfigGetTable? = null
) : Method("get")
