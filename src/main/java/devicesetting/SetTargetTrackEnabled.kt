/*
 * Sends a target-track request for one device channel and stream, then builds and runs a
 * TargetTrackUpdate on the main dispatcher with the response and the caller's callback.
 */
package devicesetting

import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun setTargetTrackEnabled(
    deviceId: String,
    channelId: Int,
    streamId: Int,
    value: Any?,
    detectionType: Int,
    persist: Boolean,
    enabled: Boolean,
    callback: (Int) -> Unit
) {
    MethodTrace.begin(95684)
    // Only value goes into the request; enabled, persist and detectionType reach the update
    // afterwards.
    val response = SettingManagerContext.sendDevRequestDefaults(
        deviceId, channelId, streamId, value, false
    )
    // The update object is both built and invoked on the main dispatcher.
    withContext(Dispatchers.Main) {
        SettingMsgDetectionImp.TargetTrackUpdate(
            response, deviceId, channelId, streamId, detectionType, persist, enabled, callback
        )()
    }
    MethodTrace.end(95684)
}
