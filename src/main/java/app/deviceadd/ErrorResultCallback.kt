/*
 * Turns a Throwable handler into a call of the optional callback with code -1 and an empty string.
 */
package app.deviceadd

import tracelog.MethodTrace

internal class ErrorResultCallback(private val callback: ((Int, String) -> Unit)?) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        MethodTrace.enter(11037)
        callback?.invoke(-1, "")
        MethodTrace.exit(11037)
    }
}
