/*
 * Sends a face-comparison set request to one device channel and reports the device's response
 * through a callback on the main thread. The request is built and sent in an async child of the
 * given scope and then awaited. Only a zero error updates the cached face-comparison status, so
 * the cache matches the requested enable flag and mode.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import org.json.JSONObject
import tracelog.MethodTrace

internal class SetFaceComparisonStatusJob(
    private val deviceId: String,
    private val channelId: Int,
    private val listType: Int,
    private val enable: Boolean,
    private val isWhiteMode: Boolean,
    private val callback: DevResponseCallback
) {
    suspend fun execute(coroutineScope: CoroutineScope) {
        MethodTrace.enter(90676)
        val deferredDevResponse = coroutineScope.async {
            MethodTrace.enter(90668)
            // The payload is nested, e.g. enable true and isWhiteMode false give
            // {"method":"set","face_comparison":{"face_comparison":{"enabled":"on","mode":"black"}}}.
            val jsonObject = JSONObject().apply {
                put("enabled", if (enable) "on" else "off")
                put("mode", if (isWhiteMode) "white" else "black")
            }
            val faceComparisonStatusObject = JSONObject().apply {
                put("face_comparison", jsonObject)
            }
            val reqObject = JSONObject().apply {
                put("method", "set")
                put("face_comparison", faceComparisonStatusObject)
            }
            TPDeviceInfoStorageContext.sendRequest(deviceId, channelId, listType, reqObject.toString(), false).apply {
                MethodTrace.exit(90668)
            }
        }
        val devResponse = deferredDevResponse.await()
        if (devResponse.error == 0) {
            // Keep the cached status in line with what the device accepted
            SettingManagerContext.getFaceComparisonStatus()?.apply {
                this.enable = this@SetFaceComparisonStatusJob.enable
                this.isWhiteMode = this@SetFaceComparisonStatusJob.isWhiteMode
            }
        }
        // Awaiting the completed deferred again returns the same response, so the callback sees
        // the result checked above.
        withContext(Dispatchers.Main) {
            callback.onResponse(deferredDevResponse.await())
        }
        MethodTrace.exit(90676)
    }
}
