/*
 * Sends one paged event-list request to the cloud and returns the raw status code paired with the
 * response body.
 */
package com.jaltatia.tpmsgimplmodule

import com.jaltatia.tpmsgimplmodule.bean.GetEventListByPageReq
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

internal class CloudEventListCoroutine(
    private val req: GetEventListByPageReq,
    private val subUrlIsCustomUrl: Boolean,
    private val customUrl: String,
) {
    internal suspend operator fun invoke(): Pair<Int, String> {
        MethodTrace.enter(3897)
        // Trace exit runs in apply after the call returns, so it is skipped if the call throws.
        return TPNetworkContext.submitCloudReqWithSubUrl(
            "/tcss/index/v1/",
            "getEventListByPage",
            req,
            "service.bizCloud", subUrlIsCustomUrl, customUrl
        ).apply {
            MethodTrace.exit(3897)
        }
    }
}
