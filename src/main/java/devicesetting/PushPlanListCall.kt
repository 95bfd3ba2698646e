package devicesetting

import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.RingPeopleVisitPushPlanReq
import com.jaltatia.tpnetworkutil.TPNetworkContext

/*
 * 拉取推送计划列表
 */
suspend fun PushPlanListCall(req: RingPeopleVisitPushPlanReq) =
    TPNetworkContext.submitCloudReqWithSubUrl(
        "/tcss/visitor/v2/",
        "getPushPlanList",
        req,
        "service.bizCloud")
