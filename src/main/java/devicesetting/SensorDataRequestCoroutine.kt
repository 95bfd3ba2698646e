/*
 * Requests one sensor's current reading from a device and reports it to the caller on the main
 * dispatcher. The result is also mirrored into the entry with the same id in OblaVikRepository's
 * sensor list. The request is built from the sensor's id, vendor, type and version, serialized
 * with TPGson and sent through TPDeviceInfoStorageContext. The reply data is parsed back into a
 * response bean.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorInfoResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorReqInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun sensorDataRequestCoroutine(
    sensorInfo: OblaVikSensorInfoBean,
    deviceId: String,
    channelId: Int,
    listType: Int,
    sensorFragmentCallback: (Int, Map<String, String>?) -> Unit
) {
    // A type of -1 is answered with an empty reading and no device request is sent.
    if (sensorInfo.type == -1) {
        withContext(Dispatchers.Main) {
            sensorFragmentCallback(0, emptyMap())
        }
        return
    }
    val reqBean = OblaVikSensorReqInfoBean(
        null,
        sensorInfo.id,
        null,
        sensorInfo.vendorId,
        sensorInfo.type,
        null, null, null, null, sensorInfo.version, null
    )
    val request = OblaVikSensorRequest("do", mapOf("request_sensor_data" to reqBean))
    val sensorDataResponse = TPDeviceInfoStorageContext.sendRequest(
        deviceId, channelId, listType, TPGson.toJson(request) ?: "")
    val sensorResponseBean = TPGson.fromJson(sensorDataResponse.data, OblaVikSensorInfoResponse::class.java)
    // Failure covers three cases: a transport error, data that does not parse, or a nonzero
    // errorCode in the body. In each case the repository entry with the same id is marked offline.
    if (sensorDataResponse.error != 0 || sensorResponseBean == null || sensorResponseBean.errorCode != 0) {
        val targetSensorInfo = OblaVikRepository.getSensorInfoList().find { it.id == sensorInfo.id }
        targetSensorInfo?.isOnline = false
        withContext(Dispatchers.Main) {
            // A transport error code is passed through unchanged, while a parse or body failure is
            // reported as -1; either way the map is null.
            sensorFragmentCallback(if (sensorDataResponse.error != 0) sensorDataResponse.error else -1, null)
        }
    } else {
        val sensorDataMap = sensorResponseBean.getSensorData()
        val targetSensorInfo = OblaVikRepository.getSensorInfoList().find { it.id == sensorInfo.id }
        // On success the repository entry takes its values from the same map that is handed to the
        // caller.
        targetSensorInfo?.copyValueFromSensorDataMap(sensorDataMap)
        // 成功时通过传入的callback绑定数据
        withContext(Dispatchers.Main) {
            sensorFragmentCallback(0, sensorDataMap)
        }
    }
}
