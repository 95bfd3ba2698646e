/*
 * Submits body as a modifyThirdCallConfig request under /biz/ring/v1/ to service.bizCloud and
 * returns the resulting code and payload pair unchanged.
 */
package devicesetting

import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

suspend fun cloudReqModifyThirdCallConfig(body: String): Pair<Int,String>{
    MethodTrace.enter(94081)
    val result= TPNetworkContext.submitCloudRequestWithSubUrl("/biz/ring/v1/", "modifyThirdCallConfig", body, "service.bizCloud")
    MethodTrace.exit(94081)

    return result
}
