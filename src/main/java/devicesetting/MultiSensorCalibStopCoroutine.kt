/*
 * Sends deviceCalibrateStop as a request of the given type for one device channel and hands the
 * response's error code to the callback's onFinish on the main thread.
 */
package devicesetting

import app.callback3.SimpleCallback
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DeviceCalibrateStop
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun MultiSensorCalibStopCoroutine(
    devID: String,
    channelID: Int,
    requestType: Int,
    deviceCalibrateStop: DeviceCalibrateStop,
    callback: SimpleCallback
) {
    MethodTrace.enter(91025)
    // This runs on the caller's dispatcher; only the callback is moved to the main thread.
    val response = TPDeviceInfoStorageContext.sendRequest(
        devID,
        channelID,
        requestType,
        deviceCalibrateStop,
        false
    )
    withContext(Dispatchers.Main) {
        MethodTrace.enter(91017)
        callback.onFinish(response.error)
        MethodTrace.exit(91017)
    }
    MethodTrace.exit(91025)
}
