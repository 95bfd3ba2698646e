/*
 * Puts a required AudioConfigBean under audio_config, with Method built from "set".
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class AudioConfigSet(
    @SerializedName("audio_config")
    val audioConfig: AudioConfigBean
) : Method("set")
