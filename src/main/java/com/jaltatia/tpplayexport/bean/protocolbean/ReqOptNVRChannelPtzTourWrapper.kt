/*
 * Sits between ReqOptNVRChannelPtzTour and its bean, so the JSON nests as ptz.opt_tour.chn_id and
 * its siblings.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class ReqOptNVRChannelPtzTourWrapper(
    @SerializedName("opt_tour")
    val optNVRChannelPtzTourBean: ReqOptNVRChannelPtzTourBean
) {
    init {
        MethodTrace.enter(45737)
        MethodTrace.exit(45737)
    }
}
