/*
 * Reports a throwable to an Int callback with -1 as both code and value, and the throwable's
 * message as text.
 */
package app.cloudstorage

import app.async.ResponseCallback
import tracelog.MethodTrace

class ThrowableToErrorCallbackLambda(
    private val callback: ResponseCallback<Int?>
) : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        MethodTrace.enter(68874)
        // A null message is sent as the text "null".
        callback.callback(
            -1,
            -1,
            throwable.message.toString()
        )
        MethodTrace.exit(68874)
    }
}
