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

    fun collectVideoFromCloud(
        deviceId: String,
        channelId: Int,
        timestamp: Long,
        type: Int,
        collectionExtraContentBean: CollectionExtraContentBean?,
        coroutineScope: CoroutineScope,
        callback: ResponseCallback<Long>,
    ) {
        MethodTrace.v(91350)
        // The first lambda runs the request and yields a (code, body) pair; the second handles
        // that pair; the third handles a thrown error.
        RequestExecutor.executeSingleRequestWithScope(null, coroutineScope, {
            MethodTrace.v(91292)
            val result = TPNetworkContext.submitCloudReqWithSubUrl(
                "/tcss/collection/v1/",
                "collectVideoFromCloud",
                CollectVideoFromCloudReq(
                    deviceId, channelId, timestamp, type,
                    TPGson.toJson(collectionExtraContentBean)
                ),
                "service.bizCloud"
            )
            MethodTrace.y(91292)
            result
        }, { response ->
            MethodTrace.v(91300)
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
            MethodTrace.y(91300)
        }, {
            MethodTrace.v(91306)
            // A thrown error is reported as code -1 with that code's standard message, not the
            // exception text.
            callback.callback(-1, -1L, TPNetworkContext.getErrorMessage(-1))
            MethodTrace.y(91306)
        })
        // onRequest runs right after the request is handed to the scope, so it can come before any
        // callback result.
        callback.onRequest()
        MethodTrace.y(91350)
    }

    fun deleteCollectionByTimestamp(
        deviceId: String,
        channelId: Int,
        timestamp: Long,
        type: Int,
        coroutineScope: CoroutineScope,
        callback: ResponseCallback<String>,
    ) {
        MethodTrace.v(91348)
        RequestExecutor.executeSingleRequestWithScope(null, coroutineScope, {
            MethodTrace.v(91312)
            val result = TPNetworkContext.submitCloudReqWithSubUrl(
                "/tcss/collection/v1/",
                "deleteCollectionByTimestamp",
                DeleteCollectionByTimestampReq(deviceId, channelId, timestamp, type),
                "service.bizCloud"
            )
            MethodTrace.y(91312)
            result
        }, { response ->
            MethodTrace.v(91320)
            // Success and failure codes both come here; the result is always an empty string, so
            // callers must check the code.
            callback.callback(
                response.first,
                "",
                TPNetworkContext.getErrorMessage(response.first)
            )
            MethodTrace.y(91320)
        }, {
            MethodTrace.v(91322)
            // Unlike collectVideoFromCloud, the error message here is the thrown value's text.
            callback.callback(-1, "", it.toString())
            MethodTrace.y(91322)
        })
        callback.onRequest()
        MethodTrace.y(91348)
    }
}
