/*
 * Loads the network speaker list for one device channel and reports it on the main dispatcher.
 * With useLocal set, it reads the list from the outer manager and hands it to
 * NetworkSpeakerInfoContinuation. Otherwise it asks the device, refreshes the manager's shared
 * networkSpeakerInfoList on success, and lets SpeakerInfoReplyJob report that list.
 */
package devicelist

import tracelog.MethodTrace
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.devicelistmanagerexport.bean.NetworkSpeakerInfoBean
import com.jaltatia.devmanager.ui.bean.ReqGetNetworkSpeakerInfo
import com.jaltatia.devmanager.ui.bean.ReqGetNetworkSpeakerInfoBean
import com.jaltatia.devmanager.ui.bean.ReqGetNetworkSpeakerInfoWrapper
import com.jaltatia.devmanager.ui.bean.RespGetNetworkSpeakerInfo
import com.jaltatia.gson.TPGson
import app.async.ResponseCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SpeakerInfoFetchJob(
    private val useLocal: Boolean,
    private val outer: DeviceListManagerImplement,
    private val deviceId: String,
    private val channel: Int,
    private val callback: ResponseCallback<List<NetworkSpeakerInfoBean>>
) {
    suspend fun run() {
        MethodTrace.enter(12090)
        if (useLocal) {
            val localSpeakerInfo = outer.getLocalNetworkSpeakerInfo(deviceId, channel)
            withContext(Dispatchers.Main) {
                NetworkSpeakerInfoContinuation(localSpeakerInfo, outer, callback).invokeSuspend()
            }
        } else {
            var reqGetNetworkSpeakerInfo =
                ReqGetNetworkSpeakerInfo(ReqGetNetworkSpeakerInfoWrapper(ReqGetNetworkSpeakerInfoBean()))
            val response = TPDeviceInfoStorageContext.sendRequest(
                deviceId,
                -1,
                channel,
                reqGetNetworkSpeakerInfo,
                false
            )
            if (response.error == 0) {
                val respGetNetworkSpeakerInfo =
                    TPGson.fromJson(response.data, RespGetNetworkSpeakerInfo::class.java)
                // A null parse or a null list gives an empty list, so the shared list is emptied
                // rather than left with its old entries.
                val list = respGetNetworkSpeakerInfo?.list ?: emptyList()
                // Clearing and then calling addAll replaces the contents in place, and that shared
                // list is what SpeakerInfoReplyJob passes on.
                outer.networkSpeakerInfoList.clear()
                outer.networkSpeakerInfoList.addAll(list)
            }
            // On a nonzero error the shared list is left untouched, so the callback gets the error
            // code along with whatever the list held before.
            withContext(Dispatchers.Main) {
                SpeakerInfoReplyJob(callback, response, outer).run()
            }
        }
        MethodTrace.exit(12090)
    }
}
