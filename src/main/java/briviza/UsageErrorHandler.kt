/*
 * Error handler for a usage request that reports code -1, a null usage and the message for -1,
 * whatever the throwable was.
 */
package briviza

import app.async.ResponseCallback
import com.jaltatia.tplibcomm.bean.DalraNiaUsage
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class UsageErrorHandler(private val callback: ResponseCallback<DalraNiaUsage>) : ((Throwable) -> Unit) {

    override fun invoke(throwable: Throwable) {
        MethodTrace.enter(90517)
        callback.callback(-1, null, TPNetworkContext.getErrorMessage(-1))
        MethodTrace.exit(90517)
    }
}
