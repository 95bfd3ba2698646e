/*
 * Suspends while the delete-push-plan request is posted to the cloud visitor path, then returns
 * the code-and-body pair that the result handlers inspect.
 */
package devicesetting

import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.RingPeopleVisitPushPlanReq
import com.jaltatia.tpnetworkutil.TPNetworkContext

suspend fun deletePushPlanCloudRequest(
    ipcReq: RingPeopleVisitPushPlanReq
): Pair<Int, String?> {
    return TPNetworkContext.submitCloudReqWithSubUrl(
        "/tcss/visitor/v2/",
        "deletePushPlan",
        ipcReq,
        "service.bizCloud"
    )
}
