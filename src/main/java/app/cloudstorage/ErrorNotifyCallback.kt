/*
 * Converts a failure into result code -1 for the wrapped callback, with the throwable's message as
 * the text.
 */
package app.cloudstorage

import app.async.ResponseCallback
import tracelog.MethodTrace

internal class ErrorNotifyCallback(
    private val resultCallback: ResponseCallback<Int>
) : Function1<Throwable, Unit> {

    override fun invoke(throwable: Throwable) {
        MethodTrace.enter(72375)
        // A null message becomes the text "null".
        resultCallback.callback(-1, -1, throwable.message.toString())
        MethodTrace.exit(72375)
    }
}
