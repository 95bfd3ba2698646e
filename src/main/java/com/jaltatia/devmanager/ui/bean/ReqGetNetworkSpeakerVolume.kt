package com.jaltatia.devmanager.ui.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Request body for reading volume, sent with method "do" from Method.
 */
data class ReqGetNetworkSpeakerVolume(
    @c_2("audio_config")
    val audioConfig: ReqGetNetworkSpeakerVolumeWrapper? = null
) : Method("do")
