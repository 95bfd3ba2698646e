/*
 * Reports a Throwable to a string ResponseCallback as code -1 with an empty body and the exception
 * message, or "null" if it has none.
 */
package devicesetting

import app.async.ResponseCallback
import tracelog.MethodTrace

class ThrowableCallback2(private val responseCallback: ResponseCallback<String>) :
    Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        MethodTrace.enter(89136)
        responseCallback.callback(-1, "", throwable.message.toString())
        MethodTrace.exit(89136)
    }
}
