/*
 * Adapts a pair-result lambda to a ResponseCallback, so request results reach callers that expect
 * code, data and message.
 */
package briviza

import app.async.ResponseCallback
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class PairResultCallback(private val callback: ResponseCallback<String>) : (Pair<Int, String>) -> Unit {

    override fun invoke(result: Pair<Int, String>) {
        MethodTrace.enter(92206)
        // The message is looked up from the code in first.
        callback.callback(
            result.first, result.second,
            TPNetworkContext.getErrorMessage(result.first)
        )
        MethodTrace.exit(92206)
    }

}
