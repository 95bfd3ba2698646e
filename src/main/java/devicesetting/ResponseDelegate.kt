/*
 * Chains a reload onto a request: when the first response has error 0 it asks
 * DeviceSettingManagerImpl to reload record settings for the channel with the same callback, so
 * the caller receives the reload's outcome instead of the first response; any other code goes
 * straight through.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import tracelog.MethodTrace

class ResponseDelegate(
    private val callback: DevResponseCallback,
    private val channelKey: String,
    private val deviceId: String,
    private val channelId: Int
) : DevResponseCallback {
    override fun onResponse(response: DevResponse) {
        MethodTrace.enter(90338)
        if (response.error == 0) {
            DeviceSettingManagerImpl.relayLoadRecordSettings(
                channelKey,
                deviceId,
                channelId,
                callback
            )
        } else {
            callback.onResponse(response)
        }
        MethodTrace.exit(90338)
    }

    override fun onLoading() {
        MethodTrace.enter(90336)
        callback.onLoading()
        MethodTrace.exit(90336)
    }
}
