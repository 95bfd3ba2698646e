package com.jaltatia.filelistplaybackimpl

import com.jaltatia.filelistplaybackimpl.bean.GetHighlightListReq
import com.jaltatia.tpnetworkutil.TPNetworkContext

/**
 * Sends the request through the cloud service named "service.bizCloud", authorised with the given
 * token.
 */
internal suspend fun highlightRequestCoroutine(url: String, method: String, highlightListReq: GetHighlightListReq, token : String) = TPNetworkContext.submitCloudReqWithSubUrl(url, method, highlightListReq, "service.bizCloud", token = token)
