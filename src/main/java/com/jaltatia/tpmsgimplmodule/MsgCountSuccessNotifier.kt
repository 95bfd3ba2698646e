/*
 * Reports a message count to the callback as a success, using code 0 and an empty message string.
 */
package com.jaltatia.tpmsgimplmodule

import app.async.ResponseCallback
import tracelog.MethodTrace

class MsgCountSuccessNotifier(
    private val responseCallback: ResponseCallback<Int>,
    private val count: Int
) {
    suspend operator fun invoke() {
        MethodTrace.enter(6261)
        responseCallback.callback(0, count, "")
        MethodTrace.exit(6261)
    }
}
