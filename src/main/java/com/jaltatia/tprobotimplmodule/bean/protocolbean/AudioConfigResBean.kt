/*
 * Reads a response's audio_config object, which stays null when absent.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class AudioConfigResBean(
    @SerializedName("audio_config")
    val audioConfig: AudioConfigBean? = null
)
