/*
 * Reports any Throwable to a ResponseCallback as code -1 with an empty result, then logs the same
 * message.
 */
package com.jaltatia.tpmsgimplmodule

import app.async.ResponseCallback
import com.jaltatia.log.TPLog

internal class ErrorHandler(
    private val callback: ResponseCallback<String>
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        // A null message becomes an empty string for both the callback and the log.
        val message = error.message ?: ""
        callback.callback(-1, "", message)
        TPLog.d(MessageManagerProxyImp.className, message)
    }
}
