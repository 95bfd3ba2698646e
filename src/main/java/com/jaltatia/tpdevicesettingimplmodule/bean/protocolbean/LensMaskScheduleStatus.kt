/*
 * Holds the "schedule_enabled" string value serialized inside LensMaskScheduleSet entries.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class LensMaskScheduleStatus(
    @SerializedName("schedule_enabled")
    val scheduleEnable: String? = null
)
