/*
 * Puts the channel group under "spk_start_audition" inside "network_speaker".
 */
package com.jaltatia.devmanager.ui.bean

import com.google.gson.annotations.SerializedName

class ReqStartNetworkSpeakerAuditionWrapper (
    @SerializedName("spk_start_audition")
    val startAudition: ReqStartNetworkSpeakerAuditionBean? = null
)
