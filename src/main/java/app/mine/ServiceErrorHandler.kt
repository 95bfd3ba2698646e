/*
 * Reports any Throwable to the callback as result -1 with its message. A missing message arrives
 * as the text "null".
 */
package app.mine

import app.async.ResponseCallback
import tracelog.MethodTrace

class ServiceErrorHandler(
    private val responseCallback: ResponseCallback<String>
) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        MethodTrace.enter(19101)
        responseCallback.callback(-1, "", error.message.toString())
        MethodTrace.exit(19101)
    }
}
