/*
 * Replies to an optional string callback with code -1, empty data and the throwable's text. If the
 * callback is null, nothing happens.
 */
package devicelist

import tracelog.MethodTrace
import app.async.ResponseCallback

/**
 * 异常回调
 */
internal class ThrowableCallback(private val callback: ResponseCallback<String>?) :
    (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        MethodTrace.enter(15540)
        callback?.callback(-1, "", throwable.toString())
        MethodTrace.exit(15540)
    }
}
