package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

data class LineCrossRegionInfo(
    val id: String? = null,
    @JsonKeyName("pt1_x")
    val pt1X: String? = null,
    @JsonKeyName("pt1_y")
    val pt1Y: String? = null,
    @JsonKeyName("pt2_x")
    val pt2X: String? = null,
    @JsonKeyName("pt2_y")
    val pt2Y: String? = null,
    val sensitivity: String? = null,
    val direction: String? = null,
    @JsonKeyName("position_pan")
    val positionPan: String? = null,
    @JsonKeyName("position_tilt")
    val positionTilt: String? = null,
    @JsonKeyName("position_zoom")
    val positionZoom: String? = null,
    @JsonKeyName("people_enabled")
    val peopleEnabled: String? = null,
    @JsonKeyName("vehicle_enabled")
    val vehicleEnabled: String? = null,
    @JsonKeyName("non_vehicle_enabled")
    val nonvehicleEnabled: String? = null,
    val channel: String? = null
)
