/*
 * Holds one region record as Gson maps it: the x and y of two points, sensitivity, direction, pan,
 * tilt and zoom position, three per-target enable flags and a channel.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * Every value stays a nullable string. A missing JSON key leaves null, so callers must parse and
 * null-check numbers and flags themselves.
 */
data class LineCrossRegionInfo(
    val id: String? = null,
    @SerializedName("pt1_x")
    val pt1X: String? = null,
    @SerializedName("pt1_y")
    val pt1Y: String? = null,
    @SerializedName("pt2_x")
    val pt2X: String? = null,
    @SerializedName("pt2_y")
    val pt2Y: String? = null,
    val sensitivity: String? = null,
    val direction: String? = null,
    @SerializedName("position_pan")
    val positionPan: String? = null,
    @SerializedName("position_tilt")
    val positionTilt: String? = null,
    @SerializedName("position_zoom")
    val positionZoom: String? = null,
    @SerializedName("people_enabled")
    val peopleEnabled: String? = null,
    @SerializedName("vehicle_enabled")
    val vehicleEnabled: String? = null,
    @SerializedName("non_vehicle_enabled")
    val nonvehicleEnabled: String? = null,
    val channel: String? = null
)
