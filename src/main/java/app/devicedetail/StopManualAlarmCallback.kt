/*
 * Like the start counterpart, passes the pair's first value as the code with a message looked up
 * from it, but always sends 0 as the data.
 */
package app.devicedetail

import com.jaltatia.tpnetworkutil.TPNetworkContext
import app.async.ResponseCallback
import tracelog.MethodTrace

internal class StopManualAlarmCallback(
    private val callback: ResponseCallback<Int>
) : (Pair<Int, Int>) -> Unit {
    override fun invoke(res: Pair<Int, Int>) {
        MethodTrace.enter(11816)
        callback.callback(res.first, 0, TPNetworkContext.getErrorMessage(res.first))
        MethodTrace.exit(11816)
    }
}
