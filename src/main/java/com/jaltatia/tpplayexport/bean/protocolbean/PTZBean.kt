package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both parts are nullable with null defaults, so a reply omitting either still parses.
 */
data class PTZBean(
    @c_2("dynamic_info")
    val dynamicInfo: DynamicInfoBean? = null,
    @c_2("backlash_calib_status")
    val backlashCalibStatus: BacklashCalibStatusBean? = null
)
