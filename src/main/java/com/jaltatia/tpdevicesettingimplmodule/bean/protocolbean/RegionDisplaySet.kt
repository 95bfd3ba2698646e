package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Each field maps to its own JSON key; linecrossing_detection and linecross_detection are distinct
 * keys, so both are kept. Null fields default to absent, so only set types are sent.
 */
data class RegionDisplaySet(
    @JsonKeyName("motion_detection")
    val motionDetection: Map<String, RegionDisplayBean>? = null,
    @JsonKeyName("intrusion_detection")
    val intrusionDetection: Map<String, RegionDisplayBean>? = null,
    @JsonKeyName("linecrossing_detection")
    val linecrossingDetection: Map<String, RegionDisplayBean>? = null,
    @JsonKeyName("linecross_detection")
    val nvrChannelLinecrossingDetection: Map<String, RegionDisplayBean>? = null,
    @JsonKeyName("people_detection")
    val peopleDetection: Map<String, RegionDisplayBean>? = null,
    @JsonKeyName("vehicle_detection")
    val vehicleDetection: Map<String, RegionDisplayBean>? = null,
    @JsonKeyName("parking_detection")
    val parkingDetection: Map<String, RegionDisplayBean>? = null
) : Method("set")
