/*
 * Turns any thrown error into code -1 and the message looked up for -1, and discards the throwable
 * itself.
 */
package app.cloudstorage

import tracelog.MethodTrace
import com.jaltatia.tpnetworkutil.TPNetworkContext

class ThrowableToErrorCallback(private val callback: (code: Int, message: String) -> Unit) :
    (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        MethodTrace.enter(75846)
        callback(-1, TPNetworkContext.getErrorMessage(-1))
        MethodTrace.exit(75846)
    }
}
