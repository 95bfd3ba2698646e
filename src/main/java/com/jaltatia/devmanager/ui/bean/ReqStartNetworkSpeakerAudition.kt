package com.jaltatia.devmanager.ui.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Request body that starts an audition on the speaker channels named under network_speaker and
 * spk_start_audition.
 */
class ReqStartNetworkSpeakerAudition (
    @c_2("network_speaker")
    val speaker: ReqStartNetworkSpeakerAuditionWrapper? = null
) : Method("do")
