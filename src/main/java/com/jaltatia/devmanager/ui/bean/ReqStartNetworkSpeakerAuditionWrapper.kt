package com.jaltatia.devmanager.ui.bean

import g6.c_2

/**
 * Sits between network_speaker and the channel group, under the key spk_start_audition.
 */
class ReqStartNetworkSpeakerAuditionWrapper (
    @c_2("spk_start_audition")
    val startAudition: ReqStartNetworkSpeakerAuditionBean? = null
)
