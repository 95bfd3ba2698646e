package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import g6.JsonKeyName

/**
 * Passes "set" to Method; the vehicle_detection map is keyed by strings, each with its own
 * Markers.
 */
data class CarMarkersSet(
    @JsonKeyName("vehicle_detection")
    val vehicleDetection: Map<String, Markers>? = null
) : Method("set")
