/*
 * Holds repeatedDay numbers plus startTime and endTime strings. All fields default to null, and
 * each JSON key matches its property name.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class IntervalBean(
    @SerializedName("repeatedDay")
    val repeatedDay: List<Int>? = null,
    @SerializedName("startTime")
    val startTime: String? = null,
    @SerializedName("endTime")
    val endTime: String? = null
)
