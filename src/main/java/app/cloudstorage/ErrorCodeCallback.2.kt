package app.cloudstorage

import app.async.ResponseCallback
import kotlin.jvm.internal.Ref.IntRef
import tracelog.MethodTrace

/**
 * Shares one IntRef with other callbacks; whichever reports a non-zero code last wins.
 */
class ErrorCodeCallback(private val ref: IntRef) : ResponseCallback<Int> {
    override fun callback(code: Int, result: Int, errorMessage: String) {
        MethodTrace.v(76620)
        recordErrorCode(code, result, errorMessage)
        MethodTrace.y(76620)
    }


    fun recordErrorCode(code: Int, result: Int, errorMessage: String) {
        MethodTrace.v(76617)
        // Zero never overwrites, so an earlier failure survives later successes.
        if (code != 0) {
            ref.element = code
        }
        MethodTrace.y(76617)
    }

    override fun onRequest() {}
}
