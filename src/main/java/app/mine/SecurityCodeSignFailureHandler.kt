/*
 * Reports any throwable from the security code sign request as code -1 with an empty sign code,
 * discarding the error itself.
 */
package app.mine

import tracelog.MethodTrace

class SecurityCodeSignFailureHandler(private val callback: (Int, String) -> Unit) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        MethodTrace.enter(18741)
        callback.invoke(-1, "")
        MethodTrace.exit(18741)
    }
}
