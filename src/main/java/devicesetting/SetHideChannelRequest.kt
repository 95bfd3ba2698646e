/*
 * Sets whether a device channel is hidden through the setting context, then reports the raw error
 * code to the callback on the main thread.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun SetHideChannelRequest(
    cloudDeviceId: String,
    channelId: Int,
    connType: Int,
    isHide: Boolean,
    responseFun: DevResponseCallback
) {
    MethodTrace.enter(91554)
    val rawError = SettingManagerContext
        .setIsHideChannel(cloudDeviceId, channelId, connType, isHide)
    // The setter returns before this switch, so the callback always sees the finished device call.
    withContext(Dispatchers.Main) {
        MethodTrace.enter(91538)
        responseFun.onResponse(
            DevResponse(rawError, "")
        )
        MethodTrace.exit(91538)
    }
    MethodTrace.exit(91554)
}
