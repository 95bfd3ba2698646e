package com.jaltatia.devmanager.ui.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Nests the channel list under the "spk_get_chn_status" key of the request body.
 */
data class ReqGetNetworkSpeakerStatusWrapper(
    @c_2("spk_get_chn_status")
    val getStatus: ReqGetNetworkSpeakerStatusBean? = null
)
