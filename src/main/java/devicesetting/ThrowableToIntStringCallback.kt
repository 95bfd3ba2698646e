/*
 * Converts any throwable into a call with code -1 and an empty string, and the error itself is
 * discarded.
 */
package devicesetting

import tracelog.MethodTrace

class ThrowableToIntStringCallback(private val callback: (code: Int, data: String) -> Unit) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        MethodTrace.enter(92767)
        callback(-1, "")
        MethodTrace.exit(92767)
    }
}
