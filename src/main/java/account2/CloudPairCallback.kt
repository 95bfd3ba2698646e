/*
 * Passes a (code, body) network result on to the callback as the code, empty data and the message
 * looked up for that code. The body in the pair's second value is dropped.
 */
package account2

import app.async.ResponseCallback
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

internal class CloudPairCallback(private val responseCallback: ResponseCallback<String>) :
    (Pair<Int, String>) -> Unit {
    override fun invoke(result: Pair<Int, String>) {
        MethodTrace.enter(8197)
        responseCallback.callback(
            result.first,
            "",
            TPNetworkContext.getErrorMessage(result.first)
        )
        MethodTrace.exit(8197)
    }
}
