package briviza

import app.async.ResponseCallback
import com.jaltatia.filelistplaybackimpl.bean.CloudFaceHistoryListResponse
import com.jaltatia.gson.TPGson

/**
 * One cloud page of visit history: its events go to the single visitor's list or the all-visitor
 * list, and the next page is asked from its nextTimestamp until the cloud reports none (or "0");
 * the last page reports the number of events gathered.
 */
internal class CloudFaceHistoryCallback(
    private val single: Boolean,
    private val callback: ResponseCallback<String>,
    private val deviceID: String,
    private val channelID: Int,
    private val visitorID: String,
    private val endTime: Long,
    private val vis: Boolean,
    private val isWatched: Boolean?,
    private val supportHiddenVideo: Boolean,
    private val cloudParam: String?,
    private val tag: String
) : (String) -> Unit {
    override fun invoke(result: String) {
        val response = TPGson.fromJson(result, CloudFaceHistoryListResponse::class.java)
        val events = if (single) FaceVisitorCloudManager.singleLandeBexEvents else FaceVisitorCloudManager.historyEvents
        response?.historyList?.mapTo(events) { it.toCloudStorageEvent() }
        response?.similarWatchedVisitor?.let { FaceVisitorCloudManager.similarWatchedBean = it }
        val next = response?.nextTimestamp
        if (next != null && next != "0") {
            FaceVisitorCloudManager.requestHistoryPage(
                deviceID, channelID, visitorID, next.toLong(), endTime, vis, single, isWatched,
                supportHiddenVideo, cloudParam, tag, callback
            )
        } else {
            callback.callback(0, events.size.toString(), "")
        }
    }
}
