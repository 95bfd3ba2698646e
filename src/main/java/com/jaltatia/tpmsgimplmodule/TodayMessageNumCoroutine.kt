/*
 * Hands a count that is already known to the response callback, with code 0 and an empty message.
 */
package com.jaltatia.tpmsgimplmodule

import app.async.ResponseCallback
import tracelog.MethodTrace

internal class TodayMessageNumCoroutine(private val responseCallback: ResponseCallback<Int>, private val num: Int) {
    fun run() {
        MethodTrace.enter(4718)
        responseCallback.callback(0, num, "")
        MethodTrace.exit(4718)
    }
}
