/*
 * Passes only the result code of a (code, body) response to a ResponseCallback, together with
 * empty data and the message TPNetworkContext maps that code to; the body is ignored.
 */
package account2

import app.async.ResponseCallback
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlin.Pair
import tracelog.MethodTrace

class ResultCodeForwarder(private val callback: ResponseCallback<String>) :
    (Pair<Int, String>) -> Unit {
    override fun invoke(response: Pair<Int, String>) {
        MethodTrace.enter(7780)
        callback.callback(
            response.first,
            "",
            TPNetworkContext.getErrorMessage(response.first)
        )
        MethodTrace.exit(7780)
    }
}
