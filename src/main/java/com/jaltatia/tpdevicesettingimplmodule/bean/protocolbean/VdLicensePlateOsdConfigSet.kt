package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import g6.c_2

/**
 * Keys of vehicleDetection become JSON object names under "vehicle_detection" in a "set" request.
 */
data class VdLicensePlateOsdConfigSet(
    @c_2("vehicle_detection")
    val vehicleDetection: Map<String, OSDLabelCoorInfo>? = null
) : Method("set")
