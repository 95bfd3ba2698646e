/*
 * Gson-mapped absolute move target, a channel ID and x and y positions as non-null strings, nested
 * by PanoramaCloseupMoveReq under "absolute_move".
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

/**
 * Panorama and Closeup related beans
 */
data class PanoramaCloseupAbsMove(
    @SerializedName("channel")
    val channelID: String,
    @SerializedName("position_x")
    val posX: String,
    @SerializedName("position_y")
    val posY: String
) {
    init {
        MethodTrace.enter(42638)
        MethodTrace.exit(42638)
    }
}
