package com.jaltatia.devmanager.ui.bean

import g6.c_2

/**
 * The response reuses the request wrapper type under the same network_speaker key.
 */
data class RespGetNetworkSpeakerShoutVolume(
    @c_2("network_speaker")
    val speaker: ReqNetworkSpeakerShoutVolumeWrapper? = null
)
