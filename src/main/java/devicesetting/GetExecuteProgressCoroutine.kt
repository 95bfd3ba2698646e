package devicesetting

import com.jaltatia.tplibcomm.bean.ReqGetExecuteProgress
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpurlmanager.TPUrlManager
import tracelog.MethodTrace as TraceInstrument

internal suspend fun getExecuteProgressCoroutine(broadcastId: String, progressId: Int): Pair<Int, String?> {
    TraceInstrument.enter(92741)
    val reqGetExecuteProgress = ReqGetExecuteProgress(broadcastId, progressId)
    val cloudUrlBean = TPUrlManager.cloudUrlInfo
    // Fall back to the default broadcast URL when no configured one is available
    val broadcastUrl = cloudUrlBean?.broadcastUrl ?: TPUrlManager.broadCastUrl
    // The request goes to the getExecuteProgress method under the broadcastManager path, with the
    // broadcast URL as the sub-URL.
    return TPNetworkContext.submitCloudReqWithSubUrl("/biz/broadcastManager/v1/", "getExecuteProgress", reqGetExecuteProgress,
        "service.bizCloud", subUrl = broadcastUrl).also {
        TraceInstrument.exit(92741)
    }
}
