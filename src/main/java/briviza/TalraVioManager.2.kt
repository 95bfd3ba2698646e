package briviza

import app.async.ResponseCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.filelistplaybackimpl.bean.FilterMap
import com.jaltatia.filelistplaybackimpl.bean.GetHumanDetByPageReq
import com.jaltatia.filelistplaybackimpl.bean.GetHumanDetWithFilterByPageReq
import com.jaltatia.filelistplaybackimpl.bean.GetSimilarHumanDetReq
import com.jaltatia.filelistplaybackimpl.bean.PeoplePictureListBean
import com.jaltatia.filelistplaybackimpl.bean.PeopleResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

/**
 * Holds the accumulated capture list, selected capture and enabled flag shared by all callers.
 */
object TalraVioManager {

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
        val pictureListBean = TPGson.fromJson(result, PeoplePictureListBean::class.java)
        // A null parse result or any nonzero errorCode reports an error and stops; -1 stands in
        // when no code could be parsed.
        if (pictureListBean == null || pictureListBean.errorCode != 0) {
            withContext(Dispatchers.Main) {
                devRequestCallback.onError(
                    DevResponse(
                        pictureListBean?.errorCode ?: -1, result
                    )
                )
            }
            MethodTrace.exit(93449)
            return
        }
        val newPictures = pictureListBean.toTalraVioBeanList()
        newPictures.forEach {
            // Every record on the page is tagged with the requested humanId before being merged
            // into peopleCaptures.
            it.captureId = humanId
        }
        peopleCaptures.addAll(newPictures)
        // Selection is searched across every accumulated capture, not just this page, so a path
        // seen on an earlier page stays selected.
        selectedCapture = peopleCaptures.firstOrNull{it.path == path}
        val pictureList = pictureListBean.path
        val pathSize = pictureList?.size ?: 0
        // A page shorter than pageSize ends the paging; completion is reported through onError
        // with code 0, so callers must treat code 0 there as success.
        if (pathSize < pageSize) {
            // 已取完所有分页，回调结果
            withContext(Dispatchers.Main) {
                devRequestCallback.onError(DevResponse(0, result))
            }
        } else {
            // A full page may mean more records remain, so fetch the next page starting after the
            // records just received; later pages use a fixed page size of 100 rather than
            // pageSize.
            requestPictureByPeopleId(
                devId,
                chanID,
                listType,
                humanId,
                path,
                startTime,
                endTime,
                filterId,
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
        val response = TPGson.fromJson(result, PeopleResponse::class.java)
        // The flag changes only on a parsed, zero-code response; the callback fires either way
        // with the parsed code or -1.
        if (response != null && response.errorCode == 0) {
            isEnabled = value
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
        val response = TPGson.fromJson(result, PeopleResponse::class.java)
        // This writes the same isEnabled flag as setCaptureStatusCoroutine.
        if (response != null && response.errorCode == 0) {
            isEnabled = value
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
        // Without a filter the request omits filter fields; both request kinds go to the same
        // getHumanDetectWithFilterByPage endpoint.
        val req = if (filterId == null) GetHumanDetByPageReq(devId, chanID.coerceAtLeast(0), startTime, endTime, entries)
        else {
            // Negative channel ids are clamped to 0, e.g. -1 becomes 0.
            GetHumanDetWithFilterByPageReq(devId, chanID.coerceAtLeast(0), startTime, endTime, entries, filterId)
        }
        val result = TPNetworkContext.submitCloudReqWithSubUrl<Pair<Int, String>>(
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
        // Negative channel ids are clamped to 0 before the request is built.
        val req = GetSimilarHumanDetReq(devId, channelId.coerceAtLeast(0), humanId, startTime, endTime, entries)
        val result = TPNetworkContext.submitCloudReqWithSubUrl<Pair<Int, String>>(
            "/tcss/human/v1/", "getSimilarHumanDetectByPage", req, "service.bizCloud"
        )
        MethodTrace.exit(93143)
        return result
    }
}
