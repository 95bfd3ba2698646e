package briviza

import app.async.ResponseCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.filelistplaybackimpl.bean.DevPeopleVideoListResponse
import com.jaltatia.filelistplaybackimpl.bean.GetHumanDetCalendarReq
import com.jaltatia.filelistplaybackimpl.bean.PeopleResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

object TalraVioManager {

    private class PairResultCallback(private val callback: ResponseCallback<String>): (Pair<Int, String>) -> Unit {
        override fun invoke(resp: Pair<Int, String>) {
            MethodTrace.v(93104)
            callback.callback(
                resp.first, resp.second,
                TPNetworkContext.getErrorMessage(resp.first))
            MethodTrace.y(93104)
        }
    }

    private class ErrorCallback(private val callback: ResponseCallback<String>): (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            MethodTrace.v(93109)
            callback.callback(
                -1, "",
                it.toString())
            MethodTrace.y(93109)
        }
    }

    suspend fun humanDetCalendarRequest(containSubDevice: String, duration: Int, startIndex: String, endIndex: String): Pair<Int, String> {
        MethodTrace.v(93099)
        // A negative duration is sent as 0, so -5 becomes 0 while 7 stays 7.
        val req = GetHumanDetCalendarReq(containSubDevice, duration.coerceAtLeast(0), startIndex, endIndex)
        val result = TPNetworkContext.submitCloudReqWithSubUrl("/tcss/human/v1/", "getHumanDetectCalendar", req, "service.bizCloud")
        MethodTrace.y(93099)
        return result
    }

    suspend fun peopleListByAttrFetch(resp: String, callback: DevRequestCallback) {
        MethodTrace.v(93368)
        val peopleResponse = TPGson.fromJson(resp, PeopleResponse::class.java)
        // Gallery items are appended only when errorCode is 0; a null parse result or a missing
        // peopleList adds nothing, but the callback below still runs.
        if (peopleResponse?.errorCode == 0) {
            peopleResponse.peopleList?.let {
                getGalleryList().addAll(it.map { item -> item.toPeopleGalleryBean() })
            }
        }
        // The callback is invoked on the main thread after the gallery update, so the listener
        // sees the appended items.
        withContext(Dispatchers.Main) {
            MethodTrace.v(93359)
            // Every outcome is passed through onError; a null parse result is reported as code -1
            // with the raw response string.
            callback.onError(DevResponse(peopleResponse?.errorCode ?: -1, resp))
            MethodTrace.y(93359)
        }
        MethodTrace.y(93368)
    }

    suspend fun galleryStatusFetch(resp: String, callback: DevRequestCallback) {
        MethodTrace.v(93382)
        val peopleResponse = TPGson.fromJson(resp, PeopleResponse::class.java)
        // The enabled flag changes only on errorCode 0; any value other than "on", including null,
        // sets it to false.
        if (peopleResponse?.errorCode == 0) {
            val enabled = peopleResponse.peopleGallery?.peopleGallery?.enabled
            // The device reports the gallery state as "on" when enabled
            setEnabled(enabled == "on")
        }
        withContext(Dispatchers.Main) {
            MethodTrace.v(93376)
            callback.onError(DevResponse(peopleResponse?.errorCode ?: -1, resp))
            MethodTrace.y(93376)
        }
        MethodTrace.y(93382)
    }

    private suspend fun videoListSuccessCallback(callback: DevRequestCallback, resp: String) {
        withContext(Dispatchers.Main) {
            MethodTrace.v(93388)
            // Code 0 is always reported here, whatever the content of resp.
            callback.onError(DevResponse(0, resp))
            MethodTrace.y(93388)
        }
    }

    private suspend fun videoListResponseCallback(
        callback: DevRequestCallback,
        response: DevPeopleVideoListResponse?,
        resp: String
    ) {
        withContext(Dispatchers.Main) {
            MethodTrace.v(93395)
            // A null response is reported as -1, matching the other fetch methods.
            callback.onError(DevResponse(response?.errorCode ?: -1, resp))
            MethodTrace.y(93395)
        }
    }
}
