/*
 * Passes a cloud reply pair to the callback as the code, the raw body, and the message
 * TPNetworkContext gives for that code.
 */
package briviza

import app.async.ResponseCallback
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class WatchedVisitorPairHandler(private val callback: ResponseCallback<String>) : (Pair<Int, String>) -> Unit {
    override fun invoke(it: Pair<Int, String>) {
        MethodTrace.enter(92259)
        callback.callback(it.first, it.second, TPNetworkContext.getErrorMessage(it.first))
        MethodTrace.exit(92259)
    }
}
