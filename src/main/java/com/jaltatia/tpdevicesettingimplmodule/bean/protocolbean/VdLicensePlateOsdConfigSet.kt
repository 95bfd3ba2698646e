/*
 * Method subtype built with "set" that carries a map of string keys to OSDLabelCoorInfo under
 * vehicle_detection.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class VdLicensePlateOsdConfigSet(
    @SerializedName("vehicle_detection")
    val vehicleDetection: Map<String, OSDLabelCoorInfo>? = null
) : Method("set")
