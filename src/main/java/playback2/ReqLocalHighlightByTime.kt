/*
 * Asks a device for its local pet-highlight list between two timestamps, then passes the raw
 * response to a handler built on the main thread.
 */
package playback2

import app.async.ResponseCallback
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpplayimplement.ui.bean.DevPetHighlightReq
import com.jaltatia.tpplayimplement.ui.bean.PetHighlightListReq
import com.jaltatia.tpplayimplement.ui.bean.PetHighlightReq
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun reqLocalHighlightListByTime(
    start: Long,
    end: Long,
    cloudDeviceID: String,
    channelID: Int,
    fragmentID: Int,
    playbackID: Int,
    tabPosition: Int,
    responseCallback: ResponseCallback<Int>
) {
    // The request is a "do" action that wraps the terminal UUID with both range bounds, each sent
    // as a decimal string.
    val devPetHighlightReq = DevPetHighlightReq(
        "do", PetHighlightListReq(
            PetHighlightReq(
                LocalHighlightEventListManagerImpl.getTerminalUuid(),
                start.toString(),
                end.toString()
            )
        )
    )
    val response = TPDeviceInfoStorageContext.sendRequest(cloudDeviceID, channelID, fragmentID, devPetHighlightReq)

    // The handler is created on the main dispatcher, and the playback id, tab position and
    // callback are passed through unchanged.
    withContext(Dispatchers.Main) {
        HighlightListByTimeHandler(playbackID, tabPosition, response, responseCallback)
    }
}
