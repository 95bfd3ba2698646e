package devicelist

import app.async.ResponseCallback
import tracelog.MethodTrace

/**
 * Body of the suspend lambda in DeviceListManagerImplement.callbackInMain():
 * passes the result to the callback.
 */
internal class CallbackInMainContinuation(
    private val callback: ResponseCallback<Any?>,
    private val code: Int,
    private val data: Any?,
    private val message: String
) {
    fun invokeSuspend() {
        MethodTrace.begin(7402)
        // Runs on whatever dispatcher launched it; no thread switch happens here.
        callback.callback(code, data, message)
        MethodTrace.end(7402)
    }
}
