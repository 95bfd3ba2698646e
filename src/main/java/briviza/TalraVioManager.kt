/*
 * Exchanges people-capture and people-gallery requests with a device and a cloud service, and
 * keeps the replies in memory for callers to read. Device calls build a DevVisitorRequest and send
 * it through VisitorContext.devRequest. The raw JSON reply goes to a handler that parses it with
 * TPGson, updates the lists, sets or flag of this singleton, and then reports to a
 * DevRequestCallback through onError, with code 0 on success. Paged requests clear their list on
 * the first page and append later pages. Cloud calls run through RequestExecutor and map a (code,
 * body) pair or an exception onto a ResponseCallback.
 */
package briviza

import app.async.ResponseCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.filelistplaybackimpl.bean.DevPeopleVideoListResponse
import com.jaltatia.filelistplaybackimpl.bean.GetHumanDetCalendarReq
import com.jaltatia.filelistplaybackimpl.bean.GetHumanDetCountOfDateReq
import com.jaltatia.filelistplaybackimpl.bean.PeopleResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace
import com.jaltatia.filelistplaybackimpl.bean.FilterMap
import com.jaltatia.filelistplaybackimpl.bean.GetHumanDetByPageReq
import com.jaltatia.filelistplaybackimpl.bean.GetHumanDetWithFilterByPageReq
import com.jaltatia.filelistplaybackimpl.bean.GetSimilarHumanDetReq
import com.jaltatia.filelistplaybackimpl.bean.PeoplePictureListBean
import com.jaltatia.filelistplaybackimpl.bean.GetSimilarHumanDerCalendarReq
import com.jaltatia.filelistplaybackimpl.bean.TalraVioResponse
import kotlin.Pair
import com.jaltatia.tpfilelistplaybackexport.bean.TalraVioBean
import com.jaltatia.util.TPTimeUtils
import java.text.SimpleDateFormat
import java.util.Locale
import com.jaltatia.text.string.toIntSafe
import app.async.RequestExecutor
import com.google.gson.GsonBuilder
import com.jaltatia.filelistplaybackimpl.bean.DevVisitorRequest
import com.jaltatia.filelistplaybackimpl.bean.GetPeopleDateListReqBean
import com.jaltatia.filelistplaybackimpl.bean.GetPeopleReqBean
import com.jaltatia.filelistplaybackimpl.bean.GetPictureByPeopleIDReqBean
import com.jaltatia.filelistplaybackimpl.bean.GetPictureListReqBean
import com.jaltatia.filelistplaybackimpl.bean.PeopleAttrCapabilityBean
import com.jaltatia.filelistplaybackimpl.bean.TalraVioReqBean
import com.jaltatia.filelistplaybackimpl.bean.TalraVioTriggerBean
import com.jaltatia.filelistplaybackimpl.bean.PeopleFilterBean
import com.jaltatia.filelistplaybackimpl.bean.PeopleGalleryReqBean
import com.jaltatia.filelistplaybackimpl.bean.PeopleGalleryRespBean
import com.jaltatia.filelistplaybackimpl.bean.PeopleLatestDayRequest
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import com.jaltatia.tplibcomm.bean.PeopleGalleryBean
import kotlinx.coroutines.CoroutineScope

/**
 * Every caller shares one set of lists, date sets, filter list and enabled flag. A request that
 * clears a list therefore also empties what getDateSet or getFilterList handed out earlier,
 * because those two return the live objects.
 */
object TalraVioManager : TalraVioSource {

    /**
     * Reply handler for requestPeopleGallery. Its parameters arrive in the order
     * requestPeopleGallery passed them (device, channel, list type, people id, times, tag,
     * callback, page index), only under other names. Each page is appended to eventList. While
     * restNum is above zero it requests the next page instead of replying, so the callback hears
     * only about the last page or the first failure.
     */
    private suspend fun fetchGalleryVideoList(
        planId: String,
        planVersion: Int,
        sliceId: Int,
        sessionId: String,
        startTime: Long,
        endTime: Long,
        callerId: String,
        callback: DevRequestCallback,
        offset: Int,
        json: String
    ) {
        MethodTrace.enter(93406)
        // A null parse or a nonzero errorCode skips all appending and reports that code, or -1
        // when nothing parsed, together with the raw JSON.
        val videoListResponse = TPGson.fromJson(json, DevPeopleVideoListResponse::class.java)
        if (videoListResponse != null && videoListResponse.errorCode == 0) {
            // The page length comes from startTime alone, and endTime and thumbnailPath are read
            // at the same indices, so they must be at least as long. A missing videoList or
            // startTime list gives 0, and the page adds nothing.
            val count = videoListResponse.videoList?.startTime?.size ?: 0
            for (i in 0 until count) {
                // A null element becomes a 0L time or an empty path instead of being skipped, so
                // each event keeps the same index as its entries in the reply lists.
                eventList.add(
                    CloudStorageEvent(
                        videoListResponse?.videoList?.startTime?.get(i)?.toLong() ?: 0L,
                        videoListResponse?.videoList?.endTime?.get(i)?.toLong() ?: 0L,
                        videoListResponse?.videoList?.thumbnailPath?.get(i) ?: ""
                    ).also {
                        // The cover image path is copied from the event's own path.
                        it.coverImgpath = it.path
                    }
                )
            }
            // restNum counts the entries still left on the device. For example, a first page of
            // 100 with restNum 30 leads to a second request at index 100, and a restNum of 0 on
            // that page ends the loop.
            val remaining = videoListResponse?.videoList?.restNum ?: 0
            // The follow-up call goes through devReqGetPeopleGalleryVideoListById, which forwards
            // by position to requestPeopleGallery. Its index is then nonzero, so eventList is not
            // cleared and keeps the earlier pages.
            if (remaining > 0) {
                // More videos remain: request the next page starting after the ones already read
                devReqGetPeopleGalleryVideoListById(
                    planId, planVersion, sliceId, sessionId, startTime, endTime,
                    callerId, callback, offset + count
                )
            } else {
                // Only the JSON of the final page reaches the callback. Entries from earlier pages
                // are visible only through copyEventList.
                withContext(Dispatchers.Main) {
                    callback.onError(DevResponse(0, json))
                }
            }
        } else {
            withContext(Dispatchers.Main) {
                callback.onError(DevResponse(videoListResponse?.errorCode ?: -1, json))
            }
        }
        MethodTrace.exit(93406)
    }

    /**
     * Calls the cloud getHumanDetectCountOfDate endpoint and returns its (code, body) pair
     * unchanged. fetchPeopleDate passes the date string in the parameter named sessionId, which
     * becomes the request's third field.
     */
    private suspend fun fetchCloudHumanDetCount(
        deviceId: String,
        channel: Int,
        sessionId: String
    ): Pair<Int, String> {
        MethodTrace.enter(93115)
        // A negative channel is raised to 0 before sending. Each of the cloud request builders in
        // this object clamps its integer argument in the same way.
        val req = GetHumanDetCountOfDateReq(deviceId, channel.coerceAtLeast(0), sessionId)
        val result: Pair<Int, String> = TPNetworkContext.submitCloudReqWithSubUrl(
            "/tcss/human/v1/",
            "getHumanDetectCountOfDate",
            req,
            "service.bizCloud"
        )
        MethodTrace.exit(93115)
        return result
    }

    /**
     * Reply handler for requestPictureListWithAttributes. It appends the parsed page to
     * captureList and reports code 0. It never fetches further pages, so paging is driven by the
     * caller of requestPictureListPaged. On failure the list keeps what earlier pages added.
     */
    private suspend fun fetchPictureList(callback: DevRequestCallback, json: String) {
        MethodTrace.enter(93426)
        val response = TPGson.fromJson(json, PeoplePictureListBean::class.java)
        if (response != null && response.errorCode == 0) {
            // The local name shadows the captureList field, which is why the append below has to
            // go through this.
            val captureList = response.toTalraVioBeanList()
            this.captureList.addAll(captureList)
            withContext(Dispatchers.Main) {
                callback.onError(DevResponse(0, json))
            }
        } else {
            withContext(Dispatchers.Main) {
                callback.onError(DevResponse(response?.errorCode ?: -1, json))
            }
        }
        MethodTrace.exit(93426)
    }

    /**
     * Passes code 0 and the raw JSON straight to the callback on the current context, with no
     * parsing, no state change and no switch to the main thread.
     */
    private suspend fun peopleIdPictureListSuccess(callback: DevRequestCallback, json: String) {
        MethodTrace.enter(93433)
        callback.onError(DevResponse(0, json))
        MethodTrace.exit(93433)
    }

    /**
     * Reports the parsed errorCode, or -1 when the reply did not parse, without switching threads.
     */
    private suspend fun peopleIdPictureListFailure(callback: DevRequestCallback, dataJsonEx: PeoplePictureListBean?, json: String) {
        MethodTrace.enter(93441)
        callback.onError(DevResponse(dataJsonEx?.errorCode ?: -1, json))
        MethodTrace.exit(93441)
    }

    /**
     * Converts a cloud (code, body) pair into the three-argument ResponseCallback form and adds
     * the message TPNetworkContext gives for that code. fetchPeopleDate uses it.
     */
    private class PairResultHandler(private val callback: ResponseCallback<String>) : (Pair<Int, String>) -> Unit {
        override fun invoke(result: Pair<Int, String>) {
            MethodTrace.enter(93119)
            val errCode = result.first
            val responseJson = result.second
            callback.callback(errCode, responseJson, TPNetworkContext.getErrorMessage(errCode))
            MethodTrace.exit(93119)
        }
    }

    /**
     * Same mapping as PairResultHandler, used for the success path of fetchPeopleDates.
     */
    private class PairResultCallback(private val callback: ResponseCallback<String>): (Pair<Int, String>) -> Unit {
        override fun invoke(resp: Pair<Int, String>) {
            MethodTrace.enter(93104)
            callback.callback(
                resp.first, resp.second,
                TPNetworkContext.getErrorMessage(resp.first))
            MethodTrace.exit(93104)
        }
    }

    /**
     * Exception path of fetchPeopleDates. It reports -1, an empty body, and the throwable's
     * toString as the message.
     */
    private class ErrorCallback(private val callback: ResponseCallback<String>): (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            MethodTrace.enter(93109)
            callback.callback(
                -1, "",
                it.toString())
            MethodTrace.exit(93109)
        }
    }

    /**
     * Calls the cloud getHumanDetectCalendar endpoint. fetchPeopleDates fills these parameters by
     * position, so containSubDevice carries the device id and duration carries the channel,
     * clamped to at least 0.
     */
    suspend fun humanDetCalendarRequest(containSubDevice: String, duration: Int, startIndex: String, endIndex: String): Pair<Int, String> {
        MethodTrace.enter(93099)
        val req = GetHumanDetCalendarReq(containSubDevice, duration.coerceAtLeast(0), startIndex, endIndex)
        val result = TPNetworkContext.submitCloudReqWithSubUrl("/tcss/human/v1/", "getHumanDetectCalendar", req, "service.bizCloud")
        MethodTrace.exit(93099)
        return result
    }

    /**
     * Reply handler for requestGalleryWithAttributes, which cleared galleryList before sending. On
     * errorCode 0 each peopleList entry is mapped to a PeopleGalleryBean and appended. The
     * callback then runs on the main thread in every case, with -1 when the JSON did not parse.
     */
    suspend fun peopleListByAttrFetch(resp: String, callback: DevRequestCallback) {
        MethodTrace.enter(93368)
        val peopleResponse = TPGson.fromJson(resp, PeopleResponse::class.java)
        if (peopleResponse?.errorCode == 0) {
            // A null peopleList appends nothing, so galleryList stays empty for this request while
            // the callback still gets code 0.
            peopleResponse.peopleList?.let {
                galleryList.addAll(it.map { item -> item.toPeopleGalleryBean() })
            }
        }
        withContext(Dispatchers.Main) {
            MethodTrace.enter(93359)
            callback.onError(DevResponse(peopleResponse?.errorCode ?: -1, resp))
            MethodTrace.exit(93359)
        }
        MethodTrace.exit(93368)
    }

    /**
     * Reply handler for requestPeopleGalleryStatus. It changes the shared enabled flag only on
     * errorCode 0, so a failed read keeps the previous value.
     */
    suspend fun galleryStatusFetch(resp: String, callback: DevRequestCallback) {
        MethodTrace.enter(93382)
        val peopleResponse = TPGson.fromJson(resp, PeopleResponse::class.java)
        if (peopleResponse?.errorCode == 0) {
            // Any value other than "on", including a missing peopleGallery block, sets enabled to
            // false.
            val enabled = peopleResponse.peopleGallery?.peopleGallery?.enabled
            // The device reports the gallery state as "on" when enabled
            this.enabled = enabled == "on"
        }
        withContext(Dispatchers.Main) {
            MethodTrace.enter(93376)
            callback.onError(DevResponse(peopleResponse?.errorCode ?: -1, resp))
            MethodTrace.exit(93376)
        }
        MethodTrace.exit(93382)
    }

    /**
     * Reports success with the raw body on the main thread and changes no state.
     */
    private suspend fun videoListSuccessCallback(callback: DevRequestCallback, resp: String) {
        withContext(Dispatchers.Main) {
            MethodTrace.enter(93388)
            callback.onError(DevResponse(0, resp))
            MethodTrace.exit(93388)
        }
    }

    /**
     * Reports the parsed errorCode, or -1 when parsing failed, on the main thread.
     */
    private suspend fun videoListResponseCallback(
        callback: DevRequestCallback,
        response: DevPeopleVideoListResponse?,
        resp: String
    ) {
        withContext(Dispatchers.Main) {
            MethodTrace.enter(93395)
            callback.onError(DevResponse(response?.errorCode ?: -1, resp))
            MethodTrace.exit(93395)
        }
    }

    /**
     * 协程方式实现抓拍图接口获取
     */
     suspend fun pictureListCoroutine(
        pageSize: Int,
        devId: String,
        chanID: Int,
        listType: Int,
        humanId: String,
        path: String,
        startTime: Long,
        endTime: Long,
        filterId: String?,
        offset: Int,
        method: String,
        devRequestCallback: DevRequestCallback,
        result: String,
    ) {
        MethodTrace.enter(93449)
        // Reply handler for requestPictureByPeopleId. The arguments arrive in that function's
        // order, so filterId holds the request id and method holds the tag; both are only passed
        // on to the next page request.
        val pictureListBean = TPGson.fromJson(result, PeoplePictureListBean::class.java)
        // A failed or unparsable page stops the chain, and pictures from earlier pages stay in
        // peopleCaptures.
        if (pictureListBean == null || pictureListBean.errorCode != 0) {
            withContext(Dispatchers.Main) {
                devRequestCallback.onError(
                    DevResponse(
                        pictureListBean?.errorCode ?: -1, result
                    )
                )
            }
            // The trace exit is repeated before the early return so that every enter has a
            // matching exit.
            MethodTrace.exit(93449)
            return
        }
        val newPictures = pictureListBean.toTalraVioBeanList()
        // Every picture on this page is tagged with the people id it was requested for.
        newPictures.forEach {
            it.captureId = humanId
        }
        peopleCaptures.addAll(newPictures)
        // The search runs over all pages collected so far. selectedCapture is therefore null until
        // the page holding the requested path has arrived, and it stays found on later pages.
        selectedCapture = peopleCaptures.firstOrNull{it.path == path}
        val pictureList = pictureListBean.path
        // Paging is decided by how many entries the reply's path list has, not by the size of
        // newPictures.
        val pathSize = pictureList?.size ?: 0
        // A short page ends the chain. With pageSize 100, replies of 100 and then 37 entries give
        // two requests, the second at index 100, and the callback then gets code 0 with the last
        // page's JSON. A final page of exactly 100 costs one more request, which comes back
        // shorter.
        if (pathSize < pageSize) {
            // 已取完所有分页，回调结果
            withContext(Dispatchers.Main) {
                devRequestCallback.onError(DevResponse(0, result))
            }
        } else {
            // The next page keeps every argument, starts at offset + pathSize and always asks for
            // 100 entries, whatever pageSize was passed in.
            requestPictureByPeopleId(
                devId,
                chanID,
                listType,
                humanId,
                path,
                startTime,
                endTime,
                filterId ?: "",
                offset + pathSize,
                100,
                method,
                devRequestCallback
            )
        }
        MethodTrace.exit(93449)
    }

    /**
     * 把异常转为错误回调
     */
    private fun ThrowableToCallback(callback: ResponseCallback<String>) = { err: Throwable ->
        MethodTrace.enter(93121)
        callback.callback(-1, "", err.toString())
        MethodTrace.exit(93121)
    }

    /**
     * 把pair解析为Response
     */
    private fun PairResultCallback2(callback: ResponseCallback<String>) = { pair: Pair<Int, String> ->
        MethodTrace.enter(93135)
        callback.callback(pair.first, pair.second, TPNetworkContext.getErrorMessage(pair.first))
        MethodTrace.exit(93135)
    }

    /**
     * 把异常转为错误回调
     */
    private fun ThrowableToCallbackError(callback: ResponseCallback<String>) = { err: Throwable ->
        MethodTrace.enter(93137)
        callback.callback(-1, "", err.toString())
        MethodTrace.exit(93137)
    }

    /**
     * 设置抓拍功能状态
     */
    suspend fun setCaptureStatusCoroutine(value: Boolean, devRequestCallback: DevRequestCallback, result: String) {
        MethodTrace.enter(93465)
        // Reply handler for setTalraVioTrigger. value is the requested state, and it is copied
        // into the shared enabled flag only when the device answered with errorCode 0.
        val response = TPGson.fromJson(result, PeopleResponse::class.java)
        if (response != null && response.errorCode == 0) {
            enabled = value
        }
        withContext(Dispatchers.Main) {
            MethodTrace.enter(93457)
            devRequestCallback.onError(DevResponse(response?.errorCode ?: -1, result))
            MethodTrace.exit(93457)
        }
        MethodTrace.exit(93465)
    }

    /**
     * 设置人脸抓拍图保存到相册功能状态
     */
    suspend fun setGalleryStatusCoroutine(value: Boolean, devRequestCallback: DevRequestCallback, result: String) {
        MethodTrace.enter(93479)
        // Reply handler for setPeopleGalleryTrigger. It writes the same enabled flag as the
        // capture switch, so isEnabled reflects whichever switch or status reply succeeded last.
        val response = TPGson.fromJson(result, PeopleResponse::class.java)
        if (response != null && response.errorCode == 0) {
            enabled = value
        }
        withContext(Dispatchers.Main) {
            MethodTrace.enter(93473)
            devRequestCallback.onError(DevResponse(response?.errorCode ?: -1, result))
            MethodTrace.exit(93473)
        }
        MethodTrace.exit(93479)
    }

    /**
     * 云端分页获取人形检测记录，有过滤条件时带上过滤条件
     */
    suspend fun getHumanDetWithFilterCoroutine(
        filterId: FilterMap?, devId: String, chanID: Int, startTime: Long, endTime: Long, entries: Int
    ): Pair<Int, String> {
        MethodTrace.enter(93128)
        // Without a filter, the plain by-page request is built. Both forms go to the same
        // getHumanDetectWithFilterByPage endpoint. entries is the index argument of
        // fetchPeopleByFilter.
        val req = if (filterId == null) GetHumanDetByPageReq(devId, chanID.coerceAtLeast(0), startTime, endTime, entries)
        else {
            GetHumanDetWithFilterByPageReq(devId, chanID.coerceAtLeast(0), startTime, endTime, entries, filterId)
        }
        val result = TPNetworkContext.submitCloudReqWithSubUrl(
            "/tcss/human/v1/", "getHumanDetectWithFilterByPage", req, "service.bizCloud"
        )
        MethodTrace.exit(93128)
        return result
    }

    /**
     * 云端分页获取相似人形检测记录
     */
    suspend fun getSimilarHumanDetCoroutine(
        devId: String, channelId: Int, humanId: String, startTime: Long, endTime: Long, entries: Int
    ): Pair<Int, String> {
        MethodTrace.enter(93143)
        // fetchHumanDetail passes its index argument in as entries. The channel is clamped to at
        // least 0.
        val req = GetSimilarHumanDetReq(devId, channelId.coerceAtLeast(0), humanId, startTime, endTime, entries)
        val result = TPNetworkContext.submitCloudReqWithSubUrl(
            "/tcss/human/v1/", "getSimilarHumanDetectByPage", req, "service.bizCloud"
        )
        MethodTrace.exit(93143)
        return result
    }

    /**
     * Reply handler for requestGalleryDateList, which empties selectedDates first.
     * getDateSet(false) then returns only this reply's dateList.date entries. Because it is a
     * HashSet, repeated dates collapse and no order is kept.
     */
    internal class PeopleDateByDetectedFetcher(private val callback: DevRequestCallback) {
        suspend fun resumeWithJson(json: String) {
            MethodTrace.enter(93211)
            val response = TPGson.fromJson<PeopleResponse>(json, PeopleResponse::class.java)
            if (response != null && response.errorCode == 0) {
                // Both a missing dateList and a missing date list inside it leave the set empty,
                // while the callback still gets code 0.
                val dateList = response.dateList
                val date = dateList?.date
                if (date != null) {
                    selectedDates.addAll(date)
                }
            }
            // Reply to the caller on the main thread
            withContext(Dispatchers.Main) {
                MethodTrace.enter(93203)
                callback.onError(DevResponse(response?.errorCode ?: -1, json))
                MethodTrace.exit(93203)
            }
            MethodTrace.exit(93211)
        }
    }

    /**
     * Same flow for requestCaptureDateList, except that TalraVioResponse carries the dates
     * directly in dateList.
     */
    internal class TalraVioDateByDetectedFetcher(private val callback: DevRequestCallback) {
        suspend fun resumeWithJson(json: String) {
            MethodTrace.enter(93180)
            val response = TPGson.fromJson<TalraVioResponse>(json, TalraVioResponse::class.java)
            if (response != null && response.errorCode == 0) {
                val dateList = response.dateList
                if (dateList != null) {
                    selectedDates.addAll(dateList)
                }
            }
            // Reply to the caller on the main thread
            withContext(Dispatchers.Main) {
                MethodTrace.enter(93171)
                callback.onError(DevResponse(response?.errorCode ?: -1, json))
                MethodTrace.exit(93171)
            }
            MethodTrace.exit(93180)
        }
    }

    /**
     * Reply handler for requestCaptureDateListByPeople. The dates go into selectedPeopleIds, which
     * is the set getDateSet(true) returns.
     */
    internal class TalraVioDateByIdFetcher(private val callback: DevRequestCallback) {
        suspend fun resumeWithJson(json: String) {
            MethodTrace.enter(93195)
            val response = TPGson.fromJson<TalraVioResponse>(json, TalraVioResponse::class.java)
            if (response != null && response.errorCode == 0) {
                val dateList = response.dateList
                if (dateList != null) {
                    selectedPeopleIds.addAll(dateList)
                }
            }
            // Reply to the caller on the main thread
            withContext(Dispatchers.Main) {
                MethodTrace.enter(93187)
                callback.onError(DevResponse(response?.errorCode ?: -1, json))
                MethodTrace.exit(93187)
            }
            MethodTrace.exit(93195)
        }
    }

    /**
     * Forwards code, body and that code's message for the success path of fetchHumanDetail.
     */
    class CloudPairResultHandler(private val callback: ResponseCallback<String>) : (Pair<Int, String>) -> Unit {

        override fun invoke(pair: Pair<Int, String>) {
            MethodTrace.enter(93151)
            callback.callback(pair.first, pair.second, TPNetworkContext.getErrorMessage(pair.first))
            MethodTrace.exit(93151)
        }
    }

    /**
     * Exception path of fetchHumanDetail: -1, an empty body and the throwable's text.
     */
    class CloudThrowableHandler(private val callback: ResponseCallback<String>) : (Throwable) -> Unit {

        override fun invoke(e: Throwable) {
            MethodTrace.enter(93153)
            callback.callback(-1, "", e.toString())
            MethodTrace.exit(93153)
        }
    }

    /**
     * Sends getSimilarHumanDetectCalendar with type clamped to at least 0 and returns the raw pair
     * without inspecting it.
     */
    internal suspend fun cloudReqGetSimilarHumanDetCalendar(humanId: String, type: Int, startTime: String, endTime: String, devId: String): Pair<Int, String> {
        MethodTrace.enter(93157)
        val pair: Pair<Int, String> = TPNetworkContext.submitCloudReqWithSubUrl("/tcss/human/v1/", "getSimilarHumanDetectCalendar", GetSimilarHumanDerCalendarReq(humanId, type.coerceAtLeast(0), startTime, endTime, devId), "service.bizCloud")
        MethodTrace.exit(93157)
        return pair
    }

    /**
     * Success mapping for fetchHumanDetailsRange, with the same shape as CloudPairResultHandler.
     */
    class CloudPairResultHandlerSecond(private val callback: ResponseCallback<String>) : (Pair<Int, String>) -> Unit {

        override fun invoke(pair: Pair<Int, String>) {
            MethodTrace.enter(93165)
            callback.callback(pair.first, pair.second, TPNetworkContext.getErrorMessage(pair.first))
            MethodTrace.exit(93165)
        }
    }

    /**
     * Exception mapping for fetchHumanDetailsRange: -1, an empty body and the throwable's text.
     */
    class CloudThrowableHandlerSecond(private val callback: ResponseCallback<String>) : (Throwable) -> Unit {

        override fun invoke(e: Throwable) {
            MethodTrace.enter(93169)
            callback.callback(-1, "", e.toString())
            MethodTrace.exit(93169)
        }
    }

    /**
     * Reports the parsed code, or -1, with the JSON on the caller's current context. It changes no
     * state.
     */
    fun replyPeopleDateById(callback: DevRequestCallback, response: PeopleResponse?, json: String) {
        MethodTrace.enter(93219)
        callback.onError(DevResponse(response?.errorCode ?: -1, json))
        MethodTrace.exit(93219)
    }

    private val selectedPeopleDateList = arrayListOf<String>()
    private val talraVioList = arrayListOf<TalraVioBean>()

    /**
     * Reply handler for requestGalleryDateListByPeople. It adds the reply's dateList.date entries
     * to selectedPeopleIds and then replies on the main thread with the code and raw JSON.
     */
    class PeopleDateFetcher(
        private val callback: DevRequestCallback
    ) {
        suspend operator fun invoke(responseJson: String) {
            MethodTrace.enter(93224)
            val response = TPGson.fromJson(responseJson, PeopleResponse::class.java)
            if (response != null && response.errorCode == 0) {
                response.dateList?.date?.also {
                    selectedPeopleIds.addAll(it)
                }
            }
            withContext(Dispatchers.Main) {
                callback.onError(
                    DevResponse(
                        response?.errorCode ?: -1, responseJson
                    )
                )
            }
            MethodTrace.exit(93224)
        }
    }

    /**
     * Reply handler for requestPictureList. It appends the converted beans to captureList, which
     * the request cleared, and then reports on the main thread.
     */
    class CapturePreviewFetcher(
        private val callback: DevRequestCallback
    ) {
        suspend operator fun invoke(responseJson: String) {
            MethodTrace.enter(93232)
            val response = TPGson.fromJson(
                responseJson,
                PeoplePictureListBean::class.java
            )
            if (response != null && response.errorCode == 0) {
                captureList.addAll(response.toTalraVioBeanList())
            }
            withContext(Dispatchers.Main) {
                MethodTrace.enter(93228)
                callback.onError(
                    DevResponse(
                        response?.errorCode ?: -1, responseJson
                    )
                )
                MethodTrace.exit(93228)
            }
            MethodTrace.exit(93232)
        }
    }

    /**
     * Reply handler for requestFirstPictureList, which asks for a single picture. It stores
     * nothing and only answers whether the device returned any capture.
     */
    class HasCaptureHistoryChecker(
        private val callback: DevRequestCallback
    ) {
        suspend operator fun invoke(responseJson: String) {
            MethodTrace.enter(93236)
            val response = TPGson.fromJson(
                responseJson,
                PeoplePictureListBean::class.java
            )
            // A failed reply and an empty list both give -1. The reply body is not passed on, and
            // the callback runs on the current context without switching to the main thread.
            val hasCaptureHistory =
                response != null && response.errorCode == 0 && response.toTalraVioBeanList()
                    .isNotEmpty()
            // Reports 0 when at least one capture exists, -1 otherwise
            callback.onError(
                DevResponse(
                    if (hasCaptureHistory) 0 else -1, ""
                )
            )
            MethodTrace.exit(93236)
        }
    }

    /**
     * Reply handler for requestPeopleEnhanceStatus. It takes the people_enhance entry of
     * aiEnhanceCapability and replaces filterList with its converted list.
     */
    class AttrCapabilityFetcher(
        private val callback: DevRequestCallback
    ) {
        suspend operator fun invoke(responseJson: String) {
            MethodTrace.enter(93251)
            val response = TPGson.fromJson(
                responseJson,
                TalraVioResponse::class.java
            )
            if (response != null && response.errorCode == 0) {
                // If the entry or its conversion is null, filterList keeps its previous contents
                // rather than being emptied.
                response.aiEnhanceCapability
                    ?.get("people_enhance")
                    ?.toPeopleFilterBeanList()
                    ?.also {
                        filterList = it
                    }
            }
            withContext(Dispatchers.Main) {
                MethodTrace.enter(93242)
                callback.onError(
                    DevResponse(
                        response?.errorCode ?: -1, responseJson
                    )
                )
                MethodTrace.exit(93242)
            }
            MethodTrace.exit(93251)
        }
    }

    /**
     * Replies with code 0 and the current date as eight digits in year, month, day order, on the
     * main thread.
     */
    class TodayDateDispatch(
        private val callback: DevRequestCallback
    ) {
        suspend operator fun invoke() {
            MethodTrace.enter(93265)
            // SimpleDateFormat.format on a millisecond value uses the formatter's own default time
            // zone, so the calendar contributes only the instant it holds.
            withContext(Dispatchers.Main) {
                callback.onError(
                    DevResponse(
                        0,
                        SimpleDateFormat(
                            "yyyyMMdd",
                            Locale.getDefault()
                        ).format(TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis)
                    )
                )
            }
            MethodTrace.exit(93265)
        }
    }

    /**
     * Replies with code 0 and the response's date, or an empty string when the response has none.
     */
    class LatestDayResultDispatch(
        private val callback: DevRequestCallback,
        private val response: TalraVioResponse
    ) {
        suspend operator fun invoke() {
            MethodTrace.enter(93256)
            withContext(Dispatchers.Main) {
                callback.onError(
                    DevResponse(0, response.date ?: "")
                )
            }
            MethodTrace.exit(93256)
        }
    }

    /**
     * Replies with the parsed code, or -1 when response is null, together with the raw JSON.
     */
    class LatestDayErrorDispatch(
        private val callback: DevRequestCallback,
        private val response: TalraVioResponse?,
        private val responseJson: String
    ) {
        suspend operator fun invoke() {
            MethodTrace.enter(93274)
            withContext(Dispatchers.Main) {
                callback.onError(
                    DevResponse(
                        response?.errorCode ?: -1,
                        responseJson
                    )
                )
            }
            MethodTrace.exit(93274)
        }
    }

    /**
     * Reply handler for requestPeopleAttrCapability. On errorCode 0 with a peopleAttrCapability
     * present, it replaces filterList, the same field requestPeopleEnhanceStatus fills, so
     * whichever reply arrives later wins.
     */
    private class GalleryAttrFetcher(private val callback: DevRequestCallback) {
        suspend fun invokeForBody(responseString: String) {
            val response = TPGson.fromJson(responseString, PeopleResponse::class.java)
            response?.takeIf { it.errorCode == 0 }?.peopleGallery?.peopleAttrCapability?.let { filterList = it.toPeopleFilterBeanList() }

            withContext(Dispatchers.Main) {
                callback.onError(DevResponse(response?.errorCode ?: -1, responseString))
            }
        }
    }

    /**
     * Gives the same today's-date reply as TodayDateDispatch, but calls the callback directly on
     * the current context.
     */
    internal class GalleryLatestDayFormatter(private val callback: DevRequestCallback) {
        operator fun invoke() {
            val currentDate = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis)
            callback.onError(DevResponse(0, currentDate))
        }
    }

    /**
     * Delivers the code, or -1, and the given string without a thread switch.
     */
    internal class GalleryLatestDayErrorDelivery(
        private val callback: DevRequestCallback,
        private val response: PeopleResponse?,
        private val errorString: String
    ) {
        operator fun invoke() {
            callback.onError(DevResponse(response?.errorCode ?: -1, errorString))
        }
    }

    /**
     * Delivers code 0 and latestDay.day, or an empty string when either is missing.
     */
    internal class GalleryLatestDayDelivery(
        private val callback: DevRequestCallback,
        private val response: PeopleResponse
    ) {
        operator fun invoke() {
            callback.onError(DevResponse(0, response.latestDay?.day ?: ""))
        }
    }

    /**
     * Reply handler for triggerTalraVio. On success it sets enabled from
     * peopleAlbum.trigger.enabled, which is true only for "on".
     */
    private class CaptureStatusFetcher(private val callback: DevRequestCallback) {
        suspend fun invokeForBody(responseString: String) {
            val response = TPGson.fromJson(responseString, TalraVioResponse::class.java)
            if (response != null && response.errorCode == 0) {
                enabled = response.peopleAlbum?.trigger?.enabled == "on"
            }

            withContext(Dispatchers.Main) {
                callback.onError(DevResponse(response?.errorCode ?: -1, responseString))
            }
        }
    }

    /**
     * Reply handler for requestLatestDate. It records totalCnt as pictureTotal and then replies
     * with the latest capture date, or with today's date when there are no pictures or no date.
     * Each path ends in exactly one callback.
     */
    private class CaptureLatestDayFetcher(private val callback: DevRequestCallback) {
        suspend fun invokeForBody(responseString: String) {
            val response = TPGson.fromJson(responseString, TalraVioResponse::class.java)
            if (response != null && response.errorCode == 0) {
                // A totalCnt that does not convert falls back to 0. pictureTotal is written only
                // on success, so a failed reply keeps the old count.
                pictureTotal = response.totalCnt?.toIntSafe() ?: 0
                // For example, a totalCnt reading 5 plus a date replies with that date, while a
                // totalCnt of 0 replies with today's date even if a date came back.
                if (pictureTotal > 0 && response.date != null) {
                    withContext(Dispatchers.Main) {
                        object {
                            operator fun invoke() {
                                callback.onError(DevResponse(0, response.date))
                            }
                        }()
                    }
                    // Returns early so the today's-date reply below is not sent as well.
                    return
                }

                withContext(Dispatchers.Main) {
                    object {
                        operator fun invoke() {
                            callback.onError(
                                DevResponse(
                                    0,
                                    SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis)
                                )
                            )
                        }
                    }()
                }
                // Returns so the error reply below is skipped.
                return
            }

            withContext(Dispatchers.Main) {
                callback.onError(DevResponse(response?.errorCode ?: -1, responseString))
            }
        }
    }

    /**
     * One flag shared by the capture trigger and the gallery switch. Both status reads and both
     * set replies write it, and isEnabled reads it.
     */
    private var enabled: Boolean = false
    /**
     * The capture in peopleCaptures whose path matches the path asked for in the latest
     * requestPictureByPeopleId chain, or null.
     */
    private var selectedCapture: TalraVioBean? = null
    /**
     * Set from totalCnt by the reply to requestLatestDate and read by getPictureTotalCount. It
     * stays 0 until such a reply succeeds.
     */
    private var pictureTotal: Int = 0
    /**
     * Lookup tables from attribute keys to display text. They are built once in init and returned
     * as they are by the get*Labels functions.
     */
    private val genderLabels: Map<String, String>
    private val hairLengthLabels: Map<String, String>
    private val sleeveLengthLabels: Map<String, String>
    private val clothColorLabels: Map<String, String>
    private val upperClothTypeLabels: Map<String, String>
    private val lowerClothTypeLabels: Map<String, String>
    private val accessoryLabels: Map<String, String>

    init {
        // The trace opened here is closed in the second init block below. It therefore spans the
        // label maps and the collection fields declared in between, which Kotlin initializes in
        // textual order.
        MethodTrace.enter(93547);
        genderLabels =
            mapOf("male" to "男", "female" to "女");
        hairLengthLabels =
            mapOf("long" to "长", "short" to "短");
        sleeveLengthLabels =
            mapOf("long" to "长袖", "short" to "短袖");
        // Each map is looked up on its own, so a key can carry different text in different maps;
        // "suit", for example, has one label in the upper and another in the lower clothing map.
        clothColorLabels = mapOf("black" to "黑", "red" to "红", "pink" to "粉", "pink_rose" to "粉红", "white" to "白", "yellow" to "黄", "blue" to "蓝", "grey" to "灰", "green" to "绿", "purple" to "紫", "brown" to "棕", "orange" to "橙", "mixed" to "混色", "other" to "其他");
        upperClothTypeLabels =
            mapOf("t_shirt" to "T恤", "suit" to "西装", "jacket" to "夹克", "other" to "其他", "short_sleeve" to "短袖", "long_sleeve" to "长袖");
        lowerClothTypeLabels =
            mapOf("shorts" to "短裤", "trousers" to "长裤", "jeans" to "牛仔裤", "suit" to "西裤", "skirts" to "裙子", "other" to "其他");
        accessoryLabels =
            mapOf("none" to "无", "knapsack" to "背包", "carry_things" to "拎东西");
    }

    /**
     * Dates from requestCaptureDateList and requestGalleryDateList. Each of them clears the set
     * before sending, so it holds the reply of the last one started.
     */
    private val selectedDates: HashSet<String> = HashSet()
    /**
     * Date entries from the two by-person date requests, not people ids. getDateSet(true) returns
     * this set.
     */
    private val selectedPeopleIds: HashSet<String> = HashSet()
    /**
     * People found by requestGalleryWithAttributes, cleared at the start of each such request.
     */
    private val galleryList: ArrayList<PeopleGalleryBean> = ArrayList()
    /**
     * Video events from requestPeopleGallery. It is cleared on index 0 and accumulates across the
     * automatic follow-up pages.
     */
    private val eventList: ArrayList<CloudStorageEvent> = ArrayList()
    /**
     * A var because the capability replies replace it with a new list rather than editing it. A
     * reference taken earlier from getFilterList then no longer sees updates.
     */
    private var filterList: ArrayList<PeopleFilterBean> = ArrayList()
    /**
     * Captures from requestPictureList and requestPictureListPaged. requestFirstPictureList only
     * clears it.
     */
    private val captureList: ArrayList<TalraVioBean> = ArrayList()
    /**
     * Captures of one person, gathered over every page of a requestPictureByPeopleIdClear chain.
     */
    private val peopleCaptures: ArrayList<TalraVioBean> = ArrayList()

    init {
        MethodTrace.exit(93547);
    }

    fun copyGalleryList(): ArrayList<PeopleGalleryBean> {
        MethodTrace.enter(93496);
        // A new list holding the same elements, so callers can change the returned list but not
        // galleryList itself.
        val copy: ArrayList<PeopleGalleryBean> = ArrayList(galleryList);
        MethodTrace.exit(93496);
        return copy;
    }

    fun copyEventList(): ArrayList<CloudStorageEvent> {
        MethodTrace.enter(93499);
        // A snapshot taken while follow-up pages are still loading holds only the pages received
        // so far.
        val copy: ArrayList<CloudStorageEvent> = ArrayList(eventList);
        MethodTrace.exit(93499);
        return copy;
    }

    fun copyPeopleCaptures(): ArrayList<TalraVioBean> {
        MethodTrace.enter(93537);
        // Same kind of copy as copyGalleryList: a new list, shared elements.
        val copy: ArrayList<TalraVioBean> = ArrayList(peopleCaptures);
        MethodTrace.exit(93537);
        return copy;
    }

    fun requestPictureList(
        deviceID: String,
        channelID: Int,
        listType: Int,
        count: Int,
        requestID: String,
        tag: String,
        callback: DevRequestCallback
    ) {
        MethodTrace.enter(93531);
        callback.onRequest();
        // Clearing here means copyCaptureList is empty until the reply has been appended.
        captureList.clear();
        // One empty list instance fills all seven filter slots. It is only serialized and never
        // changed here.
        val otherKeys: ArrayList<String> = ArrayList();
        // Compared with requestPictureListWithAttributes, the slots after requestID are start
        // time, end time, page and page size. This request sends "-1" for both times, page "0" and
        // count as the size.
        val request = DevVisitorRequest(
            "do",
            peopleAlbum = TalraVioReqBean(
                getPictureListByAttr = GetPictureListReqBean(
                    requestID,
                    "-1",
                    "-1",
                    "0",
                    count.toString(),
                    otherKeys,
                    otherKeys,
                    otherKeys,
                    otherKeys,
                    otherKeys,
                    otherKeys,
                    otherKeys
                )
            )
        );
        // The last argument is the suspend handler that receives the reply body. The other
        // arguments come straight from the caller.
        VisitorContext.devRequest(
            deviceID, channelID, listType, request, false, callback, tag, { CapturePreviewFetcher(callback)(it) });
        MethodTrace.exit(93531);
    }

    fun requestFirstPictureList(
        deviceID: String,
        channelID: Int,
        listType: Int,
        requestID: String,
        tag: String,
        callback: DevRequestCallback
    ) {
        MethodTrace.enter(93532);
        callback.onRequest();
        // captureList is cleared here, but HasCaptureHistoryChecker puts nothing back, so the list
        // stays empty after this request.
        captureList.clear();
        val otherKeys: ArrayList<String> = ArrayList();
        val request = DevVisitorRequest(
            "do",
            peopleAlbum = TalraVioReqBean(
                getPictureListByAttr = GetPictureListReqBean(
                    requestID,
                    "-1",
                    "-1",
                    "0",
                    "1",
                    otherKeys,
                    otherKeys,
                    otherKeys,
                    otherKeys,
                    otherKeys,
                    otherKeys,
                    otherKeys
                )
            )
        );
        VisitorContext.devRequest(
            deviceID, channelID, listType, request, false, callback, tag, { HasCaptureHistoryChecker(callback)(it) });
        MethodTrace.exit(93532);
    }

    fun requestPeopleEnhanceStatus(
        deviceID: String,
        channelID: Int,
        listType: Int,
        tag: String,
        callback: DevRequestCallback
    ) {
        MethodTrace.enter(93516);
        // Reads the people_enhance AI capability. On success the reply replaces filterList.
        val request = DevVisitorRequest(
            "get",
            aiEnhanceCapability = mapOf(Pair("name", "people_enhance"))
        );
        VisitorContext.devRequest(
            deviceID, channelID, listType, request, false, callback, tag, { AttrCapabilityFetcher(callback)(it) });
        MethodTrace.exit(93516);
    }

    fun requestLatestDate(
        deviceID: String,
        channelID: Int,
        listType: Int,
        tag: String,
        callback: DevRequestCallback
    ) {
        MethodTrace.enter(93517);
        // The request map has a single key whose value is null.
        val doReq: PeopleLatestDayRequest = PeopleLatestDayRequest(
            "do",
            mapOf(Pair("get_latest_date", null))
        );
        // The null value has to stay in the JSON, so nulls are serialized.
        val jsonStr: String = GsonBuilder().serializeNulls().create().toJson(doReq);
        // This call passes the prebuilt JSON string rather than a DevVisitorRequest, so the
        // null-keeping output above is what gets handed over.
        VisitorContext.devRequest(
            deviceID, channelID, listType, jsonStr, false, callback, tag, { CaptureLatestDayFetcher(callback).invokeForBody(it) });
        MethodTrace.exit(93517);
    }

    fun triggerTalraVio(
        scope: CoroutineScope,
        deviceID: String,
        channelID: Int,
        listType: Int,
        tag: String,
        callback: DevRequestCallback
    ) {
        MethodTrace.enter(93513);
        // Reads the capture trigger state. Unlike most requests here, it passes the caller's scope
        // on to devRequest.
        val request = DevVisitorRequest(
            "get",
            peopleAlbum = TalraVioReqBean("trigger")
        );
        VisitorContext.devRequest(
            deviceID, channelID, listType, request, false, callback, tag, { CaptureStatusFetcher(callback).invokeForBody(it) }, scope);
        MethodTrace.exit(93513);
    }

    fun requestPeopleAttrCapability(
        deviceID: String,
        channelID: Int,
        listType: Int,
        tag: String,
        callback: DevRequestCallback
    ) {
        MethodTrace.enter(93502);
        // Reads people_attr_capability from the gallery. GalleryAttrFetcher replaces filterList on
        // success.
        val request = DevVisitorRequest(
            "get",
            peopleGallery = PeopleGalleryReqBean("people_attr_capability")
        );
        VisitorContext.devRequest(
            deviceID, channelID, listType, request, false, callback, tag, { GalleryAttrFetcher(callback).invokeForBody(it) });
        MethodTrace.exit(93502);
    }

    fun requestPeopleGalleryClear(
        deviceID: String,
        channelID: Int,
        listType: Int,
        tag: String,
        callback: DevRequestCallback
    ) {
        MethodTrace.enter(93494);
        // Clears no local list. It sends a "do" request with getLatestDay set to an empty string
        // and hands the reply to LatestDayLoader.
        val request = DevVisitorRequest(
            "do",
            peopleGallery = PeopleGalleryReqBean(getLatestDay = "")
        );
        VisitorContext.devRequest(
            deviceID, channelID, listType, request, false, callback, tag, { LatestDayLoader(callback).invokeWithJson(it) });
        MethodTrace.exit(93494);
    }

    fun requestGalleryWithAttributes(
        deviceID: String,
        channelID: Int,
        listType: Int,
        attrCapabilityBean: PeopleAttrCapabilityBean,
        startTime: Long,
        endTime: Long,
        tag: String,
        callback: DevRequestCallback
    ) {
        MethodTrace.enter(93495);
        // galleryList is emptied before sending and refilled by peopleListByAttrFetch, so
        // copyGalleryList is empty until the reply arrives.
        galleryList.clear();
        val startTimeStr: String = startTime.toString();
        val endTimeStr: String = endTime.toString();
        // Each attribute array is copied into its own ArrayList; an empty array gives an empty
        // list, not null.
        val genderList: ArrayList<String> = toStringList(attrCapabilityBean.getGenders());
        val hairList: ArrayList<String> = toStringList(attrCapabilityBean.getHairLengths());
        val upperColorList: ArrayList<String> = toStringList(attrCapabilityBean.getUpperClothColors());
        val lowerColorList: ArrayList<String> = toStringList(attrCapabilityBean.getLowerClothColors());
        val sleeveList: ArrayList<String> = toStringList(attrCapabilityBean.getSleeveLengths());
        val upperTypeList: ArrayList<String> = toStringList(attrCapabilityBean.getUpperClothTypes());
        val lowerTypeList: ArrayList<String> = toStringList(attrCapabilityBean.getLowerClothTypes());
        // Accessory is a single nullable Int here, while the picture-list request sends a list of
        // accessories.
        val accessory: Int? = attrCapabilityBean.getAccessory();
        // The two null slots are the ones requestPeopleGallery fills with page index and page
        // size.
        val getPeopleReq: GetPeopleReqBean = GetPeopleReqBean(
            startTimeStr,
            endTimeStr,
            null,
            null,
            genderList,
            hairList,
            upperColorList,
            lowerColorList,
            sleeveList,
            upperTypeList,
            lowerTypeList,
            accessory
        );
        val galleryReq: PeopleGalleryReqBean = PeopleGalleryReqBean(getPeopleListByAttr = getPeopleReq);
        val request = DevVisitorRequest("do", peopleGallery = galleryReq);
        VisitorContext.devRequest(
            deviceID, channelID, listType, request, false, callback, tag, { peopleListByAttrFetch(it, callback) });
        MethodTrace.exit(93495);
    }

    fun requestPeopleGalleryStatus(
        scope: CoroutineScope,
        deviceID: String,
        channelID: Int,
        listType: Int,
        tag: String,
        callback: DevRequestCallback
    ) {
        MethodTrace.enter(93491);
        // Reads the gallery on/off state into enabled through galleryStatusFetch, on the caller's
        // scope.
        val request = DevVisitorRequest(
            "get",
            peopleGallery = PeopleGalleryReqBean("people_gallery")
        );
        VisitorContext.devRequest(
            deviceID, channelID, listType, request, false, callback, tag, { galleryStatusFetch(it, callback) }, scope);
        MethodTrace.exit(93491);
    }

    fun requestPictureListPaged(
        deviceID: String,
        channelID: Int,
        listType: Int,
        attrCapabilityBean: PeopleAttrCapabilityBean,
        startTime: Long,
        endTime: Long,
        index: Int,
        requestID: String,
        tag: String,
        callback: DevRequestCallback
    ) {
        MethodTrace.enter(93525);
        callback.onRequest();
        // Index 0 starts a new capture list, and later indexes append to it. The caller must ask
        // for each next index itself, because fetchPictureList does not chain pages.
        if (index == 0) {
            captureList.clear();
        }
        requestPictureListWithAttributes(
            deviceID, channelID, listType, attrCapabilityBean, startTime, endTime, index, 100, requestID, tag, callback);
        MethodTrace.exit(93525);
    }

    /**
     * Builds a filtered picture-list request with times and paging sent as strings. Sleeve lengths
     * are not part of this request, although the gallery search sends them.
     */
    private fun requestPictureListWithAttributes(
        deviceID: String,
        channelID: Int,
        listType: Int,
        attrCapabilityBean: PeopleAttrCapabilityBean,
        startTime: Long,
        endTime: Long,
        index: Int,
        pageSize: Int,
        requestID: String,
        tag: String,
        callback: DevRequestCallback
    ) {
        MethodTrace.enter(93528);
        val startTimeStr: String = startTime.toString();
        val endTimeStr: String = endTime.toString();
        val pageStr: String = index.toString();
        val pageSizeStr: String = pageSize.toString();
        val genderList: ArrayList<String> = toStringList(attrCapabilityBean.getGenders());
        val hairList: ArrayList<String> = toStringList(attrCapabilityBean.getHairLengths());
        val upperColorList: ArrayList<String> = toStringList(attrCapabilityBean.getUpperClothColors());
        val lowerColorList: ArrayList<String> = toStringList(attrCapabilityBean.getLowerClothColors());
        val upperTypeList: ArrayList<String> = toStringList(attrCapabilityBean.getUpperClothTypes());
        val lowerTypeList: ArrayList<String> = toStringList(attrCapabilityBean.getLowerClothTypes());
        val accessoryList: ArrayList<String> = toStringList(attrCapabilityBean.getAccessories());
        val getPictureListReq: GetPictureListReqBean = GetPictureListReqBean(
            requestID,
            startTimeStr,
            endTimeStr,
            pageStr,
            pageSizeStr,
            genderList,
            hairList,
            upperColorList,
            lowerColorList,
            upperTypeList,
            lowerTypeList,
            accessoryList
        );
        val captureReq: TalraVioReqBean = TalraVioReqBean(getPictureListByAttr = getPictureListReq);
        val request = DevVisitorRequest("do", peopleAlbum = captureReq);
        VisitorContext.devRequest(
            deviceID, channelID, listType, request, false, callback, tag, { fetchPictureList(callback, it) });
        MethodTrace.exit(93528);
    }

    fun requestPictureByPeopleIdClear(
        deviceID: String,
        channelID: Int,
        listType: Int,
        peopleID: String,
        selectedPicturePath: String,
        startTime: Long,
        endTime: Long,
        requestID: String,
        tag: String,
        callback: DevRequestCallback
    ) {
        MethodTrace.enter(93534);
        callback.onRequest();
        // peopleCaptures is cleared once here. The chain then starts at index 0 with pages of 100,
        // and pictureListCoroutine keeps requesting until a page comes back short.
        peopleCaptures.clear();
        requestPictureByPeopleId(
            deviceID, channelID, listType, peopleID, selectedPicturePath, startTime, endTime, requestID, 0, 100, tag, callback);
        MethodTrace.exit(93534);
    }

    private fun requestPictureByPeopleId(
        deviceID: String,
        channelID: Int,
        listType: Int,
        peopleID: String,
        selectedPicturePath: String,
        startTime: Long,
        endTime: Long,
        requestID: String,
        index: Int,
        pageSize: Int,
        tag: String,
        callback: DevRequestCallback
    ) {
        MethodTrace.enter(93536);
        // Sends one page. Its reply handler may call this again with a larger index, so every
        // argument is passed through to pictureListCoroutine.
        val request = DevVisitorRequest(
            "do",
            peopleAlbum = TalraVioReqBean(
                getPictureListByPeopleId = GetPictureByPeopleIDReqBean(
                    requestID,
                    peopleID,
                    startTime.toString(),
                    endTime.toString(),
                    index.toString(),
                    maxCnt = pageSize.toString()
                )
            )
        );
        // requestID and tag travel in pictureListCoroutine's filterId and method parameters.
        VisitorContext.devRequest(
            deviceID, channelID, listType, request, false, callback, tag, { pictureListCoroutine(pageSize, deviceID, channelID, listType, peopleID, selectedPicturePath, startTime, endTime, requestID, index, tag, callback, it) });
        MethodTrace.exit(93536);
    }

    fun setTalraVioTrigger(
        deviceID: String,
        channelID: Int,
        listType: Int,
        enabled: Boolean,
        tag: String,
        callback: DevRequestCallback
    ) {
        MethodTrace.enter(93514);
        // The enabled parameter shadows the field of the same name. The field is written only
        // later, by setCaptureStatusCoroutine, after a successful reply.
        val request = DevVisitorRequest(
            "set",
            peopleAlbum = TalraVioReqBean(
                trigger = TalraVioTriggerBean(if (enabled) "on" else "off")
            )
        );
        VisitorContext.devRequest(
            deviceID, channelID, listType, request, false, callback, tag, { setCaptureStatusCoroutine(enabled, callback, it) });
        MethodTrace.exit(93514);
    }

    /**
     * Same on/off mapping as setTalraVioTrigger, but sent under peopleGallery.
     */
    fun setPeopleGalleryTrigger(
        deviceID: String,
        channelID: Int,
        listType: Int,
        enabled: Boolean,
        tag: String,
        callback: DevRequestCallback
    ) {
        MethodTrace.enter(93492);
        // The enabled field is not touched here; setGalleryStatusCoroutine writes it after a
        // successful reply.
        val request = DevVisitorRequest(
            "set",
            peopleGallery = PeopleGalleryReqBean(
                peopleGallery = PeopleGalleryRespBean(if (enabled) "on" else "off")
            )
        );
        VisitorContext.devRequest(
            deviceID, channelID, listType, request, false, callback, tag, { setGalleryStatusCoroutine(enabled, callback, it) });
        MethodTrace.exit(93492);
    }

    fun getAccessoryLabels(): Map<String, String> {
        // Returns the map itself, which is read-only through the Map type, like the other label
        // getters.
        return accessoryLabels;
    }

    fun getClothColorLabels(): Map<String, String> {
        return clothColorLabels;
    }

    fun getGenderLabels(): Map<String, String> {
        return genderLabels;
    }

    fun getHairLengthLabels(): Map<String, String> {
        return hairLengthLabels;
    }

    fun getLowerClothTypeLabels(): Map<String, String> {
        return lowerClothTypeLabels;
    }

    fun getSleeveLengthLabels(): Map<String, String> {
        return sleeveLengthLabels;
    }

    fun getUpperClothTypeLabels(): Map<String, String> {
        return upperClothTypeLabels;
    }

    /**
     * Written by the capture and gallery switch and status replies.
     */
    fun isEnabled(): Boolean {
        return enabled;
    }

    fun requestPeopleGallery(
        deviceID: String,
        channelID: Int,
        listType: Int,
        peopleId: String,
        startTime: Long,
        endTime: Long,
        tag: String,
        callback: DevRequestCallback,
        index: Int = 0
    ) {
        MethodTrace.enter(93498);
        // Index 0 starts a new event list. The reply handler requests further pages on its own,
        // and no onRequest is fired here.
        if (index == 0) {
            eventList.clear();
        }
        // The fourth slot is the page size of 100, the slot that requestGalleryWithAttributes
        // leaves null.
        val request = DevVisitorRequest(
            "do",
            peopleGallery = PeopleGalleryReqBean(
                getPeopleById = GetPeopleReqBean(
                    startTime.toString(),
                    endTime.toString(),
                    index,
                    100,
                    peopleId = peopleId
                )
            )
        );
        // The handler gets every argument in order so it can rebuild the next page request.
        VisitorContext.devRequest(
            deviceID, channelID, listType, request, false, callback, tag, { fetchGalleryVideoList(deviceID, channelID, listType, peopleId, startTime, endTime, tag, callback, index, it) });
        MethodTrace.exit(93498);
    }

    /**
     * Forwards by position to requestPeopleGallery: maxResults lands in listType, sequenceId in
     * peopleId, recordType in tag and subType in index. fetchGalleryVideoList relies on this order
     * for its follow-up pages.
     */
    override fun devReqGetPeopleGalleryVideoListById(
        deviceId: String,
        channelId: Int,
        maxResults: Int,
        sequenceId: String,
        startTime: Long,
        endTime: Long,
        recordType: String,
        callback: DevRequestCallback,
        subType: Int
    ) = requestPeopleGallery(deviceId, channelId, maxResults, sequenceId, startTime, endTime, recordType, callback, subType)

    fun toFilterMap(attrCapabilityBean: PeopleAttrCapabilityBean): FilterMap {
        MethodTrace.enter(93544);
        // The order here is gender, hair, upper type, upper colour, lower type, lower colour and
        // accessories. Sleeve lengths are left out.
        val filterMap = FilterMap(
            attrCapabilityBean.getGenders(),
            attrCapabilityBean.getHairLengths(),
            attrCapabilityBean.getUpperClothTypes(),
            attrCapabilityBean.getUpperClothColors(),
            attrCapabilityBean.getLowerClothTypes(),
            attrCapabilityBean.getLowerClothColors(),
            attrCapabilityBean.getAccessories()
        );
        MethodTrace.exit(93544);
        return filterMap;
    }

    /**
     * The parameter captureList shadows the field of the same name, so only the list passed in is
     * converted. Each bean becomes a gallery entry marked isTalraVio with an empty fourth field.
     */
    fun toGalleryBeans(captureList: ArrayList<TalraVioBean>): ArrayList<PeopleGalleryBean> {
        MethodTrace.enter(93545);
        val result: ArrayList<PeopleGalleryBean> = ArrayList();
        for (bean in captureList) {
            val id: String = bean.captureId;
            // Fall back to the local path when there is no capture URL.
            val url: String = bean.captureUrl.ifEmpty { bean.path };
            result.add(PeopleGalleryBean(id, url, bean.captureTimestamp, "").also { it.isTalraVio = true });
        }
        MethodTrace.exit(93545);
        return result;
    }

    fun toStringList(source: Array<String>): ArrayList<String> {
        MethodTrace.enter(93541);
        val copy: ArrayList<String> = ArrayList();
        // Always returns a new list; an empty source gives an empty list.
        if (!source.isEmpty()) {
            copy.addAll(source.toList());
        }
        MethodTrace.exit(93541);
        return copy;
    }

    fun fetchPeopleDates(
        deviceId: String,
        channelID: Int,
        startDate: String,
        endDate: String,
        scope: CoroutineScope,
        callback: ResponseCallback<String>
    ) {
        MethodTrace.enter(93504);
        // Runs the calendar query on the given scope. A pair result reaches the callback as code,
        // body and message, and an exception as -1 with an empty body.
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = { humanDetCalendarRequest(deviceId, channelID, startDate, endDate) },
            onSuccess = PairResultCallback(callback),
            onException = ErrorCallback(callback)
        );
        // onRequest is called after the request has been handed to the executor, not before.
        callback.onRequest();
        MethodTrace.exit(93504);
    }

    fun fetchPeopleDate(
        deviceId: String,
        channelID: Int,
        date: String,
        scope: CoroutineScope,
        callback: ResponseCallback<String>
    ) {
        MethodTrace.enter(93503);
        // Asks the cloud for the human-detection count of one date, which travels as the third
        // request field.
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = { fetchCloudHumanDetCount(deviceId, channelID, date) },
            onSuccess = PairResultHandler(callback),
            onException = ThrowableToCallback(callback)
        );
        callback.onRequest();
        MethodTrace.exit(93503);
    }

    fun fetchPeopleByFilter(
        deviceId: String,
        channelID: Int,
        startTime: Long,
        endTime: Long,
        index: Int,
        filterMap: FilterMap?,
        scope: CoroutineScope,
        tag: String,
        callback: ResponseCallback<String>
    ) {
        MethodTrace.enter(93505);
        // Pages cloud human-detection records, and a null filterMap sends the unfiltered form.
        // Here the tag is passed as the executor's first argument.
        RequestExecutor.executeSingleRequestWithScope(
            tag,
            scope,
            { getHumanDetWithFilterCoroutine(filterMap, deviceId, channelID, startTime, endTime, index) },
            PairResultCallback2(callback),
            ThrowableToCallbackError(callback)
        );
        callback.onRequest();
        MethodTrace.exit(93505);
    }

    fun fetchHumanDetail(
        deviceId: String,
        channelID: Int,
        humanDetectId: String,
        startTime: Long,
        endTime: Long,
        index: Int,
        scope: CoroutineScope,
        callback: ResponseCallback<String>
    ) {
        MethodTrace.enter(93509);
        // Pages similar-human records for one detection id, with index sent as entries.
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = { getSimilarHumanDetCoroutine(deviceId, channelID, humanDetectId, startTime, endTime, index) },
            onSuccess = CloudPairResultHandler(callback),
            onException = CloudThrowableHandler(callback)
        );
        callback.onRequest();
        MethodTrace.exit(93509);
    }

    fun fetchHumanDetailsRange(
        deviceId: String,
        channelID: Int,
        startDate: String,
        endDate: String,
        humanDetectId: String,
        scope: CoroutineScope,
        callback: ResponseCallback<String>
    ) {
        MethodTrace.enter(93507);
        // Fetches the calendar of days that have similar-human records, using the Second pair of
        // result and exception mappers.
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = { cloudReqGetSimilarHumanDetCalendar(deviceId, channelID, startDate, endDate, humanDetectId) },
            onSuccess = CloudPairResultHandlerSecond(callback),
            onException = CloudThrowableHandlerSecond(callback)
        );
        callback.onRequest();
        MethodTrace.exit(93507);
    }

    fun copyCaptureList(): ArrayList<TalraVioBean> {
        MethodTrace.enter(93533);
        // A shallow copy, so later clears or appends by the picture requests do not change it.
        val copy: ArrayList<TalraVioBean> = ArrayList(captureList);
        MethodTrace.exit(93533);
        return copy;
    }

    fun getDateSet(byPeople: Boolean): HashSet<String> {
        // Returns the live set, not a copy. The next date request of the same kind clears it in
        // place.
        return if (byPeople) selectedPeopleIds else selectedDates;
    }

    fun getPictureTotalCount(): Int {
        return pictureTotal;
    }

    /**
     * Returns the internal list itself, which the attribute capability replies replace.
     */
    fun getFilterList(): ArrayList<PeopleFilterBean> {
        return filterList;
    }

    fun requestCaptureDateList(
        deviceID: String,
        channelID: Int,
        listType: Int,
        startDate: String,
        endDate: String,
        tag: String,
        callback: DevRequestCallback
    ) {
        MethodTrace.enter(93520);
        // Empties selectedDates before sending; TalraVioDateByDetectedFetcher refills it from the
        // reply.
        selectedDates.clear();
        val request = DevVisitorRequest(
            "do",
            peopleAlbum = TalraVioReqBean(
                getDateList = GetPeopleDateListReqBean(startDate, endDate)
            )
        );
        VisitorContext.devRequest(
            deviceID, channelID, listType, request, false, callback, tag, { TalraVioDateByDetectedFetcher(callback).resumeWithJson(it) });
        MethodTrace.exit(93520);
    }

    fun requestCaptureDateListByPeople(
        deviceID: String,
        channelID: Int,
        listType: Int,
        startDate: String,
        endDate: String,
        peopleID: String,
        tag: String,
        callback: DevRequestCallback
    ) {
        MethodTrace.enter(93522);
        // Empties selectedPeopleIds before sending; TalraVioDateByIdFetcher refills it with the
        // person's dates.
        selectedPeopleIds.clear();
        val request = DevVisitorRequest(
            "do",
            peopleAlbum = TalraVioReqBean(
                getDateListByPeopleId = GetPeopleDateListReqBean(startDate, endDate, peopleID)
            )
        );
        VisitorContext.devRequest(
            deviceID, channelID, listType, request, false, callback, tag, { TalraVioDateByIdFetcher(callback).resumeWithJson(it) });
        MethodTrace.exit(93522);
    }

    fun requestGalleryDateList(
        deviceID: String,
        channelID: Int,
        listType: Int,
        startDate: String,
        endDate: String,
        tag: String,
        callback: DevRequestCallback
    ) {
        MethodTrace.enter(93500);
        // Uses selectedDates, the same set as requestCaptureDateList, so getDateSet(false)
        // reflects whichever of the two was started last.
        selectedDates.clear();
        val request = DevVisitorRequest(
            "do",
            peopleGallery = PeopleGalleryReqBean(
                getDateByDetected = GetPeopleDateListReqBean(startDate, endDate)
            )
        );
        VisitorContext.devRequest(
            deviceID, channelID, listType, request, false, callback, tag, { PeopleDateByDetectedFetcher(callback).resumeWithJson(it) });
        MethodTrace.exit(93500);
    }

    fun requestGalleryDateListByPeople(
        deviceID: String,
        channelID: Int,
        listType: Int,
        startDate: String,
        endDate: String,
        peopleID: String,
        tag: String,
        callback: DevRequestCallback
    ) {
        MethodTrace.enter(93501);
        // Uses selectedPeopleIds, shared with requestCaptureDateListByPeople; PeopleDateFetcher
        // refills it from dateList.date.
        selectedPeopleIds.clear();
        val request = DevVisitorRequest(
            "do",
            peopleGallery = PeopleGalleryReqBean(
                getDateByID = GetPeopleDateListReqBean(startDate, endDate, peopleID)
            )
        );
        VisitorContext.devRequest(
            deviceID, channelID, listType, request, false, callback, tag, { PeopleDateFetcher(callback)(it) });
        MethodTrace.exit(93501);
    }
}
