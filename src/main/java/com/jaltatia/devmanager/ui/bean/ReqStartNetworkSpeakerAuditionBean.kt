/*
 * Lists the speaker channels for audition as the "spk_chn_group" string array.
 */
package com.jaltatia.devmanager.ui.bean

import com.google.gson.annotations.SerializedName

class ReqStartNetworkSpeakerAuditionBean (
    @SerializedName("spk_chn_group")
    val chnGroup: List<String>? = null
)
