/*
 * Gson request body that nests the speaker binding query under "network_speaker" and passes "do"
 * to Method.
 */
package com.jaltatia.devicelistmanagerexport.bean

import com.google.gson.annotations.SerializedName

data class ReqGetIPCBindNetworkSpeaker(
    @SerializedName("network_speaker")
    val speaker: ReqGetIPCBindNetworkSpeakerWrapper? = null
) : Method("do")
