/*
 * Passes a result pair's status code to the callback, along with an empty string and the network
 * layer's message for that code.
 */
package account2

import app.async.ResponseCallback
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class CancelQrcodeLoginResult(private val callback: ResponseCallback<String>) : (Pair<Int, String?>) -> Unit {
    override fun invoke(result: Pair<Int, String?>) {
        MethodTrace.enter(8034)
        // The pair's second value is ignored, so only the code decides what the caller sees.
        callback.callback(result.first, "", TPNetworkContext.getErrorMessage(result.first))
        MethodTrace.exit(8034)
    }
}
