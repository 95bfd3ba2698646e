/*
 * Reports a failure to the callback as code -1, an empty result, and the exception message, or an
 * empty string if it has none.
 */
package devicelist

import app.async.ResponseCallback
import tracelog.MethodTrace

suspend fun AlarmConfigErrorCoroutine(callback: ResponseCallback<String>, exception: Throwable) {
    MethodTrace.enter(9587)
    callback.callback(-1, "", exception.message ?: "")
    MethodTrace.exit(9587)
}
