package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Serialized as "schedule_enabled"; the value is a string, not a boolean.
 */
data class LensMaskScheduleStatus(
    @c_2("schedule_enabled")
    val scheduleEnable: String? = null
)
