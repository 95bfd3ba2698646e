package app.mine

import app.async.ResponseCallback
import tracelog.MethodTrace

/**
 * Reports a failed request with code -1 and the exception message.
 */
internal class ErrorMessageHandler(private val callback: ResponseCallback<String>): (Throwable)->Unit {

    override fun invoke(exception: Throwable) {
        MethodTrace.enter(19227)
        // A null exception message becomes the string "null".
        callback.callback(-1, "", exception.message.toString())
        MethodTrace.exit(19227)
    }
}
