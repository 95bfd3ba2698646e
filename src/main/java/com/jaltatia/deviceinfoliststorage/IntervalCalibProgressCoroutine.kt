/*
 * Reports calibration progress to the callback as state "work", with the bean's percent converted
 * to Int.
 */
package com.jaltatia.deviceinfoliststorage

import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tpplayexport.bean.protocolbean.BacklashCalibStatusBean
import tracelog.MethodTrace

class IntervalCalibProgressCoroutine(
    private val callback: (String, Int) -> Unit,
    private val bean: BacklashCalibStatusBean,
) {
    fun run() {
        MethodTrace.enter(39733)
        // A null calibProgressPercent falls back to 0.
        callback("work", bean.calibProgressPercent?.toIntSafe() ?: 0)
        MethodTrace.exit(39733)
    }
}
