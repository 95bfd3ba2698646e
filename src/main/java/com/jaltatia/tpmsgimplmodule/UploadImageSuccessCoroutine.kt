/*
 * Passes the given code through to the response callback, with value 0 and an empty message.
 */
package com.jaltatia.tpmsgimplmodule

import app.async.ResponseCallback
import tracelog.MethodTrace

internal class UploadImageSuccessCoroutine(private val responseCallback: ResponseCallback<Int>, private val code: Int) {
    fun run() {
        MethodTrace.enter(6574)
        responseCallback.callback(code, 0, "")
        MethodTrace.exit(6574)
    }
}
