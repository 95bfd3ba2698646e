package devicesetting

import app.async.ResponseCallback
import tracelog.MethodTrace

/**
 * Reports a failed request to the callback with the error message.
 */
internal class ErrorCallbackHandler(
    private val callback: ResponseCallback<Unit>
) : (Throwable) -> Unit {
    /**
     * Same reporting as CallbackOnErrorHandler: -1, Unit and the throwable's text.
     */
    override fun invoke(throwable: Throwable) {
        MethodTrace.enter(93167)
        callback.callback(-1, Unit, throwable.toString())
        MethodTrace.exit(93167)
    }
}
