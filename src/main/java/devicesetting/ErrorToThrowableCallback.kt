/*
 * Adapts a failure handler into a ResponseCallback, passing code -1 along with the throwable's
 * message.
 */
package devicesetting

import tracelog.MethodTrace
import app.async.ResponseCallback

class ErrorToThrowableCallback(private val callback: ResponseCallback<String>) :
    kotlin.jvm.functions.Function1<Throwable, kotlin.Unit> {

    override fun invoke(throwable: Throwable) {
        MethodTrace.begin(95098)
        // When the throwable has no message, toString on the null yields the text null.
        callback.callback(-1, "", throwable.message.toString())
        MethodTrace.end(95098)
    }
}
