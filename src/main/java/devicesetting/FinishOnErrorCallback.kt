/*
 * Adapts a Throwable handler so that a failure finishes a SimpleCallback.
 */
package devicesetting

import app.callback3.SimpleCallback
import tracelog.MethodTrace

class FinishOnErrorCallback(private val callback: SimpleCallback) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        MethodTrace.enter(90841)
        // The throwable is ignored, so every failure is reported as -1.
        callback.onFinish(-1)
        MethodTrace.exit(90841)
    }
}
