/*
 * Reads the tour_status object of a channel reply; null when absent.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class RespNVRChannelTourStatus(
    @SerializedName("tour_status")
    val tourStatus: RespPtzStatusTour1Detail? = null
)
