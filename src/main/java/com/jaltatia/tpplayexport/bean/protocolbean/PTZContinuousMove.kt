package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Speeds and timeout travel as strings under the wire keys; pan, tilt and zoom speeds are mutable
 * so one instance can be reused.
 */
data class PTZContinuousMove(
    @c_2("channel")
    val channelID : String? = null,
    @c_2("velocity_pan")
    var fXSpeed: String? = null,
    @c_2("velocity_tilt")
    var fYSpeed: String? = null,
    @c_2("velocity_zoom")
    var fZoomSpeed: String? = null,
    @c_2("timeout")
    val timeOut: String? = null
)
