package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import tracelog.MethodTrace

/**
 * Stores the per-channel switches when the batch request succeeded and passes the
 * response error code to [callback].
 */
class PeopleRoiBatchCallback(
    private val resp: DevResponse,
    private val pirEnabled: Map<Int, Boolean>,
    private val callback: (error: Int) -> Unit
) {
    fun run() {
        MethodTrace.enter(90778)
        // Switches are stored only when error is exactly 0, yet the callback always gets the code,
        // so it runs even on failure.
        if (resp.error == 0) {
            pirEnabled.forEach { (channelId, enable) ->
                SettingManagerContext.setChannelSirenEnabled(channelId, enable)
            }
        }
        callback(resp.error)
        MethodTrace.exit(90778)
    }
}
