/*
 * Turns a (code, body) pair into a callback call that passes the code through, gives an empty
 * result instead of the body, and looks up the message text for that code.
 */
package devicelist

import app.async.ResponseCallback
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class ErrorMessageResponseHandler(
    private val callback: ResponseCallback<String>,
) : (Pair<Int, String>) -> Unit {

    override fun invoke(resultPair: Pair<Int, String>) {
        MethodTrace.enter(7943)
        callback.callback(resultPair.first, "", TPNetworkContext.getErrorMessage(resultPair.first))
        MethodTrace.exit(7943)
    }
}
