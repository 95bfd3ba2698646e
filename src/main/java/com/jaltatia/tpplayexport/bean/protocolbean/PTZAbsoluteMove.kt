package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * A class that holds the bean of PTZ Absolute Move.
 *
 * */
data class PTZAbsoluteMove(
    @JsonKeyName("chn_id")
    val nvrChanelID: String? = null,
    @JsonKeyName("channel")
    val channelID: String? = null,
    @JsonKeyName("position_pan")
    val fXCoord: String? = null,
    @JsonKeyName("position_tilt")
    val fYCoord: String? = null,
    @JsonKeyName("position_zoom")
    val fZoom: String? = null,
    @JsonKeyName("speed_pan")
    val fXSpeed: String? = null,
    @JsonKeyName("speed_tilt")
    val fYSpeed: String? = null,
    @JsonKeyName("speed_zoom")
    val fZoomSpeed: String? = null
)
