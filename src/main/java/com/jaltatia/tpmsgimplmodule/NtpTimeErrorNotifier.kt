/*
 * Passes a failed request's code to the callback, if one was given, with -1 as the value and the
 * error text for that code.
 */
package com.jaltatia.tpmsgimplmodule

import app.async.ResponseCallback
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class NtpTimeErrorNotifier(
    private val responseCallback: ResponseCallback<Long>?,
    private val result: Pair<Int, String>
) {
    suspend operator fun invoke() {
        MethodTrace.enter(6191)
        responseCallback?.callback(result.first, -1L, TPNetworkContext.getErrorMessage(result.first))
        MethodTrace.exit(6191)
    }
}
