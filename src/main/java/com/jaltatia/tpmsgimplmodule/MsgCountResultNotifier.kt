/*
 * Reports a finished message count to the callback with result code 0 and an empty message string.
 */
package com.jaltatia.tpmsgimplmodule

import app.async.ResponseCallback
import tracelog.MethodTrace

class MsgCountResultNotifier(
    private val responseCallback: ResponseCallback<Int>,
    private val count: Int
) {
    suspend operator fun invoke() {
        MethodTrace.enter(6310)
        responseCallback.callback(0, count, "")
        MethodTrace.exit(6310)
    }
}
