/*
 * Works the same way as ThrowableToErrorCallback: every throwable becomes code -1 with the message
 * for -1, and only the lambda's parameter names differ.
 */
package app.cloudstorage

import tracelog.MethodTrace
import com.jaltatia.tpnetworkutil.TPNetworkContext

class ThrowableToErrorCallbackLegacy(private val callback: (resultCode: Int, message: String) -> Unit) :
    (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        MethodTrace.enter(75886)
        callback(-1, TPNetworkContext.getErrorMessage(-1))
        MethodTrace.exit(75886)
    }
}
