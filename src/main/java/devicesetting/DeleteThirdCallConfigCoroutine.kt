/*
 * Submits body as a deleteThirdCallConfig request under /biz/ring/v1/ to service.bizCloud and
 * returns the resulting code and payload pair unchanged.
 */
package devicesetting

import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

suspend fun cloudReqDeleteThridCallConfig(body: String): Pair<Int,String>{
    MethodTrace.enter(93918)
    val result= TPNetworkContext.submitCloudRequestWithSubUrl("/biz/ring/v1/", "deleteThirdCallConfig", body, "service.bizCloud")
    MethodTrace.exit(93918)

    return result
}
