/*
 * Handles a failed cloud call. It logs the throwable under the account manager's tag, then reports
 * code -1 with an empty payload and the network layer's message for -1.
 */
package account2

import tracelog.MethodTrace
import app.async.ResponseCallback
import com.jaltatia.log.TPLog
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlin.jvm.internal.Lambda

internal class CloudErrorCodeHandler(val callback: ResponseCallback<String>) : Lambda<Unit>(1), (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        MethodTrace.enter(7789)
        TPLog.e(AccountManagerImp.getTag(), error.toString())
        callback.callback(-1, "", TPNetworkContext.getErrorMessage(-1))
        MethodTrace.exit(7789)
    }
}
