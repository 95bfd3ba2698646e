package devicesetting

import app.async.ResultCallback
import tracelog.MethodTrace

/**
 * Reports any throwable as error code -1, using its message text.
 */
class ErrorMessageHandler(
    private val callback: ResultCallback<Unit>
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        MethodTrace.v(94028)
        // toString on a null message yields the text "null" rather than failing.
        callback.callback(-1, Unit, e.message.toString())
        MethodTrace.y(94028)
    }
}
