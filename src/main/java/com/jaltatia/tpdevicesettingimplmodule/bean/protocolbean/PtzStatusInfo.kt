package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName
import tracelog.MethodTrace

/**
 * Position and status values are kept as strings, and every field defaults to null, so a reply
 * that leaves out a key still parses. The pan, tilt and zoom fields are mapped to snake_case JSON
 * keys.
 */
data class PtzStatusInfo(
    val channel: Int? = null,
    @JsonKeyName("position_pan")
    val positionPan: String? = null,
    @JsonKeyName("position_tilt")
    val positionTilt: String? = null,
    @JsonKeyName("position_zoom")
    val positionZoom: String? = null,
    @JsonKeyName("status_pan")
    val statusPan: String? = null,
    @JsonKeyName("status_tilt")
    val statusTilt: String? = null,
    @JsonKeyName("status_zoom")
    val statusZoom: String? = null
) {
    init {
        MethodTrace.enter(66295)
        MethodTrace.exit(66295)
    }
}
