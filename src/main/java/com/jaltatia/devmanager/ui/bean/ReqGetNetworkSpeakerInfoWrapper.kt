/*
 * Nests an optional ReqGetNetworkSpeakerInfoBean under the JSON key "chm_manual_refresh_ex"; it is
 * null unless one is supplied.
 */
package com.jaltatia.devmanager.ui.bean

import com.google.gson.annotations.SerializedName

data class ReqGetNetworkSpeakerInfoWrapper(
    @SerializedName("chm_manual_refresh_ex")
    val manualRefresh: ReqGetNetworkSpeakerInfoBean? = null
)
