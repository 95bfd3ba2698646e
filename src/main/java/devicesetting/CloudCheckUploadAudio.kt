/*
 * Asks the cloud broadcast service whether an audio file may be uploaded. The audio name, the
 * custom-voice flag and the file's id, checksum, sample rate, bit width and format go into one
 * request. The result comes back as the raw code and reply text, still unparsed.
 */
package devicesetting

import com.jaltatia.tplibcomm.bean.ReqCheckUploadAudio
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

internal suspend fun cloudCheckUploadAudio(
    audioName: String,
    isCustomVoice: Boolean,
    p2PFileID: String,
    md5: String,
    sampleRate: Int,
    bitWidth: Int,
    format: String
): Pair<Int, String> {
    MethodTrace.enter(92709)
    // The service id picks the broadcast host; the request carries no server URL of its own.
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
        "service.bizCloud"
    )
    MethodTrace.exit(92709)
    // The reply text is not decoded here, so the caller must read the code before parsing the
    // text.
    return result
}
