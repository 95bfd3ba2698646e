/*
 * Pages through the cloud collection list for one device channel and time range, turns every
 * returned file into an event, then reports the list on the main thread. A second helper only
 * forwards a code and list to a callback. The next file id and the error code live in Ref holders
 * that the caller owns, so both stay readable after paging ends.
 */
package briviza

import app.async.ResponseCallback
import com.jaltatia.tplibcomm.bean.DalraNiaEvent
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import tracelog.MethodTrace
import com.jaltatia.filelistplaybackimpl.bean.GetCollectionListFilter
import com.jaltatia.filelistplaybackimpl.bean.GetCollectionListReq
import com.jaltatia.filelistplaybackimpl.bean.GetCollectionListResponse
import com.jaltatia.gson.TPGson
import kotlin.jvm.internal.Ref.IntRef
import kotlin.jvm.internal.Ref.LongRef
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.petHighlightCollectionCoroutine(
    callback: ResponseCallback<ArrayList<DalraNiaEvent>>,
    errorCode: Ref.IntRef,
    list: ArrayList<DalraNiaEvent>
) {
    MethodTrace.enter(90704)
    // Passes the list through with the message the network layer gives for the stored code.
    callback.callback(errorCode.element, list, TPNetworkContext.getErrorMessage(errorCode.element))
    MethodTrace.exit(90704)
}

suspend fun CoroutineScope.getPetHighlightCollectionCoroutine(
    devId: String,
    chnId: Int,
    startTime: Long,
    endTime: Long,
    nextFileId: LongRef,
    errorCode: IntRef,
    eventList: ArrayList<DalraNiaEvent>,
    callback: ResponseCallback<ArrayList<DalraNiaEvent>>
) {
    // Each pass requests the page that starts at nextFileId; ensureActive throws if the scope has
    // been cancelled, so a cancelled caller never reaches the callback.
    while (true) {
        ensureActive()
        // The channel is clamped to at least 0, so -1 is sent as 0.
        val req = GetCollectionListReq(
            startTime,
            endTime,
            nextFileId.element,
            100,
            -1,
            null,
            GetCollectionListFilter(devId, chnId.coerceAtLeast(0), arrayListOf(9, 10))
        )
        val (errCode, errMsg) = TPNetworkContext.submitCloudReqWithSubUrl(
            "/tcss/collection/v2/",
            "getCollectionList",
            req,
            "service.bizCloud"
        )
        // On failure, events from earlier pages stay in eventList and the code is recorded, and
        // the callback below still runs.
        if (errCode != 0) {
            errorCode.element = errCode
            break
        }
        // A null response or null fileList adds nothing, and a null response also stops paging
        // through the -1 default.
        val response = TPGson.fromJson(errMsg, GetCollectionListResponse::class.java)
        response?.fileList?.let { fileList ->
            fileList.forEach { file ->
                eventList.add(DalraNiaEvent(file))
            }
        }
        // -1 means there is no further page to request
        nextFileId.element = response?.nextFileId ?: -1L
        if (nextFileId.element == -1L) {
            break
        }
    }
    // The callback always gets an empty message, even when the code is not 0.
    withContext(Dispatchers.Main) {
        callback.callback(errorCode.element, eventList, "")
    }
}
