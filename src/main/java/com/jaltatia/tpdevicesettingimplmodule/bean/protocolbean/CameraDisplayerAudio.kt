package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * Each part defaults to null; the two snake_case keys are mapped by SerializedName.
 */
data class CameraDisplayerAudio(
    val ring: Ring? = null,
    @SerializedName("system_audio")
    val systemAudio: SystemAudio? = null,
    @SerializedName("talk_audio")
    val talkAudio: TalkAudio? = null
)
