/*
 * Callable adapter that forwards a code-and-string pair to an optional callback, and does nothing
 * when the callback is null.
 */
package devicelist

import app.async.ResponseCallback
import tracelog.MethodTrace

class PairResultCallback(private val callback : ResponseCallback<String>?) {
    operator fun invoke(result : Pair<Int, String>) {
        MethodTrace.enter(17263)
        callback?.callback(result.first, result.second,"")
        MethodTrace.exit(17263)
    }
}
