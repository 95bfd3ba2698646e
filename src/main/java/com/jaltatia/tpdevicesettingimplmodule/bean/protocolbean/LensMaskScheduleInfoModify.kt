package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Sends a "set" request with schedules keyed under "lens_mask".
 */
data class LensMaskScheduleInfoModify(
    @c_2("lens_mask")
    val lensMaskScheduleInfoModify: Map<String?, LensMaskScheduleInfoBean>? = null
): Method("set")
