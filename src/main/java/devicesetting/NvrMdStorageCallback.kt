/*
 * Wraps another response callback so that a successful response also updates the stored message
 * push setting before the inner callback runs. Loading events pass straight through, and the inner
 * callback gets every response, successful or not.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import tracelog.MethodTrace

class NvrMdStorageCallback(
    private val callback: DevResponseCallback,
    private val enabled: Boolean,
    private val devId: String,
    private val channel: Int,
    private val subId: Int
) : DevResponseCallback {
    override fun onLoading() {
        MethodTrace.enter(95642)
        callback.onLoading()
        MethodTrace.exit(95642)
    }

    override fun onResponse(response: DevResponse) {
        MethodTrace.enter(95643)
        // Only error code 0 updates the setting, with channel passed as action and subId as tag.
        if (response.error == 0) {
            TPDeviceInfoStorageContext.setDevMessagePush(
                enable = enabled,
                devID = devId,
                action = channel,
                tag = subId
            )
        }
        callback.onResponse(response)
        MethodTrace.exit(95643)
    }
}
