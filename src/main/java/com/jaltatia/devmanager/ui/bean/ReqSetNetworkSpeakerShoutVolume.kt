package com.jaltatia.devmanager.ui.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Uses method "set", while the read requests here use "do".
 */
class ReqSetNetworkSpeakerShoutVolume(
    @c_2("network_speaker") val speaker: ReqNetworkSpeakerShoutVolumeWrapper? = null
) : Method("set")
