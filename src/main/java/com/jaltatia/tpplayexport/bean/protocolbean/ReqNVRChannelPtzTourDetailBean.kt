package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

//tour detail
data class ReqNVRChannelPtzTourDetailBean(
    @SerializedName("chn_id")
    val channelId : String?,
    @SerializedName("tour_id")
    val tourId : String?,
    @SerializedName("preset_id")
    val presetIds : List<String>?,
    val time : List<String>?,
    val speed : List<String>?
)
