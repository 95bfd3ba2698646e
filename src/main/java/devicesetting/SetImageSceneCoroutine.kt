/*
 * Sends an image scene setting to a device channel. It then returns both the error code and the
 * data to the callback on the main dispatcher.
 */
package devicesetting

import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ImageSet
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun SetImageSceneCoroutine(deviceID: String, channelId: Int, uuid: Int, params: ImageSet, callback: (Int, String) -> Unit) {
    MethodTrace.enter(95606)
    val result = SettingManagerContext.sendDevRequestDefaults(deviceID, channelId, uuid, params, false)
    // Switching to Main lets the callback touch main-thread state, and the function resumes only
    // after the callback returns.
    withContext(Dispatchers.Main) {
        MethodTrace.enter(95602)
        callback(result.error, result.data)
        MethodTrace.exit(95602)
    }
    MethodTrace.exit(95606)
}
