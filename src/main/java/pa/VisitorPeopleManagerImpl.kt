package pa

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.filelistplaybackimpl.bean.DevPeopleVideoListResponse
import com.jaltatia.filelistplaybackimpl.bean.GetHumanDetCountOfDateReq
import com.jaltatia.filelistplaybackimpl.bean.PeoplePictureListBean
import com.jaltatia.gson.TPGson
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace
import app.async.ResponseCallback

object VisitorPeopleManagerImpl {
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
        val videoListResponse = TPGson.fromJson(json, DevPeopleVideoListResponse::class.java)
        if (videoListResponse != null && videoListResponse.errorCode == 0) {
            val count = videoListResponse.videoList?.startTime?.size ?: 0
            // The loop count comes from startTime alone; endTime and thumbnailPath are read at the
            // same index, so all three lists must be at least as long.
            for (i in 0 until count) {
                eventList.add(
                    CloudStorageEvent(
                        videoListResponse?.videoList?.startTime?.get(i)?.toLong() ?: 0L,
                        videoListResponse?.videoList?.endTime?.get(i)?.toLong() ?: 0L,
                        videoListResponse?.videoList?.thumbnailPath?.get(i) ?: ""
                    ).also {
                        // The cover image reuses the thumbnail path, which may be the empty string
                        // when the response carries none.
                        it.coverImgpath = it.path
                    }
                )
            }
            // restNum is the server's count of videos not yet sent; zero or absent ends paging, so
            // the callback fires once, after the last page.
            val remaining = videoListResponse?.videoList?.restNum ?: 0
            if (remaining > 0) {
                // More videos remain: request the next page starting after the ones already read
                devReqGetPeopleGalleryVideoListById(
                    planId, planVersion, sliceId, sessionId, startTime, endTime,
                    callerId, callback, offset + count
                )
            } else {
                // Results are delivered on the main thread; the raw json of the final page is
                // passed, not a merged list.
                withContext(Dispatchers.Main) {
                    callback.onResponse(DevResponse(0, json))
                }
            }
        } else {
            // A null parse result or a nonzero errorCode is reported as that code, or -1 when
            // nothing parsed, and stops paging.
            withContext(Dispatchers.Main) {
                callback.onResponse(DevResponse(videoListResponse?.errorCode ?: -1, json))
            }
        }
        MethodTrace.exit(93406)
    }

    private suspend fun fetchCloudHumanDetCount(
        deviceId: String,
        channel: Int,
        sessionId: String
    ): Pair<Int, String> {
        MethodTrace.enter(93115)
        // A negative channel is clamped to 0 before the request is built.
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

    private suspend fun fetchPictureList(callback: DevRequestCallback, json: String) {
        MethodTrace.enter(93426)
        val response = TPGson.fromJson(json, PeoplePictureListBean::class.java)
        if (response != null && response.errorCode == 0) {
            val captureList = response.toTalraVioBeanList()
            // Parsed captures are appended to the shared list, so repeated calls accumulate
            // entries.
            this.captureList.addAll(captureList)
            withContext(Dispatchers.Main) {
                callback.onResponse(DevResponse(0, json))
            }
        } else {
            withContext(Dispatchers.Main) {
                callback.onResponse(DevResponse(response?.errorCode ?: -1, json))
            }
        }
        MethodTrace.exit(93426)
    }

    private suspend fun peopleIdPictureListSuccess(callback: DevRequestCallback, json: String) {
        MethodTrace.enter(93433)
        // Unlike fetchPictureList, this does not switch to the main thread, so it runs on the
        // caller's context.
        callback.onResponse(DevResponse(0, json))
        MethodTrace.exit(93433)
    }

    private suspend fun peopleIdPictureListFailure(callback: DevRequestCallback, dataJsonEx: PeoplePictureListBean?, json: String) {
        MethodTrace.enter(93441)
        callback.onResponse(DevResponse(dataJsonEx?.errorCode ?: -1, json))
        MethodTrace.exit(93441)
    }

    private class PairResultHandler(private val callback: ResponseCallback<String>) : (Pair<Int, String>) -> Unit {
        override fun invoke(result: Pair<Int, String>) {
            MethodTrace.enter(93119)
            val errCode = result.first
            val responseJson = result.second
            // The error message is looked up from the code even when the code signals success.
            callback.callback(errCode, responseJson, TPNetworkContext.getErrorMessage(errCode))
            MethodTrace.exit(93119)
        }
    }
}
