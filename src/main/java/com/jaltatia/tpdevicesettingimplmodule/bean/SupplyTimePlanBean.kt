/*
 * Holds one immutable time window in integer hours and minutes, with an enable flag.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

data class SupplyTimePlanBean(
    val startHour: Int = 0,
    val startMin: Int = 0,
    val endHour: Int = 0,
    val endMin: Int = 0,
    val enabled: Boolean = true,
    val loadName: String? = null
)
