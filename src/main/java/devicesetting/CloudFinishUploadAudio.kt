package devicesetting

import com.jaltatia.tplibcomm.bean.ReqFinishUploadAudioToCos
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpurlmanager.TPUrlManager
import tracelog.MethodTrace

/**
 * Tells the broadcast service that the upload of voiceID finished, passing the stored file keys.
 */
internal suspend fun cloudFinishUploadAudio(
    voiceID: String,
    fileKey: ArrayList<String>
): Pair<Int, String> {
    MethodTrace.enter(92725)
    // Falls back to the default service URL when no broadcast URL is configured
    val broadcastUrl = TPUrlManager.getServiceUrlInfo()?.broadcastUrl ?: TPUrlManager.getDefaultServiceUrl()
    val result = TPNetworkContext.submitCloudReqWithSubUrl(
        "/biz/broadcastManager/v1/",
        "finishUploadAudioToCos",
        ReqFinishUploadAudioToCos(voiceID, fileKey),
        "service.bizCloud",
        serverUrl = broadcastUrl
    )
    MethodTrace.exit(92725)
    return result
}
