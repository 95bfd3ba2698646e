/*
 * Handles the response to a plug siren switch: when the error code is exactly 0 it stores the new
 * enabled state for the channel, and it passes the error code to the callback in every case.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import tracelog.MethodTrace

internal class PlugSwitchResponseCallback(private val channel: Int, private val enabled: Boolean, private val callback: (Int) -> Unit) : ResponseCallback {

    /**
     * Loading events are ignored.
     */
    override fun onLoading() { }

    override fun onResponse(response: DevResponse) {
        MethodTrace.begin(90777)
        if (response.error == 0) {
            SettingManagerContext.setChannelSirenEnabled(channel, enabled)
        }
        callback(response.error)
        MethodTrace.end(90777)
    }
}
