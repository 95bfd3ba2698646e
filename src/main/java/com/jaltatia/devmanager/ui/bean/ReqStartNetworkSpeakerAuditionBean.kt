package com.jaltatia.devmanager.ui.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Lists the channel ids to audition, and a null list leaves the field empty.
 */
class ReqStartNetworkSpeakerAuditionBean (
    @c_2("spk_chn_group")
    val chnGroup: List<String>? = null
)
