/*
 * Invokes the callback with state "done" and progress 100.
 */
package com.jaltatia.deviceinfoliststorage

import tracelog.MethodTrace

class IntervalCalibDoneCoroutine(
    private val callback: (String, Int) -> Unit,
) {
    fun run() {
        MethodTrace.enter(39688)
        callback("done", 100)
        MethodTrace.exit(39688)
    }
}
