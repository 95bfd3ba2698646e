/*
 * Passes a result code to the callback with an empty result and the message TPNetworkContext maps
 * for it. The response body is ignored.
 */
package account2

import app.async.ResponseCallback
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class SuccessErrorMessageHandler(
    private val callback: ResponseCallback<String>
) : (Pair<Int, String>) -> Unit {
    override fun invoke(result: Pair<Int, String>) {
        MethodTrace.begin(7299)
        callback.callback(
            result.first, "",
            TPNetworkContext.getErrorMessage(result.first)
        )
        MethodTrace.end(7299)
    }
}
