/*
 * Feeds only the code from a cloud result pair to the callback, together with an empty payload and
 * TPNetworkContext's message for that code.
 */
package account2

import tracelog.MethodTrace
import app.async.ResponseCallback
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlin.jvm.internal.Lambda

internal class CloudPairResultHandler(val callback: ResponseCallback<String>) : Lambda<Unit>(1), (Pair<Int, String>) -> Unit {
    override fun invoke(result: Pair<Int, String>) {
        MethodTrace.enter(9132)
        callback.callback(result.first, "", TPNetworkContext.getErrorMessage(result.first))
        MethodTrace.exit(9132)
    }
}
