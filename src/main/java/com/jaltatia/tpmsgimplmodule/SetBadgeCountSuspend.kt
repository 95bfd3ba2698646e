/*
 * Suspends while sending a badge count to the cloud setBadge endpoint as Gson-serialized JSON,
 * returning the response code and optional body.
 */
package com.jaltatia.tpmsgimplmodule

import com.google.gson.GsonBuilder
import com.jaltatia.tpmsgimplmodule.bean.SetBadgeReq
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

private suspend fun setBadgeCountSuspend(count: Int): Pair<Int, String?> {
    MethodTrace.enter(6923)
    // The badge count sent to the cloud is capped at 9999
    val setBadgeReq = SetBadgeReq(if (count > 9999) 9999 else count)
    val submitCloudRequestWithSubUrl = TPNetworkContext.submitCloudRequestWithSubUrl(
        "/biz/v1/", "setBadge", GsonBuilder().create().toJson(setBadgeReq)
    )
    MethodTrace.exit(6923)
    return submitCloudRequestWithSubUrl
}
