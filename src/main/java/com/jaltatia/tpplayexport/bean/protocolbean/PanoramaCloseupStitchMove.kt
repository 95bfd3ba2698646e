package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2
import tracelog.MethodTrace

/**
 * Start and end points are required strings; the master and slave channel ids are optional and
 * default to null.
 */
data class PanoramaCloseupStitchMove(
    @c_2("start_position_x")
    val startPosX: String,
    @c_2("start_position_y")
    val startPosY: String,
    @c_2("end_position_x")
    val endPosX: String,
    @c_2("end_position_y")
    val endPosY: String,
    @c_2("master_chn_id")
    val masterChannelId: String? = null,
    @c_2("slave_chn_id")
    val slaveChannelId: String? = null
) {
    init {
        MethodTrace.enter(42800)
        MethodTrace.exit(42800)
    }
}
