/*
 * Sends a voice id and a state to the customVoice uploadNotify cloud method and returns the raw
 * (code, body) pair.
 */
package devicesetting

import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqCloudVoiceSaveGen
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

internal suspend fun uploadNotifyCoroutine(voiceId: String, state: Int): Pair<Int, String?> {
    MethodTrace.enter(92877)
    // The state Int is sent as its decimal string, so 3 becomes "3".
    val reqGen = ReqCloudVoiceSaveGen(voiceId, state.toString())
    return TPNetworkContext.submitCloudReqWithSubUrl("/biz/customVoice/v1/",
        "uploadNotify", reqGen, "service.bizCloud").also {
        MethodTrace.exit(92877)
    }
}
