/*
 * Sends the device a "get" request for its people-recognition detection settings. It then switches
 * to the main dispatcher to parse the reply with albumStatusResult, so the callback runs there.
 */
package briviza

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.filelistplaybackimpl.bean.DevPeopleRecognitionReq
import com.jaltatia.filelistplaybackimpl.bean.PeopleRecognitionReq
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PeopleAlbumManager.reqGetPeopleAlbumStatus(
    deviceId: String, channelID: Int, sdID: Int,
    resultCallback: (error: Int, detect: PeopleAlbumDetectionStatus?) -> Unit
) {

    val deviceResponse = TPDeviceInfoStorageContext.sendRequest(
        deviceId, channelID, sdID, DevPeopleRecognitionReq(
            "get",
            PeopleRecognitionReq(
                "detection"
            )
        )
    )
    // Only parsing and the callback switch to Main; the request itself runs in the caller's
    // context.
    withContext(Dispatchers.Main) {
        albumStatusResult(deviceResponse,resultCallback)
    }
}
