package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * All three fields are nullable strings, keyed as chn_id, tour_id and opt_type.
 */
data class ReqOptNVRChannelPtzTourBean(
    @JsonKeyName("chn_id")
    val channelId : String?,
    @JsonKeyName("tour_id")
    val tourId : String?,
    @JsonKeyName("opt_type")
    val optType : String?
)
