/*
 * Forwards a cloud reply pair to the callback as the code, the raw body as data, and the message
 * TPNetworkContext gives for that code.
 */
package briviza

import app.async.ResponseCallback
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class CancelWatchedVisitorListResultHandler(private val callback: ResponseCallback<String>) : (Pair<Int, String>) -> Unit {

    override fun invoke(pair: Pair<Int, String>) {
        MethodTrace.enter(92465)
        MethodTrace.enter(92464)
        callback.callback(pair.first, pair.second,
            TPNetworkContext.getErrorMessage(pair.first))
        MethodTrace.exit(92464)
        MethodTrace.exit(92465)
    }
}
