/*
 * Reports any throwable to the callback as code -1 with an empty payload. The throwable's message
 * becomes the text "null" when absent.
 */
package account2

import tracelog.MethodTrace
import app.async.ResponseCallback
import kotlin.jvm.internal.Lambda

internal class CloudErrorMessageHandler(val callback: ResponseCallback<String>) : Lambda<Unit>(1), (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        MethodTrace.enter(8546)
        callback.callback(-1, "", error.message.toString())
        MethodTrace.exit(8546)
    }
}
