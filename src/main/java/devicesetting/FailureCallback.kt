/*
 * Maps any failure to code -1 with an empty data string, and the throwable itself is dropped.
 */
package devicesetting

import tracelog.MethodTrace

class FailureCallback(private val callback: (code: Int, data: String) -> Unit) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        MethodTrace.enter(92783)
        callback.invoke(-1, "")
        MethodTrace.exit(92783)
    }
}
