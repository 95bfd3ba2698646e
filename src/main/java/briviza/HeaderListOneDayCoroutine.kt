/*
 * Asks the device for the people caught between two times and turns each entry into a
 * PeopleDetAlbumBean. Text and path fields are URL-decoded. Parsing runs in the caller's context;
 * afterwards the list, the raw response and the callback go to HeaderListOneDayCoroutine, which
 * runs on Main. A device error or unparsable data leaves the list empty.
 */
package briviza

import com.jaltatia.filelistplaybackimpl.bean.DevPeopleAlbumReq
import com.jaltatia.filelistplaybackimpl.bean.GetPeopleCatchedByTimeReqBean
import com.jaltatia.filelistplaybackimpl.bean.GetPeopleCatchedByTimeResponseBean
import com.jaltatia.filelistplaybackimpl.bean.PeoplePhotoAlbumReq
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tplibcomm.bean.PeopleDetAlbumBean
import java.net.URLDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PeopleAlbumManager.reqGetHeaderListOneDay(
    startTime: Long, endTime: Long, deviceID: String, channelID: Int, sdID: Int,
    resultCallback: (error: Int, headerList: List<PeopleDetAlbumBean>) -> Unit
) {

    val devPeopleAlbumReq = DevPeopleAlbumReq(
        "do",
        PeoplePhotoAlbumReq(
            getPeopleCatchedByTime = GetPeopleCatchedByTimeReqBean(
                startTime = (startTime / 1000).toString(),
                endTime = (endTime / 1000).toString()
            )
        )
    )
    val deviceResponse = TPDeviceInfoStorageContext.sendRequest(
        deviceID,
        channelID,
        sdID,
        devPeopleAlbumReq
    )
    val peopleDets = mutableListOf<PeopleDetAlbumBean>()

    if (deviceResponse.error == 0) {
        val getPeopleCatchedResponse = TPGson.fromJson(
            deviceResponse.data,
            GetPeopleCatchedByTimeResponseBean::class.java
        )
        if (getPeopleCatchedResponse != null) {
            // Each list element is a map; only its values are kept, and each value becomes one
            // bean.
            getPeopleCatchedResponse.peopleCachedList?.forEach {
                peopleDets.addAll(it.values.map {
                    // Null id, comment, path and featureID become empty strings, while similarID
                    // and similarName stay nullable. isInterested is true only when subscribeID is
                    // non-empty and not "1".
                    PeopleDetAlbumBean(
                        id = it.subscribeID ?: "",
                        comment = it.name?.let { URLDecoder.decode(it, "UTF-8") } ?: "",
                        downloadUrl = it.path?.let { URLDecoder.decode(it, "UTF-8") } ?: "",
                        isInterested = !it.subscribeID.isNullOrEmpty() && it.subscribeID != "1",
                        featureID = it.featureID ?: "",
                        similarID = it.similarID,
                        similarName = it.similarName?.let { URLDecoder.decode(it, "UTF-8") }
                    )
                })
            }
        }
    }
    withContext(Dispatchers.Main) {
        PeopleAlbumManager.HeaderListOneDayCoroutine(resultCallback, deviceResponse, ArrayList(peopleDets)).run()
    }
}
