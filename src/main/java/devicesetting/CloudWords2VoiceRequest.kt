package devicesetting

import com.jaltatia.tplibcomm.bean.ReqWords2Voice
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

suspend fun cloudWords2VoiceRequest(text: String, lang: String, role: String, speed: Int): Pair<Int, String> {
    MethodTrace.enter(92769)
    val any = ReqWords2Voice(text, lang, role, speed)
    // The service id picks the broadcast host; the request carries no server URL of its own.
    // Returns the cloud result code and raw response body as a pair.
    val ret = TPNetworkContext.submitCloudReqWithSubUrl("/biz/broadcastManager/v1/", "words2voice", any, "service.bizCloud")
    MethodTrace.exit(92769)
    return ret
}
