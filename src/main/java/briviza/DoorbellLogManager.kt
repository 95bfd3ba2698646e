/*
 * Fetches doorbell event logs from the cloud through TPNetworkContext's getDoorbellLogByPage call.
 * reqGetDoorbellLog builds one page request and hands the raw response string to a
 * ResponseCallback. reqDoorbellLogs and reqLatestLogTimestamp are wrappers around it that fix the
 * page size. reqLatestLogTimestamp also routes the JSON through LatestTimestampCallback, which
 * turns it into a Long. reqDoorbellLogsInRange pages by itself on an IO coroutine, following each
 * response's next timestamp and gathering parsed logs before calling back on Main.
 * getEventTypeValues maps one event type to the type strings it covers.
 */
package briviza

import app.async.RequestExecutor
import app.async.ResponseCallback
import com.jaltatia.filelistplaybackimpl.bean.DoorbellLogBean
import com.jaltatia.filelistplaybackimpl.bean.DoorbellLogEventType
import com.jaltatia.filelistplaybackimpl.bean.DoorbellLogFilterOrBean
import com.jaltatia.filelistplaybackimpl.bean.DoorbellLogResponse
import com.jaltatia.filelistplaybackimpl.bean.GetDoorbellLogByPageReq
import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.toLongSafe
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.util.TPTimeUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

/**
 * Requests doorbell logs from the cloud
 */
object DoorbellLogManager : DoorbellLogApi {

    /**
     * Makes a paginated request for doorbell logs from the cloud with an optional event filter
     *
     * @param scope The coroutine scope for the request
     * @param deviceId The device ID
     * @param devChannelId The channel ID
     * @param startTimestamp Start timestamp of the range
     * @param endTimestamp End timestamp of the range
     * @param isExpress Flag for express logs
     * @param pageSize Number of records per page
     * @param eventFilter Optional event type filter
     * @param userId Optional user ID for the request
     * @param callback The response callback
     */
    override fun reqGetDoorbellLog(
        scope: CoroutineScope,
        deviceId: String,
        devChannelId: Int,
        startTimestamp: String,
        endTimestamp: String,
        isExpress: Boolean,
        pageSize: Int,
        eventFilter: String?,
        userId: String?,
        callback: ResponseCallback<String>
    ) {
        MethodTrace.enter(91417)

        // A null filter leaves filterOr null, so the request carries no event filter; isExpress
        // maps to supportHiddenVideo 1 or 0.
        val eventFilterBean = if (eventFilter != null) DoorbellLogFilterOrBean(eventFilter) else null
        val req = GetDoorbellLogByPageReq(
            deviceId = deviceId,
            channelId = devChannelId,
            startTimestamp = startTimestamp,
            endTimestamp = endTimestamp,
            supportHiddenVideo = if (isExpress) 1 else 0,
            limit = pageSize,
            filterOr = eventFilterBean
        )
        // onRequest fires before the request is handed to RequestExecutor, so the caller is told
        // of the start before any result comes back.
        callback.onRequest()
        // On success the callback gets the response code, the body and the error text
        // TPNetworkContext maps from that code. On an exception it gets -1, an empty body and the
        // exception message.
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = {
                TPNetworkContext.submitCloudReqWithSubUrl(
                    "/tcss/doorbellLog/v1/",
                    "getDoorbellLogByPage",
                    req,
                    "service.bizCloud",
                    false,
                    userId,
                    null
                )
            }, onSuccess = {
                callback.callback(it.first, it.second, TPNetworkContext.getErrorMessage(it.first))
            }, onException = {
                callback.callback(-1, "", it.message.toString())
            }
        )
        MethodTrace.exit(91417)

    }

    /**
     * EXPRESS_ARRIVAL_AND_TAKE expands into three express type strings, so one filter covers
     * arrival, pick-up and move. Any other type yields a one-element list of its own type string.
     * Each call returns a new list.
     */
    fun getEventTypeValues(eventType: DoorbellLogEventType): ArrayList<String> {
        MethodTrace.enter(91425)
        val result = if (eventType == DoorbellLogEventType.EXPRESS_ARRIVAL_AND_TAKE) {
            arrayListOf("EXPRESS_ARRIVAL", "EXPRESS_PICKED_UP", "EXPRESS_MOVE")
        } else {
            arrayListOf(eventType.type)
        }
        MethodTrace.exit(91425)
        return result
    }

    /**
     * Collects every log page between startTime and endTime. The method returns right after
     * launching the coroutine, so results arrive later on the main dispatcher.
     */
    fun reqDoorbellLogsInRange(
        scope: CoroutineScope,
        deviceId: String,
        devChannelId: Int,
        startTime: Long,
        endTime: Long,
        isExpress: Boolean,
        eventFilter: String?,
        userId: String?,
        callback: (code: Int, message: ArrayList<DoorbellLogBean>) -> Unit
    ) {
        MethodTrace.enter(91424)
        val logs = ArrayList<DoorbellLogBean>()
        // Takes each page's code: 0 when it parses, the failure code when it fails. It stays -1
        // only when the first page answers 0 but does not parse.
        var code = -1
        // Holds the start of the next page and advances to each response's nextTimestamp.
        var timestamp = startTime

        scope.launch(Dispatchers.IO) {
            val eventFilterBean = if (eventFilter != null) DoorbellLogFilterOrBean(eventFilter) else null
            // No limit argument is passed, so each page uses the request's default limit.
            val req = GetDoorbellLogByPageReq(
                deviceId = deviceId,
                channelId = devChannelId,
                startTimestamp = timestamp.toString(),
                endTimestamp = endTime.toString(),
                supportHiddenVideo = if (isExpress) 1 else 0,
                filterOr = eventFilterBean
            )
            var result = TPNetworkContext.submitCloudReqWithSubUrl(
                "/tcss/doorbellLog/v1/",
                "getDoorbellLogByPage",
                req,
                "service.bizCloud",
                false,
                userId,
                null
            )
            // Keep requesting pages while the next timestamp stays inside the requested range
            do {
                // On a failed page, code takes the failure code and timestamp keeps its previous
                // value, so the check below stops paging.
                if (result.first == 0) {
                    // A body that fails to parse ends paging with code unchanged, and any logs
                    // gathered from earlier pages are kept.
                    val res = TPGson.fromJson<DoorbellLogResponse>(
                        result.second,
                        DoorbellLogResponse::class.java
                    ) ?: break
                    code = result.first
                    res.getValidLogList()?.let { validLogList ->
                        logs.addAll(validLogList)
                    }
                    // A missing nextTimestamp becomes 0, which falls below any positive startTime
                    // and so stops paging.
                    timestamp = res.nextTimestamp?.toLongSafe() ?: 0L
                } else {
                    code = result.first
                }
                // The range is half-open. With startTime 1000 and endTime 2000, a nextTimestamp of
                // 1500 fetches another page starting at 1500, while 2000 or 0 stops.
                if (code != 0 || timestamp !in startTime until endTime) {
                    break
                } else {
                    val eventFilterBean = if (eventFilter != null) DoorbellLogFilterOrBean(eventFilter) else null
                    val nextReq = GetDoorbellLogByPageReq(
                        deviceId = deviceId,
                        channelId = devChannelId,
                        startTimestamp = timestamp.toString(),
                        endTimestamp = endTime.toString(),
                        supportHiddenVideo = if (isExpress) 1 else 0,
                        filterOr = eventFilterBean
                    )

                    result = TPNetworkContext.submitCloudReqWithSubUrl(
                        "/tcss/doorbellLog/v1/",
                        "getDoorbellLogByPage",
                        nextReq,
                        "service.bizCloud",
                        false,
                        userId,
                        null
                    )
                }
            } while (true)

            // The callback runs on Main with the last code and every log collected. If a later
            // page fails, the logs from earlier pages are still delivered.
            withContext(Dispatchers.Main) {
                callback.invoke(code, logs)
            }
        }
        MethodTrace.exit(91424)
    }

    /**
     * Requests the latest log timestamp for a device channel
     */
    fun reqLatestLogTimestamp(
        scope: CoroutineScope,
        cloudDeviceId: String,
        devChannelId: Int,
        userId: String?,
        callback: ResponseCallback<Long>
    ) {
        MethodTrace.enter(91423)
        callback.onRequest()
        // Asks for a single record and leaves the range, express flag and filter at the
        // interface's defaults. LatestTimestampCallback converts the raw response into a Long.
        reqGetDoorbellLog(
            scope,
            cloudDeviceId,
            devChannelId,
            pageSize = 1,
            userId = userId,
            callback = LatestTimestampCallback(callback)
        )
        MethodTrace.exit(91423)
    }

    /**
     * Internal callback to process latest timestamp response
     */
    private class LatestTimestampCallback(
        private val resultCallback: ResponseCallback<Long>,
    ) : ResponseCallback<String> {
        /**
         * Only the inherited default onRequest runs here; reqLatestLogTimestamp invokes the
         * caller's onRequest directly.
         */
        override fun onRequest() {
            MethodTrace.enter(91411)
            super.onRequest()
            MethodTrace.exit(91411)
        }

        override fun callback(code: Int, res: String, error: String) {
            MethodTrace.enter(91412)
            deliverLatestTimestamp(code, res, error)
            MethodTrace.exit(91412)
        }

        /**
         * Starts from the current time and replaces it only when all of these hold: code is 0, the
         * body parses, the valid list is non-empty and its last entry has a timestamp. That
         * timestamp goes through TPTimeUtils.ignoreTimeInADay. In every other case the current
         * time is delivered.
         */
        private fun deliverLatestTimestamp(code: Int, res: String, error: String) {
            MethodTrace.enter(91410)
            var latestIgnoreTimestamp =
                TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis
            if (code == 0) {
                latestIgnoreTimestamp =
                    TPGson.fromJson(res, DoorbellLogResponse::class.java)?.getValidLogList()?.takeIf { it.isNotEmpty() }?.let {
                        it.last().timestamp?.let { timestamp ->
                            TPTimeUtils.ignoreTimeInADay(timestamp.toLong()).timeInMillis
                        }
                    } ?: latestIgnoreTimestamp
            }

            // The code is forwarded as received and the error text is always empty. Callers must
            // check the code, since a nonzero code comes with the current-time fallback value.
            resultCallback.callback(code, latestIgnoreTimestamp, "")
            MethodTrace.exit(91410)
        }
    }


    /**
     * Requests doorbell logs with a simple page size of 5
     */
    fun reqDoorbellLogs(
        scope: CoroutineScope,
        deviceId: String,
        devChannelId: Int,
        userId: String?,
        isExpress: Boolean,
        callback: ResponseCallback<String>
    ) {
        MethodTrace.enter(91419)
        // Passes the express flag through and leaves the range and filter at the interface's
        // defaults. onRequest is left to reqGetDoorbellLog.
        reqGetDoorbellLog(
            scope,
            deviceId,
            devChannelId,
            isExpress = isExpress,
            pageSize = 5,
            userId = userId,
            callback = callback
        )
        MethodTrace.exit(91419)
    }
}
