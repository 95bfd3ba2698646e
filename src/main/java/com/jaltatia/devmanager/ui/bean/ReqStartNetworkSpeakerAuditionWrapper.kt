package com.jaltatia.devmanager.ui.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Sits between network_speaker and the channel group, under the key spk_start_audition.
 */
class ReqStartNetworkSpeakerAuditionWrapper (
    @c_2("spk_start_audition")
    val startAudition: ReqStartNetworkSpeakerAuditionBean? = null
)
