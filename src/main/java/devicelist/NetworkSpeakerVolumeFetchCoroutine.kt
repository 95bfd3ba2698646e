/*
 * Fetches speaker volumes for several devices in one request, routed through a single device ID
 * and group. It stores the parsed list in the manager and reports the outcome. The callback always
 * runs on the main thread, whether the request succeeded or not.
 */
package devicelist

import app.async.ResponseCallback
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.devicelistmanagerexport.bean.NetworkSpeakerVolumeBean
import com.jaltatia.devmanager.ui.bean.ReqGetNetworkSpeakerVolume
import com.jaltatia.devmanager.ui.bean.ReqGetNetworkSpeakerVolumeBean
import com.jaltatia.devmanager.ui.bean.ReqGetNetworkSpeakerVolumeWrapper
import com.jaltatia.devmanager.ui.bean.RespGetNetworkSpeakerVolumeBean
import com.jaltatia.gson.TPGson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Requests the network speaker volumes, caches them in the manager and reports them on the main thread.
 * 请求网络喇叭的音量信息，缓存到管理器中并在主线程回调。
 */
suspend fun fetchNetworkSpeakerVolume(deviceIds: List<String>,
                                deviceId: String,
                                groupId: Int,
                                deviceListManagerImplement: DeviceListManagerImplement,
                                callback: ResponseCallback<List<NetworkSpeakerVolumeBean>>
) {
    // A mutable copy of the ID list is wrapped in three nested request beans.
    val reqParam = ReqGetNetworkSpeakerVolume(
        ReqGetNetworkSpeakerVolumeWrapper(
            ReqGetNetworkSpeakerVolumeBean(deviceIds.toMutableList())
        )
    )
    // Suspends until the storage layer returns an error code and the raw reply data.
    val result = TPDeviceInfoStorageContext.sendRequest(deviceId, -1, groupId, reqParam, false)
    var volumeList = emptyList<NetworkSpeakerVolumeBean>()
    if (result.error == 0) {
        // If parsing yields null or no result, an empty list is used, so the cached volumes are
        // cleared as well.
        volumeList = (TPGson.fromJson(result.data, RespGetNetworkSpeakerVolumeBean::class.java)?.result ?: ArrayList()).also { volumes ->
            deviceListManagerImplement.networkSpeakerVolumes.apply {
                // Clearing before adding replaces the cache instead of merging into it.
                clear()
                addAll(volumes)
            }
        }
    }
    // On error, the callback receives the error code with an empty list, and the cache is left
    // untouched.
    withContext(Dispatchers.Main) {
        callback.callback(result.error, volumeList, "")
    }
}
