/*
 * Wraps two cloud collection calls, saving a video at a timestamp and deleting one by timestamp,
 * as fire-and-callback requests. Each method hands RequestExecutor three lambdas inside the
 * caller's coroutine scope: one submits the request to the same sub-URL and service, one maps the
 * response pair of code and body onto the ResponseCallback, and one reports failure. MethodTrace
 * enter and exit calls bracket each method and lambda in matching pairs.
 */
package briviza

import app.async.RequestExecutor
import app.async.ResponseCallback
import com.jaltatia.filelistplaybackimpl.bean.CollectVideoFromCloudReq
import com.jaltatia.filelistplaybackimpl.bean.CollectVideoFromCloudResponse
import com.jaltatia.filelistplaybackimpl.bean.DeleteCollectionByTimestampReq
import com.jaltatia.gson.TPGson
import com.jaltatia.tplibcomm.bean.CollectionExtraContentBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlinx.coroutines.CoroutineScope
import tracelog.MethodTrace

object CollectionRequests {

    /**
     * The extra content bean is serialized to JSON by TPGson and goes into the request. A file id
     * is reported only when the response code is 0. For example, (0, body with fileId 42) gives
     * callback(0, 42, message for 0), while (5, anything) gives callback(5, -1, message for 5)
     * without parsing the body.
     */
    fun collectVideoFromCloud(
        deviceId: String,
        channelId: Int,
        timestamp: Long,
        type: Int,
        collectionExtraContentBean: CollectionExtraContentBean?,
        coroutineScope: CoroutineScope,
        callback: ResponseCallback<Long>,
    ) {
        MethodTrace.enter(91350)
        RequestExecutor.executeSingleRequestWithScope(null, coroutineScope, {
            MethodTrace.enter(91292)
            val result = TPNetworkContext.submitCloudReqWithSubUrl(
                "/tcss/collection/v1/",
                "collectVideoFromCloud",
                CollectVideoFromCloudReq(
                    deviceId, channelId, timestamp, type,
                    TPGson.toJson(collectionExtraContentBean)
                ),
                "service.bizCloud"
            )
            MethodTrace.exit(91292)
            result
        }, { response ->
            MethodTrace.enter(91300)
            (if (response.first == 0) TPGson.fromJson(
                response.second,
                CollectVideoFromCloudResponse::class.java
            ) else null).let {
                // A missing file id is -1, the unset id the collection lists use.
                callback.callback(
                    response.first,
                    it?.fileId ?: -1L,
                    TPNetworkContext.getErrorMessage(response.first)
                )
            }
            MethodTrace.exit(91300)
        }, {
            // The failure argument is ignored, and the error text is the lookup for code -1.
            MethodTrace.enter(91306)
            callback.callback(-1, -1L, TPNetworkContext.getErrorMessage(-1))
            MethodTrace.exit(91306)
        })
        // This runs after executeSingleRequestWithScope returns, not after the response lambdas.
        callback.onRequest()
        MethodTrace.exit(91350)
    }

    /**
     * Success is reported by code alone, and the data passed back is always an empty string.
     */
    fun deleteCollectionByTimestamp(
        deviceId: String,
        channelId: Int,
        timestamp: Long,
        type: Int,
        coroutineScope: CoroutineScope,
        callback: ResponseCallback<String>,
    ) {
        MethodTrace.enter(91348)
        RequestExecutor.executeSingleRequestWithScope(null, coroutineScope, {
            MethodTrace.enter(91312)
            val result = TPNetworkContext.submitCloudReqWithSubUrl(
                "/tcss/collection/v1/",
                "deleteCollectionByTimestamp",
                DeleteCollectionByTimestampReq(deviceId, channelId, timestamp, type),
                "service.bizCloud"
            )
            MethodTrace.exit(91312)
            result
        }, { response ->
            MethodTrace.enter(91320)
            callback.callback(
                response.first,
                "",
                TPNetworkContext.getErrorMessage(response.first)
            )
            MethodTrace.exit(91320)
        }, {
            MethodTrace.enter(91322)
            // The failure text here comes from the failure argument's toString, not from the code
            // lookup.
            callback.callback(-1, "", it.toString())
            MethodTrace.exit(91322)
        })
        callback.onRequest()
        MethodTrace.exit(91348)
    }
}
