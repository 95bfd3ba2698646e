package com.jaltatia.filelistplaybackimpl

import com.jaltatia.filelistplaybackimpl.bean.GetHighlightListReq
import com.jaltatia.tpnetworkutil.TPNetworkContext

/**
 * Asks the cloud service at serverPath for one page of highlight events; the share detail travels
 * as the request's biz token, as in the other highlight list requests.
 */
internal class HighlightRequestCoroutine(
    private val serverPath: String,
    private val apiName: String,
    private val req: GetHighlightListReq,
    private val eventDetail: String
) : suspend () -> Pair<Int, String> {
    override suspend fun invoke(): Pair<Int, String> {
        return TPNetworkContext.submitCloudReqWithSubUrl(serverPath, apiName, req, "service.bizCloud", false, eventDetail)
    }
}
