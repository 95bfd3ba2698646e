/*
 * Reports any thrown failure to the finish callback as error -1 with empty data, ignoring the
 * exception.
 */
package app.deviceadd

import tracelog.MethodTrace

internal class FailureCallback2(private val loadState: FinishCallback) : Function1<Throwable, Unit> {
    
    override fun invoke(e: Throwable) {
        MethodTrace.enter(8779)
        loadState.onFinish(-1, "")
        MethodTrace.exit(8779)
    }
}
