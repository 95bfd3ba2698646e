/*
 * Keeps the shared state behind a device's settings for sensors, loads, batteries, supply times,
 * addresses and chart data, and runs the requests that fill and change that state. Device requests
 * are JSON sent through TPDeviceInfoStorageContext.sendRequest, and cloud requests go through
 * TPNetworkContext.submitCloudRequestWithSubUrl under "/biz/v1/". Replies are parsed with TPGson
 * and reduced to an integer result code, where 0 means success. Public entry points either launch
 * a coroutine on Dispatchers.IO or hand a request lambda with success and exception handlers to
 * RequestExecutor, and most device paths switch to Dispatchers.Main before touching the caches and
 * calling back. Several queries store their result in the object's shared lists and fields before
 * the callback fires, and loading jobs started with a tag are kept in jobsByTag so that
 * onEventNames can cancel them.
 */
package devicesetting

import com.google.gson.reflect.TypeToken
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorInfoResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorReqInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorRequest
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DeviceAddressBean
import com.jaltatia.tplibcomm.bean.LocationBean
import com.jaltatia.tplibcomm.bean.LocationInfoBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorManualConfigReqBean
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorResponseInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CoordinatesByAddressResBean
import kotlinx.coroutines.CoroutineScope
import com.jaltatia.tpdevicesettingimplmodule.bean.PowerSupplyTimeResponse
import kotlinx.coroutines.async
import org.json.JSONObject
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikBatteryInfoResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikBatterySingleInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikBatteryTotalInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorWarningRule
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.OblaVikBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.OblaVikDo
import com.jaltatia.tpdevicesettingimplmodule.bean.BatteryStatusModel
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikDeviceInfoResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikMonitorDataResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DistrictByRegionCodeResBean
import kotlinx.coroutines.launch
import com.jaltatia.storage.SPUtils
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikChartPointModel
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikLoadInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikMonitorDataRequest
import com.jaltatia.tpdevicesettingimplmodule.bean.SupplyTimePlanBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.AddressByLatAndLngReqBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CoordinatesByAddressReqBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DeviceLoadInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DeviceLoadInfoReqBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DistrictBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DistrictByRegionCodeReqBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.LocationSubInfoBean
import app.res.StringRes
import app.async.RequestExecutor
import kotlinx.coroutines.Job

/**
 * As an object, its lists and fields exist once per process and are shared by every caller; the
 * members it overrides are setSolarLoadInfo and onEventNames.
 */
object OblaVikRepository : OblaVikLoadSettingManager {

    //传感器信息列表
    private val sensorInfoList: MutableList<OblaVikSensorInfoBean> = mutableListOf()

    //数据上传负载信息列表
    private val loadInfos = ArrayList<OblaVikLoadInfoBean>()

    /**
     * Returns the live cached list, not a snapshot, so additions or removals by a caller change
     * what every other method of this object sees.
     */
    fun getSensorInfoList() = sensorInfoList

    /**
     * The argument is copied before clear(); the handlers below pass the cached list itself, and
     * clearing first would empty the source before addAll could read it.
     */
    private fun updateLoadInfos(loadInfos: List<OblaVikLoadInfoBean>) {
        val restored = ArrayList(loadInfos)
        this.loadInfos.clear()
        this.loadInfos.addAll(restored)
    }

    /**
     * Returns the live list object, so changes made by the caller land in the cache.
     */
    fun getLoadInfos() = loadInfos

    /**
     * Posts the load JSON to the cloud method "uploadDeviceLoadInfo" and returns the pair of
     * result code and response body; updateLoadInfo and setSolarLoadInfo call it through
     * RequestExecutor, and their handlers treat code 0 as success.
     */
    suspend fun cloudReqUploadDeviceLoadInfo(uploadDeviceLoadInfo: String): Pair<Int, String> {
        MethodTrace.enter(96270)
        val result = TPNetworkContext.submitCloudRequestWithSubUrl(
            "/biz/v1/",
            "uploadDeviceLoadInfo",
            uploadDeviceLoadInfo,
            "service.cloud"
        )
        MethodTrace.exit(96270)
        return result
    }

    /**
     * Posts a latitude and longitude JSON to the cloud method "getAddress"; queryAddressByLatLng
     * builds the body and AddressParseCallback reads the returned pair.
     */
    suspend fun cloudReqGetAddressByLatAndLng(latAndLngParams: String): Pair<Int, String> {
        MethodTrace.enter(96198)
        val result = TPNetworkContext.submitCloudRequestWithSubUrl(
            "/biz/v1/", "getAddress", latAndLngParams, "service.cloud"
        )
        MethodTrace.exit(96198)
        return result
    }

    //云端请求获取地址经纬度
    suspend fun cloudReqGetCoordinatesByAddress(addressParams: String): Pair<Int, String> {
        // Called by queryCoordinatesByAddress with an address JSON; the returned pair goes to
        // CoordinatesResultCallback, which reads lat and lng from the body when the code is 0.
        MethodTrace.enter(96206)
        val result = TPNetworkContext.submitCloudRequestWithSubUrl(
            "/biz/v1/",
            "getCoordinatesByAddress",
            addressParams,
            "service.cloud"
        )
        MethodTrace.exit(96206)
        return result
    }

    //处理云端请求经纬度对应地址的响应
    class AddressParseCallback(private val callback: (Int, LocationBean) -> Unit) :
        (Pair<Int, String>) -> Unit {
        /**
         * Runs as the success handler of queryAddressByLatLng. Each parsed field that is null is
         * written as "", so a reply without a province clears a province left in emptyLocation by
         * an earlier call; the object handed to the callback is that shared emptyLocation itself,
         * which a later address save writes to again.
         */
        override fun invoke(result: Pair<Int, String>) {
            MethodTrace.enter(96202)
            if (result.first == 0) {
                val deviceAddressBean = TPGson.fromJson<DeviceAddressBean?>(
                    result.second,
                    DeviceAddressBean::class.java
                )
                deviceAddressBean?.let {
                    emptyLocation.address = it.address ?: ""
                    emptyLocation.province = it.province ?: ""
                    emptyLocation.city = it.city ?: ""
                    emptyLocation.district = it.district ?: ""
                    emptyLocation.street = it.street ?: ""

                }
                // Whenever the cloud result code is 0, the callback receives emptyLocation
                // with code 0, including when the body fails to parse to a DeviceAddressBean and
                // no fields are written.
                callback(0, emptyLocation)
            } else {
                // A non-zero cloud code is passed on unchanged with a new, empty LocationBean, and
                // emptyLocation keeps what it held.
                callback(result.first, LocationBean())
            }
            MethodTrace.exit(96202)
        }
    }

    class FailureLocationCallback(private val callback: (Int, LocationBean) -> Unit) :
        (Throwable) -> Unit {
        /**
         * Any exception from the address request is reported as -1 with a new LocationBean;
         * emptyLocation is not touched.
         */
        override fun invoke(throwable: Throwable) {
            MethodTrace.enter(96204)
            callback(-1, LocationBean())
            MethodTrace.exit(96204)
        }
    }

    /**
     * A TypeToken subclass keeps the list's element type at runtime, so loadLocationInfoList gets
     * LocationInfoBean elements back from Gson rather than untyped maps.
     */
    class LocationInfoListToken : TypeToken<MutableList<LocationInfoBean>>()

    //处理上传负载信息请求返回
    class ResultCodeConsumer(private val callback: (Int) -> Unit) : (Pair<Int, String>) -> Unit {
        /**
         * Success handler of updateLoadInfo; the cloud code reaches the callback unchanged, 0
         * meaning the upload was accepted.
         */
        override fun invoke(result: Pair<Int, String>) {
            MethodTrace.enter(96274)
            if (result.first != 0) {
                //上传失败
                updateLoadInfos(getLoadInfos())
            }
            callback(result.first)
            MethodTrace.exit(96274)
        }

    }

    //处理上传负载信息请求失败
    class ErrorHandler(private val callback: (Int) -> Unit) : (Throwable) -> Unit {
        /**
         * Exception handler of updateLoadInfo; every exception becomes -1, whatever its type.
         */
        override fun invoke(error: Throwable) {
            MethodTrace.enter(96276)
            // As in ResultCodeConsumer, this leaves the stored load infos as they were before the
            // callback sees -1.
            updateLoadInfos(getLoadInfos())
            callback(-1)
            MethodTrace.exit(96276)
        }

    }

    //发送确认接入采集点协议
    suspend fun devReqConfirmAddSensor(
        sensorInfoBean: OblaVikSensorInfoBean,
        deviceId: String,
        channelId: Int,
        componentId: Int,
        callback: (Int) -> Unit
    ) {
        // Asks the device to confirm the sensor with a "do" request whose sensor map holds
        // "confirm_sensor" and only the sensor's id. The call runs on the caller's dispatcher
        // (Dispatchers.IO from saveSensorInfo) and switches to Dispatchers.Main for the cache
        // change and the callback. The device id, componentId and channelId reach sendRequest in
        // that order.
        MethodTrace.enter(96286)
        val confirmAddSensorResult =
            TPDeviceInfoStorageContext.sendRequest(
                deviceId,
                componentId,
                channelId,
                TPGson.toJson(
                    OblaVikSensorRequest(
                        "do",
                        mapOf(
                            "confirm_sensor" to OblaVikSensorReqInfoBean(
                                id = sensorInfoBean.id
                            )
                        )
                    )
                ) ?: ""
            )
        // A null result here, from empty or unreadable data, fails the errorCode check below, so
        // nothing is cached.
        val oblaVikSensorInfoResponse =
            TPGson.fromJson<OblaVikSensorInfoResponse>(
                confirmAddSensorResult.data,
                OblaVikSensorInfoResponse::class.java
            )
        // Success needs both the transport error and the parsed errorCode to be 0. On failure the
        // parsed errorCode is preferred: transport 0 with errorCode 5 reports 5, while transport
        // -1 with no readable body reports -1.
        if (confirmAddSensorResult.error == 0 && (oblaVikSensorInfoResponse?.errorCode == 0)) {
            withContext(Dispatchers.Main) {
                MethodTrace.enter(96278)
                // No duplicate check is made, so confirming the same sensor twice appends two
                // entries; the result of copy() is stored, not the caller's instance.
                sensorInfoList.add(sensorInfoBean.copy())
                callback(0)
                MethodTrace.exit(96278)
            }
        } else {
            withContext(Dispatchers.Main) {
                MethodTrace.enter(96282)
                callback(
                    oblaVikSensorInfoResponse?.errorCode
                        ?: confirmAddSensorResult.error
                )
                MethodTrace.exit(96282)
            }
        }
        MethodTrace.exit(96286)
    }




    /**
     * Asks the device to discover a sensor of the bean's protocol and reports an error code with
     * the first sensor found. The mode comes from querySensorResponse's responseCode. execute runs
     * on the launching dispatcher and hands the outcome to DiscoverSensorResultHandler on
     * Dispatchers.Main.
     */
    private class DiscoverSensorTask(
        private val bean: OblaVikSensorInfoBean,
        private val mode: Int, //mode为1时，请求中附带地址和波特率的手动配置
        private val deviceId: String,
        private val channelNo: Int,
        private val channelType: Int,
        private val onResult: (error: Int, sensor: OblaVikSensorResponseInfoBean?) -> Unit
    ) {
        suspend fun execute() {
            MethodTrace.enter(96302)
            // The manual address and baud rate are serialised on their own, so they travel as a
            // JSON string inside the request; any mode other than 1 sends no manual config, and a
            // null address or baud rate is passed as null.
            val rangeConfig = if (mode == 1) {
                TPGson.toJson(
                    OblaVikSensorManualConfigReqBean(
                        bean.address?.toString(),
                        bean.baudRate?.toString()
                    )
                )
            } else null

            val requestBean =
                mapOf(
                    "discover_sensor" to OblaVikSensorReqInfoBean(
                        protocol = bean.protocol,
                        mode = mode,
                        manualConfig = rangeConfig
                    )
                )
            // A null result of toJson becomes "", which is still sent to the device.
            val request = TPGson.toJson(
                OblaVikSensorRequest(
                    method = "do",
                    sensor = requestBean
                )
            ) ?: ""
            val response = TPDeviceInfoStorageContext.sendRequest(
                deviceId, channelNo, channelType, request
            )
            val sensorResponse: OblaVikSensorInfoResponse? =
                TPGson.fromJson(response.data, OblaVikSensorInfoResponse::class.java)
            // Sending and parsing happen on the launching dispatcher; only the result handling and
            // the callback move to Dispatchers.Main.
            withContext(Dispatchers.Main) {
                DiscoverSensorResultHandler(
                    response,
                    sensorResponse,
                    onResult
                ).handle()
            }
            MethodTrace.exit(96302)
        }

        /**
         * Chooses among three outcomes: a transport error is passed on with no sensor; a reply
         * without a readable errorCode gives the fixed code -77235 with no sensor; otherwise the
         * parsed errorCode is reported with the first entry of sensorList, which is null for an
         * empty or missing list and is passed even when that code is not 0.
         */
        private class DiscoverSensorResultHandler(
            private val response: DevResponse,
            private val sensorResponse: OblaVikSensorInfoResponse?,
            private val onResult: (error: Int, sensor: OblaVikSensorResponseInfoBean?) -> Unit
        ) {
            fun handle() {
                MethodTrace.enter(96298)
                if (response.error == 0) {
                    val errorCode = sensorResponse?.errorCode
                    if (errorCode != null && (sensorResponse != null)) {
                        onResult(errorCode, sensorResponse.sensorList?.let { it.firstOrNull() })
                    } else {
                        onResult(
                            -77235,
                            null
                        )
                    }
                } else onResult(response.error, null)
                MethodTrace.exit(96298)
            }
        }
    }

    /**
     * Asks the device to delete the sensor by id with a "do" request holding "delete_sensor", then
     * lets DeleteSensorResultHandler update the cache and call back on Dispatchers.Main.
     */
    private class DeleteSensorTask(
        private val bean: OblaVikSensorInfoBean,
        private val deviceId: String,
        private val channelNo: Int,
        private val channelType: Int,
        private val onResult: (error: Int) -> Unit
    ) {
        suspend fun execute() {
            MethodTrace.enter(96294)
            val id = bean.id
            val deleteBean = mapOf(
                "delete_sensor" to OblaVikSensorReqInfoBean(
                    id = id
                )
            )
            val request = TPGson.toJson(
                OblaVikSensorRequest(
                    method = "do",
                    sensor = deleteBean
                )
            ) ?: ""
            val response = TPDeviceInfoStorageContext.sendRequest(
                deviceId, channelNo, channelType, request
            )
            val deleteResponse =
                TPGson.fromJson(response.data, OblaVikSensorInfoResponse::class.java)
            withContext(Dispatchers.Main) {
                DeleteSensorResultHandler(response, deleteResponse, onResult, bean).handle()
            }
            MethodTrace.exit(96294)
        }

        private class DeleteSensorResultHandler(
            private val response: DevResponse,
            private val deleteResponse: OblaVikSensorInfoResponse?,
            private val onResult: (error: Int) -> Unit,
            private val bean: OblaVikSensorInfoBean
        ) {

            /**
             * On success only the first cached sensor with the same id is removed, and a sensor
             * that was not cached still reports 0. On failure the parsed errorCode wins over the
             * transport error, as in the other sensor requests.
             */
            fun handle() {
                MethodTrace.enter(96290)
                // The second clause ignores the transport error, so a parsed reply carrying -77221
                // counts as a delete even when response.error is non-zero.
                if ((response.error == 0 && deleteResponse?.errorCode == 0) || (deleteResponse?.errorCode == -77221)) {
                    //-77221 is also handled as a successful delete
                    getSensorInfoList().find {
                        it.id == bean.id
                    }?.let {
                        getSensorInfoList().remove(it)
                    }
                    onResult(0)
                } else {
                    onResult(deleteResponse?.errorCode ?: response.error)
                }
                MethodTrace.exit(96290)
            }
        }
    }

    /**
     * Continues with the supply-time query only when the device info list request succeeded with
     * error 0; otherwise its transport error is reported and nothing more is sent.
     */
    private class DevInfoListResultHandler(
        private val response: DevResponse,
        private val scope: CoroutineScope,
        private val deviceId: String,
        private val channelNo: Int,
        private val channelType: Int,
        private val onResult: (Int) -> Unit
    ) {
        fun handle() {
            MethodTrace.enter(96306)
            if (response.error == 0)
                continueAfterDevInfoList(
                    scope,
                    deviceId,
                    channelNo,
                    channelType,
                    onResult
                )
            else onResult(response.error)
            MethodTrace.exit(96306)
        }
    }

    private class CoordinatesResultCallback(private val callback: (Int, Pair<String, String>) -> Unit) :
        Function1<Pair<Int, String>, Unit> {

        /**
         * Success handler of queryCoordinatesByAddress. Code 0 always reports 0: a body that does
         * not parse, or lacks lat or lng, gives "" for the missing part, so callers can receive 0
         * with ("", ""); any other code is reported with an empty pair.
         */
        override fun invoke(result: Pair<Int, String>) {
            MethodTrace.enter(96210)
            if (result.first == 0){
                val bean = TPGson.fromJson(result.second, CoordinatesByAddressResBean::class.java)
                callback.invoke(0, Pair(bean?.lat?:"", bean?.lng?:""))
            }else{
                callback.invoke(result.first, Pair("", ""))
            }
            MethodTrace.exit(96210)
        }

    }

    private class CoordinatesErrorCallback(private val callback: (Int, Pair<String, String>) -> Unit) :
        Function1<Throwable, Unit> {

        /**
         * Any exception becomes -1 with an empty pair, the same shape a failed cloud code
         * produces.
         */
        override fun invoke(error: Throwable){
            MethodTrace.enter(96212)
            callback.invoke(-1, Pair("", ""))
            MethodTrace.exit(96212)
        }

    }


    /**
     * Reads the battery group list from the device, sorts it and caches it in batteryInfoList on
     * Dispatchers.Main before calling back. The request is an OblaVikDo whose bean sets only
     * getBatteryInfo, to an empty list. Each element of the reply's batteryInfo is a map of which
     * only the first entry is kept, so further keys in one element are dropped and an empty map is
     * skipped.
     */
    suspend fun devReqGetSolarBatteryGroupInfoListCoroutine(
        devId: String,
        channelId: Int,
        listType: Int,
        callback: (List<OblaVikBatterySingleInfo>?) -> Unit,
    ) {
        MethodTrace.enter(96379)
        val oblaVikDo = OblaVikDo(OblaVikBean(getBatteryInfo = ArrayList()))
        val batteryInfoResp = TPDeviceInfoStorageContext.sendRequest(
            devId, channelId, listType,
            oblaVikDo
        )
        val responseJson = batteryInfoResp.data
        val batteryInfoResponse = TPGson.fromJson(responseJson, OblaVikBatteryInfoResponse::class.java)
        withContext(Dispatchers.Main) {
            MethodTrace.enter(96375)
            var singleList: ArrayList<OblaVikBatterySingleInfo>? = null
            if (batteryInfoResp.error == 0) {
                // A null errorCode counts as failure, the same as a non-zero one.
                val isSuccess = batteryInfoResponse?.errorCode?.equals(0) == true
                if (isSuccess) {
                    batteryInfoResponse?.batteryInfo?.let { infoList ->
                        val infoListTemp = ArrayList<Map.Entry<String, OblaVikBatterySingleInfo>>()
                        for (info in infoList) {
                            val infoEntry = info.entries.firstOrNull()
                            infoEntry?.let { infoListTemp.add(it) }
                        }
                        // Entries are ordered by key string, so keys "2", "10" and "1" come out as
                        // "1", "10", "2", and the values are collected in that order. An empty
                        // batteryInfo gives an empty list, while a missing one leaves singleList
                        // null.
                        infoListTemp.sortedWith(BatteryEntryKeyComparator<OblaVikBatterySingleInfo>())?.let { singleMultList ->
                            singleList = ArrayList<OblaVikBatterySingleInfo>(singleMultList.size).apply {
                                for (entry in singleMultList) {
                                    add(entry.value)
                                }
                            }
                        }
                    }
                    // The cached list is never null; the callback still gets null when nothing was parsed
                    batteryInfoList = singleList ?: emptyList()
                    callback(singleList)
                } else {
                    batteryInfoList = emptyList()
                    callback(null)
                }
            } else {
                batteryInfoList = emptyList()
                callback(null)
            }
            MethodTrace.exit(96375)
        }
        MethodTrace.exit(96379)
    }

    // Orders battery entries by their map key
    private class BatteryEntryKeyComparator<T> : Comparator<Map.Entry<String, T>> {
        /**
         * compareValues compares the keys as strings, so the order is by character, not by number;
         * equal keys give 0 and keep their relative order, since sortedWith is stable.
         */
        override fun compare(entry1: Map.Entry<String, T>, entry2: Map.Entry<String, T>): Int {
            MethodTrace.enter(96374)
            val result = compareValues(entry1.key, entry2.key)
            MethodTrace.exit(96374)
            return result
        }

    }

    /**
     * Reads the controller totals with an OblaVikDo whose bean sets only getControllerInfo, to an
     * empty list. The callback runs on Dispatchers.Main with 0 and controllerInfo (which may be
     * null) on success, the parsed errorCode when it is non-zero, -1 when the reply or its
     * errorCode is missing, and the transport error when sending failed.
     */
    suspend fun devReqGetSolarBatteryGroupTotalInfoCoroutine(
        devId: String,
        channelId: Int,
        listType: Int,
        callback: (errorCode: Int, totalInfo: OblaVikBatteryTotalInfo?) -> Unit
    ) {
        MethodTrace.enter(96387)
        val oblaVikDo = OblaVikDo(
            OblaVikBean(
                getControllerInfo = ArrayList(),
            )
        )
        val batteryInfoResp = TPDeviceInfoStorageContext.sendRequest(
            devId, channelId, listType, oblaVikDo
        )
        val responseJson = batteryInfoResp.data
        val batteryInfoResponse = TPGson.fromJson(
            responseJson,
            OblaVikBatteryInfoResponse::class.java
        )

        withContext(Dispatchers.Main) {
            MethodTrace.enter(96383)
            if (batteryInfoResp.error == 0) {
                if (batteryInfoResponse?.errorCode?.equals(0) == true) {
                    callback(
                        0,
                        batteryInfoResponse.controllerInfo
                    )
                } else {
                    callback(
                        batteryInfoResponse?.errorCode ?: -1,
                        null
                    )
                }
            } else {
                callback(
                    batteryInfoResp.error,
                    null
                )
            }
            MethodTrace.exit(96383)
        }
        MethodTrace.exit(96387)
    }

    /**
     * Requests the warning rules of one sensor by id with "get_warning_rule"; the raw device
     * response, the parsed reply, the callback and the sensor all go to
     * sensorWarningRulesCoroutine on Dispatchers.Main.
     */
    suspend fun devReqGetSensorWarningRulesCoroutine(
        sensorInfo: OblaVikSensorInfoBean,
        devId: String,
        channelId: Int,
        listType: Int,
        callback: (errorCode: Int, warningRulesBean: List<OblaVikSensorWarningRule>?) -> Unit
    ) {
        MethodTrace.enter(96370)
        val oblaVikSensorReqInfoBean = OblaVikSensorReqInfoBean(
            id = sensorInfo.id
        )
        val requestReqMap = mapOf("get_warning_rule" to oblaVikSensorReqInfoBean)
        val oblaVikSensorRequest = OblaVikSensorRequest(
            method = "do", sensor = requestReqMap
        )
        val requestJsonData = TPGson.toJson(oblaVikSensorRequest) ?: ""
        val sensorWarningRulesResp = TPDeviceInfoStorageContext.sendRequest(
            devId, channelId, listType,
            requestJsonData
        )
        val responseJson = sensorWarningRulesResp.data
        val sensorWarningRulesResponse = TPGson.fromJson(
            responseJson,
            OblaVikSensorInfoResponse::class.java
        )
        withContext(Dispatchers.Main) {
            sensorWarningRulesCoroutine(
                sensorWarningRulesResp,
                sensorWarningRulesResponse, callback, sensorInfo
            )
        }

        MethodTrace.exit(96370)

    }

    /**
     * The receiver string is the request JSON; it is posted to the cloud method
     * "getDistrictByRegionCode" and the code and body pair is returned for districtResultHandler.
     */
    private suspend fun String.districtByRegionCodeCoroutine(): Pair<Int, String> {
        MethodTrace.enter(96230)
        val result: Pair<Int, String> = TPNetworkContext.submitCloudRequestWithSubUrl(
            "/biz/v1/", "getDistrictByRegionCode", this, "service.cloud"
        )
        MethodTrace.exit(96230)
        return result
    }

    // Reports any request failure to the callback as error code -1
    private fun requestFailureHandler(callback: (Int) -> Unit): (Throwable) -> Unit = {
        MethodTrace.enter(96228)
        callback(-1)
        MethodTrace.exit(96228)
    }

    // Handles the district list query result of a region
    private fun districtResultHandler(
        regionCode: String?,
        callback: (Int) -> Unit
    ): (Pair<Int, String>) -> Unit =
        { pair: Pair<Int, String> ->
            MethodTrace.enter(96234)
            if (pair.first == 0) {
                // A body that does not parse gives null districts; cacheDistricts then still
                // records the region code with an empty list, and the caller is told 0.
                val resp = TPGson.fromJson(
                    pair.second,
                    DistrictByRegionCodeResBean::class.java
                )
                cacheDistricts(regionCode, resp?.districtList)
                // The cached list is saved only after the districts are stored, and before the
                // caller is told of success.
                saveLocationInfoList()
                callback(0)
            } else {
                // A non-zero cloud code is passed on, and neither the cache nor its stored copy is
                // changed.
                callback(pair.first)
            }
            MethodTrace.exit(96234)
        }

    /**
     * Exception handler of queryDistrictsByRegionCode; every exception becomes -1 and the district
     * cache is left alone.
     */
    private fun districtErrorHandler(
        callback: (Int) -> Unit
    ): (Throwable) -> Unit =
        {
            MethodTrace.enter(96236)
            callback(-1)
            MethodTrace.exit(96236)
        }

    /**
     * Adapts the battery totals callback into the BatteryStatusModel callback of
     * queryBatteryStatus. Each string field is parsed with toFloatOrNull, so "87.5" becomes 87.5f
     * while null or "n/a" becomes 0f, and a null info gives a default model. The error code is
     * passed on unchanged, so a failure arrives as that code with a default model.
     */
    private fun convertBatteryEntityResponse(
        callback: (Int, BatteryStatusModel) -> Unit,
        devID: String,
        channelID: Int
    ): (Int, OblaVikBatteryTotalInfo?) -> Unit =
        { errCode, info ->
            MethodTrace.enter(96391)
            val model = if (info != null) {
                BatteryStatusModel(
                    batteryPercentage = info.batteryPercent?.toFloatOrNull() ?: 0f,
                    batteryCapacity = info.batteryCapacity?.toFloatOrNull() ?: 0f,
                    inputWatt = info.inputWatt?.toFloatOrNull() ?: 0f,
                    outputWatt = info.outputWatt?.toFloatOrNull() ?: 0f,
                    devID = devID,
                    channelID = channelID
                )
            } else {
                BatteryStatusModel()
            }
            callback(errCode, model)
            MethodTrace.exit(96391)
        }

    // Queries the solar controller status from the device and delivers it on the main thread
    fun callSolarStatusRequest(
        devID: String,
        channelID: Int,
        listType: Int,
        callback: (Int, BatteryStatusModel) -> Unit
    ): suspend CoroutineScope.() -> Unit = {
        MethodTrace.enter(96401)
        val deviceInfo = JSONObject()
        deviceInfo.put("name", "sc_device_status")

        val request = JSONObject()
        request.put("device_info", deviceInfo)
        request.put("method", "get")

        val response = TPDeviceInfoStorageContext.sendRequest(
            devID,
            channelID,
            listType,
            request.toString(),
            false
        )
        if (response.error == 0) {
            // Only a zero transport error reaches here. The request sent above was
            // {"device_info":{"name":"sc_device_status"},"method":"get"}; a reply that does not
            // parse, or lacks deviceInfo or deviceStatus, gives a default model that is still
            // reported with code 0.
            val deviceStatus = TPGson.fromJson(
                response.data,
                OblaVikDeviceInfoResponse::class.java
            )?.deviceInfo?.deviceStatus
            val model = if (deviceStatus != null) {
                // At most three temperatures are read by position: a list [25, 27] fills battery 1
                // and 2 and leaves battery 3 at 0, and entries past the third are not used.
                val batteryTempList = ArrayList<Int>(3)
                batteryTempList.addAll(deviceStatus.batteryTempList ?: ArrayList())
                // Every missing numeric field of the device status is set to 0 or 0f, and the
                // device's batteryStatus fills batteryPercentage.
                val statusModel = BatteryStatusModel(
                    status = deviceStatus.status ?: 0,
                    batteryVoltage = deviceStatus.batteryVol ?: 0f,
                    battery2Voltage = deviceStatus.battery2Vol ?: 0f,
                    battery3Voltage = deviceStatus.battery3Vol ?: 0f,
                    panelVoltage = deviceStatus.panelVol ?: 0f,
                    panelCurrent = deviceStatus.panelCur ?: 0f,
                    payloadOutPutCurrent = deviceStatus.loadOutput ?: 0f,
                    battery1Temperature = batteryTempList.getOrNull(0) ?: 0,
                    battery2Temperature = batteryTempList.getOrNull(1) ?: 0,
                    battery3Temperature = batteryTempList.getOrNull(2) ?: 0,
                    environmentTemperature = deviceStatus.envTemp ?: 0f,
                    batteryPercentage = deviceStatus.batteryStatus ?: 0f,
                    inputWatt = deviceStatus.inputWatt ?: 0f,
                    outputWatt = deviceStatus.outputWatt ?: 0f,
                    devID = devID,
                    channelID = channelID
                )
                // Flags are written by position: "1" becomes true and any other value, such as
                // "0", false; positions beyond the device's list keep what the model already
                // holds.
                deviceStatus.batteryInsertStatusList?.let { list ->
                    for (index in 0 until list.size) {
                        statusModel.batteryInsertStatusList[index] = list.getOrNull(index) == "1"
                    }
                }
                deviceStatus.batteryIllegalStatusList?.let { list ->
                    for (index in 0 until list.size) {
                        statusModel.batteryIllegalStatusList[index] = list.getOrNull(index) == "1"
                    }
                }
                deviceStatus.batteryOverrunStatusList?.let { list ->
                    for (index in 0 until list.size) {
                        statusModel.batteryOverrunStatusList[index] = list.getOrNull(index) == "1"
                    }
                }
                statusModel
            } else {
                BatteryStatusModel()
            }
            // Both outcomes call back on Dispatchers.Main; this branch always carries code 0, and
            // the transport-error branch carries that error with a default model.
            withContext(Dispatchers.Main) {
                MethodTrace.enter(96393)
                callback(0, model)
                MethodTrace.exit(96393)
            }
        } else {
            withContext(Dispatchers.Main) {
                MethodTrace.enter(96397)
                callback(response.error, BatteryStatusModel())
                MethodTrace.exit(96397)
            }
        }
        MethodTrace.exit(96401)
    }

    // Applies the cloud monitor data to the chart point lists
    internal fun monitorDataResultHandler(
        pair: Pair<Int, String>,
        response: OblaVikMonitorDataResponse?,
        callback: (Int) -> Unit
    ): suspend CoroutineScope.() -> Unit = {
        MethodTrace.enter(96238)
        if (pair.first == 0) {
            // Only a zero code with a parsed metricValueList touches the charts, but the callback
            // gets the cloud code either way. Four keys feed four lists: "batteryEnergyPercentage"
            // to batteryChartPoints, "inputPowerInWatt" to solarPowerChartPoints,
            // "outputPowerInWatt" to loadPowerChartPoints and "batteryTemperature" to
            // gridChartPoints. A missing key passes null, which leaves that list's previous points
            // in place.
            response?.metricValueList?.let { metricValueList ->
                setChartPoints(batteryChartPoints, metricValueList["batteryEnergyPercentage"])
                setChartPoints(solarPowerChartPoints, metricValueList["inputPowerInWatt"])
                setChartPoints(loadPowerChartPoints, metricValueList["outputPowerInWatt"])
                setChartPoints(gridChartPoints, metricValueList["batteryTemperature"])
            }
        }
        callback(pair.first)
        MethodTrace.exit(96238)
    }

    /**
     * Reports 0 with no sensor data; its body is the same as RefreshSamplingEmptyCoroutine.
     */
    fun RefreshSamplingEmptyNotifier(
        onResult: (code: Int, data: OblaVikSensorResponseInfoBean?) -> Unit
    ) {
        onResult(0,null)
    }

    /**
     * Reports 0 with the first entry of dataList, or with null when the list is empty.
     */
    fun RefreshSamplingListNotifier(
        onResult: (code: Int, data: OblaVikSensorResponseInfoBean?) -> Unit,
        dataList: List<OblaVikSensorResponseInfoBean>
    ) {
        onResult(0, dataList.firstOrNull())
    }

    fun RefreshSamplingEmptyCoroutine(
        onResult: (code: Int, data: OblaVikSensorResponseInfoBean?) -> Unit
    ) {
        onResult(0,null)
    }

    /**
     * Reports -1 with no data.
     */
    fun RefreshSamplingErrorCoroutine(
        onResult: (code: Int, data: OblaVikSensorResponseInfoBean?) -> Unit
    ) {
        onResult(-1,null)
    }

    /**
     * Sends {"method":"do","power_supply_time":{"reset_load":{"supply_load_num":"n"}}} with the
     * load number as a string, for example "2" for load 2. The device response reaches onResponse
     * on Dispatchers.Main whatever its error, so the callback has to check response.error itself.
     */
    suspend fun RebootLoadCoroutine(loadNum: Int, devID: String, channelID: Int, listType: Int, onResponse: DevResponseCallback) {
        val loadNumJson = JSONObject().apply { put("supply_load_num", loadNum.toString()) }
        val resetLoadJson = JSONObject().apply { put("reset_load", loadNumJson) }
        val json = JSONObject().apply {
            put("method", "do")
            put("power_supply_time", resetLoadJson)
        }
        val resp = TPDeviceInfoStorageContext.sendRequest(devID, channelID, listType, json.toString(), false)
        withContext(Dispatchers.Main) {
            onResponse.onResponse(resp)
        }
    }

    class FailureCallback(
        private val onResult: (code: Int) -> Unit
    ) : (Throwable) ->Unit {
        /**
         * Exception handler shared by queryDeviceLoadInfo and updateDeviceAddress; every exception
         * becomes -1.
         */
        override fun invoke(throwable: Throwable) {
            onResult(-1)
        }
    }

    class SaveAddressCallback(
        private val address: String,
        private val province: String?,
        private val city: String?,
        private val district: String?,
        private val street: String?,
        private val deviceId: String,
        private val onResult: (code: Int) -> Unit
    ) : (Pair<Int, String>) ->Unit {
        /**
         * Success handler of updateDeviceAddress. On code 0 the full address always overwrites
         * emptyLocation.address, the optional parts are merged, and the merged location becomes
         * the simplified text cached per device before the callback sees 0; any other code changes
         * nothing and is passed on.
         */
        override fun invoke(result: Pair<Int, String>) {
            if(result.first ==0) {
                emptyLocation.address = address

                // Null parts leave the earlier value in emptyLocation in place, so a partial
                // update keeps fields from a previous save.
                province?.let { emptyLocation.province = it }
                city?.let { emptyLocation.city = it }
                district?.let { emptyLocation.district = it }
                street?.let { emptyLocation.street = it }
                saveAddressSimplified(deviceId, emptyLocation)
                onResult(0)
            } else
                onResult(result.first)

        }
    }

    /**
     * Sends "set_warning_rule" with the sensor id and the new rules. origin holds the rules in
     * force before the change, and modifySensorWarningRulesResult puts copies of it back on the
     * sensor on Dispatchers.Main when the device rejects the change.
     */
    suspend fun ModifySensorWarningRules(rule: OblaVikSensorInfoBean, rules: List<OblaVikSensorWarningRule>, devID: String, channelID: Int,listType: Int, origin: List<OblaVikSensorWarningRule>, onResult: (code: Int) -> Unit) {
        val id = rule.id
        val infoBean = OblaVikSensorReqInfoBean(id = id, warningRules = rules)
        val jsonRequestData = mapOf("set_warning_rule" to infoBean)
        val jsonRequestKey = OblaVikSensorRequest("do", jsonRequestData)

        val jsonRequest = TPGson.toJson(jsonRequestKey) ?: ""

        val reqResult = TPDeviceInfoStorageContext.sendRequest(devID, channelID,listType, jsonRequest)
        val response = TPGson.fromJson(reqResult.data, OblaVikSensorInfoResponse::class.java)
        withContext(Dispatchers.Main) {
            modifySensorWarningRulesResult(reqResult, response, origin, onResult, rule)
        }
    }

    private const val SERVICE_URL = "/biz/v1/"
    private const val SENSOR_METHOD = "refresh_sensor_data"
    private const val SENSOR_SAMPLING_REQUEST_TIME_OUT = 15000
    private const val SENSOR_SAMPLING_REQUEST_TIME_OUT_FOR_SPECIFIED_SENSOR = 5000
    /**
     * Cloud method called by cloudReqUpdateDeviceLoadInfo, under SERVICE_URL.
     */
    private const val LOAD_UNDIS_REQUEST_PATH = "updateDeviceLoadInfo"

    /**
     * Posts requestData as given and calls back with the cloud code only; the response body is
     * dropped. There is no switch to Dispatchers.Main, so the callback runs on whatever dispatcher
     * scope carries.
     */
    @JvmStatic
    fun cloudReqUpdateDeviceLoadInfo(scope: CoroutineScope, requestData: String, onRequestCallback: (errorCode: Int) -> Unit) {
        scope.launch {
            val result = TPNetworkContext.submitCloudRequestWithSubUrl(SERVICE_URL, LOAD_UNDIS_REQUEST_PATH, requestData, "service.cloud")
            onRequestCallback(result.first)
        }
    }

    /**
     * Refreshes the sampled values of one sensor, or of every cached sensor when detailBean is
     * null, with a "refresh_sensor_data" request. An empty answer marks that sensor, or all cached
     * sensors, offline and reports -1. A non-empty answer copies values into the cached bean with
     * the same id rather than into detailBean and reports 0; for a single sensor the first
     * response entry is also handed back. Cache updates happen before the switch to
     * Dispatchers.Main.
     */
    @JvmStatic
    fun devReqRefreshSensorSamplingResult(scope: CoroutineScope, detailBean: OblaVikSensorInfoBean?, controllerDeviceId: String, batteryChannelId: Int, batteryID: Int, onRequestCallback: (errorCode: Int, sampleResponseInfo: OblaVikSensorResponseInfoBean?) -> Unit) {
        scope.launch {
            // Sensors of type -1 are not sampled
            if (detailBean?.type == -1) {
                withContext(Dispatchers.Main) {
                    onRequestCallback(0, null)
                }
                return@launch
            }
            // With no bean the request carries id 0.
            val sensorRequestList = mapOf(SENSOR_METHOD to OblaVikSensorReqInfoBean(id = detailBean?.id ?: 0))
            val sensorRequest = TPGson.toJson(OblaVikSensorRequest("do", sensorRequestList)) ?: ""
            // A single sensor answers faster than a refresh of all sensors
            val timeout = if (detailBean != null) SENSOR_SAMPLING_REQUEST_TIME_OUT_FOR_SPECIFIED_SENSOR else SENSOR_SAMPLING_REQUEST_TIME_OUT
            // An unreadable reply and a missing sensorDataArray both give an empty list and so
            // take the offline path below.
            val response = TPGson.fromJson(
                TPDeviceInfoStorageContext.sendRequest(controllerDeviceId, batteryChannelId, batteryID, sensorRequest).data,
                OblaVikSensorInfoResponse::class.java
            )?.sensorDataArray ?: listOf<OblaVikSensorResponseInfoBean>()
            if (response.isEmpty()) {
                if (detailBean != null) {
                    getSensorInfoList().find { bean ->
                        bean.id == detailBean.id
                    }?.isOnline = false
                } else {
                    getSensorInfoList().forEach { bean ->
                        bean.isOnline = false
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
                        // Only the first response entry is used for a single sensor, whatever id
                        // it carries.
                        copySamplingValueFromResponseInfo(response.firstOrNull())
                    }
                    withContext(Dispatchers.Main) {
                        onRequestCallback(0, response.firstOrNull())
                    }
                } else {
                    // Entries are matched by id, and a cached sensor with no matching entry is
                    // given null.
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

    /**
     * Sends requestData unchanged and returns the reply as a string map. An empty or null reply is
     * reported as 0 with null, not as an error, and a reply that does not parse as a map is
     * reported as -1. Both outcomes switch to Dispatchers.Main.
     */
    @JvmStatic
    fun devReqRequestSensorData(scope: CoroutineScope, controllerDeviceId: String, batteryChannelId: Int, batteryID: Int, requestData: String, onRequestCallback: (errorCode: Int, sensorData: Map<String, String>?) -> Unit) {
        scope.launch {
            val responseData = TPDeviceInfoStorageContext.sendRequest(controllerDeviceId, batteryChannelId, batteryID, requestData).data
            if (responseData.isNullOrEmpty()) {
                withContext(Dispatchers.Main) {
                    onRequestCallback(0, null)
                }
                return@launch
            }
            // The cast checks only that the result is a Map; key and value types are erased at
            // runtime and are not checked.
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

    /**
     * Jobs started by the startLoading methods, grouped by the caller's tag; onEventNames cancels
     * every job listed under a given tag.
     */
    private val jobsByTag = mutableMapOf<String, MutableList<Job>>()
    /**
     * Replaced by supplyTimeSaver after a successful supply-time read and by startLoadingPower
     * after a successful set.
     */
    var supplyTimePlan = SupplyTimePlanBean()
    /**
     * Cleared by startLoadingDevice before each load; the setter is private, but any caller can
     * still change the list's contents.
     */
    var supplyTimePlans = ArrayList<SupplyTimePlanBean>()
        private set
    var batteryStatus = BatteryStatusModel()
    /**
     * Written by the battery group list query: the sorted list on success and an empty list on
     * every failure.
     */
    var batteryInfoList: List<OblaVikBatterySingleInfo> = emptyList()
    /**
     * The four chart lists are refilled from cloud metrics by monitorDataResultHandler through
     * setChartPoints.
     */
    val solarPowerChartPoints = mutableListOf<OblaVikChartPointModel>()
    val loadPowerChartPoints = mutableListOf<OblaVikChartPointModel>()
    val batteryChartPoints = mutableListOf<OblaVikChartPointModel>()
    val gridChartPoints = mutableListOf<OblaVikChartPointModel>()
    /**
     * Districts per region code; saveLocationInfoList persists it under "location_info_list" and
     * loadLocationInfoList restores it.
     */
    val locationInfoList = mutableListOf<LocationInfoBean>()
    /**
     * Shared address object: written by the address query and save handlers and handed to address
     * callers as is.
     */
    val emptyLocation = LocationBean()
    /**
     * Read by addManualLoads, which treats each entry as a MAC address to add.
     */
    val selectedLoadNames = ArrayList<String>()
    /**
     * The load list to upload; setLoadInfoList replaces its contents and addManualLoads sends it
     * through updateLoadInfo.
     */
    val loadInfoCache = mutableListOf<OblaVikLoadInfoBean>()
    /**
     * Emptied by querySensorData before each request.
     */
    var chartPointsByKey = mutableMapOf<String, List<OblaVikChartPointModel>>()
        private set

    /**
     * Adds a region's districts only when its code is not cached yet, so the first result for a
     * code stays even if later answers differ. A null regionCode, or one toIntSafe gives null for,
     * is stored as 0, and each district's id falls back to 0 and its name to "". For example code
     * "310000" with one district id "310101" adds (310000, [(310101, name)]).
     */
    private fun cacheDistricts(regionCode: String?, districts: ArrayList<DistrictBean>?) {
        MethodTrace.enter(96505)
        val code = regionCode?.toIntSafe() ?: 0
        val locationInfo: MutableList<LocationSubInfoBean> = mutableListOf()
        if (locationInfoList.find { it.code == code } == null) {
            districts?.forEach {
                locationInfo.add(LocationSubInfoBean(it.id?.toIntSafe()?:0,it.fullname.orEmpty()))
            }
            locationInfoList.add(LocationInfoBean(code, locationInfo))
        }
        MethodTrace.exit(96505)
    }

    /**
     * True only for four fixed province names; saveAddressSimplified then writes province and city
     * instead of city and district.
     */
    private fun isMunicipality(regionName: String): Boolean {
        MethodTrace.enter(96508)
        val result = regionName == "北京市" ||
            regionName == "天津市" ||
            regionName == "上海市" ||
            regionName == "重庆市"
        MethodTrace.exit(96508)
        return result
    }

    /**
     * True only for two fixed province names, which take the same branch of saveAddressSimplified
     * as isMunicipality.
     */
    private fun isSpecialAdminRegion(regionName: String): Boolean {
        MethodTrace.enter(96509)
        val result = regionName == "香港特别行政区" || regionName == "澳门特别行政区"
        MethodTrace.exit(96509)
        return result
    }

    /**
     * A null value leaves receiver untouched; any other value replaces its contents, so an empty
     * list clears it. Only points with exactly two numbers are kept, the first truncated to a
     * Long: [1.7E12, 42.0] becomes (1700000000000, 42.0), while [5.0] or [1.0, 2.0, 3.0] is
     * dropped.
     */
    fun setChartPoints(
        receiver: MutableList<OblaVikChartPointModel>,
        value: List<List<Double>>?
    ) {
        MethodTrace.enter(96492)
        value?.let { points ->
            receiver.clear()
            points.filter { it.isNotEmpty() && it.size == 2 }
                .map { OblaVikChartPointModel(it[0].toLong(), it[1]) }.also {
                    receiver.addAll(it)
                }
        }
        MethodTrace.exit(96492)
    }

    /**
     * The list for a tag is created the first time that tag is used.
     */
    private fun addJob(tag: String, job: Job) {
        MethodTrace.enter(96490)
        jobsByTag.getOrPut(tag) { mutableListOf() }.add(job)
        MethodTrace.exit(96490)
    }

    /**
     * Reads the text saved by saveAddressSimplified under "cloudDeviceID" + id +
     * "_address_simplified", for example "cloudDeviceIDabc_address_simplified" for id "abc"; when
     * nothing is stored the string resource getCommStr4 is returned.
     */
    fun getCachedAddress(cloudDeviceID: String): String {
        MethodTrace.enter(96502)
        val cacheAddress = SPUtils.getString(
            BaseApplication.instance,
            String.format("cloudDeviceID%s_address_simplified", cloudDeviceID),
            BaseApplication.instance.getString(StringRes.getCommStr4)
        )
        MethodTrace.exit(96502)
        return cacheAddress
    }

    /**
     * A stored list that is missing, empty or unreadable leaves the in-memory list unchanged;
     * otherwise it replaces it. The live list object is returned, not a copy.
     */
    fun loadLocationInfoList(): List<LocationInfoBean> {
        MethodTrace.enter(96507)
        val locationInfoListStr = SPUtils.getString(
            BaseApplication.instance,
            String.format("location_info_list"), ""
        )
        val locationInfoListFromLocal =
            TPGson.fromJson<MutableList<LocationInfoBean>>(
                locationInfoListStr,
                LocationInfoListToken().type
            ) ?: mutableListOf()
        if (locationInfoListFromLocal.isNotEmpty()) {
            locationInfoList.clear()
            locationInfoList.addAll(locationInfoListFromLocal)
        }
        MethodTrace.exit(96507)
        return locationInfoList
    }

    /**
     * Picks one of three texts. For a province that isMunicipality or isSpecialAdminRegion
     * accepts, it is province + separator + city when both are non-empty, else the fallback; for
     * any other province it is city + separator + district when both are non-empty, else the
     * fallback. A matching province with an empty city gets the fallback, never the city and
     * district form, and the text goes under the key getCachedAddress reads.
     */
    fun saveAddressSimplified(cloudDeviceID: String, locationBean: LocationBean) {
        MethodTrace.enter(96501)
        val addressSimplified: String = when {
            isMunicipality(locationBean.province) || isSpecialAdminRegion(locationBean.province) -> {
                if (locationBean.province.isNotEmpty() && locationBean.city.isNotEmpty())
                    locationBean.province + BaseApplication.instance.getString(
                        StringRes.getCommStr6
                    ) + locationBean.city
                else BaseApplication.instance.getString(StringRes.getCommStr4)
            }

            locationBean.city.isNotEmpty() && locationBean.district.isNotEmpty() ->
                locationBean.city + BaseApplication.instance.getString(StringRes.getCommStr6) + locationBean.district

            else -> BaseApplication.instance.getString(StringRes.getCommStr4)
        }
        SPUtils.putString(
            BaseApplication.instance,
            String.format("cloudDeviceID%s_address_simplified", cloudDeviceID),
            addressSimplified
        )
        MethodTrace.exit(96501)
    }

    /**
     * Copies the entries of list into loadInfoCache; the entries themselves are the same objects
     * in both lists.
     */
    fun setLoadInfoList(list: ArrayList<OblaVikLoadInfoBean>) {
        MethodTrace.enter(96514)
        loadInfoCache.clear()
        loadInfoCache.addAll(list)
        MethodTrace.exit(96514)
    }

    /**
     * Writes the whole district cache as JSON under the key loadLocationInfoList reads;
     * districtResultHandler calls it after each successful district query.
     */
    fun saveLocationInfoList() {
        MethodTrace.enter(96506)
        val json = TPGson.toJson(locationInfoList)
        SPUtils.putString(BaseApplication.instance, String.format("location_info_list"), json)
        MethodTrace.exit(96506)
    }

    fun queryAddressByLatLng(
        scope: CoroutineScope,
        lat: String,
        lng: String,
        callback: (result: Int, address: LocationBean) -> Unit
    ) {
        MethodTrace.enter(96503)
        // AddressParseCallback handles the cloud pair and FailureLocationCallback any exception; a
        // null from toJson sends "".
        RequestExecutor
            .executeSingleRequestWithScope(
                scope = scope,
                request = {
                    cloudReqGetAddressByLatAndLng(
                        TPGson.toJson(
                            AddressByLatAndLngReqBean(
                                lat,
                                lng
                            )
                        ) ?: ""
                    )
                },
                onSuccess = AddressParseCallback(callback),
                onException = FailureLocationCallback(callback)
            )
        MethodTrace.exit(96503)
    }

    fun queryCoordinatesByAddress(
        scope: CoroutineScope,
        address: String,
        callback: (result: Int, coordinates: Pair<String, String>) -> Unit
    ) {
        MethodTrace.enter(96510)
        // Results go through CoordinatesResultCallback and exceptions through
        // CoordinatesErrorCallback, both giving a code with a (lat, lng) pair.
        RequestExecutor
            .executeSingleRequestWithScope(
                scope = scope,
                request = {
                    cloudReqGetCoordinatesByAddress(
                        TPGson.toJson(
                            CoordinatesByAddressReqBean(
                                address
                            )
                        ) ?: ""
                    )
                },
                onSuccess = CoordinatesResultCallback(callback),
                onException = CoordinatesErrorCallback(callback)
            )
        MethodTrace.exit(96510)
    }

    fun queryDeviceAddress(
        scope: CoroutineScope,
        cloudDeviceID: String,
        callback: (result: Int, address: LocationBean) -> Unit
    ) {
        MethodTrace.enter(96500)
        // Delegates entirely; no cache of this object is read or written here.
        SettingOblaVikManagerImpl.cloudReqGetDeviceAddress(scope, cloudDeviceID, callback)
        MethodTrace.exit(96500)
    }

    fun queryDeviceLoadInfo(
        scope: CoroutineScope,
        cloudDeviceID: String,
        simCard: Boolean,
        powerOff: Boolean,
        callback: (result: Int) -> Unit
    ) {
        MethodTrace.enter(96512)
        // The request body carries only the device id; powerOff and simCard go to
        // DeviceLoadInfoCallback and are not sent.
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = { cloudDeviceLoadInfoCoroutine(
                TPGson.toJson(
                    DeviceLoadInfoReqBean(
                        cloudDeviceID
                    )
                ) ?: ""
            ) },
            onSuccess = DeviceLoadInfoCallback(powerOff, simCard, callback),
            onException = FailureCallback(callback)
        )
        MethodTrace.exit(96512)
    }

    fun queryDistrictsByRegionCode(
        scope: CoroutineScope,
        regionCode: String?,
        callback: (result: Int) -> Unit
    ) {
        MethodTrace.enter(96504)
        // regionCode is sent as given, possibly null, and is also the key districtResultHandler
        // caches the result under.
        RequestExecutor
            .executeSingleRequestWithScope(
                scope = scope,
                request = {
                    (TPGson.toJson(
                        DistrictByRegionCodeReqBean(regionCode)
                    ) ?: "").districtByRegionCodeCoroutine()
                },
                onSuccess = districtResultHandler(regionCode, callback),
                onException = districtErrorHandler(callback)
            )
        MethodTrace.exit(96504)
    }

    fun queryMetricData(
        scope: CoroutineScope,
        cloudDeviceID: String,
        metricCategory: String?,
        startTime: Long,
        endTime: Long,
        metricParamList: ArrayList<String>,
        aggregationType: String?,
        aggregationMethod: String?,
        callback: (result: Int) -> Unit
    ) {
        MethodTrace.enter(96491)
        // All parameters are forwarded unchanged in a coroutine on Dispatchers.IO, and this method
        // returns without waiting for the request.
        scope.launch(Dispatchers.IO) {
            SettingOblaVikManagerImpl.cloudReqGetOblaVikMonitorData(
                metricCategory,
                cloudDeviceID,
                metricParamList,
                startTime,
                endTime,
                aggregationType,
                aggregationMethod,
                callback
            )
        }
        MethodTrace.exit(96491)
    }

    fun updateDeviceAddress(
        scope: CoroutineScope,
        cloudDeviceID: String,
        address: String,
        province: String?,
        city: String?,
        area: String?,
        addressDetail: String?,
        callback: (result: Int) -> Unit
    ) {
        MethodTrace.enter(96499)
        // area and addressDetail fill district and street, both in the request and, on success, in
        // emptyLocation.
        val properties = TPGson.toJson(
            DeviceAddressBean(
                cloudDeviceID,
                address,
                province,
                city,
                area,
                addressDetail,
            )
        ) ?: ""
        RequestExecutor
            .executeSingleRequestWithScope(
                scope = scope,
                request = { SettingOblaVikManagerImpl.cloudReqUpdateDeviceAddress(properties) },
                onSuccess = SaveAddressCallback(
                    address,
                    province,
                    city,
                    area,
                    addressDetail,
                    cloudDeviceID,
                    callback
                ),
                onException = FailureCallback(callback)
            )
        MethodTrace.exit(96499)
    }

    fun querySensorData(
        scope: CoroutineScope,
        cloudDeviceID: String,
        startTime: Long,
        endTime: Long,
        sensorInfoBean: OblaVikSensorInfoBean,
        aggregationPeriod: String,
        aggregationMode: String,
        callback: (result: Int) -> Unit
    ) {
        MethodTrace.enter(96527)
        // Cleared before the request starts, so old points are gone even when the request fails.
        chartPointsByKey.clear()
        // The sensor id becomes subId as a string and its variableTypeList the metric list; event
        // is fixed to "sensor".
        val cloudRequest = OblaVikMonitorDataRequest(
            deviceId = cloudDeviceID,
            event = "sensor",
            subId = sensorInfoBean.id.toString(),
            metricList = sensorInfoBean.variableTypeList,
            startTime = startTime,
            endTime = endTime,
            aggregationPeriod = aggregationPeriod,
            aggregationMode = aggregationMode
        )
        val json = TPGson.toJson(cloudRequest) ?: ""
        RequestExecutor
            .executeSingleRequestWithScope(
                scope = scope,
                request = { sensorMetricsCloudCoroutine(json) },
                onSuccess = SensorMetricsParser(callback, sensorInfoBean),
                onException = SensorMetricsErrorHandler(callback)
            )
        MethodTrace.exit(96527)
    }

    fun updateLoadInfo(
        scope: CoroutineScope,
        cloudDeviceID: String,
        loadList: List<OblaVikLoadInfoBean>,
        callback: (result: Int) -> Unit
    ) {
        MethodTrace.enter(96511)
        val deviceInfoParams = mutableListOf<DeviceLoadInfoBean>()
        for (loadInfo in loadList) {
            deviceInfoParams.add(
                DeviceLoadInfoBean(
                    loadInfo.mac,
                    loadInfo.sourceType,
                    loadInfo.type,
                    loadInfo.name
                )
            )
        }
        // Only the device id and the whole list are set; the positions that setSolarLoadInfo fills
        // with slot, MAC and single-load JSON are null here.
        val body = DeviceLoadInfoReqBean(cloudDeviceID, null, null, null, ArrayList(deviceInfoParams))
        val json = TPGson.toJson(body) ?: ""
        RequestExecutor
            .executeSingleRequestWithScope(
                scope = scope,
                request = { cloudReqUploadDeviceLoadInfo(json) },
                onSuccess = ResultCodeConsumer(callback),
                onException = ErrorHandler(callback)
            )
        MethodTrace.exit(96511)
    }

    fun saveSensorInfo(
        scope: CoroutineScope,
        cloudDeviceID: String,
        channelID: Int,
        slotID: Int,
        sensorInfoBean: OblaVikSensorInfoBean,
        callback: (result: Int) -> Unit
    ) {
        MethodTrace.enter(96517)
        // The device call and its Main-thread callback happen in the launched coroutine; this
        // method returns at once.
        scope.launch(Dispatchers.IO) {
            // The request goes to the device's channel and slot, as the discover and delete tasks send it.
            devReqConfirmAddSensor(
                sensorInfoBean,
                cloudDeviceID,
                channelId = slotID,
                componentId = channelID,
                callback = callback
            )
        }
        MethodTrace.exit(96517)
    }

    fun removeSensorInfo(
        scope: CoroutineScope,
        cloudDeviceID: String,
        channelID: Int,
        slotID: Int,
        sensorInfoBean: OblaVikSensorInfoBean,
        callback: (result: Int) -> Unit
    ) {
        MethodTrace.enter(96518)
        scope.launch(Dispatchers.IO) {
            // channelID and slotID take the task's channelNo and channelType positions and reach
            // sendRequest in that order.
            DeleteSensorTask(
                sensorInfoBean,
                cloudDeviceID,
                channelID,
                slotID,
                callback
            ).execute()
        }
        MethodTrace.exit(96518)
    }

    fun querySensorResponse(
        scope: CoroutineScope,
        cloudDeviceID: String,
        channelID: Int,
        slotID: Int,
        responseCode: Int,
        sensorInfoBean: OblaVikSensorInfoBean,
        callback: (result: Int, sensorInfo: OblaVikSensorResponseInfoBean?) -> Unit
    ) {
        MethodTrace.enter(96522)
        scope.launch(Dispatchers.IO) {
            // responseCode becomes the discover mode, where 1 adds the sensor's manual address and
            // baud rate to the request.
            DiscoverSensorTask(
                sensorInfoBean,
                responseCode,
                cloudDeviceID,
                channelID,
                slotID,
                callback
            ).execute()
        }
        MethodTrace.exit(96522)
    }

    fun syncDeviceSettings(
        scope: CoroutineScope,
        devID: String,
        channelID: Int,
        slotID: Int,
        callback: (result: Int) -> Unit
    ) {
        MethodTrace.enter(96516)
        scope.launch(Dispatchers.IO) {
            SettingOblaVikManagerImpl.devReqGetDevInfoList(
                devID,
                channelID,
                slotID,
                scope,
                callback
            )
        }
        MethodTrace.exit(96516)
    }

    fun startLoadingDevice(
        devID: String,
        channelID: Int,
        slotID: Int,
        tag: String,
        loadCallback: DevResponseCallback
    ) {
        MethodTrace.enter(96496)
        // onLoading runs on the calling thread before any request starts.
        loadCallback.onLoading()
        // Emptied before the new load, so readers see no old plans while it runs.
        supplyTimePlans.clear()
        // The job runs in a new scope on Dispatchers.IO that no caller holds, so it can be
        // cancelled only through onEventNames with its tag.
        val job = CoroutineScope(Dispatchers.IO).launch {
            SettingOblaVikManagerImpl.devReqGetMultiPowerSupplyTime(this, devID, channelID, slotID, loadCallback)
        }
        addJob(tag, job)
        MethodTrace.exit(96496)
    }

    override fun setSolarLoadInfo(
        scope: CoroutineScope,
        cloudDeviceID: String,
        slotID: Int,
        loadInfoBean: OblaVikLoadInfoBean,
        callback: (result: Int) -> Unit
    ) {
        MethodTrace.enter(96515)
        // The load's fields are serialised into their own JSON string with no MAC; the MAC travels
        // separately in the request body.
        val deviceLoadInfoBean =
            DeviceLoadInfoBean(null, loadInfoBean.sourceType, loadInfoBean.type, loadInfoBean.name)
        val jsonDeviceLoadInfoBean = TPGson.toJson(deviceLoadInfoBean)
        val mac = loadInfoBean.mac.ifEmpty {
            null // 只有当mac是空字符串时才设置为null
        }
        val body = DeviceLoadInfoReqBean(cloudDeviceID, slotID, mac, jsonDeviceLoadInfoBean)
        // SupplyTimeResultCallback handles the cloud pair and ErrorResultCallback any exception.
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = { cloudReqUploadDeviceLoadInfo(TPGson.toJson(body) ?: "") },
            onSuccess = SupplyTimeResultCallback(scope, cloudDeviceID, callback),
            onException = ErrorResultCallback(callback)
        )
        MethodTrace.exit(96515)
    }

    fun startLoadingSettings(
        devID: String,
        channelID: Int,
        slotID: Int,
        tag: String,
        loadCallback: DevResponseCallback
    ) {
        MethodTrace.enter(96494)
        loadCallback.onLoading()
        // powerSupplyTimeFetcher runs with the job's scope as receiver, so its async child is
        // cancelled together with the job.
        val job = CoroutineScope(Dispatchers.IO).launch {
            powerSupplyTimeFetcher(
                devID,
                channelID,
                slotID,
                loadCallback
            )
        }
        addJob(tag, job)
        MethodTrace.exit(96494)
    }

    fun queryMonitorSensorInfo(
        scope: CoroutineScope,
        cloudDeviceID: String,
        channelID: Int,
        slotID: Int,
        id: Int,
        callback: OblaVikSensorInfoCallback
    ) {
        MethodTrace.enter(96525)
        scope.launch(Dispatchers.IO) {
            // sensorConfigFetcher updates or adds the cached sensor and calls back on
            // Dispatchers.Main.
            sensorConfigFetcher(
                id,
                cloudDeviceID,
                channelID,
                slotID,
                callback
            )
        }
        MethodTrace.exit(96525)
    }

    fun clearSensorData(
        scope: CoroutineScope,
        cloudDeviceID: String,
        channelID: Int,
        slotID: Int,
        callback: () -> Unit
    ) {
        MethodTrace.enter(96526)
        scope.launch(Dispatchers.IO) {
            sensorListRequestCoroutine(
                cloudDeviceID,
                channelID,
                slotID,
                callback
            )
        }
        MethodTrace.exit(96526)
    }

    override fun onEventNames(nameList: List<String>?) {
        MethodTrace.enter(96530)
        // A null list cancels nothing, names with no jobs are ignored, and cancelled jobs stay in
        // jobsByTag.
        for (name in nameList.orEmpty()) {
            jobsByTag[name]?.forEach { it.cancel() }
        }
        MethodTrace.exit(96530)
    }

    fun queryWarningRules(
        scope: CoroutineScope,
        cloudDeviceID: String,
        channelID: Int,
        slotID: Int,
        sensorInfoBean: OblaVikSensorInfoBean,
        callback: (result: Int, rules: List<OblaVikSensorWarningRule>?) -> Unit
    ) {
        MethodTrace.enter(96520)
        scope.launch(Dispatchers.IO) {
            devReqGetSensorWarningRulesCoroutine(
                sensorInfoBean,
                cloudDeviceID,
                channelID,
                slotID,
                callback
            )
        }
        MethodTrace.exit(96520)
    }

    fun queryBatterySingleInfo(
        scope: CoroutineScope,
        devID: String,
        channelID: Int,
        slotID: Int,
        callback: (result: List<OblaVikBatterySingleInfo>?) -> Unit
    ) {
        MethodTrace.enter(96528)
        scope.launch(Dispatchers.IO) {
            // The sorted list is also stored in batteryInfoList before the callback runs.
            devReqGetSolarBatteryGroupInfoListCoroutine(
                devID,
                channelID,
                slotID,
                callback
            )
        }
        MethodTrace.exit(96528)
    }

    fun queryBatteryTotalInfo(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        slotId: Int,
        callback: (result: Int, info: OblaVikBatteryTotalInfo?) -> Unit
    ) {
        MethodTrace.enter(96529)
        scope.launch(Dispatchers.IO) {
            devReqGetSolarBatteryGroupTotalInfoCoroutine(devID, channelId, slotId, callback)
        }
        MethodTrace.exit(96529)
    }

    fun queryBatteryStatus(
        scope: CoroutineScope,
        devID: String,
        channelID: Int,
        slotID: Int,
        callback: (result: Int, batteryStatus: BatteryStatusModel) -> Unit
    ) {
        MethodTrace.enter(96493)
        // The device setting is read on the calling thread before a path is chosen.
        val device = DeviceSettingManagerImpl.getDeviceSettingByName(devID, channelID, slotID)
        // Multi-battery devices are read through the totals query, whose model carries only
        // percentage, capacity and watts; other devices go through the status request, which also
        // fills voltages, temperatures and the per-battery flags. Both reach the callback on
        // Dispatchers.Main.
        if (device.isMultiBatteryOblaVik) {
            queryBatteryTotalInfo(
                scope,
                devID,
                channelID,
                slotID,
                convertBatteryEntityResponse(callback, devID, channelID)
            )
        } else {
            // callSolarStatusRequest only builds the lambda; the request starts when launch runs
            // it on Dispatchers.IO.
            scope.launch(Dispatchers.IO, block = callSolarStatusRequest(devID, channelID, slotID, callback))
        }
        MethodTrace.exit(96493)
    }

    fun updateSensorInfo(
        scope: CoroutineScope,
        cloudDeviceID: String,
        channelID: Int,
        slotID: Int,
        sensorInfoBean: OblaVikSensorInfoBean,
        callback: (result: Int) -> Unit
    ) {
        MethodTrace.enter(96519)
        scope.launch(Dispatchers.IO) {
            SettingOblaVikManagerImpl.devReqModifySensorSetting(
                sensorInfoBean,
                cloudDeviceID,
                channelID,
                slotID,
                callback
            )
        }
        MethodTrace.exit(96519)
    }

    fun updateSensorWarningRules(
        scope: CoroutineScope,
        cloudDeviceID: String,
        channelID: Int,
        slotID: Int,
        sensorInfoBean: OblaVikSensorInfoBean,
        oldRules: List<OblaVikSensorWarningRule>?,
        newRules: List<OblaVikSensorWarningRule>?,
        callback: (result: Int) -> Unit
    ) {
        MethodTrace.enter(96521)
        scope.launch(Dispatchers.IO) {
            // A null newRules sends an empty rule list, and a null oldRules means a rejected
            // change leaves the sensor with an empty variableThresholds.
            ModifySensorWarningRules(
                sensorInfoBean,
                newRules.orEmpty(),
                cloudDeviceID,
                channelID,
                slotID,
                oldRules.orEmpty(),
                callback
            )
        }
        MethodTrace.exit(96521)
    }

    fun startLoadingChartPoints(
        devID: String,
        channelID: Int,
        slotID: Int,
        loadIndex: Int,
        tag: String,
        callback: DevResponseCallback
    ) {
        MethodTrace.enter(96498)
        callback.onLoading()
        // The job sends RebootLoadCoroutine's reset_load request for loadIndex and can be
        // cancelled through onEventNames with tag.
        val job = CoroutineScope(Dispatchers.IO).launch {
            RebootLoadCoroutine(
                loadIndex,
                devID,
                channelID,
                slotID,
                callback
            )
        }
        addJob(tag, job)
        MethodTrace.exit(96498)
    }

    fun querySensorResponseInfo(
        scope: CoroutineScope,
        cloudDeviceID: String,
        channelID: Int,
        slotID: Int,
        info: OblaVikSensorInfoBean?,
        callback: (result: Int, responseInfo: OblaVikSensorResponseInfoBean) -> Unit
    ) {
        // Nothing is launched here; devReqRefreshSensorSamplingResult launches in scope, and the
        // adapter below runs wherever it calls back.
        MethodTrace.enter(96523)
        // A sensor that is not sampled (or no answer) gives no response entry: an empty one is handed on.
        devReqRefreshSensorSamplingResult(scope, info, cloudDeviceID, channelID, slotID) { result, responseInfo ->
            callback(result, responseInfo ?: OblaVikSensorResponseInfoBean())
        }
        MethodTrace.exit(96523)
    }

    fun querySensorInfoMap(
        scope: CoroutineScope,
        cloudDeviceID: String,
        channelID: Int,
        slotID: Int,
        sensorInfoBean: OblaVikSensorInfoBean,
        callback: (result: Int, responseInfo: Map<String, String>?) -> Unit
    ) {
        MethodTrace.enter(96524)
        scope.launch(Dispatchers.IO) {
            sensorDataRequestCoroutine(
                sensorInfoBean,
                cloudDeviceID,
                channelID,
                slotID,
                callback
            )
        }
        MethodTrace.exit(96524)
    }

    fun startLoadingDeviceSetting(
        devID: String,
        channelID: Int,
        slotID: Int,
        loadIndex: Int,
        startHour: Int,
        startMinute: Int,
        endHour: Int,
        endMinute: Int,
        enabled: Boolean,
        tag: String,
        loadCallback: DevResponseCallback
    ) {
        MethodTrace.enter(96497)
        // The device setting is looked up on the calling thread and handed to the coroutine.
        val deviceSetting = DeviceSettingManagerImpl.getDeviceSettingByName(devID, channelID, slotID)
        loadCallback.onLoading()
        val job = CoroutineScope(Dispatchers.IO).launch {
            setMultiPowerSupplyTimeCoroutine(
                startHour,
                startMinute,
                endHour,
                endMinute,
                enabled,
                loadIndex,
                devID,
                channelID,
                slotID,
                deviceSetting,
                loadCallback
            )
        }
        addJob(tag, job)
        MethodTrace.exit(96497)
    }

    fun startLoadingPower(
        devID: String,
        channelID: Int,
        slotID: Int,
        loadIndex: Int,
        onHour: Int,
        onMinute: Int,
        offHour: Int,
        enabled: Boolean,
        tag: String,
        loadCallback: DevResponseCallback
    ) {
        MethodTrace.enter(96495)
        loadCallback.onLoading()
        // The single-load window (no load index): its four times are the caller's start and end hour and minute.
        val job = CoroutineScope(Dispatchers.IO).launch {
            // The request runs on Dispatchers.IO; the plan change and the callback follow on
            // Dispatchers.Main.
            val response = setPowerSupplyTimeRequest(loadIndex, onHour, onMinute, offHour, enabled, devID, channelID, slotID)
            withContext(Dispatchers.Main) {
                if (response.error == 0) {
                    // The plan is replaced only when the device accepts the change, and before the
                    // callback, so the callback already sees the new plan.
                    supplyTimePlan = SupplyTimePlanBean(loadIndex, onHour, onMinute, offHour, enabled)
                }
                loadCallback.onResponse(response)
            }
        }
        addJob(tag, job)
        MethodTrace.exit(96495)
    }

    /**
     * The loads with each selected device (by MAC) that is not among them yet added as a manual load, in the
     * first empty slot or else at the end.
     */
    private fun fetchOblaVikLoadInfo(selectedMacs: List<String>, current: List<OblaVikLoadInfoBean>): ArrayList<OblaVikLoadInfoBean> {
        // The result starts from copy() of each current load. Example: current [A, empty, B] and
        // selected [b, C, D]: "b" matches B ignoring case and is skipped, C fills the empty slot
        // and D is appended, giving [A, C, B, D].
        val result = ArrayList(current.map { it.copy() })
        for (mac in selectedMacs) {
            if (result.any { it.mac.equals(mac, ignoreCase = true) }) continue
            val added = OblaVikLoadInfoBean(mac = mac, sourceType = OblaVikLoadInfoBean.LOAD_INFO_SOURCE_TYPE_MANUAL_ADD)
            val empty = result.indexOfFirst { it.isEmpty() }
            if (empty >= 0) result[empty] = added else result.add(added)
        }
        return result
    }

    /** After the device's connected loads are read (its dev info list): its load supply times, whose error is handed on. */
    private fun continueAfterDevInfoList(
        scope: CoroutineScope,
        deviceId: String,
        channelNo: Int,
        channelType: Int,
        onResult: (Int) -> Unit
    ) {
        // onLoading is ignored, and only the device's error code reaches onResult.
        SettingOblaVikManagerImpl.devReqGetMultiPowerSupplyTime(scope, deviceId, channelNo, channelType, object : DevResponseCallback {
            override fun onResponse(response: DevResponse) = onResult(response.error)
            override fun onLoading() {}
        })
    }

    fun addManualLoads(
        scope: CoroutineScope,
        cloudDeviceID: String,
        channelID: Int,
        slotID: Int,
        callback: (result: Int) -> Unit
    ) {
        MethodTrace.enter(96513)
        // The load limit is the device's network port count; a device without the capability, or
        // without a count, gets 0 and is refused with -1 before anything is sent.
        val device = DeviceSettingManagerImpl.getDeviceSettingByName(cloudDeviceID, channelID, slotID)
        val maxLoadCount =
            if (device.isSupportOblaVikCapability()) {
                device.getOblaVikCapability()?.networkPortNumber ?: 0
            } else 0
        if (maxLoadCount == 0) {
            callback(-1)
            MethodTrace.exit(96513)
            return
        }
        val manualLoadCount = loadInfos.filter { it.isManualAdd() }.size
        // More loads than the device has network ports
        if (manualLoadCount + selectedLoadNames.size > maxLoadCount) {
            // Example: 4 ports, 2 manual loads already cached and 3 names selected gives 5 > 4, so
            // 101 is reported and nothing is uploaded.
            callback(101)
            MethodTrace.exit(96513)
            return
        }
        // The upload uses the device setting's cloudDeviceID rather than the cloudDeviceID
        // argument.
        val deviceCloudID = device.cloudDeviceID
        val loadList = fetchOblaVikLoadInfo(selectedLoadNames, loadInfos)
        // The merged list goes into loadInfoCache first, and that cache is what updateLoadInfo
        // sends.
        OblaVikRepository.setLoadInfoList(loadList)
        updateLoadInfo(scope, deviceCloudID, loadInfoCache, callback)
        MethodTrace.exit(96513)
    }
}

/**
 * Builds {"power_supply_time":{"name":"time"},"method":"get"} and sends it at once, returning the
 * device response; the function is not suspending, so it runs synchronously on the thread that
 * calls it.
 */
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
    TPDeviceInfoStorageContext.sendRequest(
        deviceId,
        channel,
        subChannel,
        toString(),
        false
    )
}

/**
 * Reads the supply time from the device in an async child of the receiver scope. On a transport
 * error the response goes straight to the callback on Dispatchers.Main and no plan is saved;
 * otherwise the reply is parsed, the plan is saved on Dispatchers.Main and only then does the
 * callback get the response. Each await after the first returns the same finished result without
 * sending again.
 */
private suspend fun CoroutineScope.powerSupplyTimeFetcher(
    deviceId: String,
    channel: Int,
    subChannel: Int,
    callback: DevResponseCallback
) {
    val deferredCallResult = async { powerSupplyTimeQuery(deviceId, channel, subChannel) }
    if (deferredCallResult.await().error != 0) {
        withContext(Dispatchers.Main) {
            powerSupplyResponseDispatcher(callback, deferredCallResult)
        }
        return
    }

    // An unreadable reply gives null, and supplyTimeSaver then keeps the previous plan.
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
 * A warning-rule change the device accepted is reported as 0; otherwise the sensor keeps its previous rules
 * (origin) and the device's error is reported.
 */
private fun modifySensorWarningRulesResult(
    reqResult: DevResponse,
    response: OblaVikSensorInfoResponse?,
    origin: List<OblaVikSensorWarningRule>,
    onResult: (code: Int) -> Unit,
    sensor: OblaVikSensorInfoBean
) {
    // Success needs a zero transport error, a parsed reply and errorCode 0; a missing reply counts
    // as failure even when the transport succeeded.
    if (reqResult.error == 0 && response != null && response.errorCode == 0) {
        onResult(0)
    } else {
        // The sensor's variableThresholds become a new mutable list of copy() results of the old
        // rules; the reported code is the parsed errorCode, or the transport error when no reply
        // was parsed.
        sensor.variableThresholds = origin.map { it.copy() }.toMutableList()
        onResult(response?.errorCode ?: reqResult.error)
    }
}

/** Hands the device's answer to the callback (the request runs once; awaiting again reads its result). */
private suspend fun powerSupplyResponseDispatcher(callback: DevResponseCallback, response: Deferred<DevResponse>) {
    callback.onResponse(response.await())
}

/** Keeps the device's supply time as the plan; a missing time keeps the previous plan. */
private fun supplyTimeSaver(response: PowerSupplyTimeResponse?) {
    response?.powerSupplyTime?.time?.let { OblaVikRepository.supplyTimePlan = it.toSupplyTimePlanBean() }
}

/**
 * Same outcome as FailureLocationCallback: every exception becomes -1 with a new, empty
 * LocationBean.
 */
private fun locationFailureHandler(callback: (Int, LocationBean) -> Unit) = { _: Throwable ->
    callback(-1, LocationBean())
}

/**
 * Reads one sensor's settings from the device with "get_sensor_config" and its id. A failure goes
 * to sensorConfigResultNotifier and a success to sensorConfigApplier, both on Dispatchers.Main.
 */
private suspend fun sensorConfigFetcher(
    sensorId: Int,
    deviceId: String,
    channel: Int,
    subChannel: Int,
    callback: OblaVikSensorInfoCallback
) {
    val sensorRequestMap = mapOf(Pair("get_sensor_config", OblaVikSensorReqInfoBean(id = sensorId)))
    val jsonRequest = OblaVikSensorRequest("do", sensorRequestMap).run {
        TPGson.toJson(this)
    } ?: ""
    val devResponse = TPDeviceInfoStorageContext.sendRequest(
        deviceId,
        channel,
        subChannel,
        jsonRequest
    )
    val resBean = TPGson.fromJson(devResponse.data, OblaVikSensorInfoResponse::class.java)
    if (devResponse.error != 0 || resBean == null || resBean.errorCode != 0) {
        // The reported error: transport 3 with errorCode 0 gives 3; transport 0 with errorCode 7
        // gives 7; no readable reply gives -1, whatever the transport error.
        val success = resBean?.errorCode == 0
        val error = if (success) devResponse.error else (resBean?.errorCode ?: -1)
        withContext(Dispatchers.Main) {
            sensorConfigResultNotifier(resBean, callback, error, sensorId)
        }
    } else {
        val sensorLargeInfoBean =
            OblaVikRepository.getSensorInfoList().firstOrNull { sensorInfoBean -> (sensorInfoBean.id == sensorId) }
        // The first config entry is stamped with the requested id, so beans built from it carry
        // that id; a missing array gives null.
        val itemResBean = resBean.run { sensorConfigArray }?.first()?.apply { id = sensorId }
        withContext(Dispatchers.Main) { sensorConfigApplier(sensorLargeInfoBean, itemResBean, callback) }
    }
}

/**
 * Updates the cached sensor in place, or appends a new one built from the reply when no cached
 * sensor has that id. The callback always gets 0 and a separate bean built from the same reply, so
 * changes to it do not reach the cache.
 */
private fun sensorConfigApplier(
    sensorInfoBean: OblaVikSensorInfoBean?,
    itemResBeanInfo: OblaVikSensorResponseInfoBean?,
    callback: OblaVikSensorInfoCallback
) {
    if (sensorInfoBean != null) {
        sensorInfoBean.copyUserSettingFromDevResponseInfo(itemResBeanInfo)
    } else {
        OblaVikRepository.getSensorInfoList().add(OblaVikSensorInfoBean().apply {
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

/**
 * Runs on Dispatchers.Main after a failed config read; the callback always receives the chosen
 * error and no sensor.
 */
private fun sensorConfigResultNotifier(
    resBean: OblaVikSensorInfoResponse?,
    callback: OblaVikSensorInfoCallback,
    error: Int,
    sensorId: Int
) {
    // Error -77221 drops the sensor from the cached list
    if (resBean != null && resBean.errorCode == -77221) {
        OblaVikRepository.getSensorInfoList().removeAll { sensorInfo ->
            sensorInfo.id == sensorId
        }
    }
    callback(error, null)
}

/** The answer to a sensor config query: the error code and the sensor's settings (null when the query failed). */
typealias OblaVikSensorInfoCallback = (Int, OblaVikSensorInfoBean?) -> Unit
