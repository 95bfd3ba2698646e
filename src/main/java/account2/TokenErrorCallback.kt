/*
 * Logs a thrown error and reports it to a token callback as code -1 with no token info.
 */
package account2

import com.jaltatia.log.TPLog
import com.jaltatia.tpaccountimplmodule.bean.AccountTokenInfo
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class TokenErrorCallback(private val callback: (Int, AccountTokenInfo?, String) -> Unit) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        MethodTrace.enter(9473)
        // Only the log keeps the throwable's text, and the callback gets the message looked up for
        // -1.
        TPLog.e(AccountManagerImp.getTag(), throwable.toString())
        callback.invoke(
            -1,
            null,
            TPNetworkContext.getErrorMessage(-1)
        )
        MethodTrace.exit(9473)
    }
}
