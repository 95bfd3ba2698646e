package devicesetting

import com.jaltatia.tplibcomm.bean.ReqCheckUploadAudio
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpurlmanager.TPUrlManager
import tracelog.MethodTrace

/**
 * Asks the broadcast service whether an audio file may be uploaded and returns the raw error code
 * with the response body string, leaving parsing to the caller.
 */
internal suspend fun cloudCheckUploadAudio(
    audioName: String,
    isCustomVoice: Boolean,
    p2PFileID: String,
    md5: String,
    sampleRate: Int,
    bitWidth: Int,
    format: String
): Pair<Int, String> {
    // Enter and exit share one trace id, so every return path must call exit with the same value.
    MethodTrace.enter(92709)
    // Falls back to the default service URL when no broadcast URL is configured
    val broadcastUrl = TPUrlManager.getServiceUrlInfo()?.broadcastUrl ?: TPUrlManager.getDefaultServiceUrl()
    val result = TPNetworkContext.submitCloudReqWithSubUrl(
        "/biz/broadcastManager/v1/",
        "checkUploadAudio",
        ReqCheckUploadAudio(
            audioName,
            isCustomVoice,
            ReqCheckUploadAudio.VoiceFile(
                p2PFileID,
                md5,
                sampleRate,
                bitWidth,
                format
            )
        ),
        "service.bizCloud",
        serverUrl = broadcastUrl
    )
    MethodTrace.exit(92709)
    return result
}
