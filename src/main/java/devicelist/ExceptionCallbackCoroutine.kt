/*
 * Reports a Throwable to the callback as a failure: code -1, empty result, exception text.
 */
package devicelist

import app.async.ResponseCallback
import tracelog.MethodTrace

private fun exceptionCallbackCoroutine(responseCallback: ResponseCallback<String>, ec: Throwable) {
    MethodTrace.enter(8756)
    responseCallback.callback(-1, "", ec.toString())
    MethodTrace.exit(8756)
}
