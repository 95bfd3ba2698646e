package devicesetting

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorInfoResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorReqInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorRequest
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorResponseInfoBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Wraps device-setting calls to the cloud and to a solar controller. Each call runs in the
 * caller's scope and reports an error code, where 0 means success and -1 means failure.
 */
object OblaVikRepository {
    private const val SERVICE_URL = "/biz/v1/"
    private const val SENSOR_METHOD = "refresh_sensor_data"
    private const val SENSOR_SAMPLING_REQUEST_TIME_OUT = 15000
    private const val SENSOR_SAMPLING_REQUEST_TIME_OUT_FOR_SPECIFIED_SENSOR = 5000
    private const val LOAD_UNDIS_REQUEST_PATH = "updateDeviceLoadInfo"

    @JvmStatic
    fun cloudReqUpdateDeviceLoadInfo(scope: CoroutineScope, requestData: String, onRequestCallback: (errorCode: Int) -> Unit) {
        scope.launch {
            val result = TPNetworkContext.submitCloudRequestWithSubUrl(SERVICE_URL, LOAD_UNDIS_REQUEST_PATH, requestData, "service.cloud")
            // Only the error code is passed on, and the callback runs on whatever dispatcher the
            // scope uses, not necessarily Main.
            onRequestCallback(result.first)
        }
    }

    @JvmStatic
    fun devReqRefreshSensorSamplingResult(scope: CoroutineScope, detailBean: OblaVikSensorInfoBean?, controllerDeviceId: String, batteryChannelId: Int, batteryID: Int, onRequestCallback: (errorCode: Int, sampleResponseInfo: OblaVikSensorResponseInfoBean?) -> Unit) {
        scope.launch {
            // Sensors of type -1 are not sampled
            if (detailBean?.type == -1) {
                // The callback is always delivered on the main thread, so callers can touch the UI
                // directly.
                withContext(Dispatchers.Main) {
                    onRequestCallback(0, null)
                }
                return@launch
            }
            // With no bean, id 0 is sent. The longer timeout below is paired with this, so id 0 is
            // treated as a refresh of all sensors.
            val sensorRequestList = mapOf(SENSOR_METHOD to OblaVikSensorReqInfoBean(id = detailBean?.id ?: 0))
            val sensorList = TPGson.toJson(OblaVikSensorRequest("do", sensorRequestList)) ?: ""
            // A single sensor answers faster than a refresh of all sensors
            val timeout = if (detailBean != null) SENSOR_SAMPLING_REQUEST_TIME_OUT_FOR_SPECIFIED_SENSOR else SENSOR_SAMPLING_REQUEST_TIME_OUT
            val response = TPGson.fromJson(
                TPDeviceInfoStorageContext.sendDeviceRequest(controllerDeviceId, batteryChannelId, batteryID, sensorList, timeout = timeout).data,
                OblaVikSensorInfoResponse::class.java
            )?.sensorDataArray ?: listOf<OblaVikSensorResponseInfoBean>()
            // An empty sensor list covers no reply, unparsable JSON and a reply with no sensors.
            // Each case marks the affected sensors offline instead of leaving stale values shown
            // as live.
            if (response.isEmpty()) {
                if (detailBean != null) {
                    getSensorInfoList().find { bean ->
                        bean.id == detailBean.id
                    }?.online = false
                } else {
                    getSensorInfoList().forEach { bean ->
                        bean.online = false
                    }
                }
                withContext(Dispatchers.Main) {
                    onRequestCallback(-1, null)
                }
            } else {
                if (detailBean != null) {
                    getSensorInfoList().find { bean ->
                        bean.id == detailBean.id
                    }?.run {
                        // With a single sensor requested, the first response entry is taken as
                        // that sensor's sample without checking its id.
                        copySamplingValueFromResponseInfo(response.firstOrNull())
                    }
                    withContext(Dispatchers.Main) {
                        onRequestCallback(0, response.firstOrNull())
                    }
                } else {
                    // Each cached sensor takes the response entry with the same id. A sensor with
                    // no matching entry receives null.
                    getSensorInfoList().forEach { bean ->
                        bean.copySamplingValueFromResponseInfo(response.find { info ->
                            info.id == bean.id
                        })
                    }
                    withContext(Dispatchers.Main) {
                        onRequestCallback(0, null)
                    }
                }
            }
        }
    }

    @JvmStatic
    fun devReqRequestSensorData(scope: CoroutineScope, controllerDeviceId: String, batteryChannelId: Int, batteryID: Int, requestData: String, onRequestCallback: (errorCode: Int, sensorData: Map<String, String>?) -> Unit) {
        scope.launch {
            val responseData = TPDeviceInfoStorageContext.sendDeviceRequest(controllerDeviceId, batteryChannelId, batteryID, requestData).data
            // An empty reply counts as success with no data (code 0). Only a reply that fails to
            // parse as a map reports -1.
            if (responseData.isNullOrEmpty()) {
                withContext(Dispatchers.Main) {
                    onRequestCallback(0, null)
                }
                return@launch
            }
            // Gson does not check value types here, so numeric values in the map may arrive as
            // Double despite the declared String type.
            @Suppress("UNCHECKED_CAST")
            val sensorData = TPGson.fromJson(responseData, Map::class.java) as? Map<String, String>
            if (sensorData != null) {
                withContext(Dispatchers.Main) {
                    onRequestCallback(0, sensorData)
                }
            } else {
                withContext(Dispatchers.Main) {
                    onRequestCallback(-1, null)
                }
            }
        }
    }
}
