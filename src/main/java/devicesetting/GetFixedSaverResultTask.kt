/*
 * Turns a fixed-screen-saver reply into an error code, the total number of user pictures and the
 * base picture index, and passes all three to the callback.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DisplaySet

internal class GetFixedSaverResultTask(
    private val response: DevResponse,
    private val callback: (Int?, Int?, Int?) -> Unit
) {

    fun run() {
        if (response.error == 0) {
            val displaySet = TPGson.fromJson(response.data, DisplaySet::class.java)
            // Any missing level of the parsed data defaults to 0, so a success with empty data
            // reports 0 pictures and index 0.
            val totalPicNum = displaySet?.display?.fixedScreenSaver?.usrTotalPicNum ?: 0
            val currentPicIndex = displaySet?.display?.fixedScreenSaver?.usrBasePicIndex ?: 0
            callback.invoke(0, totalPicNum, currentPicIndex)
        } else {
            // On failure, both counts are reported as 0.
            callback.invoke(response.error, 0, 0)
        }
    }
}
