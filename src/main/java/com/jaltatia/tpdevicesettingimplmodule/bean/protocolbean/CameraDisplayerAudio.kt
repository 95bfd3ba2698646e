package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Each part defaults to null; the two snake_case keys are mapped by JsonKeyName.
 */
data class CameraDisplayerAudio(
    val ring: Ring? = null,
    @JsonKeyName("system_audio")
    val systemAudio: SystemAudio? = null,
    @JsonKeyName("talk_audio")
    val talkAudio: TalkAudio? = null
)
