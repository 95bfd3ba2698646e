/*
 * Passes a raw pair's code, an empty result and the message looked up for that code to a string
 * ResponseCallback, discarding the body.
 */
package account2

import app.async.ResponseCallback
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlin.Pair
import tracelog.MethodTrace

class ResultCallback(private val callback: ResponseCallback<String>) : (Pair<Int, String?>) -> Unit {
    override fun invoke(json: Pair<Int, String?>) {
        MethodTrace.enter(7123)
        callback.callback(json.first, "", TPNetworkContext.getErrorMessage(json.first))
        MethodTrace.exit(7123)
    }
}
