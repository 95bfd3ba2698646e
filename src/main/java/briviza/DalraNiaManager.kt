package briviza

import app.async.ResponseCallback
import com.jaltatia.filelistplaybackimpl.bean.AddTagReq
import com.jaltatia.filelistplaybackimpl.bean.AddTagResponse
import com.jaltatia.filelistplaybackimpl.bean.DeleteCollectionListReq
import com.jaltatia.filelistplaybackimpl.bean.DeleteCollectionListResponse
import com.jaltatia.filelistplaybackimpl.bean.GetCollectionListFilter
import com.jaltatia.filelistplaybackimpl.bean.GetCollectionListReq
import com.jaltatia.filelistplaybackimpl.bean.GetCollectionListResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.tplibcomm.bean.DalraNiaEvent
import com.jaltatia.tpnetworkutil.TPNetworkContext
import app.devicehelper.UiHelper

/**
 * Yields the result code and the raw JSON body. A result handler parses the body only when the
 * code is 0.
 */
class AddTagRequest(private val tagName: String) : suspend () -> Pair<Int, String> {
    override suspend fun invoke(): Pair<Int, String> {
        return TPNetworkContext.submitCloudReqWithSubUrl(
            "/tcss/collection/v1/", "addTag", AddTagReq(tagName), "service.bizCloud"
        )
    }
}

class TimestampErrorHandler(private val callback: ResponseCallback<Long>) : (Throwable) -> Unit {
    /**
     * Any throwable is reported as -1 with the message for -1, and the exception itself is
     * dropped.
     */
    override fun invoke(e: Throwable) {
        callback.callback(-1, 0L, TPNetworkContext.getErrorMessage(-1))
    }
}

class ResultCodeErrorHandler(private val callback: (Int) -> Unit) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        callback(-1)
    }
}

class AddTagResultHandler(private val callback: (Int, Long?) -> Unit) : (Pair<Int, String>) -> Unit {
    override fun invoke(pair: Pair<Int, String>) {
        if (pair.first == 0) {
            // A zero code does not guarantee a tag id. If the body does not parse, the callback
            // gets 0 with null.
            val response = UiHelper.fromJson(pair.second, AddTagResponse::class.java)
            callback(0, response?.tagId)
        } else {
            callback(pair.first, null)
        }
    }
}

class CollectionListRequest(
    private val devId: String,
    private val channelId: Int?,
    private val typeList: ArrayList<Int>,
    private val tagId: Long?,
    private val startTime: Long,
    private val endTime: Long,
    private val nextTimestamp: Long,
    private val index: Int,
    private val limit: Int
) : suspend () -> Pair<Int, String> {
    override suspend fun invoke(): Pair<Int, String> {
        // negative channel ids are sent as 0
        val filter = GetCollectionListFilter(devId, channelId?.coerceAtLeast(0), typeList, tagId)
        val req = GetCollectionListReq(startTime, endTime, nextTimestamp, index, limit, null, filter)
        return TPNetworkContext.submitCloudReqWithSubUrl(
            "/tcss/collection/v2/", "getCollectionList", req, "service.bizCloud"
        )
    }
}

class TagCollectionRequest(
    private val collectionIdList: ArrayList<Long>,
    private val tagIdList: ArrayList<Long>
) : suspend () -> Int {
    override suspend fun invoke(): Int {
        return DalraNiaManager.submitTagCollection(collectionIdList, tagIdList)
    }
}

class AddTagErrorHandler(private val callback: (Int, Long?) -> Unit) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        callback(-1, null)
    }
}

class CollectionListResultHandler(private val callback: ResponseCallback<Long>) : (Pair<Int, String>) -> Unit {
    override fun invoke(pair: Pair<Int, String>) {
        if (pair.first == 0) {
            val response = TPGson.fromJson(pair.second, GetCollectionListResponse::class.java)
            val fileList = response?.fileList
            val nextTimestamp = response?.nextTimestamp
            // Both the file list and the next timestamp must be present. If either is missing, no
            // events are added and -1 is reported with an empty message.
            if (fileList != null && nextTimestamp != null) {
                for (file in fileList) {
                    // Each page is appended to the shared list without clearing it, so repeated
                    // calls add up; regrouping runs once, after the whole page is added.
                    DalraNiaManager.dalraNiaEventList.add(DalraNiaEvent(file))
                }
                DalraNiaManager.groupEventsByDate()
                callback.callback(0, nextTimestamp, "")
            } else {
                callback.callback(-1, 0L, "")
            }
        } else {
            // Non-zero server codes pass through unchanged, with 0 as the timestamp.
            callback.callback(pair.first, 0L, TPNetworkContext.getErrorMessage(pair.first))
        }
    }
}

class TagCollectionResultHandler(private val callback: (Int) -> Unit) : (Int) -> Unit {
    override fun invoke(result: Int) {
        callback(result)
    }
}

class CancelUpdateSdCardVideoRequest(private val idList: ArrayList<Long>) : suspend () -> Pair<Int, String> {
    override suspend fun invoke(): Pair<Int, String> {
        return TPNetworkContext.submitCloudReqWithSubUrl(
            "/tcss/collection/v1/", "deleteCollectionList", DeleteCollectionListReq(idList), "service.bizCloud"
        )
    }
}

class CollectionLongErrorHandler(private val callback: ResponseCallback<Long>) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        callback.callback(-1, 0L, TPNetworkContext.getErrorMessage(-1))
    }
}

class TagCollectionErrorHandler(private val callback: (Int) -> Unit) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        callback(-1)
    }
}

class DeleteCollectionResultHandler(private val callback: ResponseCallback<ArrayList<Long>>) : (Pair<Int, String>) -> Unit {
    override fun invoke(result: Pair<Int, String>) {
        if (result.first == 0) {
            val response = TPGson.fromJson(result.second, DeleteCollectionListResponse::class.java)
            val failList = response?.failList
            // a response without a fail list counts as an error
            val errorCode = if (failList != null) 0 else -1
            // A zero code can still come with ids in the fail list, so callers must check the list
            // and not only the code.
            callback.callback(errorCode, failList, TPNetworkContext.getErrorMessage(errorCode))
        } else {
            callback.callback(result.first, null, TPNetworkContext.getErrorMessage(result.first))
        }
    }
}

class DeleteDalraNiaItemRequest(private val pictureId: Long) : suspend () -> Pair<Int, String> {
    /**
     * Reuses the batch delete call, wrapping the single id in a one-item list.
     */
    override suspend fun invoke(): Pair<Int, String> {
        return TPNetworkContext.submitCloudReqWithSubUrl(
            "/tcss/collection/v1/", "deleteCollectionList", DeleteCollectionListReq(arrayListOf(pictureId)),
            "service.bizCloud"
        )
    }
}

class DeleteFailureHandler(private val callback: ResponseCallback<ArrayList<Long>>) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        callback.callback(-1, null, TPNetworkContext.getErrorMessage(-1))
    }
}
