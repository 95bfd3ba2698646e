/*
 * Reports any throwable to the wrapped callback as code -1 with its message; a null message
 * becomes the text "null".
 */
package app.cloudstorage

import app.async.ResponseCallback
import tracelog.MethodTrace

internal class ThrowableErrorCallback(
    private val resultCallback: ResponseCallback<Int>
) : Function1<Throwable, Unit> {

    override fun invoke(throwable: Throwable) {
        MethodTrace.enter(71495)
        resultCallback.callback(-1, -1, throwable.message.toString())
        MethodTrace.exit(71495)
    }
}
