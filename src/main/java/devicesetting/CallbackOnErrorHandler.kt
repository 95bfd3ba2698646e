package devicesetting

import app.async.ResponseCallback
import tracelog.MethodTrace

/**
 * Reports a failed request to the callback with the error message.
 */
internal class CallbackOnErrorHandler(
    private val callback: ResponseCallback<Unit>
) : (Throwable) -> Unit {
    /**
     * The message passed on is the throwable's toString, which includes its class name.
     */
    override fun invoke(throwable: Throwable) {
        MethodTrace.enter(93149)
        callback.callback(-1, Unit, throwable.toString())
        MethodTrace.exit(93149)
    }
}
