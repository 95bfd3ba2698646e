/*
 * Sets a channel's smart target-tracking scale and times on a device and keeps the cached copy in
 * step. When persist is true it sends a typed NVR request bean, otherwise a JSON set request keyed
 * by the detection key. Then, on the main dispatcher, it copies the new values into the cached
 * entry for that key and passes the device's error code to the callback. The detection key
 * addresses the JSON request and also picks the cache entry, so both use the same key.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.NVRSmartTrackInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqNVRChmSmartTrackInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqNVRSmartTargetTrackBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import tracelog.MethodTrace
import app.devicehelper.plusOneClamped

suspend fun setTrackInfos(
    deviceId: String,
    channelId: Int,
    streamId: Int,
    detectionType: Int,
    persist: Boolean,
    trackScale: Float,
    trackTime: Int,
    trackBackTime: Int,
    callback: (Int) -> Unit
) {
    MethodTrace.begin(95692)

    // Computed before branching because the JSON request and the cache update after it both use
    // this key.
    val detectionKey = SettingMsgDetectionImp.getDetectionKey(
        deviceId, channelId, streamId, detectionType
    )
    // NVR devices take a typed request bean, the others a raw JSON request
    val response = if (persist) {
        // The channel goes through plusOneClamped and every number is sent as a string; the switch
        // type is null whenever mapSwitchType returns null.
        val smartTrackInfoBean =
            ReqNVRChmSmartTrackInfoBean(
                chmSetTrackInfoConfig = NVRSmartTrackInfoBean(
                    channelId.plusOneClamped().toString(),
                    trackScale.toString(),
                    trackTime.toString(),
                    trackBackTime.toString(),
                    SettingUtil.mapSwitchType(detectionType)?.toString()
                )
            )
        TPDeviceInfoStorageContext.sendRequest(
            deviceId,
            channelId,
            streamId,
            ReqNVRSmartTargetTrackBean(smartTrackInfoBean)
        )
    } else {
        // For example, trackScale 1.5f, trackTime 10 and trackBackTime 5 become "1.5", "10" and
        // "5".
        val trackInfo = JSONObject()
        trackInfo.put("track_scale", trackScale.toString())
        trackInfo.put("track_time", trackTime.toString())
        trackInfo.put("track_backtime", trackBackTime.toString())
        val params = JSONObject()
        // The track values are nested under the channel's sensor name for "track_info", so the
        // payload reads {"method":"set", detectionKey: {sensorName: {track fields}}}.
        params.put(
            TPDeviceInfoStorageContext.getChannelSensorName(
                deviceId,
                channelId,
                streamId,
                false,
                "track_info"
            ),
            trackInfo
        )
        val jsonObject = JSONObject()
        jsonObject.put("method", "set")
        jsonObject.put(detectionKey, params)
        TPDeviceInfoStorageContext.sendRequest(
            deviceId,
            channelId,
            streamId,
            jsonObject.toString(),
            false
        )
    }

    // Both the cache write and the callback run on the main dispatcher, whichever branch sent the
    // request.
    withContext(Dispatchers.Main) {
        MethodTrace.begin(95688)
        // Only error 0 updates the cache, so a failed request leaves the cached values unchanged.
        if (response.error == 0) {
            // A missing map or key skips the update without notice; this. is needed because the
            // parameters of the same names would otherwise shadow the entry's properties.
            SettingManagerContext.getSmartTargetTrackMap()?.get(detectionKey)?.run {
                this.trackScale = trackScale
                this.trackTime = trackTime
                this.trackBackTime = trackBackTime
            }
        }
        // The callback receives the raw error code on success and on failure alike.
        callback(response.error)
        MethodTrace.end(95688)
    }
    MethodTrace.end(95692)
}
