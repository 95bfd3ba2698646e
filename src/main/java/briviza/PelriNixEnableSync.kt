/*
 * Sends a set request that turns the device's face recognition on or off, either the local or the
 * cloud switch. When the device reports no error, it records the new state in
 * FaceVisitorCloudManager, then hands the deferred result to the callback on the main thread.
 */
package briviza

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import org.json.JSONObject
import tracelog.MethodTrace

/**
 * 设置人脸开关
 */
internal suspend fun CoroutineScope.pelriNixEnableSync(
    offline: Boolean,
    recognitionEnable: Boolean,
    deviceID: String,
    channelID: Int,
    listType: Int,
    callback: DevRequestCallback
){
    MethodTrace.enter(92915)
    val deferred = async {
        MethodTrace.enter(92905)
        val pelriNix = JSONObject().apply {
            // offline picks the key "enabled", otherwise "cloud_enabled"; for example, offline
            // false and enabled true give
            // {"method":"set","face_gallery":{"face_gallery":{"cloud_enabled":"on"}}}.
            put(if (offline) "enabled" else "cloud_enabled", if (recognitionEnable) "on" else "off")
        }
        val pelriNixJSONObject = JSONObject().apply {
            put("face_gallery", pelriNix)
        }
        val jsonObject = JSONObject().apply {
            put("method", "set").put("face_gallery", pelriNixJSONObject)
        }
        TPDeviceInfoStorageContext.sendRequest(deviceID, channelID, listType, jsonObject.toString(), false).also {
            MethodTrace.exit(92905)
        }
    }
    // A zero error updates pageLoading for the local switch or loading for the cloud one; any
    // other error leaves both unchanged.
    if (deferred.await().error == 0) {
        if (offline) {
            FaceVisitorCloudManager.pageLoading = recognitionEnable
        } else {
            FaceVisitorCloudManager.loading = recognitionEnable
        }
    }
    withContext(Dispatchers.Main) {
        deferred.setPelriNixEnableStatusCoroutine(callback)
    }
    MethodTrace.exit(92915)
}
