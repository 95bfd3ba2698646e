package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Calibration progress arrives as a string, while the status field is an integer.
 */
data class GetCalibStatusRes(
    @JsonKeyName("calib_status")
    val calibStatus: Int? = null,
    @JsonKeyName("calib_progress")
    val calibProgress: String? = null
)
