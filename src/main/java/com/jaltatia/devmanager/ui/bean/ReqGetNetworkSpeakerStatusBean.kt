/*
 * Carries channel identifiers, serialized as "spk_chn_group", for a speaker status request.
 */
package com.jaltatia.devmanager.ui.bean

import com.google.gson.annotations.SerializedName

data class ReqGetNetworkSpeakerStatusBean(
    @SerializedName("spk_chn_group")
    val chnGroup: MutableList<String>? = null
)
