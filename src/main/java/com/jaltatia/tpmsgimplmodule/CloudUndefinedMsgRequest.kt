/*
 * Suspends while posting the given params to the cloud endpoint that lists message info by
 * subtypes, and returns the response code with an optional body.
 */
package com.jaltatia.tpmsgimplmodule

import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

private suspend fun cloudUndefinedMsgRequest(params: String): Pair<Int, String?> {
    MethodTrace.enter(3843)
    val response = TPNetworkContext.submitCloudReqWithSubUrl(
        "/msg/msgPush/v1/getInfoListByMsgSubTypes",
        "",
        params,
        "service.messageCloud"
    )
    MethodTrace.exit(3843)
    return response
}
