/*
 * Sends a target-track setting to the device and hands its error code to the callback on the main
 * thread.
 */
package devicesetting

import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.TargetTrackSet
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun setTargetTrackDisplayJob(uuid: String, channelID: Int, channelType: Int, targetTrackSet: TargetTrackSet,
                                               callback: (error: Int) -> Unit) {
    val response = SettingManagerContext.sendDevRequestDefaults(uuid, channelID, channelType, targetTrackSet)
    // The request runs in the caller's context; only the callback switches to Dispatchers.Main.
    withContext(Dispatchers.Main) {
        callback(response.error)
    }
}
