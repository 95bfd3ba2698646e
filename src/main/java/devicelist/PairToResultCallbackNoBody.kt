/*
 * Adapts a (code, body) pair into a ResponseCallback call, but passes an empty string as the body
 * and drops the pair's second value. The error message is looked up from the code.
 */
package devicelist

import com.jaltatia.tpnetworkutil.TPNetworkContext
import app.async.ResponseCallback as ReqCallback
import tracelog.MethodTrace

class PairToResultCallbackNoBody(
    private val callback: ReqCallback<String>
) : (Pair<Int, String>) -> Unit {

    override fun invoke(it: Pair<Int, String>) {
        MethodTrace.enter(9940)
        this.callback.callback(
            it.first,
            "",
            TPNetworkContext.getErrorMessage(it.first)
        )
        MethodTrace.exit(9940)
    }
}
