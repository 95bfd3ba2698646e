package devicesetting

import com.jaltatia.gson.TPGson
import com.jaltatia.storage.SPUtils
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tpdevicesettingimplmodule.bean.BatteryStatusModel
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikBatterySingleInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikBatteryTotalInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikChartPointModel
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikLoadInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikMonitorDataRequest
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorResponseInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorWarningRule
import com.jaltatia.tpdevicesettingimplmodule.bean.SupplyTimePlanBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.AddressByLatAndLngReqBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CoordinatesByAddressReqBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DeviceAddressBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DeviceLoadInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DeviceLoadInfoReqBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DistrictBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DistrictByRegionCodeReqBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.LocationBean
import com.jaltatia.tplibcomm.bean.LocationInfoBean
import com.jaltatia.tplibcomm.bean.LocationSubInfoBean
import app.res.StringRes
import app.async.RequestExecutor
import tracelog.MethodTrace
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * A single process-wide holder: every screen shares these lists and caches, and each query call
 * overwrites them.
 */
object OblaVikRepository : OblaVikLoadSettingManager {
    /**
     * Maps each caller-chosen tag to every job started under it, so onEventNames can cancel them
     * as a group.
     */
    private val jobsByTag = mutableMapOf<String, MutableList<Job>>()
    var supplyTimePlan = SupplyTimePlanBean()
    var supplyTimePlans = ArrayList<SupplyTimePlanBean>()
        private set
    var batteryStatus = BatteryStatusModel()
    var batteryInfoList: List<OblaVikBatterySingleInfo> = emptyList()
    val solarPowerChartPoints = mutableListOf<OblaVikChartPointModel>()
    val loadPowerChartPoints = mutableListOf<OblaVikChartPointModel>()
    val batteryChartPoints = mutableListOf<OblaVikChartPointModel>()
    val gridChartPoints = mutableListOf<OblaVikChartPointModel>()
    val locationInfoList = mutableListOf<LocationInfoBean>()
    val emptyLocation = LocationBean()
    val selectedLoadNames = ArrayList<String>()
    val loadInfos = ArrayList<OblaVikLoadInfoBean>()
    val loadInfoCache = mutableListOf<OblaVikLoadInfoBean>()
    val sensorInfoList = mutableListOf<OblaVikSensorInfoBean>()
    var chartPointsByKey = mutableMapOf<String, List<OblaVikChartPointModel>>()
        private set

    private fun cacheDistricts(regionCode: String?, districts: ArrayList<DistrictBean>?) {
        MethodTrace.enter(96505)
        // A null or non-numeric region code falls back to 0, so every such region shares the
        // single entry stored under code 0.
        val code = regionCode?.toIntSafe() ?: 0
        val locationInfo: MutableList<LocationSubInfoBean> = mutableListOf()
        // A region is cached only once. A later response for a code already in the list is ignored
        // rather than merged or replaced.
        if (locationInfoList.find { it.code == code } == null) {
            districts?.forEach {
                // A district with a missing or unparseable id is stored with id 0, and a missing
                // name is stored as an empty string.
                locationInfo.add(LocationSubInfoBean(it.id?.toIntSafe()?:0,it.fullname.orEmpty()))
            }
            // An entry is added even when districts is null, so the code is cached with an empty
            // sub-list and later responses for it are skipped.
            locationInfoList.add(LocationInfoBean(code, locationInfo))
        }
        MethodTrace.exit(96505)
    }

    private fun isMunicipality(regionName: String): Boolean {
        MethodTrace.enter(96508)
        // The province field is compared by exact string match, so a name with a different suffix
        // or spelling is not treated as a municipality.
        val result = regionName == "北京市" ||
            regionName == "天津市" ||
            regionName == "上海市" ||
            regionName == "重庆市"
        MethodTrace.exit(96508)
        return result
    }

    private fun isSpecialAdminRegion(regionName: String): Boolean {
        MethodTrace.enter(96509)
        val result = regionName == "香港特别行政区" || regionName == "澳门特别行政区"
        MethodTrace.exit(96509)
        return result
    }

    private fun setChartPoints(
        receiver: MutableList<OblaVikChartPointModel>,
        value: List<List<Double>>?
    ) {
        MethodTrace.enter(96492)
        value?.let { points ->
            receiver.clear()
            // Only [x, y] pairs are kept, so malformed entries of another length are dropped
            // silently. The size == 2 check already implies non-empty. Example: [[1700000000000.0,
            // 3.5], [5.0]] yields one point, with x = 1700000000000 and y = 3.5.
            points.filter { it.isNotEmpty() && it.size == 2 }
                .map { OblaVikChartPointModel(it[0].toLong(), it[1]) }.also {
                    receiver.addAll(it)
                }
        }
        MethodTrace.exit(96492)
    }

    private fun addJob(tag: String, job: Job) {
        MethodTrace.enter(96490)
        // Jobs accumulate under their tag and are never removed here. Cancelling a tag through
        // onEventNames cancels every job ever started under it.
        jobsByTag.getOrPut(tag) { mutableListOf() }.add(job)
        MethodTrace.exit(96490)
    }

    fun getCachedAddress(cloudDeviceID: String): String {
        MethodTrace.enter(96502)
        val cacheAddress = SPUtils.getString(
            BaseApplication.instance,
            String.format("cloudDeviceID%s_address_simplified", cloudDeviceID),
            BaseApplication.instance.getString(StringRes.getCommStr4())
        )
        MethodTrace.exit(96502)
        return cacheAddress
    }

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
        // An empty or unparseable stored list leaves the in-memory list unchanged, so districts
        // cached during this session are not wiped.
        if (locationInfoListFromLocal.isNotEmpty()) {
            locationInfoList.clear()
            locationInfoList.addAll(locationInfoListFromLocal)
        }
        MethodTrace.exit(96507)
        // Returns the live shared list, not a copy. Callers see later changes made by
        // cacheDistricts.
        return locationInfoList
    }

    fun saveAddressSimplified(cloudDeviceID: String, locationBean: LocationBean) {
        MethodTrace.enter(96501)
        val addressSimplified: String = when {
            // For municipalities and special administrative regions, the province already names
            // the city, so the short address is province plus city. Elsewhere it is city plus
            // district.
            isMunicipality(locationBean.province) || isSpecialAdminRegion(locationBean.province) -> {
                // If either part is empty, the stored value is the same default string that
                // getCachedAddress returns when nothing has been saved.
                if (locationBean.province.isNotEmpty() && locationBean.city.isNotEmpty())
                    locationBean.province + BaseApplication.instance.getString(
                        StringRes.getCommStr6()
                    ) + locationBean.city
                else BaseApplication.instance.getString(StringRes.getCommStr4())
            }

            locationBean.city.isNotEmpty() && locationBean.district.isNotEmpty() ->
                locationBean.city + BaseApplication.instance.getString(StringRes.getCommStr6()) + locationBean.district

            else -> BaseApplication.instance.getString(StringRes.getCommStr4())
        }
        SPUtils.putString(
            BaseApplication.instance,
            String.format("cloudDeviceID%s_address_simplified", cloudDeviceID),
            addressSimplified
        )
        MethodTrace.exit(96501)
    }

    fun setLoadInfoList(list: ArrayList<OblaVikLoadInfoBean>) {
        MethodTrace.enter(96514)
        loadInfoCache.clear()
        loadInfoCache.addAll(list)
        MethodTrace.exit(96514)
    }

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
        RequestExecutor
            .executeSingleRequestWithScope(
                scope = scope,
                coroutine = GetAddressByLatLngContinuation(
                    TPGson.toJson(
                        AddressByLatAndLngReqBean(
                            lat,
                            lng
                        )
                    ) ?: ""
                ),
                successHandler = AddressParseCallback(callback),
                errorHandler = FailureLocationCallback(callback)
            )
        MethodTrace.exit(96503)
    }

    fun queryCoordinatesByAddress(
        scope: CoroutineScope,
        address: String,
        callback: (result: Int, coordinates: Pair<String, String>) -> Unit
    ) {
        MethodTrace.enter(96510)
        RequestExecutor
            .executeSingleRequestWithScope(
                scope = scope,
                coroutine = GetCoordinatesByAddressContinuation(
                    TPGson.toJson(
                        CoordinatesByAddressReqBean(
                            address
                        )
                    ) ?: ""
                ),
                successHandler = CoordinatesResultCallback(callback),
                errorHandler = CoordinatesErrorCallback(callback)
            )
        MethodTrace.exit(96510)
    }

    fun queryDeviceAddress(
        scope: CoroutineScope,
        cloudDeviceID: String,
        callback: (result: Int, address: LocationBean) -> Unit
    ) {
        MethodTrace.enter(96500)
        RequestExecutor
            .executeSingleRequestWithScope(
                scope = scope,
                coroutine = CloudAddressRequest(
                    TPGson.toJson(
                        DeviceAddressBean(
                            cloudDeviceID
                        )
                    ) ?: ""
                ),
                successHandler = AddressResultHandler(cloudDeviceID, callback),
                errorHandler = LocationFailureHandler(callback)
            )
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
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            coroutine = CloudDeviceLoadInfoCoroutine(
                TPGson.toJson(
                    DeviceLoadInfoReqBean(
                        cloudDeviceID
                    )
                ) ?: ""
            ),
            successHandler = DeviceLoadInfoCallback(powerOff, simCard, callback),
            errorHandler = FailureCallbackAdapter(callback)
        )
        MethodTrace.exit(96512)
    }

    fun queryDistrictsByRegionCode(
        scope: CoroutineScope,
        regionCode: String?,
        callback: (result: Int) -> Unit
    ) {
        MethodTrace.enter(96504)
        RequestExecutor
            .executeSingleRequestWithScope(
                scope = scope,
                coroutine = DistrictByRegionCodeCoroutine(
                    TPGson.toJson(
                        DistrictByRegionCodeReqBean(regionCode)
                    ) ?: ""
                ),
                successHandler = DistrictResponseHandler(regionCode, callback),
                errorHandler = ErrorCallback(callback)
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
        // This request runs in the caller's scope on the IO dispatcher and is not tracked by tag,
        // so only cancelling the caller's scope stops it.
        scope.launch(Dispatchers.IO) {
            MonitorMetricDataCoroutine(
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
                coroutine = UpdateDeviceAddressCoroutine(
                    properties
                ),
                successHandler = SaveAddressCallback(
                    address,
                    province,
                    city,
                    area,
                    addressDetail,
                    cloudDeviceID,
                    callback
                ),
                errorHandler = FailureCallback(callback)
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
        // The previous chart data is dropped before the request is sent, so a failed query leaves
        // the map empty rather than stale.
        chartPointsByKey.clear()
        val cloudRequest = OblaVikMonitorDataRequest(
            cloudDeviceID = cloudDeviceID,
            deviceType = "sensor",
            id = sensorInfoBean.id.toString(),
            metrics = sensorInfoBean.variableTypeList,
            startTime = startTime,
            endTime = endTime,
            period = aggregationPeriod,
            mode = aggregationMode
        )
        val json = TPGson.toJson(cloudRequest) ?: ""
        RequestExecutor
            .executeSingleRequestWithScope(
                scope = scope,
                coroutine = SensorMetricsCloudCoroutine(json),
                successHandler = SensorMetricsParser(callback, sensorInfoBean),
                errorHandler = SensorMetricsErrorHandler(callback)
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
        // Only the cloud device ID and the load list are set. The slot, MAC and single-load fields
        // are left null for this bulk upload.
        val body = DeviceLoadInfoReqBean(cloudDeviceID, null, null, null, deviceInfoParams)
        val json = TPGson.toJson(body) ?: ""
        RequestExecutor
            .executeSingleRequestWithScope(
                scope = scope,
                coroutine = UploadDeviceLoadInfoContinuation(json),
                successHandler = ResultCodeConsumer(callback),
                errorHandler = ErrorHandler(callback)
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
        scope.launch(Dispatchers.IO) {
            ConfirmAddSensorContinuation(
                sensorInfoBean,
                cloudDeviceID,
                channelID,
                slotID,
                callback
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
            DeleteSensorTask(
                sensorInfoBean,
                cloudDeviceID,
                channelID,
                slotID,
                callback
            )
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
        callback: (result: Int, sensorInfo: OblaVikSensorResponseInfoBean) -> Unit
    ) {
        MethodTrace.enter(96522)
        scope.launch(Dispatchers.IO) {
            DiscoverSensorTask(
                sensorInfoBean,
                responseCode,
                cloudDeviceID,
                channelID,
                slotID,
                callback
            )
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
            DevInfoListRequest(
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
        loadCallback.onLoading()
        // The cached plans are cleared before the request starts, so readers see an empty list
        // until the new result arrives.
        supplyTimePlans.clear()
        // These loads run in a fresh scope with no parent, not in a caller scope. Tag cancellation
        // through onEventNames is the only way shown to stop them.
        val job = CoroutineScope(Dispatchers.IO).launch {
            MultiPowerSupplyTimeRequest(devID, channelID, slotID, loadCallback)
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
        val deviceLoadInfoBean =
            DeviceLoadInfoBean(null, loadInfoBean.sourceType, loadInfoBean.type, loadInfoBean.name)
        val jsonDeviceLoadInfoBean = TPGson.toJson(deviceLoadInfoBean)
        // Only an empty MAC string is turned into null, and any other value is sent unchanged. The
        // null is then serialized or left out by Gson according to its settings.
        val mac = loadInfoBean.mac.ifEmpty {
            null // 只有当mac是空字符串时才设置为null
        }
        val body = DeviceLoadInfoReqBean(cloudDeviceID, slotID, mac, jsonDeviceLoadInfoBean)
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            coroutine = UpdateDeviceLoadInfoCoroutine(TPGson.toJson(body) ?: ""),
            successHandler = SupplyTimeResultCallback(scope, cloudDeviceID, callback),
            errorHandler = ErrorResultCallback(callback)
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
        val job = CoroutineScope(Dispatchers.IO).launch {
            PowerSupplyTimeFetcher(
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
        callback: (result: Int, sensorInfo: OblaVikSensorInfoBean) -> Unit
    ) {
        MethodTrace.enter(96525)
        scope.launch(Dispatchers.IO) {
            SensorConfigFetcher(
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
            SensorListRequestCoroutine(
                cloudDeviceID,
                channelID,
                slotID,
                callback,
                scope
            )
        }
        MethodTrace.exit(96526)
    }

    override fun onEventNames(jobName: List<String>) {
        MethodTrace.enter(96530)
        for (name in jobName) {
            // Unknown tags are ignored. Cancelled jobs stay in the map under their tag.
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
        callback: (result: Int, rules: List<OblaVikSensorWarningRule>) -> Unit
    ) {
        MethodTrace.enter(96520)
        scope.launch(Dispatchers.IO) {
            DevReqGetSensorWarningRulesCoroutine(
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
        callback: (result: List<OblaVikBatterySingleInfo>) -> Unit
    ) {
        MethodTrace.enter(96528)
        scope.launch(Dispatchers.IO) {
            DevReqGetSolarBatteryGroupInfoListCoroutine(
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
        callback: (result: Int, info: OblaVikBatteryTotalInfo) -> Unit
    ) {
        MethodTrace.enter(96529)
        scope.launch(Dispatchers.IO) {
            DevReqGetSolarBatteryGroupTotalInfoCoroutine(devID, channelId, slotId, callback)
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
        val device = DeviceSettingManagerImpl.getDeviceSettingByName(
            devID = devID,
            channelID = channelID,
            slotID = slotID
        )
        // Multi-battery controllers are queried through the total-info request, and the result is
        // converted to the single-status callback shape. Other controllers use the direct status
        // request.
        if (device.isMultiBatteryOblaVik) {
            queryBatteryTotalInfo(
                scope,
                devID,
                channelID,
                slotID,
                BatteryInfoConverter(callback, devID, channelID)
            )
        } else {
            scope.launch(Dispatchers.IO) {
                SolarStatusRequest(
                    devID,
                    channelID,
                    slotID,
                    callback
                )
            }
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
            ModifySensorSettingCoroutine(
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
            ModifySensorWarningRules(
                sensorInfoBean,
                newRules,
                cloudDeviceID,
                channelID,
                slotID,
                oldRules,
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
        MethodTrace.enter(96523)
        scope.launch(Dispatchers.IO) {
            RefreshSensorSamplingCoroutine(
                info,
                cloudDeviceID,
                channelID,
                slotID,
                callback
            )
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
            SensorDataRequestCoroutine(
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
        // The device setting is looked up on the calling thread before the coroutine starts, and
        // that same snapshot is passed into the job.
        val deviceSetting = DeviceSettingManagerImpl.getDeviceSettingByName(devID, channelID, slotID)
        loadCallback.onLoading()
        val job = CoroutineScope(Dispatchers.IO).launch {
            SetMultiPowerSupplyTimeCoroutine(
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
        val job = CoroutineScope(Dispatchers.IO).launch {
            SetPowerSupplyTimeCoroutine(
                loadIndex,
                onHour,
                onMinute,
                offHour,
                enabled,
                devID,
                channelID,
                slotID,
                loadCallback
            )
        }
        addJob(tag, job)
        MethodTrace.exit(96495)
    }

    fun addManualLoads(
        scope: CoroutineScope,
        cloudDeviceID: String,
        channelID: Int,
        slotID: Int,
        callback: (result: Int) -> Unit
    ) {
        MethodTrace.enter(96513)
        val device = DeviceSettingManagerImpl.getDeviceSettingByName(cloudDeviceID, channelID, slotID)
        // A device without the solar controller capability counts as having zero ports, and that
        // is rejected just below.
        val maxLoadCount =
            if (device.isSupportOblaVikCapability) {
                device.oblaVikCapability.networkPortNumber
            } else 0
        // With no port count to check against, the call fails immediately with -1 and no request
        // is sent.
        if (maxLoadCount == 0) {
            callback(-1)
            MethodTrace.exit(96513)
            return
        }
        // Only loads marked as manually added count toward the limit.
        val manualLoadCount = loadInfos.filter { it.isManualAdd }.size
        // More loads than the device has network ports
        if (manualLoadCount > 0 && manualLoadCount + selectedLoadNames.size > maxLoadCount) {
            callback(101)
            MethodTrace.exit(96513)
            return
        }
        val deviceCloudID = device.cloudDeviceID
        // The load list is fetched with the caller's cloudDeviceID, but the upload below uses the
        // device record's own cloudDeviceID.
        val loadList = SettingManagerContext
            .fetchOblaVikLoadInfo(cloudDeviceID, channelID, slotID, selectedLoadNames, loadInfos)
        // The cache is replaced before the upload, so it holds the new list even if the upload
        // fails.
        OblaVikRepository.setLoadInfoList(loadList)
        // The shared cache list itself is passed to the upload, so a later setLoadInfoList call
        // can change it while the request body is still being built.
        updateLoadInfo(scope, deviceCloudID, loadInfoCache, callback)
        MethodTrace.exit(96513)
    }
}
