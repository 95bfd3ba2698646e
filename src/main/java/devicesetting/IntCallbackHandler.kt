/*
 * Adapts a bare Int error code into a ResponseCallback<String> call, so code that produces only a
 * code can report it. The data and the message are both empty strings.
 */
package devicesetting

import app.async.ResponseCallback
import tracelog.MethodTrace

/**
 * Forwards an error code to the callback with empty data.
 */
internal class IntCallbackHandler(
    private val callback: ResponseCallback<String>
) : (Int) -> Unit {
    fun deliverResult(errCode: Int) {
        MethodTrace.enter(92810)
        callback.callback(errCode, "", "")
        MethodTrace.exit(92810)
    }

    override fun invoke(errCode: Int) {
        MethodTrace.enter(92812)
        deliverResult(errCode)
        MethodTrace.exit(92812)
    }
}
