/*
 * Turns a thrown error into a String callback failure with code -1, an empty result and the
 * message text.
 */
package app.cloudstorage

import app.async.ResponseCallback
import tracelog.MethodTrace

class ErrorMessageCallback(private val resultCallback: ResponseCallback<String>): (Throwable) -> Unit {

    /**
     * A null message is passed on as "null".
     */
    override fun invoke(e: Throwable) {
        MethodTrace.enter(67583)
        resultCallback.callback(-1, "",e.message.toString())
        MethodTrace.exit(67583)
    }

}
