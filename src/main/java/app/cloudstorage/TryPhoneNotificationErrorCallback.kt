/*
 * Reports a thrown error to ResponseCallback<String> as code -1 with an empty response and the
 * error's message converted with toString.
 */
package app.cloudstorage

import app.async.ResponseCallback
import tracelog.MethodTrace

class TryPhoneNotificationErrorCallback(private val responseCallback: ResponseCallback<String>) : (Throwable) -> Unit {
    override operator fun invoke(error: Throwable) {
        MethodTrace.enter(67717)
        responseCallback.callback(-1, "", error.message.toString())
        MethodTrace.exit(67717)
    }

}
