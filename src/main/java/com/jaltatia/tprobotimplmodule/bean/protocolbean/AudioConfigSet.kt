package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Pairs with the getter, with the Method tagged "set" and a non-null audio_config.
 */
data class AudioConfigSet(
    @JsonKeyName("audio_config")
    val audioConfig: AudioConfigBean
) : Method("set")
