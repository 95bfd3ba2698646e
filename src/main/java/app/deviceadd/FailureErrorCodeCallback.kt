/*
 * Maps any thrown failure to error code -1 on the simple callback without looking at the
 * exception.
 */
package app.deviceadd

import app.callback3.SimpleCallback
import tracelog.MethodTrace

internal class FailureErrorCodeCallback(private val callback: SimpleCallback) :
    Function1<Throwable, Unit> {
    
    override fun invoke(e: Throwable) {
        MethodTrace.enter(10529)
        callback.onFinish(-1)
        MethodTrace.exit(10529)
    }
}
