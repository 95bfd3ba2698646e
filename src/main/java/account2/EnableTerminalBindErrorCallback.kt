/*
 * Logs a thrown error under AccountManager.tag, then reports code -1 to the wrapped callback.
 */
package account2

import app.async.ResponseCallback
import com.jaltatia.log.TPLog
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class EnableTerminalBindErrorCallback(private val callback: ResponseCallback<String>) :
    (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        MethodTrace.enter(8055)
        TPLog.e(AccountManager.tag, error.toString())
        // The message comes from the lookup for -1, not from the exception.
        callback.callback(-1, "", TPNetworkContext.getErrorMessage(-1))
        MethodTrace.exit(8055)
    }
}
