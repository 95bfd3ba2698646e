/*
 * Passes a throwable on as code -1, empty data and the error's message string. A missing message
 * prints as "null".
 */
package account2

import tracelog.MethodTrace
import app.async.ResponseCallback
import kotlin.jvm.internal.Lambda

internal class CloudErrorMessageHandlerAlt(val callback: ResponseCallback<String>) : Lambda<Unit>(1), (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        MethodTrace.enter(9145)
        callback.callback(-1, "", error.message.toString())
        MethodTrace.exit(9145)
    }
}
