/*
 * Request that passes "get" to Method and places an optional volume bean under the JSON key
 * "network_speaker".
 */
package com.jaltatia.devmanager.ui.bean

import com.google.gson.annotations.SerializedName

data class ReqGetNetworkSpeakerShoutVolume(
    @SerializedName("network_speaker")
    val speaker: ReqGetNetworkSpeakerShoutVolumeBean? = null
) : Method("get")
