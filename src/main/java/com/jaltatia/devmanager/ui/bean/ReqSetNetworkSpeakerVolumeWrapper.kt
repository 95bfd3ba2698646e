/*
 * Puts the request list under "network_speaker_volume_set" inside "audio_config".
 */
package com.jaltatia.devmanager.ui.bean

import com.google.gson.annotations.SerializedName

class ReqSetNetworkSpeakerVolumeWrapper (
    @SerializedName("network_speaker_volume_set")
    val setVolume: ReqSetNetworkSpeakerVolumeBean? = null
)
