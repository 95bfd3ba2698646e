/*
 * Wraps a one-flag callback as a (code, flag) function: invoke hands both values to onFlagResult,
 * which drops the response code and forwards only the flag.
 */
package app.devicedetail

import tracelog.MethodTrace

class BooleanCallback(private val callback: (Boolean) -> Unit) : (Int, Boolean) -> Unit {
    override fun invoke(respCode: Int, isOpen: Boolean) {
        MethodTrace.enter(12593)
        onFlagResult(respCode, isOpen)
        MethodTrace.exit(12593)
    }

    fun onFlagResult(respCode: Int, isOpen: Boolean) {
        MethodTrace.enter(12592)
        callback(isOpen)
        MethodTrace.exit(12592)
    }
}
