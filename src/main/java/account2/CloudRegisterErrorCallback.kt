package account2

import app.async.ResponseCallback
import tracelog.MethodTrace

/**
 * Reports any register failure as code -1 with the throwable's message text.
 */
class CloudRegisterErrorCallback(private val callback: ResponseCallback<String>) :
    (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        MethodTrace.enter(9358)
        // A null message becomes the literal text "null" through toString().
        callback.callback(-1, "", error.message.toString())
        MethodTrace.exit(9358)
    }
}
