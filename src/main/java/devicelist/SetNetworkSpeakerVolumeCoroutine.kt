/*
 * Sets one volume on a list of network speaker channels of a device and reports the outcome on the
 * main thread. It builds one request entry per channel and sends the request through the device
 * storage context. It then parses the per-channel results and updates the manager's cached volumes
 * for the channels that succeeded. Finally it passes the error code and the failure count to the
 * callback.
 */
package devicelist

import app.async.ResponseCallback
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.devmanager.ui.bean.ReqSetNetworkSpeakerVolume
import com.jaltatia.devmanager.ui.bean.ReqSetNetworkSpeakerVolumeBean
import com.jaltatia.devmanager.ui.bean.ReqSetNetworkSpeakerVolumeInfo
import com.jaltatia.devmanager.ui.bean.ReqSetNetworkSpeakerVolumeWrapper
import com.jaltatia.devmanager.ui.bean.RespSetNetworkSpeakerVolume
import com.jaltatia.gson.TPGson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private class SetNetworkSpeakerVolumeCoroutine(
    private val listOfChn: List<String>,
    private val deviceId: String,
    private val channelId: Int,
    private val deviceListManager: DeviceListManagerImplement,
    private val volume: Int,
    private val callback: ResponseCallback<Int>
) {
    suspend operator fun invoke() {
        val volumeInfoList = ArrayList<ReqSetNetworkSpeakerVolumeInfo>()
        // Every channel gets the same volume, sent as a string.
        listOfChn.forEach {
            volumeInfoList.add(ReqSetNetworkSpeakerVolumeInfo(it, volume.toString()))
        }
        val setNetworkSpeakerVolume = ReqSetNetworkSpeakerVolume(
            ReqSetNetworkSpeakerVolumeWrapper(
                ReqSetNetworkSpeakerVolumeBean(volumeInfoList)
            )
        )
        val devResponse = TPDeviceInfoStorageContext.sendRequest(
            deviceId,
            -1,
            channelId,
            setNetworkSpeakerVolume,
            false
        )
        var error = devResponse.error
        // Counts the channel results whose errorCode is null or non-zero. It stays 0 when the
        // request itself returned an error.
        var fail = 0
        if (error == 0) {
            val setNetworkSpeakerVolumeResp = TPGson.fromJson(
                devResponse.data,
                RespSetNetworkSpeakerVolume::class.java
            )
            val result = setNetworkSpeakerVolumeResp?.result
            val successChnList = ArrayList<String>()

            result?.forEach {
                if (it.errorCode != null && it.errorCode == 0) {
                    successChnList.add(it.chnId ?: "")
                } else {
                    fail++
                }
            }

            // When there is exactly one channel result, its errorCode replaces the request error,
            // so one failing channel comes back as a non-zero error. A null code becomes 0 here,
            // although the loop above counted it as a failure.
            if (result != null && result.size == 1) {
                error = result[0].errorCode ?: 0
            }
            val speakerList = deviceListManager.networkSpeakerVolumes
            speakerList.forEach {
                if (successChnList.contains(it.chn)) {
                    it.volume = volume.toString()
                }
            }
        }
        withContext(Dispatchers.Main) {
            callback.callback(error, fail, "")
        }
    }
}
