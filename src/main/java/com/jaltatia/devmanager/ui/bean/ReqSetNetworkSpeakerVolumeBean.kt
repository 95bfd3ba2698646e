/*
 * Middle layer of the volume request, carrying the per-channel entries as the "request_list"
 * array.
 */
package com.jaltatia.devmanager.ui.bean

import com.google.gson.annotations.SerializedName

class ReqSetNetworkSpeakerVolumeBean (
    @SerializedName("request_list")
    val requestList: List<ReqSetNetworkSpeakerVolumeInfo>? = null,
)
