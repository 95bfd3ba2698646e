/*
 * Turns a Throwable into a result callback that reports code -1 with the exception message; the
 * nested class does the same for Unit-typed callbacks.
 */
package devicesetting

import app.async.ResponseCallback
import app.callback3.ResultCallback
import tracelog.MethodTrace

class ErrorMessageHandler(private val callback: ResultCallback<String>) :
        (Throwable) -> Unit {
    override operator fun invoke(throwable: Throwable) {
        MethodTrace.enter(95049)
        // A null exception message arrives as the text "null" because of toString.
        callback.callback(-1, "", throwable.message.toString())
        MethodTrace.exit(95049)
    }

    class ToUnitCallback(
        private val callback: ResponseCallback<Unit>
    ) : (Throwable) -> Unit {
        override fun invoke(e: Throwable) {
            MethodTrace.enter(94028)
            callback.callback(-1, Unit, e.message.toString())
            MethodTrace.exit(94028)
        }
    }
}
