/*
 * Request body for a relative PTZ move: the pan and tilt translations are required, while the
 * channel, zoom translation and per-axis speeds are optional strings.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * Only fXCoord and fYCoord have no defaults, so every caller must pass them.
 */
data class PTZRelativeMove(
    @SerializedName("channel")
    val channelID: String? = null,
    @SerializedName("translation_pan")
    val fXCoord: String,
    @SerializedName("translation_tilt")
    val fYCoord: String,
    @SerializedName("translation_zoom")
    val fZoom: String? = null,
    @SerializedName("speed_pan")
    val fXSpeed: String? = null,
    @SerializedName("speed_tilt")
    val fYSpeed: String? = null,
    @SerializedName("speed_zoom")
    val fZoomSpeed: String? = null
)
