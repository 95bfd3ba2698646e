/*
 * Holds one region record that Gson reads from or writes to JSON: four points (pt1 to pt4), a pan,
 * tilt and zoom position, and sensitivity, threshold, percentage and people, vehicle and
 * non-vehicle enable values.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class SmartDetRegionInfo (
        var id: String? = null,
        @SerializedName("pt1_x")
        var pt1X: String? = null,
        @SerializedName("pt1_y")
        var pt1Y: String? = null,
        @SerializedName("pt2_x")
        var pt2X: String? = null,
        @SerializedName("pt2_y")
        var pt2Y: String? = null,
        @SerializedName("pt3_x")
        var pt3X: String? = null,
        @SerializedName("pt3_y")
        var pt3Y: String? = null,
        @SerializedName("pt4_x")
        var pt4X: String? = null,
        @SerializedName("pt4_y")
        var pt4Y: String? = null,
        @SerializedName("position_pan")
        var positionPan: String? = null,
        @SerializedName("position_tilt")
        var positionTilt: String? = null,
        @SerializedName("position_zoom")
        var positionZoom: String? = null,
        var sensitivity: String? = null,
        var threshold: String? = null,
        var percentage: String? = null,
        @SerializedName("people_enabled")
        var peopleEnabled: String? = null,
        @SerializedName("vehicle_enabled")
        var vehicleEnabled: String? = null,
        @SerializedName("non_vehicle_enabled")
        var nonvehicleEnabled: String? = null,
        var channel: String? = null,
        @SerializedName("digital_sensitivity")
        var digitalSensitivity: String? = null,
        var type: String? = null
        )
