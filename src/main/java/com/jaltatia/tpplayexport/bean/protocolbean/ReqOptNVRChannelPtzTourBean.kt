/*
 * Innermost payload: channel, tour and operation type as nullable strings under snake_case JSON
 * keys.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ReqOptNVRChannelPtzTourBean(
    @SerializedName("chn_id")
    val channelId : String?,
    @SerializedName("tour_id")
    val tourId : String?,
    @SerializedName("opt_type")
    val optType : String?
)
