package com.jaltatia.devmanager.ui.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Places the volume query under the "network_speaker_volume_get" key inside "audio_config".
 */
data class ReqGetNetworkSpeakerVolumeWrapper(
    @c_2("network_speaker_volume_get")
    val getVolume: ReqGetNetworkSpeakerVolumeBean? = null
)
