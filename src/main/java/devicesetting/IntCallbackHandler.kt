package devicesetting

import app.async.ResponseCallback
import tracelog.MethodTrace

/**
 * Forwards an error code to the callback with empty data.
 */
internal class IntCallbackHandler(
    private val callback: ResponseCallback<String>
) : (Int) -> Unit {
    /**
     * Data and message are always empty strings; only errCode tells success from failure.
     */
    fun deliverResult(errCode: Int) {
        MethodTrace.enter(92810)
        callback.callback(errCode, "", "")
        MethodTrace.exit(92810)
    }

    override fun invoke(p1: Int) {
        MethodTrace.enter(92812)
        deliverResult(p1)
        MethodTrace.exit(92812)
    }
}
