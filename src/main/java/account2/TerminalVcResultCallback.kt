/*
 * Passes a response's code to the wrapped callback with the message
 * TPNetworkContext.getErrorMessage gives for it; the response's second element is not used.
 */
package account2

import app.async.ResponseCallback
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class TerminalVcResultCallback(private val callback: ResponseCallback<String>) :
    (Pair<Int, String>) -> Unit {
    override fun invoke(respContent: Pair<Int, String>) {
        MethodTrace.enter(8848)
        callback.callback(respContent.first, "", TPNetworkContext.getErrorMessage(respContent.first))
        MethodTrace.exit(8848)
    }
}
