/*
 * Reads a device's pet_highlight detection setting and reports on the main thread whether the
 * feature is enabled.
 */
package playback2

import app.async.ResponseCallback
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpplayimplement.ui.bean.DevPetHighlightReq
import com.jaltatia.tpplayimplement.ui.bean.GetPetHighlightDetectionResponseBean
import com.jaltatia.tpplayimplement.ui.bean.PetDetectionReq
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 *@Description 获取本地宠物高亮功能开关
 */
suspend fun reqLocalPetHighlightEnableStatus(
    cloudDeviceID: String,
    channelID: Int,
    fragmentID: Int,
    responseCallback: ResponseCallback<Boolean>
) {
    // A "get" action that names only the pet_highlight detection entry, so the other request
    // fields keep their defaults.
    val devPetHighlightReq =
        DevPetHighlightReq("get", petDetection = PetDetectionReq("pet_highlight"))
    val response = TPDeviceInfoStorageContext.sendRequest(cloudDeviceID, channelID, fragmentID, devPetHighlightReq)
    withContext(Dispatchers.Main) {
        // On success the JSON data is parsed; a null parse result is reported as disabled with
        // code 0, not as an error.
        if (response.error == 0) {
            val highlightDetectionInfo = TPGson.fromJson(
                response.data,
                GetPetHighlightDetectionResponseBean::class.java
            )
            responseCallback.callback(
                0,
                highlightDetectionInfo?.getHighlightEnableStatus() ?: false, ""
            )
        } else {
            // On failure the callback always gets false, along with the error code and its
            // message.
            responseCallback.callback(
                response.error, false, TPNetworkContext.getErrorMessage(
                    response.error
                )
            )
        }
    }
}
