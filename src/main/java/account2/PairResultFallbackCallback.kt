/*
 * Hands a raw pair's code, an empty result and that code's looked-up message to a string
 * ResponseCallback, and the body is dropped.
 */
package account2

import app.async.ResponseCallback
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlin.Pair
import tracelog.MethodTrace

class PairResultFallbackCallback(private val callback: ResponseCallback<String>) : (Pair<Int, String?>) -> Unit {
    override fun invoke(pair: Pair<Int, String?>) {
        MethodTrace.enter(9035)
        callback.callback(pair.first, "", TPNetworkContext.getErrorMessage(pair.first))
        MethodTrace.exit(9035)
    }
}
