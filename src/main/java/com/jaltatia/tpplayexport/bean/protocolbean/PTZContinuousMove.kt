/*
 * Request body for continuous PTZ motion, with the channel, pan, tilt and zoom velocities and
 * timeout all sent as strings under snake_case keys.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * The three velocities are var, so they can be changed after construction.
 */
data class PTZContinuousMove(
    @SerializedName("channel")
    val channelID : String? = null,
    @SerializedName("velocity_pan")
    var fXSpeed: String? = null,
    @SerializedName("velocity_tilt")
    var fYSpeed: String? = null,
    @SerializedName("velocity_zoom")
    var fZoomSpeed: String? = null,
    @SerializedName("timeout")
    val timeOut: String? = null
)
