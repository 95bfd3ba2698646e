/*
 * Sends a face-strategy push setting to a device channel, then reports only the result's error
 * code to the caller on the main dispatcher.
 */
package devicesetting

import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.FaceStrategyMsgPushSet
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun FaceStrategyPushSetCoroutine(
    deviceID: String,
    channelId: Int,
    uuid: Int,
    params: FaceStrategyMsgPushSet,
    callback: (Int) -> Unit
) {
    MethodTrace.enter(95598)
    val result = SettingManagerContext.sendDevRequestDefaults(deviceID, channelId, uuid, params, false)
    // The callback runs on Dispatchers.Main, and this function waits for it to finish before
    // recording the exit trace marker.
    withContext(Dispatchers.Main) {
        callback(result.error)
    }
    MethodTrace.exit(95598)
}
