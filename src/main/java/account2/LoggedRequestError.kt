/*
 * Logs the full throwable under the account manager's tag and reports code -1 to the callback.
 */
package account2

import app.async.ResponseCallback
import com.jaltatia.log.TPLog
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class LoggedRequestError(private val callback: ResponseCallback<String>) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        MethodTrace.enter(5316)
        TPLog.e(AccountManager.tag, error.toString())
        // The throwable's message is not passed on; the caller always gets the network layer's
        // text for -1.
        callback.callback(-1, "", TPNetworkContext.getErrorMessage(-1))
        MethodTrace.exit(5316)
    }
}
