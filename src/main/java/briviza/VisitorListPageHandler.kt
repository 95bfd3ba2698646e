/*
 * Handles one page of visitor-list results. On success, the visitors are converted and added to
 * the shared list, and another request is issued for the next page, carrying the same device,
 * channel, scope, account, tag and callback. The callback is invoked only when a page has no
 * further sequence id or when a page fails, so one handler chain ends in exactly one callback.
 */
package briviza

import app.async.ResponseCallback
import com.jaltatia.filelistplaybackimpl.bean.CloudVisitorListResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlinx.coroutines.CoroutineScope
import tracelog.MethodTrace

/**
 * Pages through the cloud visitor list, appending each page to the shared list held by
 * FaceVisitorCloudManager.
 */
class VisitorListPageHandler(
    private val callback: ResponseCallback<String>,
    private val deviceId: String,
    private val channelID: Int,
    private val scope: CoroutineScope,
    private val accountId: String,
    private val visitorTag: String
): (Pair<Int, String>) -> Unit {
    override fun invoke(httpResult: Pair<Int, String>) {
        MethodTrace.enter(92385)
        if (httpResult.first == 0) {
            val cloudVisitorListResp =
                TPGson.fromJson(httpResult.second, CloudVisitorListResponse::class.java)
            // The shared list is only appended to here, so entries already in it are kept
            // alongside the new page.
            cloudVisitorListResp?.visitorList?.let {
                FaceVisitorCloudManager.visitorList.addAll(it.map { visitor -> visitor.toFollowedPersonBean() })
            }
            // A null or "0" nextSequenceId marks the last page; any other value is passed as the
            // start of the next request.
            if (cloudVisitorListResp?.nextSequenceId != null && cloudVisitorListResp.nextSequenceId != "0") {
                FaceVisitorCloudManager.cloudReqGetVisitorListV2(
                    deviceId,
                    channelID,
                    scope,
                    accountId,
                    callback,
                    cloudVisitorListResp.nextSequenceId,
                    visitorTag
                )
            } else {
                // Success data is the total size of the shared list; for example, pages of 20 and
                // 7 on an empty list give "27".
                callback.callback(
                    0,
                    FaceVisitorCloudManager.visitorList.size.toString(),
                    ""
                )
            }
        } else {
            // A failed page stops paging and reports its code, while visitors added from earlier
            // pages stay in the shared list.
            callback.callback(
                httpResult.first,
                "",
                TPNetworkContext.getErrorMessage(httpResult.first)
            )
        }

        MethodTrace.exit(92385)
    }

}
