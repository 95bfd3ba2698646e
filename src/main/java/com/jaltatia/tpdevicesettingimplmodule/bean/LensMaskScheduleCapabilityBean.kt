/*
 * Describes lens-mask schedule capability; the defaults are false flags and a zero maximum
 * schedule count.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

data class LensMaskScheduleCapabilityBean(
    val isSupportLensMaskSchedule :Boolean = false,
    val lensMaskScheduleMaxTimeNum:Int = 0,
    val isSupportLensMaskOnceSchedule: Boolean = false

)
