/*
 * Finds out whether speaker message push is on for one device channel and reports the answer to a
 * Boolean callback. It first resolves the channel's sensor name and sends a get request keyed on
 * that name. On success it parses the reply with Gson. It then switches to the main dispatcher,
 * where OfflineMsgPushReplyJob passes on the device error code together with the flag.
 */
package devicelist

import tracelog.MethodTrace
import android.text.TextUtils
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.devmanager.ui.bean.NetworkSpeakerMsgPushInfoGet
import com.jaltatia.devmanager.ui.bean.ReqGetNetworkSpeakerMsgPushBean
import com.jaltatia.devmanager.ui.bean.RespGetNetworkSpeakerMsgPushInfo
import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.toIntSafe
import app.async.ResponseCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class OfflineMsgPushFetchJob(
    private val deviceId: String,
    private val cloudId: String,
    private val channel: Int,
    private val callback: ResponseCallback<Boolean>
) {
    suspend fun run() {
        MethodTrace.enter(12168)
        // cloudId is turned into a number with toIntSafe. The name resolved here is used both as
        // the request key and as the map key read from the reply.
        val chanelId = TPDeviceInfoStorageContext.getChannelSensorName(
            deviceId,
            cloudId.toIntSafe(),
            channel,
            false,
            "msg_push_info"
        )
        val reqGetNetworkSpeakerMsgPush = NetworkSpeakerMsgPushInfoGet(
            ReqGetNetworkSpeakerMsgPushBean(
                chanelId
            )
        )
        val response = TPDeviceInfoStorageContext.sendRequest(
            deviceId,
            -1,
            channel,
            reqGetNetworkSpeakerMsgPush,
            false
        )
        // The flag stays false for a nonzero error, a null parse, a missing entry, or any value
        // other than exactly "on". For example, error 0 with "off" gives false.
        var enabled = false
        if (response.error == 0) {
            val respGetNetworkSpeakerMsgPushInfo =
                TPGson.fromJson(response.data, RespGetNetworkSpeakerMsgPushInfo::class.java)
            enabled = TextUtils.equals(
                "on",
                respGetNetworkSpeakerMsgPushInfo?.spkMsgPush?.get(chanelId)?.enabled
            )
        }
        withContext(Dispatchers.Main) {
            OfflineMsgPushReplyJob(callback, response, enabled).run()
        }
        MethodTrace.exit(12168)
    }
}
