package com.jaltatia.devmanager.ui.bean

import serialization.JsonKeyName

/**
 * "do" request wrapping the status payload under key "network_speaker"; null by default.
 */
data class ReqGetNetworkSpeakerStatus(
    @JsonKeyName("network_speaker")
    val speaker: ReqGetNetworkSpeakerStatusWrapper? = null
) : Method("do")
