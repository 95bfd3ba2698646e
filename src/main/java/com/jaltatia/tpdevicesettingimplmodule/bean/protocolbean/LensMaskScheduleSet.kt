package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Sends a "set" request with an enable status per key under "lens_mask".
 */
data class LensMaskScheduleSet(
    @c_2("lens_mask")
    val cameraCoverPlan: Map<String?,LensMaskScheduleStatus>? = null
): Method("set")
