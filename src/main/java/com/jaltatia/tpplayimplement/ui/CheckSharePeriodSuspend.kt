/*
 * Submits a checkUserSharePeriod request for one device channel to the cloud sub-URL under
 * service.bizCloud, and returns the network helper's pair unchanged.
 */
package com.jaltatia.tpplayimplement.ui

import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpplayexport.bean.CheckSharePeriodReq

import kotlin.Pair

private suspend fun checkSharePeriodSuspend(
    req: CheckSharePeriodReq, devId: String, chId: String
): Pair<Int, String?> {
    return TPNetworkContext.submitCloudReqWithSubUrl<CheckSharePeriodReq, Unit>(
        "/biz/relayLocation/v1/",
        "checkUserSharePeriod", req, "service.bizCloud",
        devId = devId, chId = chId
    )
}
