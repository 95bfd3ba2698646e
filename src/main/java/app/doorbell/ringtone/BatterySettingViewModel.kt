/*
 * Exposes a device's battery state to the UI as LiveData. initDevice stores the device indices and
 * then loads through one of two paths: battery info and setting for devices with battery
 * capability, or the doorbell status otherwise. Each path maps the result code to a LoadState and
 * copies the cached beans into percent, charging, low-battery and alert values. Capability-based
 * queries decide whether charging and per-cell display apply. openBatterySettings checks support
 * before it opens the settings screen.
 */
package app.doorbell.ringtone

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingexportmodule.bean.BatteryCapabilityBean
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.BatteryInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.DoorbellSettingBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpdevicesettingimplmodule.ui.DeviceSettingActivity
import com.jaltatia.tpnetworkutil.TPNetworkContext
import devicesetting.DevResponseCallback
import devicesetting.DoorbellSettingProvider
import app.devicesetting.viewmodel.DeviceSettingViewModel2

// The device's and the capability's flags, read as the model names them.
private val DeviceForSetting.isSupportBatteryCapability get() = isSupportBatteryCapability()
private val DeviceForSetting.isStrictIPCDevice get() = isStrictIPCDevice()
private val BatteryCapabilityBean.isSupportDisplayByCell get() = isSupportDisplayByCell()
private val BatteryCapabilityBean.powerPerCell get() = getPowerPerCell()
private val BatteryCapabilityBean.isFourCellBattery get() = isFourCellBattery()
private val BatteryInfoBean.isSolarBattery get() = isSolarBattery()

/**
 * devId, channelIndex and subIndex come from the base class, and initDevice must set them before
 * anything reads the lazy capability fields below.
 */
class BatterySettingViewModel : DeviceSettingViewModel2() {

    // The JvmName keeps this delegated property's private getter from clashing with the
    // getBatteryCapability() function on the JVM.
    @get:JvmName("batteryCapabilityValue")
    private val batteryCapability by lazy {
        // The capability is fetched once, on first read, with the indices current at that time,
        // and is never refetched afterwards.
        DoorbellSettingProvider.getBatteryCapability(getSetting().cloudDeviceID, channelIndex, subIndex)
    }
    private val doorbellCapability by lazy {
        DoorbellSettingProvider.getDoorbellCapability(getSetting().cloudDeviceID, channelIndex, subIndex)
    }
    private val batteryPercent = MutableLiveData<Int>()
    private val charging = MutableLiveData<Boolean>()
    private val lowBattery   = MutableLiveData<Boolean>()
    // This is a plain field rather than LiveData, and only updateBatteryInfo sets it from the
    // status code, so read it after a load has finished.
    private var discharging = false
    private var solarBattery = false //是否太阳能供电
    var isPendingSync = false
    private var fullyCharged = false
    private val batteryType = MutableLiveData<Int>()

    // Each load sets LOADING first and then OFFLINE, SUCCESS or FAIL.
    private val loadState = MutableLiveData<LoadState>()

    // Derived in updateBatteryInfo or updateDoorbellInfo from the low-battery, charging and status
    // values.
    private val batteryAlert = MutableLiveData<Boolean>()

    fun getBatteryPercent(): LiveData<Int> = batteryPercent
    fun isCharging(): LiveData<Boolean> = charging
    fun getLowBattery(): LiveData<Boolean> = lowBattery
    fun getLoadState(): LiveData<LoadState> = loadState
    fun getBatteryAlert(): LiveData<Boolean> = batteryAlert
    // Emits only when a strict IPC load finds that the solar flag has changed.
    fun getRefreshEvent(): LiveData<Unit> = refreshEvent
    fun isDischarging() = discharging
    fun isFullyCharged() = fullyCharged
    fun isSolarBattery() = solarBattery
    // Devices without battery capability always count as loaded; others count as loaded only once
    // the cached capability differs from a freshly constructed default bean.
    fun isBatteryCapabilityLoaded() = !getSetting().isSupportBatteryCapability || getBatteryCapability() != BatteryCapabilityBean()

    fun isOthers(): Boolean = getSetting().isOthers

    fun isSharedDevice(): Boolean = getSetting().isSharedDevice(subIndex)

    fun isDisplayByCellSupported(): Boolean {
        // isChargeSupported is true for devices without capability, so the second clause holds
        // only for a capability device that reports no charging.
        return getBatteryCapability().isSupportDisplayByCell || (getSetting().isBatteryDoorbell && !isChargeSupported())
    }

    val powerPerCell: Int
        get() = if (isDisplayByCellSupported()) {
            if (!getBatteryCapability().isSupportDisplayByCell) 20 else getBatteryCapability().powerPerCell
        } else {
            0
        }

    val isSupportCallRecord: Boolean get() = getSetting().isSupportCallRecord(channelIndex)

    fun isChargeSupported(): Boolean {
        // Devices without battery capability are treated as chargeable.
        return getBatteryCapability().isSupportCharge || !getSetting().isSupportBatteryCapability
    }

    fun isAutoDetectionEnabled(): Boolean {
        // Returns the shared SettingManagerContext flag and reads no device index.
        return SettingManagerContext.isBatteryLocked()
    }

    fun isSupportDisassembleDet(): Boolean {
        val detectionInfoBean = SettingManagerContext.fetchDetectionInfo(getSetting().cloudDeviceID, subIndex, channelIndex)
        // A missing detection info gives false.
        return detectionInfoBean != null && detectionInfoBean.isSupportDisassembleDet()
    }

    fun isFourCellBatterySupported(): Boolean {
        return getBatteryCapability().isFourCellBattery
    }

    fun getBatteryCapability(): BatteryCapabilityBean {
        return batteryCapability
    }

    fun initDevice(devID: Long, channelIndex: Int, subIndex: Int) {
        // The indices must be set before getSetting and the loads run, since both read them.
        this.devId = devID
        this.subIndex = subIndex
        this.channelIndex = channelIndex
        getSetting() //初始化Settings
        // A missing battery info counts as not solar.
        solarBattery = SettingManagerContext.batteryInfo?.isSolarBattery?:false
        loadBatteryInfo()
    }

    fun loadBatteryInfo() {
        // isOblaVik devices load nothing, so loadState keeps its previous value.
        if (getSetting().isOblaVik) return

        if (getSetting().isSupportBatteryCapability) {
            loadBatteryStatus()
        } else {
            loadDoorbellSetting()
        }
    }

    fun loadBatteryStatus() {
        loadState.value = LoadState.LOADING
        // The callback uses only the error code; the beans are read afterwards from
        // DoorbellSettingProvider.
        DoorbellSettingProvider.devReqGetBatteryInfoAndSetting(viewModelScope, getSetting().devID, subIndex, channelIndex, !getSetting().isStrictIPCDevice) { error, _, _, _ ->
            when (error) {
                -20573,
                -20571,
                ->  loadState.value = LoadState.OFFLINE
                0 -> {
                    // Values are copied before SUCCESS is posted, so observers reacting to SUCCESS
                    // can read discharging and fullyCharged.
                    updateBatteryInfo()
                    loadState.value = LoadState.SUCCESS
                    if (getSetting().isStrictIPCDevice) {
                        // Example: a flag that was false and is now true fires refreshEvent once;
                        // an unchanged flag fires nothing.
                        val currentSolarBattery = isSolarBattery()
                        solarBattery = SettingManagerContext.batteryInfo?.isSolarBattery ?: false
                        if (currentSolarBattery != isSolarBattery()) {
                            refreshEvent.value = Unit
                        }
                    }
                }
                else -> loadState.value = LoadState.FAIL
            }
        }
    }

    private fun loadDoorbellSetting() {
        DoorbellSettingProvider.fetchDoorbellStatus(viewModelScope, getSetting().devID, subIndex, channelIndex, object :
            DevResponseCallback {
            // In this path LOADING is set by the provider's callback rather than before the
            // request.
            override fun onLoading() {
                loadState.value = LoadState.LOADING
            }

            override fun onResponse(response: DevResponse) {
                when(response.error) {
                    -20573,
                    -20571,
                    ->  loadState.value = LoadState.OFFLINE
                    0 -> {
                        updateDoorbellInfo()
                        loadState.value = LoadState.SUCCESS
                    }
                    else -> {
                        // The -600002 code still ends in FAIL, only without a toast.
                        if (response.error != -600002) {
                            updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(response.error))
                        }
                        loadState.value = LoadState.FAIL
                    }
                }
            }
        })
    }

    fun updateBatteryInfo() {
        val batteryInfo = DoorbellSettingProvider.getBatteryInfo()
        val batterySetting = DoorbellSettingProvider.getBatterySetting()
        // A default bean leaves every value untouched, yet the caller still posts SUCCESS.
        if (batteryInfo == BatteryInfoBean()) {
            return
        }
        // Only the first percent entry is used, so the array must not be empty.
        batteryPercent.value = batteryInfo.percent[0].toInt()
        // Status 1 or 2 counts as charging.
        charging.value = batteryInfo.status == 1 || batteryInfo.status == 2
        batteryType.value = batteryInfo.type
        // Example: 15 percent with lowPercent 20 is low, and so is exactly 20.
        lowBattery.value = batteryInfo.percent[0].toInt() <= batterySetting.lowPercent
        when(batteryInfo.status) {
            4, 5 -> {
                discharging = true
                fullyCharged = false
            }
            6, 7 -> {
                discharging = false
                fullyCharged = true
            }
            else -> {
                discharging = false
                fullyCharged = false
            }
        }
        // Example: 15 percent, lowPercent 20, status 0 raises the alert; status 1 is charging and
        // outside 4 to 7, so there is no alert.
        batteryAlert.value = (lowBattery.value == true && charging.value != true) || fullyCharged || discharging
    }

    fun updateDoorbellInfo() {
        val doorbellSettingBean = DoorbellSettingProvider.getDoorbellSetting()
        if (doorbellSettingBean == DoorbellSettingBean()) {
            return
        }
        batteryPercent.value = doorbellSettingBean.remainPower
        charging.value = doorbellSettingBean.isCharging
        // This path uses a fixed threshold of 10 percent.
        lowBattery.value = doorbellSettingBean.remainPower <= 10
        // The doorbell path never sets discharging or fullyCharged, so only low battery without
        // charging raises the alert.
        batteryAlert.value = lowBattery.value == true && charging.value != true
    }

    fun openBatterySettings(activity: Activity) {
        // A negative subIndex is sent as 0.
        DoorbellSettingProvider.devReqIsSupported(viewModelScope, getSetting().cloudDeviceID, Math.max(subIndex, 0), object : ResponseCallback<Boolean> {
            override fun onRequest() {
                updateBaseUIState(loadingMessage = "")
            }

            override fun callback(errorCode: Int, result: Boolean, error: String) {
                // Loading is dismissed before either outcome; on success the result is passed as
                // the call-record support flag, otherwise the returned error text is shown.
                updateBaseUIState(dismissLoading = true)
                if (errorCode == 0) {
                    DeviceSettingActivity.startSettingWithCallRecord(activity, devId, channelIndex, subIndex, result, "")
                } else {
                    updateBaseUIState(toastMessage = error)
                }
            }
        })
    }

    // Observers keep the instance returned by getRefreshEvent, so reassigning this field after
    // they subscribe would stop them from receiving events.
    private var refreshEvent = MutableLiveData<Unit>()

    /** The battery care tips of a battery that is not solar powered apply to a rechargeable one. */
    fun isBatteryTipsVisible(): Boolean = isChargeSupported()
}
