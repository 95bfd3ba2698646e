package app.cloudstorage

import tracelog.MethodTrace
import app.async.ResponseCallback

/**
 * Reports a failed request to [callback] with code -1, data -1 and the error message.
 */
class IntPairErrorCallback(private val callback: ResponseCallback<Int>) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        MethodTrace.enter(68405)
        // Unlike IntErrorCallback, data is -1 rather than null; a missing message becomes the text
        // "null".
        callback.callback(
            -1,
            -1,
            e.message.toString()
        )
        MethodTrace.exit(68405)
    }
}
