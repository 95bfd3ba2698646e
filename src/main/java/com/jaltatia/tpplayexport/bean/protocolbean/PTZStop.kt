package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2
import tracelog.MethodTrace

/**
 * Each axis defaults to "1", so a bare PTZStop with only a channel stops pan, tilt and zoom
 * together.
 */
data class PTZStop(
    @c_2("channel")val channelID:String? = null,
    @c_2("pan")val bXStop:String = "1",
    @c_2("tilt")val bYStop:String = "1",
    @c_2("zoom")val bZoomStop:String = "1"
) {
    init {
        MethodTrace.enter(42509)
        MethodTrace.exit(42509)
    }
}
