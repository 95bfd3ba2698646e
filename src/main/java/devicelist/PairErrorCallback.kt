/*
 * Forwards a failed pair result to a string callback. The Int code stays as the code, the data is
 * empty, and the message is looked up from that same code.
 */
package devicelist

import tracelog.MethodTrace
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlin.Pair
import app.async.ResponseCallback

internal class PairErrorCallback(private val callback: ResponseCallback<String>) :
    (Pair<Int, String?>) -> Unit {
    override fun invoke(errorPair: Pair<Int, String?>) {
        MethodTrace.enter(7447)
        callback.callback(
            errorPair.first,
            "",
            TPNetworkContext.getErrorMessage(errorPair.first)
        )
        MethodTrace.exit(7447)
    }
}
