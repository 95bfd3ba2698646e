package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * The audio_config key is wrapped in a Method tagged "get".
 */
data class AudioConfigGet(
    @JsonKeyName("audio_config")
    val audioConfig: CommonGetBean
) : Method("get")
