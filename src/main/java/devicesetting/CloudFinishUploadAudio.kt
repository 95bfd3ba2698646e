package devicesetting

import com.jaltatia.tplibcomm.bean.ReqFinishUploadAudioToCos
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

/**
 * Tells the broadcast service that the upload of voiceID finished, passing the stored file keys.
 */
internal suspend fun cloudFinishUploadAudio(
    voiceID: String,
    fileKey: ArrayList<String>
): Pair<Int, String> {
    MethodTrace.enter(92725)
    // The service id picks the broadcast host; the request carries no server URL of its own.
    val result = TPNetworkContext.submitCloudReqWithSubUrl(
        "/biz/broadcastManager/v1/",
        "finishUploadAudioToCos",
        ReqFinishUploadAudioToCos(voiceID, fileKey),
        "service.bizCloud"
    )
    MethodTrace.exit(92725)
    return result
}
