/*
 * Invokes the callback with state "fail" and progress 0, the same pair IntervalCalibFailCoroutine
 * sends.
 */
package com.jaltatia.deviceinfoliststorage

import tracelog.MethodTrace

class IntervalCalibFailFallbackCoroutine(
    private val callback: (String, Int) -> Unit,
) {
    fun run() {
        MethodTrace.enter(39761)
        callback("fail", 0)
        MethodTrace.exit(39761)
    }
}
