/*
 * Wraps a throwable for a ResponseCallback. reportError sends -1, an empty string and the
 * throwable's text, and does nothing if the callback is null.
 */
package devicelist

import app.async.ResponseCallback
import tracelog.MethodTrace

class OrderErrorCallback(private val callback: ResponseCallback<String>?, private val throwable: Throwable) {

    internal fun reportError() {
        MethodTrace.begin(15227)
        callback?.callback(-1, "", throwable.toString())
        MethodTrace.end(15227)
    }
}
