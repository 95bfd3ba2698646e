package devicesetting

import app.async.ResponseCallback
import tracelog.MethodTrace

class ErrorMessageCallback(
    private val responseCallback: ResponseCallback<Unit>
) : (Throwable) -> Unit {
    /**
     * Same -1 mapping as ErrorCallback; a null message reaches the caller as "null".
     */
    override fun invoke(e: Throwable) {
        MethodTrace.enter(94079)
        responseCallback.callback(-1, Unit, e.message.toString())
        MethodTrace.exit(94079)
    }
}
