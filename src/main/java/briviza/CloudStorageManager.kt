/*
 * CloudStorageManager wraps the cloud and device requests behind a device channel's recorded
 * events: event pages, daily statistics, threshold config, the latest event day, the video storage
 * rule and record deletion. Remote calls go through TPNetworkContext.submitCloudReqWithSubUrl,
 * which yields a pair whose first value is a result code (0 is treated as success) and whose
 * second is a JSON body parsed with TPGson. Single requests run through RequestExecutor in the
 * caller's scope and report code, data and message to a ResponseCallback. The looping methods
 * launch on Dispatchers.IO, gather batches or pages, then switch to Dispatchers.Main to deliver
 * one combined result.
 */
package briviza

import app.async.RequestExecutor
import app.async.ResponseCallback
import app.playback.cloudlist.HighlightType
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.filelistplaybackimpl.bean.CloudStorage
import com.jaltatia.filelistplaybackimpl.bean.CloudStorageRuleGet
import com.jaltatia.filelistplaybackimpl.bean.CloudStorageRuleInfoBean
import com.jaltatia.filelistplaybackimpl.bean.DeleteEventResponse
import com.jaltatia.filelistplaybackimpl.bean.DeleteEventsReq
import com.jaltatia.filelistplaybackimpl.bean.EventStatisticsOfDate
import com.jaltatia.filelistplaybackimpl.bean.EventStatisticsOfDateReq
import com.jaltatia.filelistplaybackimpl.bean.GetEventListByPageReq
import com.jaltatia.filelistplaybackimpl.bean.GetEventListByPageResponse
import com.jaltatia.filelistplaybackimpl.bean.ThresholdConfig
import com.jaltatia.filelistplaybackimpl.bean.ThresholdConfigReq
import com.jaltatia.filelistplaybackimpl.bean.ThresholdConfigResultGet
import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.toLongSafe
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpplayexport.bean.protocolbean.CommonGetBean
import com.jaltatia.util.TPTimeUtils
import tracelog.MethodTrace
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Keeps no fields of its own, so each method builds its own request and working state per call.
 */
object CloudStorageManager {

    /**
     * Suspends for one page request and returns the raw code and JSON pair unparsed;
     * getCloudStorageEventList drives it in a loop.
     */
    suspend fun requestEventListPage(
        deviceId: String, channel: Int, start: Long, end: Long,
        flag: Boolean, extra: String?
    ): kotlin.Pair<Int, String> {
        MethodTrace.enter(91276)
        // The page size of 20 must match the full-page check (size >= 20) in
        // getCloudStorageEventList, so change both together; the bounds are sent as decimal
        // strings.
        val req = GetEventListByPageReq(deviceId, channel, start.toString(), end.toString(), 20, null)
        val result = TPNetworkContext.submitCloudReqWithSubUrl(
            "/tcss/index/v1/", "getEventListByPage", req,
            "service.bizCloud", flag, extra
        )
        MethodTrace.exit(91276)
        return result
    }

    /**
     * Asks the app config endpoint for five named options of this ospf and channel. A code of 0
     * yields the parsed configValues, any other code yields null plus the mapped error text, and
     * an exception yields -1 plus the exception text.
     */
    fun getThresholdConfig(
        scope: CoroutineScope, ospf: String, channel: Int,
        callback: ResponseCallback<ThresholdConfig?>
    ) {
        MethodTrace.enter(91280)
        callback.onRequest()
        RequestExecutor.executeSingleRequestWithScope(scope = scope, request = {
            MethodTrace.enter(91172)
            val opt = arrayOf("showMallConfig", "dayEventDurationThreshold",
                "dayEventCountThreshold", "slideCountThreshold", "slideDurationThreshold")
            val req = ThresholdConfigReq(ospf, channel, opt)
            val rsp = TPNetworkContext.submitCloudReqWithSubUrl(
                "/biz/appConfig/v1/", "getConfig", req,
                "service.bizCloud"
            )
            MethodTrace.exit(91172)
            rsp
        }, onSuccess = { pair ->
            MethodTrace.enter(91179)
            if (pair.first == 0) {
                // If parsing returns null, the callback still gets code 0 but with null data, so
                // callers must handle a null config on success.
                val data = TPGson.fromJson(pair.second, ThresholdConfigResultGet::class.java)
                callback.callback(0, data?.configValues, "")
            } else {
                callback.callback(
                    pair.first, null,
                    TPNetworkContext.getErrorMessage(pair.first)
                )
            }
            MethodTrace.exit(91179)
        }, onException = {
            MethodTrace.enter(91182)
            callback.callback(-1, null, it.toString())
            MethodTrace.exit(91182)
        })
        MethodTrace.exit(91280)
    }

    /**
     * Reports the pair (event count, total duration) for one date, sending the time zone name from
     * TPTimeUtils with the request. On a nonzero code or an exception the pair is (0, 0).
     */
    fun getEventStatistics(
        scope: CoroutineScope, deviceId: String, channel: Int, date: String,
        callback: ResponseCallback<kotlin.Pair<Int, Int>>
    ) {
        MethodTrace.enter(91279)
        callback.onRequest()
        RequestExecutor.executeSingleRequestWithScope(scope = scope, request = {
            MethodTrace.enter(91188)
            val tz = TPTimeUtils.getTimeZoneName()
            val req = EventStatisticsOfDateReq(deviceId, channel, date, tz)
            val rsp = TPNetworkContext.submitCloudReqWithSubUrl(
                "/tcss/index/v1/", "getEventStatisticsOfDate", req,
                "service.bizCloud"
            )
            MethodTrace.exit(91188)
            rsp
        }, onSuccess = { pair ->
            MethodTrace.enter(91196)
            var total = 0; var dur = 0
            if (pair.first == 0) {
                // The message passed on is built from the code even when it is 0.
                val info = TPGson.fromJson(pair.second, EventStatisticsOfDate::class.java)
                // A missing body or missing fields fall back to 0, so a success can still report
                // (0, 0).
                total = info?.count ?: 0; dur = info?.totalDuration ?: 0
            }
            callback.callback(pair.first, kotlin.Pair(total, dur),
                TPNetworkContext.getErrorMessage(pair.first))
            MethodTrace.exit(91196)
        }, onException = {
            MethodTrace.enter(91202)
            callback.callback(-1, kotlin.Pair(0, 0), it.toString())
            MethodTrace.exit(91202)
        })
        MethodTrace.exit(91279)
    }

    /**
     * Requests a single event and reports its start day. If there is no event or the request
     * fails, it falls back to the current time from a GMT calendar. This method passes no
     * onException handler to RequestExecutor.
     */
    fun getLatestTimestamp(
        scope: CoroutineScope, cloudDeviceId: String, channel: Int,
        extra: String?, callback: ResponseCallback<Long>
    ) {
        MethodTrace.enter(91282)
        callback.onRequest()
        // A negative channel such as -1 is sent as 0, and the page size is 1, so only the first
        // entry of the list is read.
        val req = GetEventListByPageReq(cloudDeviceId, channel.coerceAtLeast(0), "-1", "-1", 1)
        RequestExecutor.executeSingleRequestWithScope(scope = scope, request = {
            MethodTrace.enter(91208)
            val rsp = TPNetworkContext.submitCloudReqWithSubUrl(
                "/tcss/index/v1/", "getEventListByPage", req,
                "service.bizCloud", false, extra
            )
            MethodTrace.exit(91208)
            rsp
        }, onSuccess = { pair ->
            MethodTrace.enter(91216)
            var ts = TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis
            if (pair.first == 0) {
                // The result code is passed on unchanged with an empty message, so on failure the
                // callback still receives the fallback timestamp and callers must check the code.
                val data = TPGson.fromJson(pair.second, GetEventListByPageResponse::class.java)
                if (data != null && !data.eventList.isEmpty()) {
                    val latest = data.eventList.first()
                    // Only the event's start is used, reduced by TPTimeUtils.ignoreTimeInADay
                    // before its millisecond value is taken.
                    ts = TPTimeUtils.ignoreTimeInADay(latest.startTimeStamp).timeInMillis
                }
            }
            callback.callback(pair.first, ts, "")
            MethodTrace.exit(91216)
        })
        MethodTrace.exit(91282)
    }

    /**
     * Reads video_storage_rule from the device through TPDeviceInfoStorageContext, not through the
     * cloud endpoints. It launches directly on Dispatchers.IO and switches to Main for the
     * callback instead of using RequestExecutor.
     */
    fun getCloudStorageRule(
        coroutineScope: CoroutineScope, deviceID: String, channel: Int,
        loadCallback: ResponseCallback<CloudStorageRuleInfoBean?>
    ) {
        MethodTrace.enter(91278)
        loadCallback.onRequest()
        val req = CloudStorageRuleGet(CommonGetBean(listOf("video_storage_rule")))
        coroutineScope.launch(Dispatchers.IO) {
            MethodTrace.enter(91230)
            val rsp = TPDeviceInfoStorageContext.sendRequest(
                deviceID, channel, 0, req
            )
            // The rule is null when parsing fails or any nested level is missing; the callback
            // gets rsp.error either way.
            val rule = TPGson.fromJson(rsp.data, CloudStorage::class.java)?.cloudStorage?.videoStorageRule
            withContext(Dispatchers.Main) {
                MethodTrace.enter(91222)
                loadCallback.callback(
                    rsp.error, rule,
                    TPNetworkContext.getErrorMessage(rsp.error)
                )
                MethodTrace.exit(91222)
            }
            MethodTrace.exit(91230)
        }
        MethodTrace.exit(91278)
    }

    /**
     * Deletes records in batches of up to 100 timestamps, choosing the endpoint by HighlightType.
     * The callback receives every timestamp as a string, the timestamps that failed, and the last
     * negative code, which stays 0 if no batch returned one.
     */
    fun deleteCloudRecords(
        deviceID: String, channel: Int, highLightListType: HighlightType,
        timestamps: LongArray, scope: CoroutineScope,
        callback: (ArrayList<String>, ArrayList<String>, Int) -> Unit
    ) {
        MethodTrace.enter(91277)
        // These locals are captured by the launched coroutine and changed only inside it.
        var index = 0
        val total = timestamps.size
        var error = 0
        val allTs = ArrayList<String>()
        timestamps.forEach { allTs.add(it.toString()) }
        scope.launch(Dispatchers.IO) {
            MethodTrace.enter(91259)
            val failedList = ArrayList<String>()
            // Delete in batches of at most 100 timestamps
            while (index < total) {
                val batch = ArrayList<String>()
                // With 250 timestamps the batches cover indices 0–99, 100–199 and 200–249.
                val to = if (index + 100 < allTs.size)
                    index + 100 else allTs.size
                for (i in index until to) batch.add(allTs[i])
                val req = DeleteEventsReq(deviceID, channel, batch)
                // Any highlight type not listed here falls back to the generic deleteEvents
                // endpoint.
                val (path, method) = when (highLightListType) {
                    HighlightType.PET_HIGH_LIGHT ->
                        Pair("/tcss/petDetect/v1/", "deleteHighlightList")
                    HighlightType.TIME_MINIATURE ->
                        Pair("/tcss/timeMiniature/v1/", "deleteTimeMiniatureList")
                    HighlightType.SECURITY_BULLETIN ->
                        Pair("/taas/humanHighlight/v1/", "deleteHighlightList")
                    HighlightType.STUDY_MINIATURE ->
                        Pair("/tcss/studyMiniature/v1/", "deleteStudyMiniatureList")
                    else -> Pair("/tcss/index/v1/", "deleteEvents")
                }
                val rsp = TPNetworkContext.submitCloudReqWithSubUrl(
                    path, method, req, "service.bizCloud"
                )
                // Only negative codes stop the loop; a zero or positive code goes on to parse the
                // body.
                if (rsp.first < 0) {
                    // Everything not yet sent counts as failed
                    error = rsp.first
                    // If the second batch of 250 fails, index is 100, so entries 100–249 are added
                    // after any failures the first batch reported.
                    if (index <= total && total <= allTs.size)
                        failedList.addAll(allTs.subList(index, total))
                    break
                }
                val resp = TPGson.fromJson(rsp.second, DeleteEventResponse::class.java)
                // The server's per-batch failures are appended; a body that parses to null adds
                // nothing.
                resp?.let { failedList.addAll(it.failedTimestampList) }
                // The loop advances by the batch actually sent, so the last, shorter batch ends it
                // at total.
                index += batch.size
            }
            withContext(Dispatchers.Main) {
                MethodTrace.enter(91242)
                callback.invoke(allTs, failedList, error)
                MethodTrace.exit(91242)
            }
            MethodTrace.exit(91259)
        }
        MethodTrace.exit(91277)
    }

    /**
     * Gathers every event between startTime and endTime by paging from each response's
     * nextTimestamp. Events from earlier pages are kept even when a later page fails.
     */
    fun getCloudStorageEventList(
        scope: CoroutineScope, deviceId: String, channel: Int,
        startTime: Long, endTime: Long, flag: Boolean, extra: String?,
        callback: (Int, ArrayList<CloudStorageEvent>) -> Unit
    ) {
        MethodTrace.enter(91275)
        val eventList = ArrayList<CloudStorageEvent>()
        var startTs = startTime
        // Stays -1 when a successful response parses to null, because neither branch that sets it
        // runs.
        var result = -1
        scope.launch(Dispatchers.IO) {
            MethodTrace.enter(91271)
            // Keep requesting full pages until the next timestamp reaches the end time
            while (true) {
                val rsp = requestEventListPage(deviceId, channel, startTs, endTime, flag, extra)
                var more = false
                if (rsp.first == 0) {
                    val resp = TPGson.fromJson(rsp.second, GetEventListByPageResponse::class.java)
                    resp?.let {
                        if (!it.eventList.isEmpty()) eventList.addAll(it.eventList)
                        val next = it.nextTimestamp.toLongSafe()
                        // With endTime 9000, a page of 20 events and a nextTimestamp of 5000
                        // starts the next request at 5000. A shorter page, a nextTimestamp of 0,
                        // or one at or past 9000 ends the loop with result 0.
                        if (it.eventList.size >= 20 && next != 0L && next < endTime) {
                            startTs = next; more = true
                        } else result = 0
                    }
                } else result = rsp.first
                if (!more) break
            }
            withContext(Dispatchers.Main) {
                MethodTrace.enter(91267)
                // The accumulated list goes back to the caller on Main along with the final result
                // code.
                callback.invoke(result, eventList)
                MethodTrace.exit(91267)
            }
            MethodTrace.exit(91271)
        }
        MethodTrace.exit(91275)
    }
}
