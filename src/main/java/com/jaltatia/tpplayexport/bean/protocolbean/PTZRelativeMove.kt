package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Pan and tilt translations are required non-null strings; zoom and all speeds are optional and
 * may be omitted.
 */
data class PTZRelativeMove(
    @c_2("channel")
    val channelID: String? = null,
    @c_2("translation_pan")
    val fXCoord: String,
    @c_2("translation_tilt")
    val fYCoord: String,
    @c_2("translation_zoom")
    val fZoom: String? = null,
    @c_2("speed_pan")
    val fXSpeed: String? = null,
    @c_2("speed_tilt")
    val fYSpeed: String? = null,
    @c_2("speed_zoom")
    val fZoomSpeed: String? = null
)
