/*
 * A request body whose JSON keys name detection kinds, each mapping string keys to
 * RegionDisplayBean; the string "set" is passed to the Method superclass.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * All seven maps default to null, so callers fill only the kinds they send; linecrossing_detection
 * and linecross_detection are separate keys, the latter held in nvrChannelLinecrossingDetection.
 */
data class RegionDisplaySet(
    @SerializedName("motion_detection")
    val motionDetection: Map<String, RegionDisplayBean>? = null,
    @SerializedName("intrusion_detection")
    val intrusionDetection: Map<String, RegionDisplayBean>? = null,
    @SerializedName("linecrossing_detection")
    val linecrossingDetection: Map<String, RegionDisplayBean>? = null,
    @SerializedName("linecross_detection")
    val nvrChannelLinecrossingDetection: Map<String, RegionDisplayBean>? = null,
    @SerializedName("people_detection")
    val peopleDetection: Map<String, RegionDisplayBean>? = null,
    @SerializedName("vehicle_detection")
    val vehicleDetection: Map<String, RegionDisplayBean>? = null,
    @SerializedName("parking_detection")
    val parkingDetection: Map<String, RegionDisplayBean>? = null
) : Method("set")
