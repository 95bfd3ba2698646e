package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import g6.JsonKeyName

/**
 * Calibration progress arrives as a string, while the status field is an integer.
 */
data class GetCalibStatusRes(
    @JsonKeyName("calib_status")
    val calibStatus: Int? = null,
    @JsonKeyName("calib_progress")
    val calibProgress: String? = null
)
