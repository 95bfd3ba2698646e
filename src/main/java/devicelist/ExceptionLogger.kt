/*
 * Logs a thrown error under the devicelist_manager tag, prefixed with the method name given at
 * construction.
 */
package devicelist

import com.jaltatia.log.TPLog
import tracelog.MethodTrace

class ExceptionLogger(val methodName: String) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        MethodTrace.begin(17278)
        TPLog.e("devicelist_manager", "$methodName exception : ${error.message}")
        MethodTrace.end(17278)
    }
}
