package com.jaltatia.devmanager.ui.bean

import g6.c_2

/**
 * Holds the volume list under network_speaker_volume_set, the middle level of the set-volume
 * request.
 */
class ReqSetNetworkSpeakerVolumeWrapper (
    @c_2("network_speaker_volume_set")
    val setVolume: ReqSetNetworkSpeakerVolumeBean? = null
)
