package devicelist

import app.async.ResponseCallback
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

/**
 * Body of a suspend lambda in DeviceListManagerImplement.MoveDevicesCoroutine.run() for a move out of a group:
 * callback.callback(code, "", getErrorMessage(code))
 */
internal class MoveOutDevicesCallbackContinuation(
    private val callback: ResponseCallback<String>,
    private val code: Int
) {
    fun invokeSuspend() {
        MethodTrace.begin(8947)
        // The data argument is always an empty string; only the code and its message carry
        // information.
        callback.callback(code, "", TPNetworkContext.getErrorMessage(code))
        MethodTrace.end(8947)
    }
}
