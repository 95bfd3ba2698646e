/*
 * Backs a device status page: it reads battery status, load, sensor, per-battery and address data
 * through OblaVikRepository requests launched in viewModelScope, and publishes the results to its
 * own LiveData and to observable fields inherited from OblaVikStatisticViewModel. clearState is
 * the refresh entry point: it queries the battery status, stores it in the repository and calls
 * refreshState to fill the display fields. On success it also calls fetchLocation,
 * fetchBatteryInfoList and refreshSensorList. fetchLocation's callback runs toggleFindDevice,
 * which can lead to pollFindDeviceStatus, and both can end in fetchLoadList, which sets the page
 * status. Local mode means componentId is 0 and gates editing, find-device and sensor features,
 * and most members wrap their body in MethodTrace.enter and exit calls, including on early
 * returns.
 */
package oblavik

import android.widget.ImageView
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jaltatia.ipc.R
import app.res.ServiceLocator
import com.jaltatia.tpdevicesettingexportmodule.bean.SensorDBConfig
import com.jaltatia.tpdevicesettingexportmodule.bean.SensorProfile
import com.jaltatia.tpdevicesettingexportmodule.bean.OblaVikCapability
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpdevicesettingimplmodule.bean.BatteryStatusModel
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikBatterySingleInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikLoadInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorInfoBean
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.LocationBean
import com.jaltatia.tplibcomm.bean.LocationInfoBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import devicesetting.OblaVikRepository
import tracelog.MethodTrace

class OblaVikStatisticViewModel2 : OblaVikStatisticViewModel() {
    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this trace entry
     * wraps the creation of the fields up to the second init; batteryDisplayNum, declared last, is
     * created after that exit.
     */
    init {
        MethodTrace.enter(108001)
    }

    /**
     * percentLiveData and getPageStateLiveData both return this same object, so renameDevice's
     * write of 1 through percentLiveData is what page-state observers receive.
     */
    private var pageStateLiveData: MutableLiveData<Int> = MutableLiveData()
    val loadInfoListLiveData: LiveData<List<OblaVikLoadInfoBean>>
        get() = loadInfoList
    val percentLiveData: MutableLiveData<Int>
        get() = pageStateLiveData
    val pageStatusLiveData: LiveData<Int>
        get() = pageStatus
    val sensorInfoLiveData: LiveData<List<OblaVikSensorInfoBean>>
        get() = sensorInfoList
    /**
     * Written only by fetchLocation and updateAddress, each time from location.address after a
     * successful request.
     */
    private val addressLiveData: MutableLiveData<String> = MutableLiveData()
    val locationInfoList: List<LocationInfoBean>
        get() {
            // Not cached: each access returns the list OblaVikRepository holds at that moment.
            MethodTrace.enter(108012)
            return OblaVikRepository.locationInfoList.also {
                MethodTrace.exit(108012)
            }
        }

    private val loadInfoList: MutableLiveData<List<OblaVikLoadInfoBean>> = MutableLiveData()
    private val pageStatus: MutableLiveData<Int> = MutableLiveData()
    private val sensorInfoList: MutableLiveData<List<OblaVikSensorInfoBean>> = MutableLiveData()
    private val batteryStatus: MutableLiveData<BatteryStatusModel> = MutableLiveData()
    private val batteryInfoList: MutableLiveData<List<OblaVikBatterySingleInfo>> = MutableLiveData()

    init {
        MethodTrace.exit(108001)
    }

    val oblaVikCapability: OblaVikCapability
        get() {
            MethodTrace.enter(108002)
            // Read from the device setting on every access; the !! throws NullPointerException
            // when no capability is set, and networkPortNumber, canFindDevice,
            // fetchBatteryInfoList, toggleFindDevice and refreshState all depend on it.
            return getDeviceSetting().getOblaVikCapability()!!.also {
                MethodTrace.exit(108002)
            }
        }
    val networkPortNumber: Int
        get() {
            MethodTrace.enter(108003)
            return oblaVikCapability.networkPortNumber.also {
                MethodTrace.exit(108003)
            }
        }
    val canEditLocal: Boolean
        get() {
            MethodTrace.enter(108004)
            // Same value as isLocalMode; fetchLocation uses it as its gate.
            return this.isLocalMode.also {
                MethodTrace.exit(108004)
            }
        }
    val canFindDevice: Boolean
        get() {
            MethodTrace.enter(108005)
            return (oblaVikCapability.isSupportFindDevInfo && this.isLocalMode).also {
                MethodTrace.exit(108005)
            }
        }
    val isSensorSupported: Boolean
        get() {
            MethodTrace.enter(108006)
            // Also requires local mode, so with a nonzero componentId refreshSensorList returns
            // early and hasValidSensorDb is false.
            return (getDeviceSetting().isSupportSensorCapability() && this.isLocalMode).also {
                MethodTrace.exit(108006)
            }
        }
    val sensorNum: Int
        get() {
            MethodTrace.enter(108007)
            // The !! throws when the device setting has no sensor capability, which
            // isSensorCountReachedLimit also reaches.
            return getDeviceSetting().getSensorCapability()!!.sensorNum.also {
                MethodTrace.exit(108007)
            }
        }
    val isSensorCountReachedLimit: Boolean
        get() {
            MethodTrace.enter(108008)
            // Uses >= so that having the full count counts as the limit. If sensorNum is 0, this
            // is always true.
            return (OblaVikRepository.getSensorInfoList().size >= sensorNum).also {
                MethodTrace.exit(108008)
            }
        }
    val sensorProfiles: List<SensorProfile>
        get() {
            MethodTrace.enter(108009)
            return getDeviceSetting().getSensorProfileList()!!.also {
                MethodTrace.exit(108009)
            }
        }
    val sensorDbConfig: SensorDBConfig
        get() {
            MethodTrace.enter(108010)
            return getDeviceSetting().getSensorDBConfig()!!.also {
                MethodTrace.exit(108010)
            }
        }
    val hasValidSensorDb: Boolean
        get() {
            MethodTrace.enter(108015)
            var isValid = false
            // The && short-circuits, so sensorDbConfig and sensorProfiles, whose getters also use
            // !!, are only read after sensor support and a legal sensor count are confirmed.
            // Example: supported, legal count and a non-empty sensorDB but no profiles gives
            // false.
            if (this.isSensorSupported && getDeviceSetting().getSensorCapability()!!.isLegalSensorNum()) {
                if (!this.sensorDbConfig.sensorDB.isNullOrEmpty() && this.sensorProfiles.isNotEmpty()) {
                    isValid = true
                }
            }
            MethodTrace.exit(108015)
            return isValid
        }
    val location: LocationBean
        get() {
            MethodTrace.enter(108013)
            // Read at callback time, so fetchLocation and updateAddress publish whatever the
            // repository holds once their request completes.
            return OblaVikRepository.emptyLocation.also {
                MethodTrace.exit(108013)
            }
        }
    val isLocalMode: Boolean
        get() {
            MethodTrace.enter(108011)
            // componentId comes from the base class; 0 is the only value treated as local mode.
            return (componentId == 0).also {
                MethodTrace.exit(108011)
            }
        }

    fun updateSensorList() {
        MethodTrace.enter(108029)
        // Republishes the repository's current sensor list; it is called from the callbacks of
        // refreshSensorList and submitSensorInfo.
        sensorInfoList.value = OblaVikRepository.getSensorInfoList()
        MethodTrace.exit(108029)
    }

    fun loadDeviceImage(imageView: ImageView, deviceModel: String) {
        MethodTrace.enter(108028)
        // Coroutines in viewModelScope are cancelled when the ViewModel is cleared, so the image
        // load is tied to this ViewModel's lifetime.
        ServiceLocator.getDeviceAddService().loadDeviceImage(
            viewModelScope, deviceModel, imageView, R.drawable.icsv_solar_controller_banner
        )
        MethodTrace.exit(108028)
    }

    fun submitLoadInfo(loadInfo: OblaVikLoadInfoBean) {
        MethodTrace.enter(108027)
        // Called with an empty string before the request; the callback then calls
        // updateBaseUIState(dismissLoading = true) before any toast.
        updateBaseUIState("")
        // On success the load list is reread through fetchLoadList, which also updates the page
        // status; failures show the error-code message.
        OblaVikRepository.setSolarLoadInfo(
            viewModelScope, getDeviceSetting().cloudDeviceID, 1, loadInfo
        ) { errorCode ->
            MethodTrace.enter(107981)
            updateBaseUIState(dismissLoading = true)
            if (errorCode == 0) {
                fetchLoadList()
                updateBaseUIState(
                    toastMessage = BaseApplication.BASEINSTANCE.getString(
                        R.string.common_success
                    )
                )
            } else {
                updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
            }
            MethodTrace.exit(107981)
        }
        MethodTrace.exit(108027)
    }

    fun submitSensorInfo(sensorInfo: OblaVikSensorInfoBean) {
        MethodTrace.enter(108031)
        updateBaseUIState("")
        // Sends the bean through removeSensorInfo; on success updateSensorList republishes the
        // list, while failure shows the generic common_failed text rather than the error-code
        // message used elsewhere.
        OblaVikRepository.removeSensorInfo(
            viewModelScope,
            getDeviceSetting().cloudDeviceID,
            channelId,
            componentId,
            sensorInfo
        ) { errorCode ->
            MethodTrace.enter(107983)
            updateBaseUIState(dismissLoading = true)
            if (errorCode == 0) {
                updateSensorList()
                updateBaseUIState(toastMessage = BaseApplication.BASEINSTANCE.getString(
                        R.string.common_success
                    )
                )
            } else {
                updateBaseUIState(
                    toastMessage = BaseApplication.BASEINSTANCE.getString(R.string.common_failed)
                )
            }
            MethodTrace.exit(107983)
        }
        MethodTrace.exit(108031)
    }

    fun pollFindDeviceStatus() {
        MethodTrace.enter(108026)
        // Page status 0 is published before the request; the callback replaces it through
        // fetchLoadList with 1 or 2, or with 3.
        setPageStatus(0)
        OblaVikRepository.syncDeviceSettings(
            viewModelScope, getDeviceSetting().devID, channelId, componentId
        ) { errorCode ->
            MethodTrace.enter(107987)
            // Code 0 and any code other than 101 both end in fetchLoadList, differing only in the
            // toast; 101 skips the list and sets page status 3.
            if (errorCode == 0) {
                updateBaseUIState(toastMessage = BaseApplication.BASEINSTANCE.getString(R.string.find_device_success))
                fetchLoadList()
            } else if (errorCode != 101) {
                updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                fetchLoadList()
            } else {
                setPageStatus(3)
            }
            MethodTrace.exit(107987)
        }
        MethodTrace.exit(108026)
    }

    fun refreshSensorList() {
        MethodTrace.enter(108030)
        // Returns early outside local mode or without sensor capability; otherwise the
        // clearSensorData callback ignores any result and always calls updateSensorList.
        if (!this.isSensorSupported) {
            MethodTrace.exit(108030)
            return
        }
        OblaVikRepository.clearSensorData(
            viewModelScope, getDeviceSetting().cloudDeviceID, channelId, componentId
        ) { MethodTrace.enter(107989); updateSensorList(); MethodTrace.exit(107989) }
        MethodTrace.exit(108030)
    }

    fun fetchLocation() {
        MethodTrace.enter(108021)
        // When this returns early, toggleFindDevice is not reached from this path.
        if (!this.canEditLocal) {
            MethodTrace.exit(108021)
            return
        }
        OblaVikRepository.queryDeviceAddress(
            viewModelScope, getDeviceSetting().cloudDeviceID
        ) { errorCode, _ ->
            MethodTrace.enter(107991)
            // The callback's second argument is ignored and the shown address comes from location;
            // toggleFindDevice(true) runs after both success and failure.
            if (errorCode == 0) {
                addressLiveData.value = location.address
            } else {
                updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
            }
            toggleFindDevice(true)
            MethodTrace.exit(107991)
        }
        MethodTrace.exit(108021)
    }

    fun renameDevice(deviceName: String?) {
        MethodTrace.enter(108022)
        updateBaseUIState("")
        // Passes deviceName to queryDistrictsByRegionCode; on success it writes 1 to
        // percentLiveData, which is pageStateLiveData.
        OblaVikRepository.queryDistrictsByRegionCode(
            viewModelScope, deviceName
        ) { errorCode ->
            MethodTrace.enter(107993)
            updateBaseUIState(dismissLoading = true)
            if (errorCode == 0) {
                percentLiveData.value = 1
            } else {
                updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
            }
            MethodTrace.exit(107993)
        }
        MethodTrace.exit(108022)
    }

    fun getBatteryStatusText(statusModel: BatteryStatusModel): String {
        MethodTrace.enter(108019)
        // Besides returning text, this updates percentText and countLiveData and, on the path
        // without the capability, batteryCellCount, so refreshState depends on calling it. toInt()
        // truncates a fractional percentage, so 56.9 becomes 56.
        percentText.set(SettingUtil.getProgressText(statusModel.batteryPercentage.toInt(), false))
        countLiveData.value = statusModel.batteryPercentage.toInt()
        // Devices with the capability get their text from SettingUtil and skip the temperature and
        // hysteresis logic below.
        if (getDeviceSetting().isSupportOblaVikCapability()) {
            return SettingUtil.getBatteryStatusText(statusModel.status, statusModel.batteryPercentage.toInt(), true).also {
                MethodTrace.exit(108019)
            }
        }
        // -40 marks a battery without a temperature reading
        val batteryTemperature = arrayListOf(statusModel.battery1Temperature, statusModel.battery2Temperature, statusModel.battery3Temperature)
            .filter { it: Int -> it != -40 }.firstOrNull() ?: 4
        // refreshState sets these fields just before calling this method; a null field counts as
        // 0.
        val inputWatt = this.inputWatt.get() ?: 0.0f
        val outputWatt = this.outputWatt.get() ?: 0.0f
        // The fallback 4 is not below 3, so when all three temperatures are -40 the else branch
        // runs and picks no_battery_temperature_detected. Example: temperatures -40, 2 and 5 give
        // 2, so the charging logic is used.
        val stringId = if (batteryTemperature < 3) {
            // batteryCellCount keeps the last decision: 0 after discharging, 3 after charging.
            // Switching needs a margin above 1.0 the other way. Example: after discharging, input
            // 7.0 and output 5.0 differ by 2.0 and switch to charging; a later input of 5.5 with
            // output 5.0 stays charging.
            when (batteryCellCount) {
                0 -> {
                    if (inputWatt - outputWatt > 1.0f) {
                        batteryCellCount = 3
                        R.string.charging
                    } else {
                        batteryCellCount = 0
                        R.string.discharging
                    }
                }
                else -> {
                    if (outputWatt - inputWatt > 1.0f) {
                        batteryCellCount = 0
                        R.string.discharging
                    } else {
                        batteryCellCount = 3
                        R.string.charging
                    }
                }
            }
        } else {
            // Outside the low-temperature branch the stored state resets to 0, so the next low
            // reading starts on the discharging side.
            batteryCellCount = 0
            if ((statusModel.battery1Temperature == -40 && statusModel.battery2Temperature == -40) && statusModel.battery3Temperature == -40) {
                R.string.no_battery_temperature_detected
            } else {
                R.string.discharging
            }
        }
        val text = BaseApplication.BASEINSTANCE.getString(stringId)
        MethodTrace.exit(108019)
        return text
    }

    fun fetchBatteryInfoList() {
        MethodTrace.enter(108032)
        // Skipped without multi-battery capability, and batteryInfoList then keeps its previous
        // value.
        if (!oblaVikCapability.isSupportMultiBatteryInfo) {
            MethodTrace.exit(108032)
            return
        }
        OblaVikRepository.queryBatterySingleInfo(
            viewModelScope, getDeviceSetting().devID, channelId, componentId
        ) { it: List<OblaVikBatterySingleInfo>? ->
            MethodTrace.enter(107995)
            // A null list is stored as given.
            batteryInfoList.value = it
            MethodTrace.exit(107995)
        }
        MethodTrace.exit(108032)
    }

    fun updateAddress(
        address: String,
        province: String?,
        city: String?,
        district: String?,
        detail: String?
    ) {
        MethodTrace.enter(108020)
        // The address parts are forwarded unchanged; on success the shown address is reread from
        // location and the settings_address_updated toast is shown.
        updateBaseUIState("")
        OblaVikRepository.updateDeviceAddress(
            viewModelScope,
            getDeviceSetting().cloudDeviceID,
            address,
            province,
            city,
            district,
            detail
        ) { errorCode ->
            MethodTrace.enter(107999)
            updateBaseUIState(dismissLoading = true)
            if (errorCode == 0) {
                addressLiveData.value = location.address
                updateBaseUIState(
                    toastMessage = BaseApplication.BASEINSTANCE.getString(
                        R.string.settings_address_updated
                    )
                )
            } else {
                updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
            }
            MethodTrace.exit(107999)
        }
        MethodTrace.exit(108020)
    }

    /**
     * 更新负载侧支持功能列表
     */
    fun fetchLoadList() {
        MethodTrace.enter(108023)
        // Page status 1 leaves loadInfoList unchanged, so observers keep the previous list, while
        // status 2 publishes the repository's list.
        if (OblaVikRepository.getLoadInfos().isEmpty()) {
            setPageStatus(1)
        } else {
            setPageStatus(2)
            loadInfoList.value = OblaVikRepository.getLoadInfos()
        }
        MethodTrace.exit(108023)
    }

    fun toggleFindDevice(isLocate: Boolean) {
        MethodTrace.enter(108025)
        // Returning early here leaves the refreshing state as the caller left it.
        if (!oblaVikCapability.isSupportFindDevInfo) {
            MethodTrace.exit(108025)
            return
        }
        OblaVikRepository.queryDeviceLoadInfo(
            viewModelScope,
            getDeviceSetting().cloudDeviceID,
            isLocate,
            true
        ) { errorCode ->
            MethodTrace.enter(107985)
            // Code 0 rereads the load list, 100 starts pollFindDeviceStatus, and any other code
            // shows a toast; setRefreshing(false) runs in every case.
            if (errorCode == 0) {
                fetchLoadList()
            } else if (errorCode != 100) {
                updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
            } else {
                pollFindDeviceStatus()
            }
            setRefreshing(false)
            MethodTrace.exit(107985)
        }
        MethodTrace.exit(108025)
    }

    fun setPageStatus(status: Int) {
        MethodTrace.enter(108024)
        // Written by fetchLoadList (1 or 2) and pollFindDeviceStatus (0 or 3); assigning value is
        // synchronous, unlike postValue.
        pageStatus.value = status
        MethodTrace.exit(108024)
    }

    fun getBatteryInfoListLiveData(): LiveData<List<OblaVikBatterySingleInfo>> {
        return batteryInfoList
    }

    fun getBatteryStatusLiveData(): LiveData<BatteryStatusModel> {
        return batteryStatus
    }

    fun getAddressLiveData(): LiveData<String> {
        return addressLiveData
    }

    fun getPageStateLiveData(): LiveData<Int> {
        return pageStateLiveData
    }

    override fun clearState() {
        MethodTrace.enter(108018)
        // Refreshing is switched on before the query and off on both result paths; on success the
        // follow-up requests may switch it off again through toggleFindDevice.
        setRefreshing(true)
        statusFlag.set(false)
        OblaVikRepository.queryBatteryStatus(
            viewModelScope, getDeviceSetting().devID, channelId, componentId
        ) { code, statusModel ->
            MethodTrace.enter(107997)
            // The status is stored first because refreshState reads
            // OblaVikRepository.batteryStatus, not the callback argument.
            if (code == 0) {
                //保存电池&太阳能板状态
                OblaVikRepository.batteryStatus = statusModel
                //刷新 用户界面状态 相关数据
                showInputWatt.set(false)
                statusFlag.set(false)
                refreshState()
                //刷新地址
                fetchLocation()
                fetchBatteryInfoList()
                refreshSensorList()
                batteryFlag.set(false)
                setRefreshing(false)
            } else {
                // showInputWatt is true only for code -20571, which also clears both flags without
                // a toast; other codes show a toast and copy batteryFlag into statusFlag, with
                // null giving false. refreshState then redraws from the status the repository
                // already held.
                showInputWatt.set(code == -20571)
                if (code == -20571) {
                    batteryFlag.set(false)
                    statusFlag.set(false)
                } else {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(code))
                    statusFlag.set(batteryFlag.get() == true)
                }
                setRefreshing(false)
                refreshState()
            }
            MethodTrace.exit(107997)
        }
        MethodTrace.exit(108018)
    }

    override fun refreshState() {
        MethodTrace.enter(108017)
        // Reads the stored status, so it can redraw without a new query.
        val status = OblaVikRepository.batteryStatus
        percentText.set(SettingUtil.getProgressText(status.batteryPercentage.toInt(), false))
        // The status page's battery bar reads the percent from the count LiveData.
        countLiveData.postValue(status.batteryPercentage.toInt())
        // Without the capability, power is derived: panelCurrent 2 and panelVoltage 18 give an
        // input of 36, and payloadOutPutCurrent 1.5 gives an output of 18 through the fixed factor
        // 12.
        inputWatt.set(if (getDeviceSetting().isSupportOblaVikCapability()) {
            status.inputWatt
        } else {
            status.panelCurrent * status.panelVoltage
        })
        outputWatt.set(if (getDeviceSetting().isSupportOblaVikCapability()) {
            status.outputWatt
        } else {
            status.payloadOutPutCurrent * 12
        })
        // batteryPercent receives environmentTemperature truncated to Int.
        batteryPercent.set(status.environmentTemperature.toInt())
        // Must follow the inputWatt and outputWatt writes, because getBatteryStatusText reads
        // those fields.
        hintText.set(getBatteryStatusText(status))
        fourCellFlag.set(status.isBatteryWorking(0))
        chargingFlag.set(status.isBatteryWorking(1))
        dischargingFlag.set(status.isBatteryWorking(2))
        // Without multi-battery capability, batteryStatus observers keep the last value they
        // received.
        if (oblaVikCapability.isSupportMultiBatteryInfo) {
            batteryStatus.value = status
        }
        MethodTrace.exit(108017)
    }

    override fun onCleared() {
        MethodTrace.enter(108016)
        super.onCleared()
        // onEventNames receives this class's TAG after super.onCleared().
        OblaVikRepository.onEventNames(listOf(TAG))
        MethodTrace.exit(108016)
    }

    companion object {
        private val TAG: String

        init {
            MethodTrace.enter(108033)
            // Set once, when the companion object is initialized, to the simple class name.
            TAG = OblaVikStatisticViewModel2::class.java.simpleName
            MethodTrace.exit(108033)
        }
    }

    /** How many battery digits the status page shows; the page sets it from the capability. */
    val batteryDisplayNum: ObservableField<Int> = ObservableField(3)
}
