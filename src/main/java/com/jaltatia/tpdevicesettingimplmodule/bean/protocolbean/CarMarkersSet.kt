/*
 * Holds a nullable String-to-Markers map under the JSON key vehicle_detection and passes "set" to
 * Method.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class CarMarkersSet(
    @SerializedName("vehicle_detection")
    val vehicleDetection: Map<String, Markers>? = null
) : Method("set")
