/*
 * Maps any Throwable to the int callback with code -1 and drops the exception itself.
 */
package devicesetting

import tracelog.MethodTrace

class ErrorIntCallback(private val callback: (Int) -> Unit) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        MethodTrace.enter(93931)
        callback.invoke(-1)
        MethodTrace.exit(93931)
    }
}
