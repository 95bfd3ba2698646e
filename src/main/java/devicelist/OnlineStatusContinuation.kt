package devicelist

import tracelog.MethodTrace

/**
 * Body of the suspend lambda in DeviceListManagerImplement.reqGetRecordDeviceOnlineStatusByID():
 * reports -1 with no online status to the callback.
 */
internal class OnlineStatusContinuation(
    private val callback: (Int, Boolean?) -> Unit
) {
    fun invokeSuspend() {
        MethodTrace.begin(16715)
        // The status is always null here, so a caller can't tell a real offline result from this
        // fixed failure.
        callback(-1, null)
        MethodTrace.end(16715)
    }
}
