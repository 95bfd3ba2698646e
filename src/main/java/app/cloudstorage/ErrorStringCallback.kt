/*
 * Reports any thrown error to the String callback as code -1 with an empty result and the message
 * text.
 */
package app.cloudstorage

import app.async.ResponseCallback
import tracelog.MethodTrace

class ErrorStringCallback(val resultCallback: ResponseCallback<String>): (Throwable)->Unit {

    override fun invoke(t: Throwable) {
        MethodTrace.enter(68134)
        resultCallback.callback(-1, "",t.message.toString())
        MethodTrace.exit(68134)
    }

}
