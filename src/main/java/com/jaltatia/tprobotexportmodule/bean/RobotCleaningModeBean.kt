/*
 * Mutable holder for cleaning-mode parameters.
 */
package com.jaltatia.tprobotexportmodule.bean

import tracelog.MethodTrace

/**
 * The two points are FloatArrays, so the generated equals and hashCode compare them by reference,
 * not by content.
 */
data class RobotCleaningModeBean(
    var mode: Int = 0,
    var marqueePointOne: FloatArray = floatArrayOf(),
    var marqueePointTwo: FloatArray = floatArrayOf(),
    var areaIDList: ArrayList<Int> = ArrayList(),
    var newMap: Boolean = false
) {
    init {
        MethodTrace.enter(39893)
        MethodTrace.exit(39893)
    }
}
