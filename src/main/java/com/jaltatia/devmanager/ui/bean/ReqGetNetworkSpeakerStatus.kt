package com.jaltatia.devmanager.ui.bean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * "do" request wrapping the status payload under key "network_speaker"; null by default.
 */
data class ReqGetNetworkSpeakerStatus(
    @JsonKeyName("network_speaker")
    val speaker: ReqGetNetworkSpeakerStatusWrapper? = null
) : Method("do")
