/*
 * Adapts a (code, text) pair callback to ResponseCallback, forwarding the code, an empty string
 * and TPNetworkContext's message for that code; the pair's text is dropped.
 */
package devicelist

import app.async.ResponseCallback
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class ManagerResultCallback(private val callback: ResponseCallback<String>) : ((Pair<Int, String>) -> Unit) {

    override operator fun invoke(result: Pair<Int, String>) {
        MethodTrace.begin(17323)
        callback.callback(result.first, "", TPNetworkContext.getErrorMessage(result.first))
        MethodTrace.end(17323)
    }
}
