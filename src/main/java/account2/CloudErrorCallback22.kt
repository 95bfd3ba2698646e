/*
 * Reports a thrown error as code -1 with empty data and the message text. When no callback was
 * given, the error is not reported anywhere.
 */
package account2

import app.async.ResponseCallback
import tracelog.MethodTrace

internal class CloudErrorCallback22(private val responseCallback: ResponseCallback<String>?) :
    (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        MethodTrace.enter(7628)
        // A missing message is sent as the string "null".
        responseCallback?.callback(-1, "", t.message.toString())
        MethodTrace.exit(7628)
    }
}
