package com.jaltatia.devmanager.ui.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Request body whose JSON nests audio_config, then network_speaker_volume_set, then request_list,
 * with the method set to do.
 */
data class ReqSetNetworkSpeakerVolume(
    @c_2("audio_config")
    val audioConfig: ReqSetNetworkSpeakerVolumeWrapper? = null,
): Method("do")
