/*
 * Sends a TargetTrackSet to a device channel through the setting manager, then reports the
 * response's error code to the result lambda on the main dispatcher.
 */
package devicesetting

import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.TargetTrackSet
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TargetTrackArmingScheduleRequest(private val devId: String, private val channelId: Int, private val type: Int, private val set: TargetTrackSet, private val onResult: (errorCode: Int) -> Unit) {
    suspend fun execute() {
        val response = SettingManagerContext.sendDevRequestDefaults(devId, channelId, type, set)
        // The request runs in the calling coroutine; only the result notification is switched to
        // Main, so the lambda runs on the main thread.
        withContext(Dispatchers.Main) {
            ArmingScheduleResultNotifier(onResult, response).notifyResult()
        }
    }
}
