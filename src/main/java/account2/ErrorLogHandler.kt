/*
 * Logs the exception under the AccountManager tag. It then reports code -1 with the message mapped
 * for -1, so the exception text reaches only the log.
 */
package account2

import app.async.ResponseCallback
import com.jaltatia.log.TPLog
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class ErrorLogHandler(
    private val callback: ResponseCallback<String>
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        MethodTrace.begin(7840)
        TPLog.e(AccountManager.tag, e.toString())
        callback.callback(
            -1,
            "",
            TPNetworkContext.getErrorMessage(-1)
        )
        MethodTrace.end(7840)
    }
}
