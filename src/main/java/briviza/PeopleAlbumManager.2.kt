package briviza

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.filelistplaybackimpl.bean.DevPeopleAlbumReq
import com.jaltatia.filelistplaybackimpl.bean.GetDateListReqBean
import com.jaltatia.filelistplaybackimpl.bean.GetDateListResponseBean
import com.jaltatia.filelistplaybackimpl.bean.GetFeatureInfoBySubscribeIDReqBean
import com.jaltatia.filelistplaybackimpl.bean.GetFocusPeopleResponseBean
import com.jaltatia.filelistplaybackimpl.bean.PeoplePhotoAlbumReq
import com.jaltatia.gson.TPGson
import com.jaltatia.tplibcomm.bean.PeopleDetAlbumBean
import tracelog.MethodTrace
import java.net.URLDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object PeopleAlbumManager {
    suspend fun reqFocusPeopleCover(
        subscribeId: String,
        devId: String,
        channelId: Int,
        streamId: Int,
        callback: (String) -> Unit
    ) {
        MethodTrace.v(91718)
        val req = DevPeopleAlbumReq(
            method = "do",
            peoplePhotoAlbum = PeoplePhotoAlbumReq(
                getFeatureInfoBySubscribeID = GetFeatureInfoBySubscribeIDReqBean(subscribeId)
            )
        )
        // The 15000 timeout applies here and in reqGetHasDetect; reqGetFocusPeopleList uses the
        // default.
        val response = TPDeviceInfoStorageContext.sendRequest(
            devId, channelId, streamId, req, timeout = 15000
        )
        // The callback always runs on the main thread, after the request finishes on the caller's
        // dispatcher; FocusCoverCallback receives the raw response, including on error.
        withContext(Dispatchers.Main) {
            FocusCoverCallback(response, callback)
        }
        MethodTrace.y(91718)
    }

    suspend fun reqGetFocusPeopleList(
        devId: String,
        channelId: Int,
        streamId: Int,
        callback: (Int, List<PeopleDetAlbumBean>) -> Unit
    ) {
        MethodTrace.v(91741)
        val req = DevPeopleAlbumReq(
            method = "get",
            peoplePhotoAlbum = PeoplePhotoAlbumReq(
                chn = "focus_people"
            )
        )
        val response = TPDeviceInfoStorageContext.sendRequest(
            devId, channelId, streamId, req
        )
        withContext(Dispatchers.Main) {
            MethodTrace.v(91732)
            if (response.error == 0) {
                val resp = TPGson.fromJson(response.data, GetFocusPeopleResponseBean::class.java)
                // Reports 0 with the flattened list only when the response parses and focusPeople
                // is present; a null parse result or null focusPeople reports -1 with an empty
                // list instead.
                if (!(resp?.peoplePhotAlbum?.focusPeople?.let {
                        val list = arrayListOf<PeopleDetAlbumBean>()
                        // 将每组关注人员展开为相册条目
                        for (focus in it) {
                            // Each element of focusPeople is a map; only its values become
                            // entries, so two groups give one flat list in iteration order. A null
                            // entry yields a bean of three empty strings rather than being
                            // skipped.
                            list.addAll(focus.values.map { focusInfo ->
                                PeopleDetAlbumBean(
                                    focusInfo?.subscribeID ?: "",
                                    focusInfo?.name?.let { name ->
                                        URLDecoder.decode(
                                            name,
                                            "UTF-8"
                                        )
                                    } ?: "",
                                    focusInfo?.path?.let { path ->
                                        URLDecoder.decode(
                                            path,
                                            "UTF-8"
                                        )
                                    } ?: ""
                                )
                            })
                        }
                        callback(0, list)
                        true
                    } ?: false)
                ) {
                    callback(-1, listOf())
                }
            } else {
                // A nonzero device error is passed through unchanged, so callers can tell it apart
                // from the -1 used for an unparseable or empty body.
                callback(response.error, listOf())
            }
            MethodTrace.y(91732)
        }
        MethodTrace.y(91741)
    }

    suspend fun reqGetHasDetect(
        devId: String,
        channelId: Int,
        streamId: Int,
        callback: (Boolean) -> Unit
    ) {
        MethodTrace.v(91758)
        val req = DevPeopleAlbumReq(
            method = "do",
            peoplePhotoAlbum = PeoplePhotoAlbumReq(
                getDateList = GetDateListReqBean()
            )
        )
        val response = TPDeviceInfoStorageContext.sendRequest(
            devId, channelId, streamId, req, timeout = 15000
        )
        withContext(Dispatchers.Main) {
            MethodTrace.v(91750)
            if (response.error == 0) {
                val resp = TPGson.fromJson(response.data, GetDateListResponseBean::class.java)
                resp?.dateList?.let {
                    // True only when the device returns at least one date; an error, a null body
                    // or a missing dateList all report false, so callers cannot tell failure from
                    // no detections.
                    callback(it.isNotEmpty())
                } ?: callback(false)
            } else {
                callback(false)
            }
            MethodTrace.y(91750)
        }
        MethodTrace.y(91758)
    }

    class HeaderListOneDayCoroutine(
        private val callback: (Int, List<PeopleDetAlbumBean>) -> Unit,
        private val response: DevResponse,
        private val list: ArrayList<PeopleDetAlbumBean>
    ) {
        fun run() {
            MethodTrace.v(91766)
            // The shared album items are replaced wholesale by list, not merged, before the
            // callback sees the same list with the response error code.
            getAlbumItems().apply {
                clear()
                addAll(list)
            }
            callback(response.error, list)
            MethodTrace.y(91766)
        }
    }
}
