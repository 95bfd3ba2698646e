/*
 * Places the volume query bean under the JSON key "network_speaker_volume_get".
 */
package com.jaltatia.devmanager.ui.bean

import com.google.gson.annotations.SerializedName

data class ReqGetNetworkSpeakerVolumeWrapper(
    @SerializedName("network_speaker_volume_get")
    val getVolume: ReqGetNetworkSpeakerVolumeBean? = null
)
