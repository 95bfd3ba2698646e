/*
 * Reports any throwable from the verification code request as code -1 with an empty session ID,
 * discarding the error itself.
 */
package app.mine

import tracelog.MethodTrace

class VerifyCodeFailureHandler(private val callback: (Int, String) -> Unit) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        MethodTrace.enter(18807)
        callback.invoke(-1, "")
        MethodTrace.exit(18807)
    }
}
