/*
 * Gson-mapped stop request for a channel; each axis flag defaults to "1", so an instance built
 * from a channel alone sends "1" for pan, tilt and zoom.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class PTZStop(
    @SerializedName("channel")val channelID:String? = null,
    @SerializedName("pan")val bXStop:String = "1",
    @SerializedName("tilt")val bYStop:String = "1",
    @SerializedName("zoom")val bZoomStop:String = "1"
) {
    init {
        MethodTrace.enter(42509)
        MethodTrace.exit(42509)
    }
}
