/*
 * Holds shared device state in a singleton and fills it from device and cloud requests. That state
 * covers selected load MACs, load supply-time plans, the whole-device supply-time plan, the last
 * fetched device location and a per-devId address map. The scope-taking methods launch coroutines
 * that send the request, parse the reply with TPGson and report through a callback. The suspend
 * methods run on the caller's context and switch to Dispatchers.Main only to update cached sensor
 * data and call back. State changes only on success paths, and the getters hand out the live
 * collections, so callers read results after their callback fires.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.PowerSupplyTimeResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DeviceAddressBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.GetDevInfoListResBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.OblaVikBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.OblaVikDo
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tplibcomm.bean.LocationBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.util.Locale
import com.jaltatia.text.string.uriEncodeFromUTF8
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikMonitorDataRequest
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikMonitorDataResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorConfig
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorGetSetRequest
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorInfoResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorWarningRule
import com.jaltatia.tpdevicesettingimplmodule.bean.SupplyTimePlanBean

object SettingOblaVikManagerImpl {

    /**
     * Upper-cased MACs from the last successful device-info-list reply; each success refills it
     * rather than merging.
     */
    private val selectedLoadNames: java.util.ArrayList<String> = ArrayList()
    /**
     * devReqGetMultiPowerSupplyTime only appends here, so a second successful call adds its
     * entries after those of the first.
     */
    private val supplyTimePlans: java.util.ArrayList<SupplyTimePlanBean?> = ArrayList()
    /**
     * A single LocationBean overwritten field by field on each successful address lookup; anyone
     * holding it from getDeviceLocation sees those writes.
     */
    private val deviceLocation = LocationBean()
    /**
     * Maps devId to the LocationBean from that device's last successful cloud lookup; saving again
     * for the same devId replaces the entry.
     */
    private val savedAddresses = HashMap<String, LocationBean>()
    /**
     * Whole-device plan from devReqGetPowerSupplyTime; it stays as it was when a reply carries no
     * time section.
     */
    var supplyTimePlan: SupplyTimePlanBean? = null

    /**
     * Returns the live list, so a caller's edits show here until the next successful request
     * clears them.
     */
    fun getSelectedLoadNames(): java.util.ArrayList<String> {
        return selectedLoadNames
    }

    fun getSupplyTimePlans(): ArrayList<SupplyTimePlanBean?> {
        return supplyTimePlans
    }

    fun getDeviceLocation(): LocationBean {
        return deviceLocation
    }

    fun saveAddressSimplified(devId: String, locationBean: LocationBean) {
        savedAddresses[devId] = locationBean
    }

    fun devReqGetDevInfoList(
        devId: String,
        channelId: Int,
        controllerId: Int,
        scope: CoroutineScope,
        callback: (Int) -> Unit
    ) {
        scope.launch(Dispatchers.IO) {
            // The request is an OblaVikBean with an empty list wrapped in OblaVikDo; the reply
            // body is read as GetDevInfoListResBean.
            val bean = OblaVikBean(ArrayList())
            val responseDo = OblaVikDo(bean)
            val devResponse = TPDeviceInfoStorageContext.sendRequest(
                devId,
                channelId,
                controllerId,
                responseDo
            )
            if (devResponse.error == 0) {
                val devInfoListBean: GetDevInfoListResBean? = TPGson.fromJson(
                    devResponse.data,
                    GetDevInfoListResBean::class.java
                )
                // Cleared before the null checks. A successful reply that parses to null or lacks
                // devInfoList leaves the list empty, while a failed reply keeps the old names.
                getSelectedLoadNames().clear()
                if (devInfoListBean != null) {
                    val list = devInfoListBean.devInfoList
                    if (list != null) {
                        for (element in list) {
                            // MAC addresses are kept upper-cased
                            element.mac?.let {
                                getSelectedLoadNames().add(it.uppercase(Locale.getDefault()))
                            }
                        }
                    }
                }
            }
            // Runs on both paths with the raw device error, after the list update, so a callback
            // reading getSelectedLoadNames sees the new names.
            withContext(Dispatchers.Main) {
                callback(devResponse.error)
            }
        }
    }

    fun cloudReqGetDeviceAddress(scope: CoroutineScope, devId: String, callback: (Int, LocationBean) -> Unit) {
        // No dispatcher is given, so the request and the callback both run on the scope's own
        // dispatcher.
        scope.launch {
            val addressResult = TPNetworkContext.submitCloudRequestWithSubUrl(
                "/biz/v1/",
                "getDeviceAddress",
                devId,
                "service.cloud"
            )
            // first is the result code and second the body; only code 0 touches deviceLocation or
            // savedAddresses.
            if (addressResult.first == 0) {
                val addressBean = TPGson.fromJson(addressResult.second, DeviceAddressBean::class.java)
                var location = LocationBean()
                if (addressBean != null) {
                    // Missing fields become empty strings rather than null. A null bean leaves the
                    // shared location as it was, and the caller gets an empty LocationBean.
                    getDeviceLocation().address = addressBean.address ?: ""
                    getDeviceLocation().province = addressBean.province ?: ""
                    getDeviceLocation().city = addressBean.city ?: ""
                    getDeviceLocation().district = addressBean.district ?: ""
                    getDeviceLocation().street = addressBean.street ?: ""
                    location = getDeviceLocation().copy()
                }
                // Each devId entry gets its own LocationBean, so a later lookup does not change
                // what earlier entries show.
                saveAddressSimplified(devId, location)
                callback(0, location)
            } else {
                // On failure the cloud code is passed on with a fresh empty LocationBean, and
                // nothing is cached.
                callback(addressResult.first, LocationBean())
            }
        }
    }

    fun devReqGetMultiPowerSupplyTime(
        scope: CoroutineScope,
        devId: String,
        channelId: Int,
        ctrlId: Int,
        callback: DevResponseCallback
    ) {
        scope.launch(Dispatchers.IO) {
            // Builds {"power_supply_time":{"table":"load_time"},"method":"get"}.
            val requestData = JSONObject().apply {
                put("power_supply_time", JSONObject().apply {
                    put("table", "load_time")
                })
                put("method", "get")
            }.toString()
            val devResponse = TPDeviceInfoStorageContext.sendRequest(
                devId,
                channelId,
                ctrlId,
                requestData,
                false
            )
            if (devResponse.error == 0) {
                val supplyTimeRes = TPGson.fromJson(
                    devResponse.data,
                    PowerSupplyTimeResponse::class.java
                )
                // The plan list is changed only on Main. Entries from every map in loadTime are
                // flattened in list order, then map order, and appended to what is already stored.
                withContext(Dispatchers.Main) {
                    // every load table entry holds a map of time beans
                    supplyTimeRes?.powerSupplyTime?.loadTime?.let { loadTime ->
                        getSupplyTimePlans().addAll(loadTime.flatMap { it.values }.map { it.toSupplyTimePlanBean() })
                    }
                }
            }
            // Sent on Main after the plan update with the whole response, so the caller reads
            // error and data itself.
            withContext(Dispatchers.Main) { callback.onResponse(devResponse) }
        }
    }

    fun devReqGetPowerSupplyTime(
        scope: CoroutineScope,
        devId: String,
        channelId: Int,
        ctrlId: Int,
        callback: DevResponseCallback
    ) {
        scope.launch(Dispatchers.IO) {
            // Asks for the whole-device plan with
            // {"totaldev_supply_time":{"table":"time_info"},"method":"get"}.
            val requestData = JSONObject().apply {
                put("totaldev_supply_time", JSONObject().apply {
                    put("table", "time_info")
                })
                put("method", "get")
            }.toString()
            // Awaited at once, so this acts like a direct call; awaiting the same Deferred again
            // for the callback returns the same response without a new request.
            val deferredResponse = async {
                TPDeviceInfoStorageContext.sendRequest(
                    devId,
                    channelId,
                    ctrlId,
                    requestData
                )
            }
            val devResponse = deferredResponse.await()
            if (devResponse.error == 0) {
                val supplyTimeRes = TPGson.fromJson(
                    devResponse.data,
                    PowerSupplyTimeResponse::class.java
                )
                withContext(Dispatchers.Main) {
                    // A null parse or a missing time section leaves the earlier supplyTimePlan in
                    // place.
                    supplyTimeRes?.powerSupplyTime?.time?.let { supplyTimePlan = it.toSupplyTimePlanBean() }
                }
            }
            withContext(Dispatchers.Main) {
                callback.onResponse(deferredResponse.await())
            }
        }
    }


    /**
     * Fetches metric history from the cloud and gives the result pair and parsed body to
     * OblaVikRepository on Main; until then it runs on the caller's context.
     */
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
        // A non-null systemId picks the multi-battery event and is sent as subId; componentId is
        // sent as aggregationMode.
        val request = OblaVikMonitorDataRequest(
            deviceId = devId,
            event = if (systemId != null) "multiBatterySolarPowerSystem" else "solarPowerSystem",
            subId = systemId,
            metricList = metrics,
            startTime = startTime,
            endTime = endTime,
            aggregationPeriod = period,
            aggregationMode = componentId
        )
        // A null serialisation result is sent as an empty string.
        val requestData = TPGson.toJson(request) ?: ""
        // For example, systemId null with componentId null or "" gives getMetricValue, while a
        // non-null systemId or a non-empty componentId gives getAggregatedMetricValue.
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

        // Parsed whatever the result code, so the handler gets both the code and a body that may
        // be null.
        val response = TPGson.fromJson(
            networkResponse.second,
            OblaVikMonitorDataResponse::class.java
        )
        withContext(Dispatchers.Main) {
            // The function returned by the handler is run with the Main-context scope as its
            // argument; callback may be null.
            OblaVikRepository.monitorDataResultHandler(networkResponse, response) { callback?.invoke(it) }.invoke(this)
        }
    }

    suspend fun devReqModifySensorSetting(
        entity: OblaVikSensorInfoBean,
        devId: String,
        channelId: Int,
        componentId: Int,
        callback: (Int) -> Unit,
    ) {
        // Sends a "set" request keyed by sensor_config with each field turned into a string; name
        // is URI-encoded from UTF-8 first.
        val data = TPGson.toJson(
            OblaVikSensorGetSetRequest(
                "set",
                mapOf(
                    "sensor_config" to OblaVikSensorConfig(
                        id = entity.id.toString(),
                        name = entity.name.uriEncodeFromUTF8(),
                        vendorId = entity.vendorId.toString(),
                        type = entity.type.toString(),
                        frequency = entity.frequency.toString(),
                        version = entity.version.toString(),
                    )
                )
            )
        ) ?: ""
        val response = TPDeviceInfoStorageContext.sendRequest(
            devId, channelId, componentId, data
        )
        // Parsed even when the transport failed; the body then only affects which code is
        // reported.
        val sensorInfoResp = TPGson.fromJson(
            response.data,
            OblaVikSensorInfoResponse::class.java
        )
        withContext(Dispatchers.Main) {
            // Success needs transport error 0, a parsed body and device errorCode 0. Only the
            // first cached sensor with the same id takes the settings, and if none matches, the
            // callback still gets 0.
            if (response.error == 0 && sensorInfoResp != null && sensorInfoResp.errorCode == 0) {
                OblaVikRepository.getSensorInfoList().firstOrNull { info -> info.id == entity.id }?.run {
                    this.copyUserSetting(entity)
                }
                callback.invoke(0)
            } else {
                // Prefers the device's errorCode when a body parsed, else the transport error; for
                // example, error 0 with errorCode -5 reports -5.
                callback.invoke(sensorInfoResp?.errorCode ?: response.error)
            }
        }
    }

    /** 注册设备地址 */
    suspend fun cloudReqUpdateDeviceAddress(countryAbb: String): Pair<Int, String> {
        // Returns the cloud result pair as is and, unlike cloudReqGetDeviceAddress, caches
        // nothing.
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
        // Only id, name and rules are set in sensor_config, so the other OblaVikSensorConfig
        // fields keep their defaults.
        val params = OblaVikSensorGetSetRequest(
            "set",
            mapOf(
                "sensor_config" to OblaVikSensorConfig(
                    id = entity.id.toString(),
                    name = entity.name.uriEncodeFromUTF8(),
                    rules = rules
                )
            )
        )
        val data = TPGson.toJson(params) ?: ""
        val response = TPDeviceInfoStorageContext.sendRequest(
            devId, channelId, componentId, data
        )
        val sensorInfoResp = TPGson.fromJson(
            response.data,
            OblaVikSensorInfoResponse::class.java
        )
        withContext(Dispatchers.Main) {
            if (response.error == 0 && sensorInfoResp != null && sensorInfoResp.errorCode == 0) {
                OblaVikRepository.getSensorInfoList().firstOrNull { info -> info.id == entity.id }?.run {
                    // The cache gets a new mutable list built from each rule's copy(); null rules
                    // set variableThresholds to null.
                    this.variableThresholds = rules?.map { it.copy() }?.toMutableList()
                }
                callback.invoke(0)
            } else {
                // Uses the same code choice as devReqModifySensorSetting: the device errorCode
                // when a body parsed, otherwise the transport error.
                callback.invoke(sensorInfoResp?.errorCode ?: response.error)
            }
        }
    }
}
