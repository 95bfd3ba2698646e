/*
 * Reports code -1 with value 0 and an empty message to the response callback.
 */
package com.jaltatia.tpmsgimplmodule

import app.async.ResponseCallback
import tracelog.MethodTrace

internal class UploadImageFinalCoroutine(private val responseCallback: ResponseCallback<Int>) {
    fun run() {
        MethodTrace.enter(6596)
        responseCallback.callback(-1, 0, "")
        MethodTrace.exit(6596)
    }
}
