/*
 * Lists channel identifiers, serialized as "chn_id_group", whose speaker volume is requested.
 */
package com.jaltatia.devmanager.ui.bean

import com.google.gson.annotations.SerializedName

data class ReqGetNetworkSpeakerVolumeBean(
    @SerializedName("chn_id_group")
    val chnGroup: MutableList<String>? = null
)
