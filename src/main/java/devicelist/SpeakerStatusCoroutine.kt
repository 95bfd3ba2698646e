/*
 * Queries the status of the given speaker channels on one device channel and hands the result to
 * StatusCallbackCoroutine on the main thread. Only result entries whose own error code is 0 are
 * collected. The collected list is empty when the request fails or the reply does not parse. In
 * that case the receiver learns the outcome only from the error in devResponse.
 */
package devicelist

import app.async.ResponseCallback
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.devmanager.ui.bean.ReqGetNetworkSpeakerStatus
import com.jaltatia.devmanager.ui.bean.ReqGetNetworkSpeakerStatusBean
import com.jaltatia.devmanager.ui.bean.ReqGetNetworkSpeakerStatusWrapper
import com.jaltatia.devmanager.ui.bean.RespGetNetworkSpeakerStatusBean
import com.jaltatia.gson.TPGson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun SpeakerStatusCoroutine(chnList: List<String>, deviceID: String, channel: Int, callback: ResponseCallback<List<String>>) {
    MethodTrace.enter(12946)

    val spkParams = ReqGetNetworkSpeakerStatus(ReqGetNetworkSpeakerStatusWrapper(ReqGetNetworkSpeakerStatusBean(chnList.toMutableList())))
    val devResponse = TPDeviceInfoStorageContext.sendRequest(deviceID, -1, channel, spkParams, false)
    val closedSpeakerIds = ArrayList<String>()
    if (devResponse.error == 0) {
        val responseBean = TPGson.fromJson(devResponse.data, RespGetNetworkSpeakerStatusBean::class.java)
        // Only channels whose own error code is 0 are collected
        responseBean?.result?.forEach {
            if (it.errorCode == 0) {
                // An entry with errorCode 0 but no spkChn is added as an empty string, so the list
                // keeps one item for each such entry.
                closedSpeakerIds.add(it.spkChn ?: "")
            }
        }
    }
    // Switching to Dispatchers.Main makes the callback run on the main thread, whichever
    // dispatcher the request ran on.
    withContext(Dispatchers.Main) {
        StatusCallbackCoroutine(callback, devResponse, closedSpeakerIds)
    }
    MethodTrace.exit(12946)
}
