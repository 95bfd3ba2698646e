package com.jaltatia.devmanager.ui.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * The response reuses the request wrapper type under the same network_speaker key.
 */
data class RespGetNetworkSpeakerShoutVolume(
    @c_2("network_speaker")
    val speaker: ReqNetworkSpeakerShoutVolumeWrapper? = null
)
