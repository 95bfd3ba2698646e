/*
 * Wraps the ptz_tour array so Gson can read channel tour details; null if absent.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class RespNVRChannelTourDetailWrapper(
    @SerializedName("ptz_tour")
    val ptzTour: List<RespNVRChannelTourDetailBean>?
)
