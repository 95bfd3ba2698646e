/*
 * Reports any throwable to a Unit callback as code -1 with an empty message, so the error's
 * details are not passed on.
 */
package devicesetting

import app.async.ResponseCallback
import tracelog.MethodTrace

internal class VoidErrorCallback(
    private val callback: ResponseCallback<Unit>
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        MethodTrace.enter(93043)
        callback.callback(-1, Unit, "")
        MethodTrace.exit(93043)
    }
}
