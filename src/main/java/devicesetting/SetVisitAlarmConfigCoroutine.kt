/*
 * Sends the visitor alarm config request as modifyAlarmConfig under /tcss/visitor/v2/ to
 * service.bizCloud and returns the code and payload pair unchanged.
 */
package devicesetting

import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.RingAlarmConfigReq
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

//修改
internal suspend fun cloudReqSetVisitAlarmConfigV2(req: RingAlarmConfigReq): Pair<Int, String> {
    MethodTrace.enter(94090)
    // This passes the request object itself, not a JSON string, through submitCloudReqWithSubUrl
    // rather than the string-body variant used by the other requests.
    val result = TPNetworkContext.submitCloudReqWithSubUrl(
        "/tcss/visitor/v2/",
        "modifyAlarmConfig",
        req,
        "service.bizCloud"
    )
    MethodTrace.exit(94090)

    return result
}
