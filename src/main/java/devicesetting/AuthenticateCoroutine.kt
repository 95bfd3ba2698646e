package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace as MethodRecorder

/**
 * Blocks on the authenticate request in the caller's context, then reports only its status code.
 */
internal suspend fun authenticateCoroutine(
    devID: String,
    channelID: Int,
    friendInfo: Int,
    speaker: String,
    requestFlag: Boolean,
    authCallback: DevResponseCallback
) {
    MethodRecorder.i(89272)
    val status = SettingManagerContext.requestAuthenticate(
        devID, channelID, friendInfo, speaker, requestFlag
    )
    // The callback always runs on the main dispatcher, so listeners may touch UI; the response
    // message is always empty.
    withContext(Dispatchers.Main) {
        MethodRecorder.i(89262)
        authCallback.onResponse(DevResponse(status, ""))
        MethodRecorder.o(89262)
    }
    MethodRecorder.o(89272)
}
