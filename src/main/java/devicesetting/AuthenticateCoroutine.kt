/*
 * Asks SettingManagerContext to authenticate the given device channel, then wraps the returned
 * status in a DevResponse with an empty message and passes it to the callback on the main
 * dispatcher.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

internal suspend fun authenticateCoroutine(
    devID: String,
    channelID: Int,
    friendInfo: Int,
    speaker: String,
    requestFlag: Boolean,
    authCallback: DevResponseCallback
) {
    MethodTrace.enter(89272)
    val status = SettingManagerContext.requestAuthenticate(
        devID, channelID, friendInfo, speaker, requestFlag
    )
    // Only the callback delivery is moved to Dispatchers.Main; the authenticate call above is not
    // wrapped.
    withContext(Dispatchers.Main) {
        MethodTrace.enter(89262)
        authCallback.onResponse(DevResponse(status, ""))
        MethodTrace.exit(89262)
    }
    MethodTrace.exit(89272)
}
