package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Times stay strings and repeatedDay is optional; no range or ordering is enforced.
 */
data class IntervalBean(
    @JsonKeyName("repeatedDay")
    val repeatedDay: List<Int>? = null,
    @JsonKeyName("startTime")
    val startTime: String? = null,
    @JsonKeyName("endTime")
    val endTime: String? = null
)
