package briviza

import app.devicehelper.UiHelper
import app.async.ResponseCallback
import com.jaltatia.filelistplaybackimpl.bean.DeleteTagsReq
import com.jaltatia.filelistplaybackimpl.bean.GetCollectionCalendarDateListBean
import com.jaltatia.filelistplaybackimpl.bean.GetCollectionCalendarReq
import com.jaltatia.filelistplaybackimpl.bean.GetCollectionCalendarResponse
import com.jaltatia.filelistplaybackimpl.bean.GetExpirationTimestampResponse
import com.jaltatia.filelistplaybackimpl.bean.GetVideoUpdateStatus
import com.jaltatia.filelistplaybackimpl.bean.UploadStatusReq
import com.jaltatia.gson.TPGson
import com.jaltatia.tpnetworkutil.TPNetworkContext
import org.json.JSONObject

object DalraNiaManager {
    fun setDeviceIds(dateList: ArrayList<GetCollectionCalendarDateListBean>?) {
    }

    fun setDeviceId(expirationDeviceId: String?) {
    }

    fun setCurrentIndex(expirationChannelId: String?) {
    }

    /**
     * Every thrown error collapses to code -1, so the caller cannot tell one failure from another.
     */
    private class ErrorCodeCallback(private val callback: (Int) -> Unit) : (Throwable) -> Unit {
        override fun invoke(error: Throwable) {
            callback(-1)
        }
    }

    private class ResultCodeCallback(private val callback: (Int) -> Unit) : (Pair<Int, String>) -> Unit {
        override fun invoke(result: Pair<Int, String>) {
            callback(result.first)
        }
    }

    private class CollectionCalendarErrorCallback(
        private val callback: ResponseCallback<String>,
    ) : (Throwable) -> Unit {
        override fun invoke(error: Throwable) {
            // Request exceptions are reported as code -1 with the message looked up for that code.
            callback.callback(-1, "", TPNetworkContext.getErrorMessage(-1))
        }
    }

    private class CollectionCalendarCallback(
        private val callback: ResponseCallback<String>,
    ) : (Pair<Int, String>) -> Unit {
        override fun invoke(result: Pair<Int, String>) {
            // The callback receives an empty string on success; the parsed date list is handed to
            // setDeviceIds instead of the caller.
            if (result.first == 0) {
                val resp =
                    UiHelper.fromJson(result.second, GetCollectionCalendarResponse::class.java)
                // An unparseable body still reports success with code 0, only setDeviceIds is
                // skipped.
                resp?.run {
                    setDeviceIds(dateList)
                }
                callback.callback(0, "", "")
            } else {
                callback.callback(result.first, "", TPNetworkContext.getErrorMessage(result.first))
            }
        }
    }

    private class UploadStatusErrorCallback(private val callback: ResponseCallback<Int>) :
        (Throwable) -> Unit {
        override fun invoke(error: Throwable) {
            // On a thrown error the value is null, matching the non-zero result path.
            callback.callback(-1, null, TPNetworkContext.getErrorMessage(-1))
        }
    }

    private class UploadStatusCallback(private val callback: ResponseCallback<Int>) :
        (Pair<Int, String>) -> Unit {
        override fun invoke(result: Pair<Int, String>) {
            if (result.first == 0) {
                val resp =
                    TPGson.fromJson(result.second, GetVideoUpdateStatus::class.java)
                val uploadStatus = resp?.uploadStatus
                // A missing upload status is reported as a failure
                val errorCode = uploadStatus?.let { 0 } ?: -1
                callback.callback(errorCode, uploadStatus,
                    TPNetworkContext.getErrorMessage(errorCode))
            } else {
                callback.callback(result.first, null,
                    TPNetworkContext.getErrorMessage(result.first))
            }
        }
    }

    private class ExpirationErrorCallback(private val callback: ResponseCallback<Long>) :
        (Throwable) -> Unit {
        override fun invoke(error: Throwable) {
            // A failed request yields timestamp 0, the same value sent for a server error code.
            callback.callback(-1, 0L, TPNetworkContext.getErrorMessage(-1))
        }
    }

    private class ExpirationTimeCallback(private val callback: ResponseCallback<Long>) :
        (Pair<Int, String>) -> Unit {
        override fun invoke(result: Pair<Int, String>) {
            // Only a success code with a parseable body reaches the callback; if the body parses
            // to null, the caller is never called back.
            if (result.first == 0) {
                TPGson.fromJson(result.second, GetExpirationTimestampResponse::class.java)
                    ?.run {
                        // Device and channel are recorded before the caller is notified, so the
                        // callback can rely on them being set.
                        setDeviceId(expirationDeviceId)
                        setCurrentIndex(expirationChannelId)
                        callback.callback(0, expirationTimestamp, "")
                    }
            } else {
                callback.callback(result.first, 0L, TPNetworkContext.getErrorMessage(result.first))
            }
        }
    }

    /**
     * Returns the server's result code paired with the raw response body; callers parse it.
     */
    suspend fun reqDalraNiaUsage(): Pair<Int, String> {
        // An empty JSON object is sent as the body, "{}", unlike reqGetTagList which sends an
        // empty string.
        val json = JSONObject().toString()
        return TPNetworkContext.submitCloudReqWithSubUrl(
            "/tcss/collection/v2/",
            "getDalraNiaUsage",
            json,
            "service.bizCloud"
        )
    }

    /**
     * Unlike the other requests here, this one sends an empty string instead of a JSON object.
     */
    suspend fun reqGetTagList(): Pair<Int, String> {
        return TPNetworkContext.submitCloudReqWithSubUrl(
            "/tcss/collection/v1/",
            "getTagList",
            "",
            "service.bizCloud"
        )
    }

    suspend fun reqDalraNiaCollectionCalendar(
        ownerDeviceId: String?,
        channelId: Int?,
        monthList: ArrayList<Int?>?,
        startTime: String?,
        endTime: String?,
        tz: String?
    ): Pair<Int, String> {
        val getCollectionCalendarReq: GetCollectionCalendarReq =
            GetCollectionCalendarReq(ownerDeviceId, if (channelId == null) null else channelId.coerceAtLeast(0),
                monthList, startTime, endTime, tz)
        return TPNetworkContext.submitCloudReqWithSubUrl("/tcss/collection/v1/",
            "getCollectionCalendar",
            getCollectionCalendarReq,
            "service.bizCloud")
    }

    /**
     * targetId is wrapped in an UploadStatusReq and posted to the dalrania path, not collection.
     */
    suspend fun reqGetSDCardVideoUploadStatus(targetId: Long): Pair<Int, String> {
        val getCollectionCalendarReq: UploadStatusReq =
            UploadStatusReq(targetId)
        return TPNetworkContext.submitCloudReqWithSubUrl("/tcss/dalrania/v1/",
            "getSDCardVideoUploadStatus",
            getCollectionCalendarReq,
            "service.bizCloud")
    }

    suspend fun reqDalraNiaExpirationTime(): Pair<Int, String> {
        val json = JSONObject().toString()
        return TPNetworkContext.submitCloudReqWithSubUrl("/tcss/space/v1/",
            "getExpirationTimestamp",
            json,
            "service.bizCloud")
    }

    /**
     * The id list may be null or hold null entries; it is passed through as given.
     */
    suspend fun reqDeleteTags(idList: ArrayList<Long?>?): Pair<Int, String> {
        val getCollectionCalendarReq: DeleteTagsReq =
            DeleteTagsReq(idList)
        return TPNetworkContext.submitCloudReqWithSubUrl("/tcss/collection/v1/",
            "deleteTags",
            getCollectionCalendarReq,
            "service.bizCloud")
    }
}
