/*
 * Gson model of heat map data: channel, width, height, a list of integer values and origin_max.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * Every field is nullable, so a reply that omits any key still parses, and callers must check each
 * field before use.
 */
data class HeatMapSizeInfo(
    @SerializedName("channel")
    val channelID: Int?,
    @SerializedName("heatmap_width")
    val width: Int?,
    @SerializedName("heatmap_height")
    val height: Int?,
    @SerializedName("heatmap_value")
    val heatMapValueList: ArrayList<Int>?,
    @SerializedName("origin_max")
    val originMax: Int?
)
