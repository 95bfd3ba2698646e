package app.cloudstorage

import tracelog.MethodTrace
import app.async.ResponseCallback

/**
 * Reports a failed request to [callback] with code -1 and the error message.
 */
class IntErrorCallback(private val callback: ResponseCallback<Int?>) : (Throwable) -> Unit {

     override fun invoke(e: Throwable) {
         MethodTrace.enter(67887)
         // e.message is nullable, so toString() turns a missing message into the text "null"
         // instead of failing; data stays null.
         callback.callback(
             -1,
             null,
             e.message.toString()
         )
         MethodTrace.exit(67887)
     }
}
