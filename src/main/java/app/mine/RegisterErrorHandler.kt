/*
 * Turns any Throwable into a callback with result -1 and the exception's message text.
 */
package app.mine

import app.async.ResponseCallback
import tracelog.MethodTrace

class RegisterErrorHandler(
    private val responseCallback: ResponseCallback<String>
) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        MethodTrace.enter(19017)
        // A throwable without a message passes the text "null".
        responseCallback.callback(-1, "", e.message.toString())
        MethodTrace.exit(19017)
    }
}
