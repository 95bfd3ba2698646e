/*
 * Gson-mapped PTZ state read from the JSON keys dynamic_info and backlash_calib_status; a missing
 * key leaves its field null.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class PTZBean(
    @SerializedName("dynamic_info")
    val dynamicInfo: DynamicInfoBean? = null,
    @SerializedName("backlash_calib_status")
    val backlashCalibStatus: BacklashCalibStatusBean? = null
)
