package app.cloudstorage

import app.async.ResponseCallback
import tracelog.MethodTrace

class ErrorCodeCallback(private val responseCallback: ResponseCallback<Int>) : (Throwable) -> Unit {
    override operator fun invoke(error: Throwable) {
        MethodTrace.enter(68820)
        // -1 marks a local failure. A null exception message becomes the text "null".
        responseCallback.callback(-1, -1, error.message.toString())
        MethodTrace.exit(68820)
    }
}
