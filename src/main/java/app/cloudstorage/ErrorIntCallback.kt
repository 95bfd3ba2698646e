/*
 * Turns a thrown error into an Int callback failure with code -1 and result 0, passing the message
 * text.
 */
package app.cloudstorage

import app.async.ResponseCallback
import tracelog.MethodTrace

/**
 * A null message reaches the callback as the text "null".
 */
class ErrorIntCallback(private val resultCallback: ResponseCallback<Int>): (Throwable)->Unit {

    override fun invoke(t: Throwable) {
        MethodTrace.enter(68700)
        resultCallback.callback(-1, 0,t.message.toString())
        MethodTrace.exit(68700)
    }
}
