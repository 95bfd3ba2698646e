/*
 * Passes a response's code to the wrapped callback with the message
 * TPNetworkContext.getErrorMessage gives for it; the second element is not used.
 */
package account2

import app.async.ResponseCallback
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class ReqResultCallback(private val callback: ResponseCallback<String>) :
    (Pair<Int, String>) -> Unit {
    override fun invoke(respContent: Pair<Int, String>) {
        MethodTrace.enter(9394)
        callback.callback(respContent.first, "", TPNetworkContext.getErrorMessage(respContent.first))
        MethodTrace.exit(9394)
    }
}
