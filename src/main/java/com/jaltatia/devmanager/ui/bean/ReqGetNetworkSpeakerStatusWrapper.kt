/*
 * Nests the status request bean under the JSON key "spk_get_chn_status".
 */
package com.jaltatia.devmanager.ui.bean

import com.google.gson.annotations.SerializedName

data class ReqGetNetworkSpeakerStatusWrapper(
    @SerializedName("spk_get_chn_status")
    val getStatus: ReqGetNetworkSpeakerStatusBean? = null
)
