package com.jaltatia.devmanager.ui.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Each entry sets one channel's volume, so several speakers can change in one request.
 */
class ReqSetNetworkSpeakerVolumeBean (
    @c_2("request_list")
    val requestList: List<ReqSetNetworkSpeakerVolumeInfo>? = null,
)
