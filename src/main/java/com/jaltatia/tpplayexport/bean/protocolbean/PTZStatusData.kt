package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2
import tracelog.MethodTrace

data class PTZStatusData (

    @c_2("position_pan")
    val positionPan: String? = null,
    @c_2("position_tilt")
    val positionTilt: String? = null,
    @c_2("position_zoom")
    val positionZoom: String? = null,
    @c_2("status_pan")
    val statusPan: String? = null,
    @c_2("status_tilt")
    val statusTilt: String? = null,
    @c_2("status_zoom")
    val statusZoom: String? = null
) {
    /**
     * True only when pan, tilt and zoom all report exactly "idle"; a null or missing status on any
     * axis makes it false.
     */
    fun isStatusIdle() : Boolean {
        MethodTrace.enter(42391)
        return ("idle" == statusPan && "idle" == statusTilt && "idle" == statusZoom)
            .also { MethodTrace.exit(42391) }
    }
}
