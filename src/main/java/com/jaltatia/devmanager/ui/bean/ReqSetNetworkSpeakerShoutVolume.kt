/*
 * Top-level shout volume request that passes "set" to Method and nests its payload under
 * "network_speaker".
 */
package com.jaltatia.devmanager.ui.bean

import com.google.gson.annotations.SerializedName

class ReqSetNetworkSpeakerShoutVolume(
    @SerializedName("network_speaker") val speaker: ReqNetworkSpeakerShoutVolumeWrapper? = null
) : Method("set")
