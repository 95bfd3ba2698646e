/*
 * Reports any failure to the callback as code -1, result false, and the exception's message, or an
 * empty string when it has none.
 */
package com.jaltatia.tpmsgimplmodule

import app.async.ResponseCallback
import tracelog.MethodTrace

internal class EventListErrorHandler(
    private val responseCallback: ResponseCallback<Boolean>,
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        MethodTrace.enter(3941)
        responseCallback.callback(
            -1,
            false,
            throwable.message ?: ""
        )
        MethodTrace.exit(3941)
    }
}
