package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Keys of vehicleDetection become JSON object names under "vehicle_detection" in a "set" request.
 */
data class VdLicensePlateOsdConfigSet(
    @c_2("vehicle_detection")
    val vehicleDetection: Map<String, OSDLabelCoorInfo>? = null
) : Method("set")
