/*
 * Reports a throwable to an Int callback as code -1, result -1 and the throwable's text.
 */
package devicelist

import app.async.ResponseCallback
import tracelog.MethodTrace

fun exceptionCallbackCoroutine2(callback: ResponseCallback<Int>, t: Throwable) {
    MethodTrace.enter(16481)
    callback.callback(-1, -1, t.toString())
    MethodTrace.exit(16481)
}
