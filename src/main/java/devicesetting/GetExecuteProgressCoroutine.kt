package devicesetting

import com.jaltatia.tplibcomm.bean.ReqGetExecuteProgress
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

internal suspend fun getExecuteProgressCoroutine(broadcastId: String, progressId: Int): Pair<Int, String?> {
    MethodTrace.enter(92741)
    val reqGetExecuteProgress = ReqGetExecuteProgress(broadcastId, progressId)
    // The request goes to the getExecuteProgress method under the broadcastManager path; the
    // service id picks the broadcast host.
    return TPNetworkContext.submitCloudReqWithSubUrl("/biz/broadcastManager/v1/", "getExecuteProgress", reqGetExecuteProgress,
        "service.bizCloud").also {
        MethodTrace.exit(92741)
    }
}
