package app.cloudstorage

import app.async.ResponseCallback
import tracelog.MethodTrace

internal class ServiceErrorHandler(private val callback: ResponseCallback<Int>) :
    (Throwable) -> Unit {
    /**
     * Same -1 mapping; the message text becomes "null" when none is set.
     */
    override operator fun invoke(it: Throwable) {
        MethodTrace.enter(71923)
        callback.callback(-1, -1, it.message.toString())
        MethodTrace.exit(71923)
    }
}
