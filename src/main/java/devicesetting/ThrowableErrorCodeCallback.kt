/*
 * Maps any Throwable to error code -1 for the wrapped lambda and discards the exception itself.
 */
package devicesetting

import tracelog.MethodTrace

internal class ThrowableErrorCodeCallback(private val callback: (Int) -> Unit) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        MethodTrace.enter(92735)
        callback(-1)
        MethodTrace.exit(92735)
    }
}
