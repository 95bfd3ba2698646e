/*
 * Reports any Throwable to the ResponseCallback as code -1; a null message becomes the text null.
 */
package devicesetting

import app.async.ResponseCallback
import tracelog.MethodTrace

class ThrowableReplyCallback(private var callback: ResponseCallback<Unit>) : (Throwable) -> Unit{
    override fun invoke(it: Throwable) {
        MethodTrace.enter(93982)
        callback.callback(-1, Unit, it.message.toString())
        MethodTrace.exit(93982)
    }
}
