/*
 * Logs a thrown error and reports it to a string ResponseCallback as code -1.
 */
package account2

import app.async.ResponseCallback
import com.jaltatia.log.TPLog
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class LogErrorCallback(private val callback: ResponseCallback<String>) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        MethodTrace.enter(5458)
        // The throwable itself is only logged, and the caller gets the generic message looked up
        // for -1.
        TPLog.e(AccountManagerImp.getTag(), throwable.toString())
        callback.callback(
            -1,
            "",
            TPNetworkContext.getErrorMessage(-1)
        )
        MethodTrace.exit(5458)
    }
}
