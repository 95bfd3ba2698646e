/*
 * Parses the "network_speaker" part of a reply with the request-side shout volume wrapper.
 */
package com.jaltatia.devmanager.ui.bean

import com.google.gson.annotations.SerializedName

data class RespGetNetworkSpeakerShoutVolume(
    @SerializedName("network_speaker")
    val speaker: ReqNetworkSpeakerShoutVolumeWrapper? = null
)
