package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

//tour detail
data class ReqNVRChannelPtzTourDetailBean(
    @JsonKeyName("chn_id")
    val channelId : String?,
    @JsonKeyName("tour_id")
    val tourId : String?,
    @JsonKeyName("preset_id")
    val presetIds : List<String>?,
    val time : List<String>?,
    val speed : List<String>?
)
