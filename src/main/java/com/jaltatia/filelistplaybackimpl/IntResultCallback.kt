/*
 * Turns a string response into an integer for onResult.
 */
package com.jaltatia.filelistplaybackimpl

import app.async.ResponseCallback
import tracelog.MethodTrace

internal class IntResultCallback(private val onResult: (Int) -> Unit) :
    ResponseCallback<String> {

    override fun onRequest() {
        MethodTrace.enter(9122)
        super.onRequest()
        MethodTrace.exit(9122)
    }

    override fun callback(code: Int, res: String, error: String) {
        MethodTrace.enter(9118)
        // The code and error text are ignored. A response of "12" gives 12, while empty or
        // non-numeric text such as "abc" gives 0.
        this.onResult(res.toIntOrNull() ?: 0)
        MethodTrace.exit(9118)
    }
}
