/*
 * Puts a CommonGetBean under audio_config, with Method built from "get".
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class AudioConfigGet(
    @SerializedName("audio_config")
    val audioConfig: CommonGetBean
) : Method("get")
