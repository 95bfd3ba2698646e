package devicelist

import app.async.ResponseCallback
import com.jaltatia.devicelistmanagerexport.bean.NetworkSpeakerInfoBean
import kotlin.Pair
import tracelog.MethodTrace

/**
 * Body of the inner suspend lambda in DeviceListManagerImplement.devReqGetNetworkSpeakerInfo():
 * replaces the cached list if OK, then callback.callback(first, second, "")
 */
internal class NetworkSpeakerInfoContinuation(
    private val result: Pair<Int, List<NetworkSpeakerInfoBean>>,
    private val manager: DeviceListManagerImplement,
    private val callback: ResponseCallback<List<NetworkSpeakerInfoBean>>
) {
    fun invokeSuspend() {
        MethodTrace.begin(12013)
        // Clear and refill only on success, so a failed fetch keeps the previous cached list.
        if (result.first == 0) {
            manager.networkSpeakerInfoList.clear()
            manager.networkSpeakerInfoList.addAll(result.second)
        }
        // The callback runs on both paths and receives the fetched list even when the code is
        // non-zero.
        callback.callback(result.first, result.second, "")
        MethodTrace.end(12013)
    }
}
