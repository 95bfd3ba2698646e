package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * An "add" request carrying the schedule under the "lens_mask" key.
 */
data class LensMaskScheduleInfoAdd(
    @JsonKeyName("lens_mask")
    val lensMaskScheduleInfoAdd: LensMaskSheduleInfoAddBean? = null
): Method("add")
