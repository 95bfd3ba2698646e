/*
 * Asks the setting manager for a firmware upgrade check on one device channel, then reports the
 * returned error code to a response callback wrapped in a DevResponse.
 */
package devicesetting

import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CheckFirmwareUpgradeTask(private val devId: String, private val channelId: Int, private val type: Int, private val forceCheck: Boolean, private val callback: ResponseCallback) {
    suspend fun execute() {
        val error = SettingManagerContext.requestFirmwareUpgradeCheck(devId, channelId, type, forceCheck)
        // The check runs in the calling coroutine; only delivery of the result moves to the main
        // dispatcher.
        withContext(Dispatchers.Main) {
            FirmwareUpgradeResponder(callback, error).respond()
        }
    }
}
