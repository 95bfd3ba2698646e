package devicesetting

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.uriEncodeFromUTF8
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikMonitorDataRequest
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikMonitorDataResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorConfig
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorGetSetRequest
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorInfoResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorWarningRule
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object SettingOblaVikManagerImpl {

    suspend fun cloudReqGetOblaVikMonitorData(
        systemId: String?,
        devId: String,
        metrics: ArrayList<String>,
        startTime: Long,
        endTime: Long,
        period: String? = null,
        componentId: String? = null,
        callback: ((Int) -> Unit)? = null
    ) {
        val request = OblaVikMonitorDataRequest(
            devId = devId,
            seriesType = if (systemId != null) "multiBatterySolarPowerSystem" else "solarPowerSystem",
            seriesId = systemId,
            metrics,
            startTime = startTime,
            endTime = endTime,
            period = period,
            componentId = componentId
        )
        // If serialization yields null, an empty body is sent instead of failing here.
        val requestData = TPGson.toJson(request) ?: ""
        // Per-device queries without a component use getMetricValue; a system id or a non-empty
        // component id needs the aggregated method.
        val method = if (systemId == null && componentId.isNullOrEmpty()) {
            "getMetricValue"
        } else {
            "getAggregatedMetricValue"
        }
        val networkResponse = TPNetworkContext.submitCloudRequestWithSubUrl(
            "/biz/v1/",
            method,
            requestData
        )

        val response = TPGson.fromJson(
            networkResponse.second,
            OblaVikMonitorDataResponse::class.java
        )
        // Delivery runs on the main thread, so callbacks may touch UI state.
        withContext(Dispatchers.Main) {
            monitorDataDelivery(networkResponse, response, callback)
        }
    }

    suspend fun devReqModifySensorSetting(
        entity: OblaVikSensorInfoBean,
        devId: String,
        channelId: Int,
        componentId: Int,
        callback: (Int) -> Unit,
    ) {
        val data = TPGson.toJson(
            OblaVikSensorGetSetRequest(
                "set",
                mapOf(
                    "sensor_config" to OblaVikSensorConfig(
                        id = entity.id.toString(),
                        name = uriEncodeFromUTF8(entity.name),
                        vendorId = entity.vendorId.toString(),
                        type = entity.type.toString(),
                        metricUpdateFrequency = entity.frequency.toString(),
                        version = entity.version.toString(),
                    )
                )
            )
        ) ?: ""
        val response = TPDeviceInfoStorageContext.sendDeviceRequest(
            devId, channelId, componentId, data
        )
        val sensorInfoResp = TPGson.fromJson(
            response.data,
            OblaVikSensorInfoResponse::class.java
        )
        withContext(Dispatchers.Main) {
            // Success needs both the transport error and the decoded errorCode to be zero; a body
            // that fails to decode counts as failure.
            if (response.error == 0 && sensorInfoResp != null && sensorInfoResp.errorCode == 0) {
                // Only the cached sensor with a matching id takes the new user settings; if none
                // is cached, the callback still reports success.
                getSensorInfoList().firstOrNull { info -> info.id == entity.id }?.run {
                    this.copyUserSetting(entity)
                }
                callback.invoke(0)
            } else {
                // Prefers the device's errorCode over the transport error, so a reply that decodes
                // but reports failure passes its own code to the caller.
                callback.invoke(sensorInfoResp?.errorCode ?: response.error)
            }
        }
    }

    /** 注册设备地址 */
    suspend fun cloudReqUpdateDeviceAddress(countryAbb: String): Pair<Int, String> {
        // The country abbreviation is sent as the raw request body, not as JSON.
        val response = TPNetworkContext.submitCloudRequestWithSubUrl(
            "/biz/v1/",
            "updateDeviceAddress",
            countryAbb,
            "service.cloud",
        )
        return response
    }

    suspend fun devReqModifySensorWarningRules(
        rules: List<OblaVikSensorWarningRule>?,
        entity: OblaVikSensorInfoBean,
        devId: String,
        channelId: Int,
        componentId: Int,
        callback: (Int) -> Unit,
    ) {
        // Only id, name and rules are set, so this request changes the warning rules without
        // resending the other sensor settings.
        val params = OblaVikSensorGetSetRequest(
            "set",
            mapOf(
                "sensor_config" to OblaVikSensorConfig(
                    id = entity.id.toString(),
                    name = uriEncodeFromUTF8(entity.name),
                    rules = rules
                )
            )
        )
        val data = TPGson.toJson(params) ?: ""
        val response = TPDeviceInfoStorageContext.sendDeviceRequest(
            devId, channelId, componentId, data
        )
        val sensorInfoResp = TPGson.fromJson(
            response.data,
            OblaVikSensorInfoResponse::class.java
        )
        // The cache update and the callback run on the main thread, matching the setting path
        // above.
        withContext(Dispatchers.Main) {
            if (response.error == 0 && sensorInfoResp != null && sensorInfoResp.errorCode == 0) {
                getSensorInfoList().firstOrNull { info -> info.id == entity.id }?.run {
                    // Each rule is copied, so later edits to the caller's list do not reach the
                    // cached thresholds; a null rules list clears them.
                    this.variableThresholds = rules?.map { it.copy() }
                }
                callback.invoke(0)
            } else {
                callback.invoke(sensorInfoResp?.errorCode ?: response.error)
            }
        }
    }
}
