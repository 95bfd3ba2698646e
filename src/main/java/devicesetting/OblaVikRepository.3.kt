package devicesetting

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tplibcomm.bean.LocationBean
import com.jaltatia.tpdevicesettingimplmodule.bean.PowerSupplyTimeResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorInfoResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorReqInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorRequest
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorResponseInfoBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import org.json.JSONObject

private fun powerSupplyTimeQuery(
    deviceId: String,
    channel: Int,
    subChannel: Int
) = JSONObject().apply {
    put(
        "power_supply_time",
        JSONObject().apply {
            put("name", "time")
        }
    )
    put("method", "get")
}.run {
    // The extra false argument is passed only here. The sensor request leaves it out.
    TPDeviceInfoStorageContext.sendDevRequest(
        deviceId,
        channel,
        subChannel,
        toString(),
        false
    )
}

private suspend fun CoroutineScope.powerSupplyTimeFetcher(
    deviceId: String,
    channel: Int,
    subChannel: Int,
    callback: DevResponseCallback
) {
    val deferredCallResult = async { powerSupplyTimeQuery(deviceId, channel, subChannel) }
    // Calling await again later does not rerun the request. The deferred keeps its first result,
    // so the request goes out only once.
    if (deferredCallResult.await().error != 0) {
        withContext(Dispatchers.Main) {
            powerSupplyResponseDispatcher(callback, deferredCallResult)
        }
        return
    }

    // The body is parsed only when error is 0. The parsed result is saved on the main thread
    // before the callback runs, so callers see the saved time.
    val powerSupplyTimeResponse = PowerSupplyTimeResponse::class.java.run {
        TPGson.fromJson(deferredCallResult.await().data, this)
    }
    withContext(Dispatchers.Main) {
        supplyTimeSaver(powerSupplyTimeResponse)
    }

    withContext(Dispatchers.Main) {
        powerSupplyResponseDispatcher(callback, deferredCallResult)
    }
}

/**
 * Any failure is reported as error -1 with an empty LocationBean.
 */
private fun locationFailureHandler(callback: LocationCallback) = { _: Throwable ->
    callback(-1, LocationBean())
}

private suspend fun sensorConfigFetcher(
    sensorId: Int,
    deviceId: String,
    channel: Int,
    subChannel: Int,
    callback: OblaVikSensorInfoCallback
) {
    val sensorRequestMap = mapOf(Pair("get_sensor_config", OblaVikSensorReqInfoBean(nvrChannelId = sensorId)))
    val jsonRequest = OblaVikSensorRequest("do", sensorRequestMap).run {
        TPGson.toJson(this)
    } ?: ""
    val devReq = TPDeviceInfoStorageContext.sendDevRequest(
        deviceId,
        channel,
        subChannel,
        jsonRequest
    )
    val resBean = TPGson.fromJson(devReq.data, OblaVikSensorInfoResponse::class.java)
    // A null bean means the response body could not be parsed. A transport failure is reported
    // even when the body has errorCode 0, and a body error is reported when the transport
    // succeeded. With no parsed body the error falls back to -1.
    if (devReq.error != 0 || resBean == null || resBean.errorCode != 0) {
        val success = resBean?.errorCode == 0
        val error = if (success) devReq.error else (resBean?.errorCode ?: -1)
        withContext(Dispatchers.Main) {
            sensorConfigResultNotifier(resBean, callback, error, sensorId)
        }
    } else {
        val sensorLargeInfoBean =
            getSensorInfoList().firstOrNull { sensorInfoBean -> (sensorInfoBean.id == sensorId) }
        // This throws if sensorConfigArray is empty. The id is overwritten with the requested
        // sensorId so the cached entry matches the lookup in this file.
        val itemResBean = resBean.run { sensorConfigArray }?.first()?.apply { id = sensorId }
        withContext(Dispatchers.Main) { sensorConfigApplier(sensorLargeInfoBean, itemResBean, callback) }
    }
}

private fun sensorConfigApplier(
    sensorInfoBean: OblaVikSensorInfoBean?,
    itemResBeanInfo: OblaVikSensorResponseInfoBean?,
    callback: OblaVikSensorInfoCallback
) {
    if (sensorInfoBean != null) {
        sensorInfoBean.copyUserSettingFromDevResponseInfo(itemResBeanInfo)
    } else {
        // An unknown sensor is appended to the cache. Later lookups by id then find it instead of
        // adding it again.
        getSensorInfoList().add(OblaVikSensorInfoBean().apply {
            copyUserSettingFromDevResponseInfo(itemResBeanInfo)
        })
    }
    callback(
        0,
        OblaVikSensorInfoBean().apply {
            copyUserSettingFromDevResponseInfo(
                itemResBeanInfo
            )
        })
}

private fun sensorConfigResultNotifier(
    resBean: OblaVikSensorInfoResponse?,
    callback: OblaVikSensorInfoCallback,
    error: Int,
    sensorId: Int
) {
    // Error -77221 drops the sensor from the cached list
    if (resBean != null && resBean.errorCode == -77221) {
        getSensorInfoList().removeAll { sensorInfo ->
            sensorInfo.id == sensorId
        }
    }
    callback(error, null)
}
