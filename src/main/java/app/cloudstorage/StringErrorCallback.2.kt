package app.cloudstorage

import app.async.ResponseCallback
import tracelog.MethodTrace

class StringErrorCallback(private val listCallback: ResponseCallback<String>):(Throwable)->Unit{
    override fun invoke(it: Throwable) {
        MethodTrace.v(75680)
        // Failures report code -1 with an empty result string.
        listCallback.callback(-1, "", it.message.toString())
        MethodTrace.y(75680)
    }

}
