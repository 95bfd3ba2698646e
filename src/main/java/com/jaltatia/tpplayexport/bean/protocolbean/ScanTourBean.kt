/*
 * Describes a scan tour by its horizontal start and end coordinates plus its start and end times,
 * all kept as nullable strings mapped from snake_case JSON keys.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ScanTourBean(
    @SerializedName("x_coord_start")
    val xCoordStart: String?,
    @SerializedName("x_coord_end")
    val xCoordEnd: String?,
    @SerializedName("start_time")
    val startTime: String?,
    @SerializedName("end_time")
    val endTime: String?,
)
