/*
 * Error handler for a string request: any throwable is reported as code -1, an empty result and
 * the message for -1.
 */
package briviza

import app.async.ResponseCallback
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class StringErrorHandler(private val callback: ResponseCallback<String>) : ((Throwable) -> Unit) {

    override fun invoke(throwable: Throwable) {
        MethodTrace.enter(90534)
        callback.callback(-1, "", TPNetworkContext.getErrorMessage(-1))
        MethodTrace.exit(90534)
    }
}
