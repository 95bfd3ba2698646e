package devicesetting

import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DevSetSystemInfoBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun timeZoneRequest(
    deviceId: String,
    channelId: Int,
    lteIndex: Int,
    systemInfo: DevSetSystemInfoBean,
    alias: String,
    callback: (error: Int) -> Unit
) {
    MethodTrace.enter(90919)
    // Synchronous send; the caller must keep this off the main thread.
    val devResponse = SettingManagerContext.instance.sendDevReq(
        deviceId, channelId, lteIndex, systemInfo
    )
    // Deliver the result on the main thread
    withContext(Dispatchers.Main) {
        // The channelId argument fills the channelId parameter of timeZoneResult, so the name is
        // stored under channelId.
        timeZoneResult(devResponse, deviceId, channelId, alias, callback)
    }
    MethodTrace.exit(90919)
}
