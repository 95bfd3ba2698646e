/*
 * Sends a debug-system request to a device, reads the remaining debug time from the reply, and
 * gives the error code and that time to a callback on the main thread.
 */
package devicesetting

import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.RemainingMillisecond
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SystemDebug
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun RemainingDebugTimeRequest(
    devId: String,
    chnId: Int,
    connType: Int,
    systemDebug: SystemDebug,
    callback: (Int, Int) -> Unit
) {
    MethodTrace.enter(90487)
    val devResponse = SettingManagerContext
        .sendDevRequestDefaults(devId, chnId, connType, systemDebug)
    // The time is 0 when the error is nonzero or parsing yields no value, so a failed request
    // gives the callback (error, 0).
    val remainingMillisecond = if (devResponse.error == 0) {
        TPGson.fromJson(
            devResponse.data,
            RemainingMillisecond::class.java
        )?.remainingMillisecond?.toInt() ?: 0
    } else 0
    // The callback runs on Main only after the request has returned.
    withContext(Dispatchers.Main) {
        MethodTrace.enter(90479)
        callback.invoke(
            devResponse.error,
            remainingMillisecond
        )
        MethodTrace.exit(90479)
    }
    MethodTrace.exit(90487)
}
