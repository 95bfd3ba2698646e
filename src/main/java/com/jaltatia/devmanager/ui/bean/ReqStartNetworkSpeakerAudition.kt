/*
 * Request root with Method("do"), nesting the audition wrapper under "network_speaker".
 */
package com.jaltatia.devmanager.ui.bean

import com.google.gson.annotations.SerializedName

class ReqStartNetworkSpeakerAudition (
    @SerializedName("network_speaker")
    val speaker: ReqStartNetworkSpeakerAuditionWrapper? = null
) : Method("do")
