/*
 * Passes a request result pair on to a string callback as the code, an empty string and that
 * code's network message.
 */
package account2

import app.async.ResponseCallback
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class ResultPairCallback(private val callback: ResponseCallback<String>) : (Pair<Int, String?>) -> Unit {
    override fun invoke(result: Pair<Int, String?>) {
        MethodTrace.enter(9344)
        // The pair's second value is never read, so any text the request returned is dropped.
        callback.callback(result.first, "", TPNetworkContext.getErrorMessage(result.first))
        MethodTrace.exit(9344)
    }
}
