package briviza

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.filelistplaybackimpl.bean.AddFocusReqBean
import com.jaltatia.filelistplaybackimpl.bean.DevPeopleAlbumReq
import com.jaltatia.filelistplaybackimpl.bean.GetFeatureInfoBySubscribeIDResponseBean
import com.jaltatia.filelistplaybackimpl.bean.GetPeopleVideoListReqBean
import com.jaltatia.filelistplaybackimpl.bean.GetPeopleVideoListResponseBean
import com.jaltatia.filelistplaybackimpl.bean.PeoplePhotoAlbumReq
import com.jaltatia.gson.TPGson
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.URLDecoder

object PeopleAlbumManager {

    private suspend fun devReqGetPeopleAlbumEventListOnce(
        devId: String,
        channelId: Int,
        cloudType: Int,
        request: CloudStorageTime
    ): Pair<Int, List<CloudStorageEvent>> = withContext(Dispatchers.IO) {

        // Times are sent to the device in whole seconds; 1700000000999 ms becomes "1700000000",
        // dropping the millisecond part.
        val date_bgn = (request.start / 1000L).toString()
        val date_end = (request.end / 1000L).toString()
        val page = request.page.toString()
        val pageSize = request.pageSize.toString()
        val params_getPeopleVideoListReq = GetPeopleVideoListReqBean(
            null, date_bgn, date_end, page, pageSize,
            null, null
        )
        // The request kind decides which slot of the album request carries the parameters
        val getPeopleVideoListReq = if (request is SubscribeRequest) {
            // Subscribe requests fill the second slot and feature items the third; any other
            // request goes in the first slot.
            val subscribeID = request.subscribeID
            params_getPeopleVideoListReq.subscribeID = subscribeID
            PeoplePhotoAlbumReq(null, params_getPeopleVideoListReq)
        } else if (request is PeopleFeatureItem) {
            val featureID = request.featureID
            params_getPeopleVideoListReq.featureID = featureID
            PeoplePhotoAlbumReq(null, null, params_getPeopleVideoListReq)
        } else {
            PeoplePhotoAlbumReq(params_getPeopleVideoListReq)
        }
        val reqReqBean = DevPeopleAlbumReq("do", getPeopleVideoListReq)
        val responseReqJson = TPDeviceInfoStorageContext.sendRequest(devId, channelId, cloudType, reqReqBean)
        if (responseReqJson.error == 0) {
            val responseBean = TPGson.fromJson(
                responseReqJson.data, GetPeopleVideoListResponseBean::class.java
            )
            if (responseBean != null) {
                Pair(0, toCloudEvents(responseBean))
            } else {
                // A successful reply whose data does not parse is reported as -1 so callers see it
                // as a failure.
                Pair(-1, ArrayList())
            }
        } else {
            Pair(responseReqJson.error, ArrayList())
        }
    }

    fun devReqGetPeopleAlbumEventListByPage(
        scope: CoroutineScope,
        request: CloudStorageTime,
        devId: String,
        channelId: Int,
        cloudType: Int,
        callback: (errorCode: Int, list: List<CloudStorageEvent>) -> Unit
    ) {
        scope.launch {
            // Keeps requesting pages until one comes back shorter than the page size
            val resultList = ArrayList<CloudStorageEvent>()
            var totalCount = 0
            ensureActive()
            // The page argument is an item offset, not a page index: after two full pages of 20
            // the next request starts at 40.
            var requestCloud = request.copyWithPage(totalCount)
            var errorListRes = devReqGetPeopleAlbumEventListOnce(devId, channelId, cloudType, requestCloud)
            while (true) {
                // Any device error ends paging and discards pages already collected, so the
                // callback gets an empty list, not a partial one.
                if (errorListRes.first != 0) {
                    withContext(Dispatchers.Main) {
                        callback(errorListRes.first, ArrayList<CloudStorageEvent>())
                    }
                    break
                } else {
                    resultList.addAll(errorListRes.second)
                    // A page shorter than the requested size ends paging; a device returning
                    // exactly pageSize items forever would keep this loop running until the scope
                    // is cancelled.
                    if (errorListRes.second.size < requestCloud.pageSize) {
                        withContext(Dispatchers.Main) {
                            callback(0, resultList)
                        }
                        break
                    } else {
                        totalCount += errorListRes.second.size
                        // Cancellation between pages ends silently without calling the callback.
                        if (isActive == false) {
                            break
                        } else {
                            ensureActive()
                            requestCloud = request.copyWithPage(totalCount)
                            errorListRes = devReqGetPeopleAlbumEventListOnce(devId, channelId, cloudType, requestCloud)
                        }
                    }
                }
            }
        }
    }

    suspend fun reqAddFocusFeature(
        id: String,
        sourceId: String,
        devId: String,
        channelId: Int,
        cloudType: Int,
        callback: (errorCode: Int) -> Unit
    ) = withContext(Dispatchers.IO) {
        // The device takes a list of feature IDs; a single one is wrapped.
        val id_arr = arrayListOf(id)
        val params_addSecondaryFocusReqBean = AddFocusReqBean(
            sourceID = sourceId,
            featureID = id_arr
        )
        val addSecondaryFocusReq = PeoplePhotoAlbumReq(
            addSecondaryFocusReq = params_addSecondaryFocusReqBean
        )
        val reqReqBean = DevPeopleAlbumReq("do", addSecondaryFocusReq)
        val responseReqJson = TPDeviceInfoStorageContext.sendRequest(devId, channelId, cloudType, reqReqBean)
        // The raw device error code is handed back on the main thread; 0 means success.
        withContext(Dispatchers.Main) {
            callback(responseReqJson.error)
        }
    }

    fun focusCoverCallback(
        response: DevResponse,
        callback: (path: String) -> Unit
    ) {
        // Every failure path, including a missing or empty path list, reports an empty string
        // rather than skipping the callback.
        if (response.error == 0) {
            val responseBean = TPGson.fromJson(
                response.data, GetFeatureInfoBySubscribeIDResponseBean::class.java
            )
            responseBean?.path?.let {
                if (it.isNotEmpty()) {
                    // Only the first path is used, URL-decoded as UTF-8.
                    val decodeRes = URLDecoder.decode(it[0], "UTF-8")
                    callback(decodeRes)
                } else {
                    callback("")
                }
            } ?: callback("")
        } else {
            callback("")
        }
    }

}
