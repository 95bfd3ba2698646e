/*
 * Requests the mini program path by posting an empty JSON object to getMiniProgramPath under
 * /biz/v1/, and returns the code and payload pair.
 */
package devicesetting

import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

//获取小程序路径
suspend fun cloudReqGetMiniProgramPath(): Pair<Int,String>{
    MethodTrace.enter(93937)
    val result= TPNetworkContext.submitCloudRequestWithSubUrl("/biz/v1/", "getMiniProgramPath", "{}")
    MethodTrace.exit(93937)

    return result
}
