/*
 * Holds one pan/tilt/zoom status record: a channel number plus a position and a status string for
 * each axis. Gson's SerializedName maps the snake_case JSON keys onto the camelCase properties.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class PtzStatusInfo(
    val channel: Int? = null,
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
    /**
     * Each construction runs one enter call and one exit call under the same id, so the pair
     * always matches.
     */
    init {
        MethodTrace.enter(66295)
        MethodTrace.exit(66295)
    }
}
