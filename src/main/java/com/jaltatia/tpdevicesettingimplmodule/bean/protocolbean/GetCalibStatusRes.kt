/*
 * Gson-mapped calibration reply with a nullable integer status and a progress value held as a
 * string.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class GetCalibStatusRes(
    @SerializedName("calib_status")
    val calibStatus: Int? = null,
    @SerializedName("calib_progress")
    val calibProgress: String? = null
)
