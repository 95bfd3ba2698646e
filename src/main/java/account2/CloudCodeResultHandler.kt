/*
 * Turns a cloud result pair into a ResponseCallback call. It passes the integer code, an empty
 * payload and the message TPNetworkContext gives for that code, and drops the pair's string.
 */
package account2

import tracelog.MethodTrace
import app.async.ResponseCallback
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlin.jvm.internal.Lambda

internal class CloudCodeResultHandler(val callback: ResponseCallback<String>) : Lambda<Unit>(1), (Pair<Int, String>) -> Unit {
    override fun invoke(result: Pair<Int, String>) {
        MethodTrace.enter(7825)
        callback.callback(result.first, "", TPNetworkContext.getErrorMessage(result.first))
        MethodTrace.exit(7825)
    }
}
