/*
 * Reports any Throwable to a ResponseCallback<Unit> as code -1 with an empty message, dropping the
 * throwable's details.
 */
package devicesetting

import app.async.ResponseCallback
import tracelog.MethodTrace

class ErrorCallbackHandler2(private val callback: ResponseCallback<Unit>) : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        MethodTrace.enter(93209)
        this.callback.callback(-1, Unit, "")
        MethodTrace.exit(93209)
    }
}
