/*
 * Reports any thrown error as (-1, 0, 0) to the optional callback, or does nothing if it is null.
 */
package app.deviceadd

import tracelog.MethodTrace

class FailureCallback(private val callback: ((Int, Int, Int) -> Unit)?) :
    (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        MethodTrace.enter(11089)
        callback?.invoke(
            -1, 0, 0
        )
        MethodTrace.exit(11089)
    }
}
