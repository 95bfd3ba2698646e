/*
 * Reports a failure to a callback of two booleans as code -1, no data, and the throwable's message
 * as text.
 */
package app.cloudstorage

import app.async.ResponseCallback
import tracelog.MethodTrace

class BoolPairErrorLambda(
    private val callback: ResponseCallback<Pair<Boolean, Boolean>?>
) : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        MethodTrace.enter(68286)
        // A null message arrives as the text "null", because toString() is called on the nullable
        // message.
        callback.callback(-1, null, throwable.message.toString())
        MethodTrace.exit(68286)
    }
}
