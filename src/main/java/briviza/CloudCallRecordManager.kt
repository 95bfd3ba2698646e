/*
 * Keeps one in-memory list of call records shared by all callers, and sends cloud requests that
 * fill, clear, trim and update it. The two page fetchers post a request per page and turn each
 * returned event into a CallRecordBean appended to the list. They call themselves again with the
 * reply's next timestamp until none is left, then report only the list's size through the
 * callback, and callers read the records through copyCallRecords. The clear, delete and status
 * requests change the same list only inside the handler passed to the request. The count request
 * leaves the list untouched.
 */
package briviza

import app.async.ResponseCallback
import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import com.jaltatia.filelistplaybackimpl.bean.CloudCallRecordListResponse
import com.jaltatia.filelistplaybackimpl.bean.VisitorCloudRequest
import com.jaltatia.gson.TPGson
import com.jaltatia.tpfilelistplaybackexport.bean.CallRecordBean
import kotlinx.coroutines.CoroutineScope
import org.json.JSONArray
import org.json.JSONObject
import app.res.ids4.ServiceLocator
import tracelog.MethodTrace

object CloudCallRecordManager : CloudRingHistoryRequester {

    /**
     * Gathers records from every page of a fetch and from later calls that don't clear it. It is
     * emptied only by a negative start timestamp or by clearAllHistory.
     */
    private val callRecords : ArrayList<CallRecordBean> = ArrayList<CallRecordBean>()

    /**
     * Uses the v2 path, passes an empty tag and forwards contactRecordID. For example, a call with
     * startTimestamp -1 clears the list and asks for up to 20 events; if the reply's nextTimestamp
     * is "500", it calls again with 500, which does not clear, so page two is appended to page
     * one.
     */
    fun fetchHistoryPages(
        scope: CoroutineScope,
        devID: String,
        channelID: Int,
        startTimestamp: Long,
        endTimestamp: Long,
        deviceType: String?,
        contactRecordID: String?,
        callback: ResponseCallback<String>
    ) {

        MethodTrace.enter(92109)
        // a negative start timestamp starts over with an empty list
        if (startTimestamp < 0) {
            callRecords.clear()
        }
        
        val reqJson: JSONObject = VisitorCloudRequest(devID, channelID)

        reqJson.put("startTimestamp", startTimestamp.toString())
        reqJson.put("endTimestamp", endTimestamp.toString())
        // At most 20 events per request; how many pages follow depends only on the cloud's
        // nextTimestamp.
        reqJson.put("limit", 20)

        VisitorContext.instance.cloudRequestInScope(
                scope,
                "getHistoryListByPage",
                "/biz/ring/v2/",
                reqJson.toString(),
                callback,
                "",
                deviceType,
                contactRecordID
        ) { result ->
            MethodTrace.enter(92088)
            // A null parse result adds nothing, and it also ends the paging, because nextTimestamp
            // is then read as null.
            val response = TPGson.fromJson(result, CloudCallRecordListResponse::class.java)
            if (response != null) {
                val eventList = response.eventList
                if (eventList != null) {
                    for (callRecordRespBean in eventList) {
                        callRecords.add(callRecordRespBean.toCallRecordBean())
                    }
                }
            }
            // A missing value and the string "0" both mark the last page. Any other value must
            // parse as a Long, or toLong throws inside the handler.
            if (response?.nextTimestamp != null && response.nextTimestamp != "0") {
                // more pages remain: request the next one
                fetchHistoryPages(
                        scope,
                        devID,
                        channelID,
                        response.nextTimestamp.toLong(),
                        endTimestamp,
                        deviceType,
                        contactRecordID,
                        callback
                )
            } else {
                // Reports the count of every record gathered so far, including those from earlier
                // calls that did not clear the list. The records themselves are read through
                // copyCallRecords.
                callback.callback(0, callRecords.size.toString(), "")
            }
            MethodTrace.exit(92088)
        }
        MethodTrace.exit(92109)
    }


    /**
     * Pages the same way as fetchHistoryPages, but on the v1 path. It passes the caller's tag,
     * sends no contact record ID and accepts a nullable scope.
     */
    override fun cloudReqGetRingHistoryList (
        devID: String,
        channelID: Int,
        startTimestamp: Long,
        endTimestamp: Long,
        deviceType: String,
        tag: String,
        callback: ResponseCallback<String>,
        scope: CoroutineScope?
    ) {
        MethodTrace.enter(92106)
        // a negative start timestamp starts over with an empty list
        if (startTimestamp < 0) {
            callRecords.clear()
        }
        val reqJson: JSONObject = VisitorCloudRequest(devID, channelID)

        reqJson.put("startTimestamp", startTimestamp.toString())
        reqJson.put("endTimestamp", endTimestamp.toString())
        reqJson.put("limit", 20)

        VisitorContext.instance.cloudRequestInScope(
                scope,
                "getHistoryListByPage",
                "/biz/ring/v1/",
                reqJson.toString(),
                callback,
                tag,
                deviceType
        ) { result ->
            MethodTrace.enter(92094)
            val response = TPGson.fromJson(result, CloudCallRecordListResponse::class.java)
            if (response != null) {
                val eventList = response.eventList
                if (eventList != null) {
                    for (callRecordRespBean in eventList) {
                        callRecords.add(callRecordRespBean.toCallRecordBean())
                    }
                }
            }
            if (response?.nextTimestamp != null && response.nextTimestamp != "0") {
                // more pages remain: request the next one
                cloudReqGetRingHistoryList(
                        devID,
                        channelID,
                        response.nextTimestamp.toLong(),
                        endTimestamp,
                        deviceType,
                        tag,
                        callback,
                        scope
                )
            } else {
                callback.callback(0, callRecords.size.toString(), "")
            }
            MethodTrace.exit(92094)
        }
        MethodTrace.exit(92106)
    }

    fun copyCallRecords(): ArrayList<CallRecordBean> {
        MethodTrace.enter(92110)
        // Copies the list of references, so callers can iterate while later pages or deletes
        // change the shared list. The beans themselves are shared, so a later status change still
        // shows through a copy.
        val callRecords = ArrayList(callRecords)
        MethodTrace.exit(92110)
        return callRecords
    }


    fun clearAllHistory(devID: String, channelID: Int, tag: String, callback: ResponseCallback<String>) {
        MethodTrace.enter(92112)

        // Carries only the device and channel fields that VisitorCloudRequest builds; no
        // timestamps are sent.
        val reqJson: JSONObject = VisitorCloudRequest(devID, channelID)

        VisitorContext.instance.cloudRequest(
                "cleanAllHistoryList",
                "/biz/ring/v1/",
                reqJson.toString(),
                callback,
                tag
        ) {
            MethodTrace.enter(92076);
            // The local list is emptied when the cloud handler runs, not when the request is sent.
            CloudCallRecordManager.callRecords.clear()
            callback.callback(0, "", "")
            MethodTrace.exit(92076)

            return@cloudRequest
        }

        MethodTrace.exit(92112);
    }

    fun deleteHistory(devID: String, channelID: Int, type: Int, timeStamps: LongArray, tag: String, callback: ResponseCallback<String>) {
        MethodTrace.enter(92113)

        val reqParam : JSONObject = VisitorCloudRequest(devID, channelID)

        // Timestamps go out as strings, as startTimestamp and endTimestamp do in the page
        // requests.
        val javaList = ArrayList<String>(timeStamps.size)
        for (l in timeStamps) {
            javaList.add(l.toString())
        }

        reqParam.put("timestampList", JSONArray(javaList))

        VisitorContext.instance.cloudRequest(
            "deleteHistoryList",
            "/biz/ring/v1/",
            reqParam.toString(),
            callback,
            tag
        ) {
            MethodTrace.enter(92084)
            // Removes every local record whose timeStamp equals any requested timestamp. For
            // timeStamps [10, 30] and records at 10, 20 and 30, only the record at 20 remains. A
            // repeated timestamp in the array has no extra effect.
            callRecords.removeAll { callRecord: CallRecordBean ->
                MethodTrace.enter(92081)
                val isDeleted = timeStamps.contains(callRecord.timeStamp)
                MethodTrace.exit(92081)
                isDeleted
            }
            callback.callback(0, "", "")
            MethodTrace.exit(92084)

        }
        MethodTrace.exit(92113)
    }


    fun fetchHistoryCount(
            scope: CoroutineScope,
            devID: String,
            channelID: Int,
            date: String,
            deviceType: String?,
            tag: String,
            callback: ResponseCallback<String>
    ) {

        MethodTrace.enter(92104);
        val reqJson : JSONObject = com.jaltatia.filelistplaybackimpl.bean.VisitorCloudRequest(devID, channelID)

        // The device lookup only supplies the contact record ID; if no device is found, null is
        // passed in its place.
        val dev : DeviceForDetail? = ServiceLocator.devInfoService.getDeviceForDetailByUid(devID, channelID, 0)

        reqJson.put("date", date)

        VisitorContext.instance.cloudRequestInScope(
                scope,
                "getHistoryCountOfDate",
                "/biz/ring/v1/",
                reqJson.toString(),
                callback,
                tag,
                deviceType,
                dev?.getContactRecordID()
        ) {
            MethodTrace.enter(92091);
            // optInt yields 0 when the reply has no count field, so a missing count reports "0". A
            // reply that is not a JSON object makes the JSONObject constructor throw.
            val historyCount = JSONObject(it).optInt("count")
            callback.callback(0, historyCount.toString(), "")
            MethodTrace.exit(92091);
        }

        MethodTrace.exit(92104);
    }

    fun modifyCallStatus(devID: String, channelID: Int, timestamp: Long, callStatus: String, deviceType: String?, devTypeStr: String, tag: String, callback: ResponseCallback<String>) {
        MethodTrace.enter(92114);

        val reqParam: JSONObject = VisitorCloudRequest(devID, channelID)

        // The timestamp is sent as a number here, unlike the string timestamps in the page and
        // delete requests.
        reqParam.put("timestamp", timestamp)
        reqParam.put("callStatus", callStatus)
        reqParam.put("deviceType", devTypeStr)
        VisitorContext.instance.cloudRequest(
                "modifyCallStatus",
                "/biz/ring/v1/",
                reqParam.toString(),
                callback,
                tag,
                deviceType
        ) {
            MethodTrace.enter(92097)
            // Updates only the first loaded record with an equal timestamp. If none is loaded, the
            // cloud change still goes through and the callback still reports 0.
            val call = callRecords.firstOrNull { callRecord: CallRecordBean ->
                callRecord.timeStamp == timestamp
            }
            call?.let { it.callStatus = callStatus }

            callback.callback(0, "", "")
            MethodTrace.exit(92097)
        }
        MethodTrace.exit(92114);
    }

}
