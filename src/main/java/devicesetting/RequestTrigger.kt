/*
 * Wraps a response callback as a no-argument function, so invoking it calls the callback's
 * onRequest, with trace calls around each step.
 */
package devicesetting

import app.async.ResponseCallback
import tracelog.MethodTrace

internal class RequestTrigger(
    private val callback: ResponseCallback<String>
): () -> Unit {
    private fun runRequest() {
        MethodTrace.enter(89114)
        callback.onRequest()
        MethodTrace.exit(89114)
    }

    override fun invoke() {
        MethodTrace.enter(89116)
        runRequest()
        MethodTrace.exit(89116)
    }
}
