/*
 * Invokes the callback with state "fail" and progress 0, matching the fallback variant.
 */
package com.jaltatia.deviceinfoliststorage

import tracelog.MethodTrace

class IntervalCalibFailCoroutine(
    private val callback: (String, Int) -> Unit,
) {
    fun run() {
        MethodTrace.enter(39657)
        callback("fail", 0)
        MethodTrace.exit(39657)
    }
}
