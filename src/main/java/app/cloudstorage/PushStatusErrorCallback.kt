package app.cloudstorage

import tracelog.MethodTrace
import app.async.ResponseCallback

/**
 * @param callback receives the push status request failure
 * @return get push status request interface
 */
class PushStatusErrorCallback(private val callback: ResponseCallback<Pair<Boolean,Boolean>?>) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        MethodTrace.enter(67940)
        // Fixed code -1 with no status pair; a missing exception message becomes the text "null".
        callback.callback(
            -1,
            null,
            e.message.toString()
        )
        MethodTrace.exit(67940)
    }
}
