/*
 * Wraps the OSD field map in OSDInfoSet and sends it to the device channel. It then switches to
 * the main dispatcher and passes only the response's error code to onResult.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.OSDInfoSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace
import java.util.HashMap

internal suspend fun setVideoOsdInfoCoroutine(
    deviceID: String, channelID: Int, listID: Int,
    osdInfo: HashMap<String, Any>, onResult: (Int) -> Unit
) {
    MethodTrace.enter(90970)
    val response = TPDeviceInfoStorageContext.sendRequest(deviceID, channelID, listID, OSDInfoSet(osdInfo))
    // Report the result on the main thread
    withContext(Dispatchers.Main) {
        MethodTrace.enter(90947)
        // Only the code reaches the caller, and any data in the response is dropped.
        onResult(response.error)
        MethodTrace.exit(90947)
    }
    MethodTrace.exit(90970)
}
