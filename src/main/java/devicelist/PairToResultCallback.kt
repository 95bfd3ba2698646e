/*
 * Adapts a (code, body) pair into a ResponseCallback call. It passes the code, the body and the
 * network layer's error message for that code.
 */
package devicelist

import com.jaltatia.tpnetworkutil.TPNetworkContext
import app.async.ResponseCallback as ReqCallback
import tracelog.MethodTrace

class PairToResultCallback(
    private val callback: ReqCallback<String>
) : (Pair<Int, String>) -> Unit {

    override fun invoke(it: Pair<Int, String>) {
        MethodTrace.enter(7601)
        this.callback.callback(
            it.first,
            it.second,
            TPNetworkContext.getErrorMessage(it.first)
        )
        MethodTrace.exit(7601)
    }
}
