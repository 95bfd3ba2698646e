/*
 * Wraps a ResponseCallback so that a successful save also records the password as the channel's
 * old password in SettingManagerContext, keyed by device, channel and index. Loading notices pass
 * through unchanged.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import tracelog.MethodTrace

internal class SaveSettingOnSuccessCallback(
    private val callback: ResponseCallback,
    private val deviceId: String,
    private val channelId: Int,
    private val index: Int,
    private val password: String
) : ResponseCallback {
    override fun onResponse(response: DevResponse) {
        MethodTrace.enter(90333)
        if (response.error == 0) {
            SettingManagerContext
                .updateChannelOldPassword(deviceId, channelId, index, password)
        }
        // Every response reaches the wrapped callback, success or not, and only after any store
        // update.
        callback.onResponse(response)
        MethodTrace.exit(90333)
    }

    override fun onLoading() {
        MethodTrace.enter(90331)
        callback.onLoading()
        MethodTrace.exit(90331)
    }
}
