/*
 * Carries the single_frame_intervals value from JSON, left null when absent.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class SleepIntervalsBean(
    @SerializedName("single_frame_intervals")
    val singleFrameIntervals: Int? = null
)
