/*
 * Gson-mapped line segment from start to end point, with snake_case JSON keys mapped to camelCase;
 * every coordinate is a nullable string, so numeric use needs parsing.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class RespGreeterLine(
    @SerializedName("start_point_x") val startPointX: String?,
    @SerializedName("start_point_y") val startPointY: String?,
    @SerializedName("end_point_x") val endPointX: String?,
    @SerializedName("end_point_y") val endPointY: String?
)
