/*
 * Wraps a two-flag callback as a (code, flag, flag) function: invoke delegates to onToggleResult,
 * which drops the response code and passes isOpen and module through in that order.
 */
package app.devicedetail

import tracelog.MethodTrace

class BooleanPairCallback(private val callback: (Boolean, Boolean) -> Unit) : (Int, Boolean, Boolean) -> Unit {
    override fun invoke(respCode: Int, isOpen: Boolean, module: Boolean) {
        MethodTrace.enter(12586)
        onToggleResult(respCode, isOpen, module)
        MethodTrace.exit(12586)
    }

    fun onToggleResult(respCode: Int, isOpen: Boolean, module: Boolean) {
        MethodTrace.enter(12583)
        callback(isOpen, module)
        MethodTrace.exit(12583)
    }
}
