/*
 * Gson-mapped stitch move given by required start and end x and y position strings, with optional
 * master and slave channel IDs.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class PanoramaCloseupStitchMove(
    @SerializedName("start_position_x")
    val startPosX: String,
    @SerializedName("start_position_y")
    val startPosY: String,
    @SerializedName("end_position_x")
    val endPosX: String,
    @SerializedName("end_position_y")
    val endPosY: String,
    @SerializedName("master_chn_id")
    val masterChannelId: String? = null,
    @SerializedName("slave_chn_id")
    val slaveChannelId: String? = null
) {
    /**
     * Init only traces entry and exit; nothing here checks the start and end positions.
     */
    init {
        MethodTrace.enter(42800)
        MethodTrace.exit(42800)
    }
}
