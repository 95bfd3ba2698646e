/*
 * Adapts a failure into a ResponseCallback error: code -1, empty data, and the throwable's string.
 */
package briviza

import app.async.ResponseCallback
import tracelog.MethodTrace

class CloudErrorCallback(private val callback: ResponseCallback<String>)  : (Throwable) -> Unit{
    override fun invoke(it: Throwable) {
        MethodTrace.enter(92389)
        callback.callback(-1, "", it.toString())
        MethodTrace.exit(92389)
    }


}
