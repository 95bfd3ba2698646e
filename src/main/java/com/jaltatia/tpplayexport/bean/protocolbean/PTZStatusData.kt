/*
 * Gson-mapped pan, tilt and zoom positions and statuses for a PTZ camera, all nullable strings,
 * with a check that every axis is idle.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class PTZStatusData (

    @SerializedName("position_pan")
    val positionPan: String? = null,
    @SerializedName("position_tilt")
    val positionTilt: String? = null,
    @SerializedName("position_zoom")
    val positionZoom: String? = null,
    @SerializedName("status_pan")
    val statusPan: String? = null,
    @SerializedName("status_tilt")
    val statusTilt: String? = null,
    @SerializedName("status_zoom")
    val statusZoom: String? = null
) {
    fun isStatusIdle() : Boolean {
        MethodTrace.enter(42391)
        // True only when all three statuses equal "idle"; a null or any other status on one axis
        // makes the result false.
        return ("idle" == statusPan && "idle" == statusTilt && "idle" == statusZoom)
            .also { MethodTrace.exit(42391) }
    }
}
