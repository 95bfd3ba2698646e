/*
 * Sends the ams JSON as a device request through SettingManagerContext, then delivers the response
 * to the callback on the main dispatcher.
 */
package devicesetting

import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import tracelog.MethodTrace

internal suspend fun setAmsAudioTypeCoroutine(
    devID: String,
    channelId: Int,
    listType: Int,
    ams: JSONObject,
    responseCallback: DevResponseCallback
) {
    MethodTrace.enter(93059)
    val response = SettingManagerContext
        .sendDevRequestDefaults(devID, channelId, listType, ams.toString(), false)
    // The request itself runs in the caller's coroutine context; only the callback switches to
    // Main.
    withContext(Dispatchers.Main) {
        MethodTrace.enter(93049)
        responseCallback.onResponse(response)
        MethodTrace.exit(93049)
    }
    MethodTrace.exit(93059)
}
