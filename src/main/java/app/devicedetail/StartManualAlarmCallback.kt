/*
 * Unpacks a pair into a ResponseCallback call: first is the code, second is the data, and the
 * message is looked up from the code.
 */
package app.devicedetail

import com.jaltatia.tpnetworkutil.TPNetworkContext
import app.async.ResponseCallback
import tracelog.MethodTrace

internal class StartManualAlarmCallback(
    private val callback: ResponseCallback<Int>
) : (Pair<Int, Int>) -> Unit {
    override fun invoke(res: Pair<Int, Int>) {
        MethodTrace.enter(11753)
        callback.callback(res.first, res.second, TPNetworkContext.getErrorMessage(res.first))
        MethodTrace.exit(11753)
    }
}
