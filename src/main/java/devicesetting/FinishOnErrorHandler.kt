package devicesetting

import app.callback3.SimpleCallback
import tracelog.MethodTrace

/**
 * Finishes the callback with an error code when the request throws.
 */
internal class FinishOnErrorHandler(
    private val callback: SimpleCallback
) : (Throwable) -> Unit {
    /**
     * The throwable is dropped; every failure maps to the fixed code -1.
     */
    override fun invoke(throwable: Throwable) {
        MethodTrace.enter(92919)
        callback.onFinish(-1)
        MethodTrace.exit(92919)
    }
}
