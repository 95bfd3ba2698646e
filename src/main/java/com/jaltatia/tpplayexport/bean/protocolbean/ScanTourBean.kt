package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Coordinates and times are kept as raw strings; nothing here parses or orders them.
 */
data class ScanTourBean(
    @c_2("x_coord_start")
    val xCoordStart: String?,
    @c_2("x_coord_end")
    val xCoordEnd: String?,
    @c_2("start_time")
    val startTime: String?,
    @c_2("end_time")
    val endTime: String?,
)
