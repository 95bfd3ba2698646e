package app.mine

import app.async.ResponseCallback
import tracelog.MethodTrace

/**
 * Reports a failed reset password request with code -1 and the exception message.
 */
internal class PasswordErrorHandler(private val callback: ResponseCallback<String>): (Throwable)->Unit {

    override fun invoke(exception: Throwable) {
        MethodTrace.enter(19168)
        // A null message becomes the string "null" through toString rather than an empty string.
        callback.callback(-1, "", exception.message.toString())
        MethodTrace.exit(19168)
    }
}
