/*
 * Asks a device channel for the highlights between two times, tagged with the shared model's
 * terminal UUID, and reports only how many events came back rather than storing them. The result
 * is delivered to the callback on the main dispatcher.
 */
package playback2

import app.async.ResponseCallback
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpplayimplement.ui.bean.DevPetHighlightReq
import com.jaltatia.tpplayimplement.ui.bean.GetPetHighlightResponseBean
import com.jaltatia.tpplayimplement.ui.bean.PetHighlightListReq
import com.jaltatia.tpplayimplement.ui.bean.PetHighlightReq
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

internal suspend fun petCountRequestTask(
    startTime: Long, endTime: Long, deviceId: String, listType: Int,
    channelId: Int, callback: ResponseCallback<Int>
) {
    MethodTrace.enter(59141)
    // Both time bounds are sent as decimal strings, so 1000 becomes "1000".
    val req = DevPetHighlightReq("do", PetHighlightListReq(
        PetHighlightReq(LocalHighlightEventListModel.instance.terminalUUID,
            startTime.toString(), endTime.toString())))
    val resp = TPDeviceInfoStorageContext.sendRequest(deviceId,
        listType, channelId, req)
    withContext(Dispatchers.Main) {
        MethodTrace.enter(59099)
        // On success the second callback argument is the event count; -1 there marks either an
        // unparsed body or a transport error, the latter with its error message.
        if (resp.error == 0) {
            val petResp: GetPetHighlightResponseBean? =
                TPGson.fromJson(resp.data, GetPetHighlightResponseBean::class.java)
            val highlightEventList = petResp?.transToList()
            if (highlightEventList != null) {
                callback.callback(0, highlightEventList.size, "")
            } else {
                callback.callback(-1, -1, "")
            }
        } else {
            callback.callback(resp.error, -1, TPNetworkContext.getErrorMessage(resp.error))
        }
        MethodTrace.exit(59099)
    }
    MethodTrace.exit(59141)
}
