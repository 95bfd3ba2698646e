/*
 * Asks one device channel to add a user picture to its fixed screen saver. It sends a single
 * display request and then passes the response to AddUsrPicResultTask on the main dispatcher,
 * which hands the error code to the callback.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DisplayConfig
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DisplayDo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.UsrPicInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AddUsrPicTask(
    private val picIndex: Int,
    private val basePicIndex: Int?,
    private val devId: String,
    private val chnId: Int,
    private val callback: (Int?) -> Unit
) {
    suspend fun run() {
        // Both indexes travel as strings built by string templates, not as numbers.
        val config = DisplayConfig(
            fixedScreenSaverAddUsrPic = UsrPicInfo(
                picId = "$picIndex",
                index = "$basePicIndex"
            )
        )
        val doMethod = DisplayDo(display = config)
        // The request runs on the caller's dispatcher; only the callback step switches threads.
        val response = TPDeviceInfoStorageContext.sendRequest(
            devId,
            -1,
            chnId,
            doMethod,
            false
        )
        // The callback runs on Main, so it may update UI directly.
        withContext(Dispatchers.Main) {
            AddUsrPicResultTask(callback, response).run()
        }
    }
}
