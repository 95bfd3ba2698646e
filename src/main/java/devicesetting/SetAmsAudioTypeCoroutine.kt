package devicesetting

import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import tracelog.MethodTrace as TraceInstrument

internal suspend fun setAmsAudioTypeCoroutine(
    devID: String,
    channelId: Int,
    listType: Int,
    ams: JSONObject,
    responseCallback: DevResponseCallback
) {
    TraceInstrument.enter(93059)
    // The request is sent on the calling coroutine's dispatcher; only the callback below is
    // switched to the main thread.
    val response = SettingManagerContext
        .sendDevRequestDefaults(devID, channelId, listType, ams.toString(), false)
    // The callback always runs on Dispatchers.Main, so listeners can touch UI state directly.
    withContext(Dispatchers.Main) {
        TraceInstrument.enter(93049)
        responseCallback.onResponse(response)
        TraceInstrument.exit(93049)
    }
    TraceInstrument.exit(93059)
}
