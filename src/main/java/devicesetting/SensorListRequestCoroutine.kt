/*
 * Fetches a device's sensor configuration, rebuilds the repository's sensor list on the main
 * thread and notifies the caller. The request is a "do" command whose get_sensor_config entry
 * starts at index 0. It is serialized, sent through the device storage context and parsed before
 * the switch to Dispatchers.Main. callBack fires once after the list is rebuilt, or cleared on
 * failure. When the rebuilt list is non-empty, it fires again from the completion lambda of
 * querySensorResponseInfo.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorInfoResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorReqInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun CoroutineScope.sensorListRequestCoroutine(
    cloudDeviceId: String,
    channelId: Int,
    channelType: Int,
    callBack: () -> Unit
) {
    MethodTrace.enter(96362)
    val sensorReqInfoBean = OblaVikSensorReqInfoBean(startIndex = 0)
    val reqMap = mapOf<String, OblaVikSensorReqInfoBean>(
        "get_sensor_config" to sensorReqInfoBean
    )
   val request = OblaVikSensorRequest("do", reqMap)
    // A null serialization result is sent as an empty string.
    val requestData = TPGson.toJson(request) ?: ""
    val devResponse = TPDeviceInfoStorageContext.sendRequest(cloudDeviceId,channelId,channelType,
        requestData)
    val infoResponse = TPGson.fromJson(devResponse.data, OblaVikSensorInfoResponse::class.java)
    withContext(Dispatchers.Main) {
        MethodTrace.enter(96358)
        // The list is cleared even on failure, so an error leaves an empty list rather than stale
        // sensors.
        OblaVikRepository.getSensorInfoList().clear()
        // Both the transport error and the response errorCode must be 0; a null response or a null
        // errorCode counts as failure.
        if (devResponse.error == 0 && infoResponse?.errorCode?.equals(0) == true) {

            infoResponse?.sensorConfigArray?.forEach {
                val bean = OblaVikSensorInfoBean()
                bean.copyUserSettingFromDevResponseInfo(it)
                OblaVikRepository.getSensorInfoList().add(bean)
            }
            callBack.invoke()
            //获取新数据完毕，开始遍历传感器列表索引，分别重新获取传感器告警规则数据，更新
            if (OblaVikRepository.getSensorInfoList().isNotEmpty()) {
                // The outer CoroutineScope receiver, not the withContext block's scope, is handed
                // to the follow-up query.
                OblaVikRepository.querySensorResponseInfo(this@sensorListRequestCoroutine, cloudDeviceId, channelId, channelType, null
                ) { _, _ ->
                    //已经更新本地SensorList，刷新UI
                    MethodTrace.enter(96356)
                    callBack.invoke()
                    MethodTrace.exit(96356)
                }
            }
        } else {
            callBack.invoke()
        }
        MethodTrace.exit(96358)
    }
    MethodTrace.exit(96362)
}
