/*
 * Sends a multi-sensor linkage get request for one device channel and, when it succeeds, parses
 * the reply and records its whole-calibration status through
 * SettingManagerContext.setPtzSpeedLevel; the error code then reaches callback on the main thread
 * whether or not the request succeeded.
 */
package devicesetting

import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MultiSensorLinkageGet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MultiSensorLinkageResponseBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson

internal suspend fun DeviceSettingManagerImpl.DevReqGetWholeCalibStatusCoroutine(
    devID: String,
    channelID: Int,
    listType: Int,
    request: MultiSensorLinkageGet,
    callback: (Int) -> Unit) {

    var response = TPDeviceInfoStorageContext.sendRequest(devID, channelID, listType, request)
    if (response.error == 0) {
        var responseBean =
            TPGson.fromJson(response.data,
                MultiSensorLinkageResponseBean::class.java)
        // A missing bean, linkage or status field stores 0.
        val status = responseBean?.multiSensorLinkage?.wholeCalibStatus?.status ?: 0
        SettingManagerContext.setPtzSpeedLevel(status)
    }
    withContext(Dispatchers.Main) {
        callback(response.error)
    }
}
