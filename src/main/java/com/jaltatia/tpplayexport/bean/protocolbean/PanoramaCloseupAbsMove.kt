package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2
import tracelog.MethodTrace

/**
 * Panorama and Closeup related beans
 */
data class PanoramaCloseupAbsMove(
    @c_2("channel")
    val channelID: String,
    @c_2("position_x")
    val posX: String,
    @c_2("position_y")
    val posY: String
) {
    init {
        MethodTrace.enter(42638)
        MethodTrace.exit(42638)
    }
}
