/*
 * Request that passes "do" to Method and places an optional status wrapper under the JSON key
 * "network_speaker".
 */
package com.jaltatia.devmanager.ui.bean

import com.google.gson.annotations.SerializedName

data class ReqGetNetworkSpeakerStatus(
    @SerializedName("network_speaker")
    val speaker: ReqGetNetworkSpeakerStatusWrapper? = null
) : Method("do")
