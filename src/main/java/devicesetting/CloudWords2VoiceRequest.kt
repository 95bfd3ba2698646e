package devicesetting

import com.jaltatia.tplibcomm.bean.ReqWords2Voice
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpurlmanager.TPUrlManager
import tracelog.MethodTrace

suspend fun cloudWords2VoiceRequest(text: String, lang: String, role: String, speed: Int): Pair<Int, String> {
    MethodTrace.enter(92769)
    val any = ReqWords2Voice(text, lang, role, speed)
    // Falls back to the default URL when no service URL info or broadcast URL is available.
    val url = TPUrlManager.getServiceUrlInfo()?.broadcastUrl ?: TPUrlManager.getDefaultUrl()
    // Returns the cloud result code and raw response body as a pair.
    val ret = TPNetworkContext.submitCloudReqWithSubUrl("/biz/broadcastManager/v1/", "words2voice", any, "service.bizCloud", subUrl = url)
    MethodTrace.exit(92769)
    return ret
}
