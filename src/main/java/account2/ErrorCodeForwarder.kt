/*
 * Adapts a (code, body) network response into a ResponseCallback call with the code, an empty data
 * string and the error message for that code; the response body is discarded.
 */
package account2

import app.async.ResponseCallback
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlin.Pair
import tracelog.MethodTrace

class ErrorCodeForwarder(private val callback: ResponseCallback<String>) :
    (Pair<Int, String>) -> Unit {
    override fun invoke(response: Pair<Int, String>) {
        MethodTrace.enter(9077)
        callback.callback(
            response.first,
            "",
            TPNetworkContext.getErrorMessage(response.first)
        )
        MethodTrace.exit(9077)
    }
}
