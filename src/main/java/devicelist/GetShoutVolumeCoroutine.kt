/*
 * Reads a network speaker's shout volume for one device channel and delivers it through the
 * callback on the main thread. The request asks for the shout_mission_info field only. The JSON
 * reply is parsed into a volume, and then the raw device response and the volume go to
 * ShoutVolumeReplyJob together.
 */
package devicelist

import app.async.ResponseCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.devmanager.ui.bean.ReqGetNetworkSpeakerShoutVolume
import com.jaltatia.devmanager.ui.bean.ReqGetNetworkSpeakerShoutVolumeBean
import com.jaltatia.devmanager.ui.bean.RespGetNetworkSpeakerShoutVolume
import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.toIntSafe
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun GetShoutVolumeCoroutine(deviceID: String, channel: Int, paramCallback: ResponseCallback<Int>) {
    MethodTrace.enter(12833)
    val fields = ArrayList<String>().apply {
        add("shout_mission_info")
    }
    val reqParams = ReqGetNetworkSpeakerShoutVolume(ReqGetNetworkSpeakerShoutVolumeBean(fields))
    val devResponse = TPDeviceInfoStorageContext.sendRequest(deviceID, -1, channel, reqParams, false)
    // On a nonzero device error the volume is 0. A receiver can tell this apart from a real zero
    // volume only by checking the error in devResponse.
    val volume = if(devResponse.error == 0){
        val responseBean = TPGson.fromJson(devResponse.data, RespGetNetworkSpeakerShoutVolume::class.java)
        // A null at any step of the chain gives 0. For example, a reply with no speaker object, or
        // JSON that does not parse, both give 0.
        responseBean?.speaker?.shoutMission?.volume?.toIntSafe()?:0
    }else
        0
    // The result is delivered on the main thread
    withContext(Dispatchers.Main) {
        ShoutVolumeReplyJob(paramCallback, devResponse, volume)
    }
    MethodTrace.exit(12833)
}
