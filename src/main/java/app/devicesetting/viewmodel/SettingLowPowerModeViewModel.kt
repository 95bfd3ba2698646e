/*
 * Holds the state behind a low-power mode settings screen and publishes it to the UI through
 * LiveData. It reads capability lists from a DeviceInfo2 fetched lazily through
 * PlayServiceProvider, and it queries and writes the device's power mode, AOV and battery settings
 * through LowPowerRequests, DoorbellSettingProvider and TPDeviceInfoStorageContext. Most load
 * callbacks read their values back from SettingManagerContext rather than from the callback, so
 * that shared context is the handoff between a request and the LiveData here.
 * requestPowerModeInfos runs several loads inside one supervisorScope with their own loading and
 * error display turned off, then dismisses loading and shows one stored error. Writes go through
 * submitPowerMode, which sends a LowPowerSet, runs a success callback that updates LiveData, and
 * re-queries the power mode before dismissing loading.
 */
package app.devicesetting.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import app.device.DeviceInfo2
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.R
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpdevicesettingimplmodule.bean.BatterySettingBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CommonGetBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LowPowerBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LowPowerGet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LowPowerResponseBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LowPowerSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PowerModeBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.AovDetIntervalItem
import com.jaltatia.tplibcomm.bean.AovRecordTimeItem
import com.jaltatia.tplibcomm.bean.PowerModeListItem
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpplayexport.router.DeviceInfoServiceForPlay
import devicesetting.DevResponseCallback
import devicesetting.DeviceSettingManagerImpl
import devicesetting.DoorbellSettingProvider
import devicesetting.LowPowerRequests
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import tracelog.MethodTrace
import kotlin.math.roundToInt

/**
 * 低功耗模式设置ViewModel
 * 负责低功耗模式设置的业务逻辑处理
 *
 */
class SettingLowPowerModeViewModel : DeviceSettingViewModel() {
    /**
     * Paired with the trace exit in the second init block: Kotlin runs init blocks and property
     * initializers in declaration order, so these two calls bracket construction of every eager
     * field declared between them.
     */
    init {
        MethodTrace.enter(109268)
    }

    /**
     * Resolved on first use through an ARouter lookup; deviceInfo is its only reader, so the
     * lookup happens when device info is first needed.
     */
    private val deviceInfoService: DeviceInfoServiceForPlay by lazy {
        PlayServiceProvider.loadPlayService()
    }
    /**
     * Fetched once per ViewModel on first access and then cached; every capability check, option
     * list and devID in this class reads this one object, so the first caller of any
     * capability-based method triggers the service call.
     */
    val deviceInfo: DeviceInfo2 by lazy {
        MethodTrace.enter(109203)
        val info = deviceInfoService.getPlaybackTimeline(getDeviceSetting().cloudDeviceID, getDeviceSetting().channelID, streamId)
        MethodTrace.exit(109203)
        info
    }

    /**
     * Loaded once on first access; ResolutionListLoader removes duplicates and empty strings.
     */
    val resolutionList: List<String> by lazy {
        ResolutionListLoader.loadResolutionList()
    }

    /**
     * Turns each record time from the capability into an item with display text; distinct drops
     * items equal to an earlier one and items with empty text are removed, so a time the text
     * helper cannot label never reaches the UI. Order follows the capability list.
     */
    val aovRecordTimeItems: List<AovRecordTimeItem> by lazy {
        MethodTrace.enter(109208)
        val items = deviceInfo.lowPowerCapability.aovRecordTimeList
            .map { AovRecordTimeItem(it, SettingUtil.getRecordDurationText(it)) }
            .distinct()
            .filter { it.name.isNotEmpty() }
        MethodTrace.exit(109208)
        items
    }

    /**
     * Built the same way as aovRecordTimeItems, from the detection interval list and its interval
     * text.
     */
    val aovDetIntervalItems: List<AovDetIntervalItem> by lazy {
        MethodTrace.enter(109201)
        val items = deviceInfo.lowPowerCapability.aovDetIntervalList
            .map { AovDetIntervalItem(it, SettingUtil.getIntervalText(it)) }
            .distinct()
            .filter { it.name.isNotEmpty() }
        MethodTrace.exit(109201)
        items
    }

    /**
     * Last nonzero error stored through setErrorCode by the batched loads; requestPowerModeInfos
     * clears it before starting and shows it once at the end. A later error overwrites an earlier
     * one, so only one message is shown.
     */
    private var errorCode = 0
    /**
     * Plain copy of the mode; setPowerModeAndTime writes it before the device answers, so it can
     * differ from powerModeData until submitPowerMode succeeds, and stays different if the write
     * fails.
     */
    private var currentPowerMode = -1
    /**
     * Updated by setPowerModeAndTime whenever a mode time is given, and by setSettingPowerMode
     * whenever that call is accepted.
     */
    private var lastSelectedMode = -1
    /**
     * -1 means no mode loaded yet; setSettingPowerMode accepts a change only while this holds 0.
     */
    private val powerModeData = MutableLiveData(-1)
    private val protectionEnabled = MutableLiveData(false)
    private val sleepIntervalData = MutableLiveData(-1)
    private val aovEnabledData = MutableLiveData(false)
    /**
     * Auto-switch style chosen under mode 0; written only through setSettingPowerMode.
     */
    private val settingPowerMode = MutableLiveData(-1)
    private val batterySettingData = MutableLiveData<BatterySettingBean?>()
    private val aovLevelData = MutableLiveData<Int>()
    private val modeNameData = MutableLiveData<String>()
    private val sleepHourData = MutableLiveData<Int>()
    private val sleepMinuteData = MutableLiveData<Int>()
    private val aovSetResultData = MutableLiveData<Boolean>()
    private val shadowFailedData = MutableLiveData<Boolean>()
    private val aovRecordTimeData = MutableLiveData<Int>()
    private val standardModeData = MutableLiveData(-1)
    private val powerSavingModeData = MutableLiveData(-1)
    /**
     * Set to true after the device accepts a standard or power-saving key mode; nothing in this
     * class sets it back to false.
     */
    private val modeSwitchPendingData = MutableLiveData(false)

    /**
     * Ends the trace opened in the first init block, after all eager field initializers above have
     * run.
     */
    init {
        MethodTrace.exit(109268)
    }

    /**
     * 获取休眠间隔各单位的最大值
     */
    fun getSleepIntervalUnits(): HashMap<IntervalUnit, Int> {
        // Reads the second element of aovSleepIntervalRange as the upper bound in milliseconds;
        // any other array size yields an empty map, which splitSleepInterval treats as no limit.
        MethodTrace.enter(109287)
        val units = hashMapOf<IntervalUnit, Int>()
        val sleepIntervalRange = deviceInfo.lowPowerCapability.aovSleepIntervalRange
        if (sleepIntervalRange.size == 2) {
            val range = sleepIntervalRange[1]
            // Example: an upper bound of 7200000 gives HOUR 2 with MINUTE and SECOND 59; 1800000
            // takes the else branch and gives MINUTE 30 and SECOND 59 with no HOUR entry.
            if (range >= 3600000) {
                units[IntervalUnit.HOUR] = range / 3600000
                units[IntervalUnit.MINUTE] = 59
                units[IntervalUnit.SECOND] = 59
            } else {
                units[IntervalUnit.MINUTE] = range / 60000
                units[IntervalUnit.SECOND] = 59
            }
        }
        MethodTrace.exit(109287)
        return units
    }

    private fun setCurrentPowerMode(powerMode: Int) {
        MethodTrace.enter(109279)
        // powerModeData must be written before the setSettingPowerMode call below, because that
        // method reads getPowerModeValue and ignores the call unless it already sees 0.
        powerModeData.value = powerMode
        this.currentPowerMode = powerMode
        // Mirrors the mode into SettingManagerContext, where refreshPowerSettings and
        // loadPowerModeInfo read it back.
        SettingManagerContext.setPendingChannelId(powerMode)
        // Switching into mode 0 restores the style last stored in SettingManagerContext as the
        // selected channel index.
        if (powerMode == 0) {
            setSettingPowerMode(SettingManagerContext.getSelectedChannelIndex())
        }
        MethodTrace.exit(109279)
    }

    /**
     * 格式化休眠时长
     */
    fun formatSleepDuration(duration: Int): String {
        // Splits the value with splitSleepInterval and passes the number as the format argument of
        // the unit's string resource; for example 120000 becomes 2 with the minutes string.
        MethodTrace.enter(109317)
        val (time, unit) = splitSleepInterval(duration)
        val unitResId = when (unit) {
            IntervalUnit.SECOND -> R.string.iot_fa_seconds
            IntervalUnit.MINUTE -> R.string.iot_fa_minutes
            IntervalUnit.HOUR -> R.string.iot_op_hours
        }
        return BaseApplication.getInstance().getString(unitResId, time).apply {
            MethodTrace.exit(109317)
        }
    }

    /**
     * 显示加载指示器
     */
    private fun showLoadingDialog(showDialog: Boolean, isTransition: Boolean) {
        // Only the non-dialog transition case shows loading here; when showDialog is true, the
        // batch caller has already shown one loading state and dismisses it itself.
        MethodTrace.enter(109314)
        // 当不显示对话框且是过渡状态时，显示加载状态
        if (!showDialog && isTransition) {
            updateBaseUIState("")
        }
        MethodTrace.exit(109314)
    }

    /**
     * 根据模式过滤电源模式列表
     */
    fun filterPowerModes(validModes: IntArray): List<Int> {
        // Keeps each displayed mode whose type appears anywhere in validModes, in the order of the
        // displayed list rather than of validModes; duplicates in the displayed list survive, and
        // an empty validModes gives an empty result.
        MethodTrace.enter(109323)

        val allDisplayedModes = deviceInfo.lowPowerCapability.getDisplayPowerModeList()
        val modeList = mutableListOf<PowerModeListItem>()

        allDisplayedModes.forEach {
            if (validModes.any { mode -> mode == it.type }) {
                modeList.add(it)
            }
        }

        val deviceModeTypes = modeList.map { it.type }
        MethodTrace.exit(109323)
        return deviceModeTypes
    }

    fun getPowerModeValue(): Int {
        MethodTrace.enter(109281)
        // Returns -1 until a power mode has been loaded or set.
        val result = powerModeData.value ?: -1
        MethodTrace.exit(109281)
        return result
    }

    fun getPowerModeLive(): LiveData<Int> {
        return SettingLowPowerModeViewModel@ powerModeData
    }

    fun getAovEnabledLive(): LiveData<Boolean> {
        return SettingLowPowerModeViewModel@ aovEnabledData
    }

    fun getShadowFailedLive(): LiveData<Boolean> {
        return SettingLowPowerModeViewModel@ shadowFailedData
    }

    /**
     * 从设备能力获取电源模式名称
     */
    fun getPowerModeName(powerMode: Int): String {
        MethodTrace.enter(109289)
        val deviceModeName = deviceInfo.lowPowerCapability.getPowerModeStr(powerMode)
        MethodTrace.exit(109289)
        return deviceModeName
    }

    fun getPowerSavingModeLive(): LiveData<Int> {
        return powerSavingModeData
    }

    fun getPowerSavingKeyModes(): List<Int> {
        MethodTrace.enter(109322)

        // 获取符合标准的显示模式
        val powerSavingKeyModes = deviceInfo.lowPowerCapability.powerSavingKeySwitchModeList
        // Limits the key switch modes to ones that are also displayed; for example keys [3, 5]
        // against displayed types [5, 2, 3] give [5, 3].
        val isMatch = filterPowerModes(powerSavingKeyModes)
        MethodTrace.exit(109322)
        return isMatch
    }

    fun getModeNameLive(): LiveData<String> {
        return modeNameData
    }

    fun getSleepHourLive(): LiveData<Int> {
        return sleepHourData
    }

    fun getAovRecordTimeValue(): Int {
        MethodTrace.enter(109274)
        // Falls back to 3 when no record time has been loaded or set.
        val result = aovRecordTimeData.value ?: 3
        MethodTrace.exit(109274)
        return result
    }

    fun getAovRecordTimeLive(): LiveData<Int> {
        return aovRecordTimeData
    }

    fun getLastSelectedMode(): Int {
        return lastSelectedMode
    }

    fun getCurrentPowerMode(): Int {
        return currentPowerMode
    }

    fun getAovSetResultLive(): LiveData<Boolean> {
        return aovSetResultData
    }

    fun getAovLevelLive(): LiveData<Int> {
        return aovLevelData
    }

    fun getStandardModeLive(): LiveData<Int> {
        return standardModeData
    }

    fun getStandardKeyModes(): List<Int> {
        MethodTrace.enter(109321)

        // 获取符合标准显示的模式
        val standardKeyModes =
            deviceInfo.lowPowerCapability.standardKeySwitchModeList
        val isMatch = filterPowerModes(standardKeyModes)
        // Same filtering as getPowerSavingKeyModes, with type 0 also removed from the result.
        val supportFilteredMode = isMatch.filter { it != 0 }
        MethodTrace.exit(109321)
        return supportFilteredMode
    }

    fun getModeSwitchPendingLive(): LiveData<Boolean> {
        return modeSwitchPendingData
    }

    /**
     * 保护状态
     */
    fun getProtectionLive(): LiveData<Boolean> {
        return protectionEnabled
    }

    //当前保护状态
    fun isProtectionEnabled(): Boolean {
        MethodTrace.enter(109275)
        val isEnabled = protectionEnabled.value ?: false
        MethodTrace.exit(109275)
        return isEnabled
    }

    //当前aov状态
    fun isAovEnabled(): Boolean {
        MethodTrace.enter(109276)
        val isEnable = aovEnabledData.value ?: false
        MethodTrace.exit(109276)
        return isEnable
    }

    /**
     * 是否支持AOV
     */
    fun isAovSupported(): Boolean {
        MethodTrace.enter(109318)
        val powerCapability = deviceInfo.lowPowerCapability

        // 检查休眠间隔范围或AOV配置支持，以及AOV模式的可用性
        val intervalRangeSupported =
            (powerCapability.aovSleepIntervalRange.isNotEmpty() || powerCapability.supportAovConfig)
        // Both conditions must hold: a non-empty sleep interval range or supportAovConfig, and
        // capability support for power mode 9.
        val supportPowerMode = powerCapability.isSupportPowerMode(9)
        val isSupportedAOV = intervalRangeSupported && supportPowerMode
        MethodTrace.exit(109318)
        return isSupportedAOV
    }

    fun hasDisplayAovTypes(): Boolean {
        MethodTrace.enter(109319)
        // True when the capability lists at least one AOV type; requestPowerModeInfos uses this to
        // decide whether to load the record time.
        val hasTypes = getDisplayAovTypes().isNotEmpty()
        MethodTrace.exit(109319)
        return hasTypes
    }

    /**
     * 刷新电源设置和状态
     */
    fun refreshPowerSettings() {
        // Re-reads both values from SettingManagerContext without a request; settingPowerMode
        // changes only when the restored mode is 0.
        MethodTrace.enter(109282)
        // 更新当前电源模式
        setCurrentPowerMode(SettingManagerContext.getPendingChannelId())

        // 更新设置电源模式
        setSettingPowerMode(SettingManagerContext.getSelectedChannelIndex())

        MethodTrace.exit(109282)
    }

    fun loadAovSettings(scope: CoroutineScope) {
        MethodTrace.enter(109310)
        // The lambda's errorCode shadows the field, so failures go through setErrorCode and are
        // stored for requestPowerModeInfos to show rather than shown here. On success, each of the
        // three values is posted only when SettingManagerContext returns it non-null.
        LowPowerRequests.getAovConfig(scope, deviceInfo.devID, channelId, streamId) { errorCode ->
            MethodTrace.enter(109210)
            if (errorCode == 0) {
                SettingManagerContext.getPendingDeviceName()?.let { modeNameData.value = it }
                SettingManagerContext.getPendingPtzPreset()?.let { sleepHourData.value = it }
                SettingManagerContext.getPendingMotionChannel()?.let { sleepMinuteData.value = it }
            } else {
                setErrorCode(errorCode)
            }
            MethodTrace.exit(109210)
        }
        MethodTrace.exit(109310)
    }

    fun loadPowerModeSettings(scope: CoroutineScope) {
        MethodTrace.enter(109307)
        LowPowerRequests.getAovFrameIntervals(scope, deviceInfo.devID, channelId, streamId) { errorCode ->
            MethodTrace.enter(109212)
            if (errorCode != 0) {
                setErrorCode(errorCode)
            }
            // Runs even after an error, so the level always shows whatever SettingManagerContext
            // currently returns.
            aovLevelData.value = SettingManagerContext.getChannelOnlineCount()
            MethodTrace.exit(109212)
        }
        MethodTrace.exit(109307)
    }

    private fun loadRecordTimeOptions(coroutineScope: CoroutineScope) {
        MethodTrace.enter(109324)
        LowPowerRequests.getAovType(coroutineScope, deviceInfo.devID, channelId, streamId) { errorCode, recordTime ->
            MethodTrace.enter(109214)
            if (errorCode == 0) {
                recordTime?.let { aovRecordTimeData.value = it }
            } else {
                // Unlike the other load helpers, this one shows its own toast instead of storing
                // the error, so a failure here appears at once and not in the batch's final
                // message.
                updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
            }
            MethodTrace.exit(109214)
        }
        MethodTrace.exit(109324)
    }

    fun loadBatterySetting(scope: CoroutineScope) {
        MethodTrace.enter(109305)
        // On success the battery setting is read from SettingManagerContext rather than from the
        // callback arguments, which are ignored; failures are only stored.
        DoorbellSettingProvider.devReqGetBatteryInfoAndSetting(scope, deviceInfo.devID, channelId, streamId, false) { errorCode, _, _, _ ->
            MethodTrace.enter(109216)
            if (errorCode == 0) {
                batterySettingData.value = SettingManagerContext.getBatterySetting()
            } else {
                setErrorCode(errorCode)
            }
            MethodTrace.exit(109216)
        }
        MethodTrace.exit(109305)
    }

    /**
     * 获取电源模式信息
     */
    fun loadPowerModeInfo(
        scope: CoroutineScope = viewModelScope,
        showDeviceDialog: Boolean = false,
        isTransitionPage: Boolean = true
    ) {
        MethodTrace.enter(109292)
        // Loading feedback is split across the callback: onLoading may show loading and onResponse
        // hides it, both only in the non-dialog case, so batch callers that pass showDeviceDialog
        // true keep one shared loading state.
        LowPowerRequests.getPowerMode(
            scope,
            deviceInfo.devID,
            channelId,
            streamId,
            object : DevResponseCallback {
                override fun onResponse(response: DevResponse) {
                    MethodTrace.enter(109219)
                    handleLoadingState(showDeviceDialog, isTransitionPage)

                    if (response.error == 0) {
                        // A null parse result or a missing lowPower section skips both blocks
                        // below, while the mode and sleep interval are still refreshed from
                        // SettingManagerContext.
                        val lowResponse = TPGson.fromJson(response.data, LowPowerResponseBean::class.java)

                        // The mode is set before setSettingPowerMode below, so the auto-switch
                        // style is accepted when the reported mode is 0 and ignored otherwise.
                        setCurrentPowerMode(SettingManagerContext.getPendingChannelId())
                        sleepIntervalData.value = SettingManagerContext.getPendingSoundChannel()

                        val powerModeInfo = lowResponse?.lowPower?.powerMode
                        powerModeInfo?.let { modeInfo ->
                            protectionEnabled.value = modeInfo.isPortectionEnabled()
                            setSettingPowerMode(modeInfo.getAutoSwitchStyleCode())
                            standardModeData.value = modeInfo.getStandardKeyModeInt()
                            powerSavingModeData.value = modeInfo.getPowerSavingKeyModeInt()
                        }

                        // 更新AOV配置数据
                        val statusInfo = lowResponse?.lowPower?.status
                        statusInfo?.let { status ->
                            aovEnabledData.value = status.isLowPowerProetctionWorking()
                        }
                    } else {
                        // Standalone calls toast the error at once; batch calls with
                        // showDeviceDialog true only store it, so requestPowerModeInfos shows one
                        // message at the end.
                        if (!showDeviceDialog) {
                            updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(response.error))
                        } else {
                            setErrorCode(response.error)
                        }
                    }

                    MethodTrace.exit(109219)
                }

                override fun onLoading() {
                    MethodTrace.enter(109218)
                    showLoadingDialog(showDeviceDialog, isTransitionPage)
                    MethodTrace.exit(109218)
                }
            }
        )
        MethodTrace.exit(109292)
    }

    fun requestPowerModeInfos(showDialog: Boolean = true) {
        MethodTrace.enter(109290)
        // Cleared first so an error left over from an earlier batch is not shown again.
        errorCode = 0

        viewModelScope.launch {
            MethodTrace.enter(109225)
            if (showDialog) {
                updateBaseUIState("")
            }

            // supervisorScope returns only after every coroutine launched in it finishes, so
            // requestPowerModePlan's launch and any work the helpers start in this scope completes
            // before loading is dismissed and errorCode is read; a failing child does not cancel
            // its siblings.
            supervisorScope {
                MethodTrace.enter(109221)
                // 加载基础设备信息
                if (deviceInfo.isSupportBatteryCapability && showDialog) {
                    loadBatterySetting(this)
                }

                // 加载各种配置和设置
                if (deviceInfo.lowPowerCapability.isSupportAutoSwitchStyleTime()) {
                    requestPowerModePlan(this, true)
                }
                if (hasDisplayAovTypes()) {
                    loadRecordTimeOptions(this)
                }
                // Always loaded; passing true makes it store its error and leave the loading state
                // to this batch.
                loadPowerModeInfo(this, true)
                // Frame intervals are loaded only when mode 9 is supported, and the AOV config
                // additionally needs supportAovConfig.
                if (deviceInfo.lowPowerCapability.isSupportPowerMode(9)) {
                    loadPowerModeSettings(this)
                    if (deviceInfo.lowPowerCapability.supportAovConfig) {
                        loadAovSettings(this)
                        if (showDialog) {
                            // Only failures are recorded here; a successful load publishes nothing
                            // from this callback.
                            DeviceSettingManagerImpl.reqLoadVideoCapability(this, deviceInfo.devID, channelId,
                                streamId, object : DevResponseCallback {
                                    override fun onResponse(response: DevResponse) {
                                        MethodTrace.enter(109220)
                                        if (response.error != 0) {
                                            setErrorCode(response.error)
                                        }
                                        MethodTrace.exit(109220)
                                    }

                                    override fun onLoading() {
                                    }

                                })
                        }
                    }

                }
                MethodTrace.exit(109221)
            }
            //最后关闭对话框
            if (showDialog) {
                // The dialog path dismisses the loading shown at the start; the silent path calls
                // setSettingState(false) instead.
                updateBaseUIState(dismissLoading = true)
            } else {
                setSettingState(false)
            }
            // Shown once after all loads; if several failed, this is the last code stored.
            if (errorCode != 0) {
                updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
            }
            MethodTrace.exit(109225)
        }
        MethodTrace.exit(109290)
    }

    /**
     * 获取电源模式计划
     */
    fun requestPowerModePlan(
        scope: CoroutineScope = viewModelScope,
        showDeviceDialog: Boolean = false,
        isTransitionPage: Boolean = true
    ) {
        MethodTrace.enter(109303)
        // Loading is shown before launching, not from an onLoading callback as in
        // loadPowerModeInfo.
        showLoadingDialog(showDeviceDialog, isTransitionPage)
        // The request is sent on Dispatchers.IO and the result handled on Dispatchers.Main, where
        // the LiveData and UI state updates run.
        scope.launch(Dispatchers.IO) {
            MethodTrace.enter(109233)
            val getMessage = LowPowerGet(CommonGetBean(mutableListOf("power_mode_plan")))
            val response = TPDeviceInfoStorageContext.sendRequest(deviceInfo.devID, channelId, streamId, getMessage)

            withContext(Dispatchers.Main) {
                MethodTrace.enter(109229)
                handleLoadingState(showDeviceDialog, isTransitionPage)
                if (response.error == 0) {
                    val lowResponse = TPGson.fromJson(response.data, LowPowerResponseBean::class.java)
                    // A parsed plan is converted by SettingUtil.parsePowerModePlan and stored in
                    // SettingManagerContext; a null response or missing plan leaves the stored
                    // plans unchanged.
                    lowResponse?.lowPower?.powerModePlan?.let { plan ->
                        SettingManagerContext.setRecordPlans(SettingUtil.parsePowerModePlan(plan))
                    }
                } else if (!showDeviceDialog) {
                    // Same error split as loadPowerModeInfo: toast when standalone, store when
                    // part of the batch.
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(response.error))
                } else {
                    setErrorCode(response.error)
                }
                MethodTrace.exit(109229)
            }
            MethodTrace.exit(109233)
        }
        MethodTrace.exit(109303)
    }

    /**
     * 更新睡眠计划设置
     */
    fun updateSleepPlan(
        name: String? = null,
        hour: Int? = null,
        minute: Int? = null
    ) {
        MethodTrace.enter(109312)
        // Loading stays up until the callback dismisses it, on success and on failure.
        updateBaseUIState("")
        LowPowerRequests.setAovConfig(
            viewModelScope, deviceInfo.devID, channelId, streamId, name, hour, minute
        ) { errorCode ->
            MethodTrace.enter(109237)
            updateBaseUIState(dismissLoading = true)
            if (errorCode == 0) {
                // Only arguments passed as non-null are published, so callers can change the name,
                // hour or minute on their own.
                name?.let { modeNameData.value = it }
                hour?.let { sleepHourData.value = it }
                minute?.let { sleepMinuteData.value = it }
            } else {
                updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
            }
            MethodTrace.exit(109237)
        }
        MethodTrace.exit(109312)
    }

    /**
     * 将毫秒数拆分成相应的时间单位
     */
    fun splitSleepInterval(totalSeconds: Int): Pair<Int, IntervalUnit> {
        // The argument is treated as milliseconds: the thresholds are one hour, one minute and one
        // second, and each branch rounds to the nearest whole unit, with halves rounding up.
        MethodTrace.enter(109316)
        val allowedMaxUnits = getSleepIntervalUnits()
        var panelResult = Pair(0, IntervalUnit.SECOND)
        when {
            totalSeconds >= 3600000 -> {
                // Example: 5400000 gives 1.5 hours, rounded to 2; if the HOUR maximum is 1, it is
                // lowered to 1. The value is lowered by one step only.
                var hours = (totalSeconds / 3600000f).roundToInt()
                val maxHours = allowedMaxUnits[IntervalUnit.HOUR]
                if (maxHours != null && hours > maxHours) {
                    hours -= 1
                }
                panelResult = Pair(hours, IntervalUnit.HOUR)
            }

            totalSeconds >= 60000 -> {
                var minutes = (totalSeconds / 60000f).roundToInt()
                val maxMinutes = allowedMaxUnits[IntervalUnit.MINUTE]
                // With no MINUTE limit, as when the range array is not of size 2, the rounded
                // minutes are used unchanged.
                if (maxMinutes != null) {
                    if (minutes > maxMinutes) {
                        minutes -= 1
                        panelResult = Pair(minutes, IntervalUnit.MINUTE)
                    } else if (minutes == 60) {
                        minutes = 1
                        panelResult = Pair(minutes, IntervalUnit.HOUR)
                    } else {
                        panelResult = Pair(minutes, IntervalUnit.MINUTE)
                    }
                } else {
                    panelResult = Pair(minutes, IntervalUnit.MINUTE)
                }
            }

            totalSeconds >= 1000 -> {
                var seconds = (totalSeconds / 1000f).roundToInt()
                // Example: 59500 rounds to 60 seconds and is shown as 1 minute; 1500 rounds to 2
                // seconds.
                if (seconds == 60) {
                    panelResult = Pair(1, IntervalUnit.MINUTE)
                } else {
                    panelResult = Pair(seconds, IntervalUnit.SECOND)
                }
            }

            // Any positive value below one second shows as 1 second; zero or negative values keep
            // the initial Pair(0, SECOND).
            totalSeconds > 0 -> {
                panelResult = Pair(1, IntervalUnit.SECOND)
            }
        }
        MethodTrace.exit(109316)
        return panelResult
    }

    /**
     * 隐藏加载对话框
     */
    private fun handleLoadingState(showDialog: Boolean, isTransition: Boolean) {
        MethodTrace.enter(109315)
        // Nothing happens when showDialog is true; the batch caller owns the loading state then.
        if (!showDialog) {
            if (isTransition) {
                updateBaseUIState(dismissLoading = true)
            } else {
                setSettingState(false)
            }
        }
        MethodTrace.exit(109315)
    }

    /**
     * 设置休眠间隔时间
     */
    fun setAovSleepInterval(time: Int, unit: IntervalUnit) {
        MethodTrace.enter(109309)
        updateBaseUIState("")

        // Example: 2 with MINUTE gives 120000. The product is an Int, so HOUR values stay in range
        // only up to 596.
        val milliseconds = when (unit) {
            IntervalUnit.SECOND -> time * 1000
            IntervalUnit.MINUTE -> time * 60000
            IntervalUnit.HOUR -> time * 3600000
        }

        LowPowerRequests.setAovFrameIntervals(
            viewModelScope, deviceInfo.devID, channelId, streamId, milliseconds
        ) { errorCode ->
            MethodTrace.enter(109239)
            // aovSetResultData reports the outcome either way; on success the level is re-read
            // from SettingManagerContext.
            if (errorCode == 0) {
                updateBaseUIState(dismissLoading = true)
                aovSetResultData.value = true
                aovLevelData.value = SettingManagerContext.getChannelOnlineCount()
            } else {
                updateBaseUIState(dismissLoading = true, toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                aovSetResultData.value = false
            }
            MethodTrace.exit(109239)
        }
        MethodTrace.exit(109309)
    }

    fun getDisplayAovTypes(): List<Int> {
        MethodTrace.enter(109320)
        val displayAovTypes = deviceInfo.lowPowerCapability.displayAOVTypeList
        MethodTrace.exit(109320)
        return displayAovTypes
    }

    fun setAovRecordTime(recordTime: Int) {
        MethodTrace.enter(109325)
        updateBaseUIState("")

        LowPowerRequests.setAovType(
            viewModelScope, deviceInfo.devID, channelId, streamId, recordTime
        ) { errorCode ->
            MethodTrace.enter(109241)
            updateBaseUIState(dismissLoading = true)
            if (errorCode == 0) {
                // The requested value is published only after the device accepts it; on failure
                // the previous value stays.
                aovRecordTimeData.value = recordTime
            } else {
                updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
            }
            MethodTrace.exit(109241)
        }
        MethodTrace.exit(109325)
    }

    /**
     * 切换到模式0并设置指定的自动切换方式。
     */
    fun setPowerMode(mode: Int) {
        MethodTrace.enter(109294)
        // Example: setPowerMode(1) becomes setPowerModeAndTime(0, 1), which sends mode "0" with
        // the "time" switch style and, on success, leaves settingPowerMode at 1.
        setPowerModeAndTime(0, mode)
        MethodTrace.exit(109294)
    }

    fun getSettingPowerMode(): Int {
        MethodTrace.enter(109278)
        val result = settingPowerMode.value ?: -1
        MethodTrace.exit(109278)
        return result
    }


    fun getSettingPowerModeLive(): LiveData<Int> {
        return settingPowerMode
    }

    fun getBatterySettingLive(): LiveData<BatterySettingBean?> {
        return SettingLowPowerModeViewModel@ batterySettingData
    }

    /**
     * 设置电源模式和时间参数。
     */
    fun setPowerModeAndTime(
        mode: Int,
        modeTime: Int = -1
    ) {
        MethodTrace.enter(109295)
        // Written before any request, so it holds the requested mode even if the write later
        // fails.
        currentPowerMode = mode

        if (modeTime != -1) {
            lastSelectedMode = modeTime
        }
        // For shadow-capable devices on stream 0, the cloud online status is checked first: only a
        // true result applies the mode, and false sets shadowFailedData for the UI. The callback's
        // errorCode is not read, only data.
        if (deviceInfo.isSupportShadow && streamId == 0) {
            TPDeviceInfoStorageContext.cloudGetDeviceOnlineStatus(viewModelScope, deviceInfo.cloudDeviceID, object : ResponseCallback<Boolean> {
                override fun onRequest() {
                    MethodTrace.enter(109243)
                    updateBaseUIState("")
                    shadowFailedData.value = false
                    MethodTrace.exit(109243)
                }

                override fun callback(errorCode: Int, data: Boolean, error: String) {
                    MethodTrace.enter(109244)
                    updateBaseUIState(dismissLoading = true)
                    if (data) {
                        applyPowerModeWithTime(mode, modeTime)
                    } else {
                        shadowFailedData.value = true
                    }
                    MethodTrace.exit(109244)
                }
            })
        } else {
            applyPowerModeWithTime(mode, modeTime)
        }

        MethodTrace.exit(109295)
    }

    fun getSleepMinuteLive(): LiveData<Int> {
        return sleepMinuteData
    }

    fun setProtectionEnabled(enabled: Boolean) {
        MethodTrace.enter(109299)
        // Only the protection field is filled, with "on" or "off"; the other fields stay null.
        val powerModeBean = PowerModeBean(
            null,
            if (enabled) "on" else "off",
            null,
            null,
            null
        )
        // After the device accepts the change, the local flag is set and the full power mode info
        // is reloaded with the default standalone arguments, so that reload toasts its own errors.
        submitPowerMode(powerModeBean) {
            MethodTrace.enter(109246)
            protectionEnabled.value = enabled
            //重新获取电源模式信息
            loadPowerModeInfo()
            MethodTrace.exit(109246)
        }
        MethodTrace.exit(109299)
    }

    fun getErrorCode(): Int {
        return errorCode
    }

    /**
     * 提交电源模式到设备
     */
    fun submitPowerMode(
        powerMode: PowerModeBean,
        callbackWhenSuccess: () -> Unit
    ) {
        MethodTrace.enter(109302)
        // 显示等待对话框
        updateBaseUIState("")
        // The loading shown above stays until a result branch dismisses it; on success that
        // happens only in the follow-up getPowerMode response.
        viewModelScope.launch(Dispatchers.IO) {
            MethodTrace.enter(109255)
            // 构建请求消息
            val setMessage = LowPowerSet(
                LowPowerBean(
                    powerMode,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null
                )
            )

            // 发送请求
            val response = TPDeviceInfoStorageContext.sendRequest(deviceInfo.devID, channelId, streamId, setMessage)

            // 切换到主线程处理结果
            withContext(Dispatchers.Main) {
                MethodTrace.enter(109251)
                // callbackWhenSuccess runs before the re-query, so its LiveData updates are
                // visible while loading is still shown.
                if (response.error == 0) {
                    callbackWhenSuccess()
                    LowPowerRequests.getPowerMode(
                        viewModelScope,
                        deviceInfo.devID,
                        channelId,
                        streamId,
                        object : DevResponseCallback {
                            override fun onLoading() {
                            }

                            override fun onResponse(response: DevResponse) {
                                MethodTrace.enter(109248)
                                updateBaseUIState(dismissLoading = true)
                                MethodTrace.exit(109248)
                            }

                        }
                    )
                } else if (response.error == -69602) {
                    // For this error code the message is a formatted tip with a percentage: 20
                    // unless the battery setting can be fetched, in which case its normalPercent
                    // is used.
                    var normalPercent = 20
                    if (deviceInfo.isSupportBatteryCapability) {
                        DoorbellSettingProvider.devReqGetBatteryInfoAndSetting(viewModelScope, deviceInfo.devID, channelId,
                            streamId, false) { errorCode, _, _, _ ->
                            MethodTrace.enter(109249)
                            if (errorCode == 0) {
                                SettingManagerContext.getBatterySetting()?.let { settingBean ->
                                    normalPercent = settingBean.normalPercent
                                }
                            }
                            // Built inside the callback so a fetched normalPercent is already in
                            // place; a failed fetch keeps 20.
                            val errorStr = BaseApplication.getInstance().getString(R.string.iot_fa_low_power_error_tips, normalPercent)
                            //注意这里的消息弹窗不是对话框，而是message
                            updateBaseUIState(dismissLoading = true, toastMessage = errorStr)
                            MethodTrace.exit(109249)
                        }
                    } else {
                        val errorStr = BaseApplication.getInstance().getString(R.string.iot_fa_low_power_error_tips, normalPercent)
                        updateBaseUIState(dismissLoading = true, toastMessage = errorStr)
                    }
                } else {
                    updateBaseUIState(dismissLoading = true, toastMessage = TPNetworkContext.getErrorMessage(response.error))
                }
                MethodTrace.exit(109251)
            }
            MethodTrace.exit(109255)
        }
        MethodTrace.exit(109302)
    }

    fun setPowerSavingKeyMode(mode: Int) {
        MethodTrace.enter(109301)
        // A null current value reads as -1, and a mode equal to the current one sends no request;
        // setStandardKeyMode uses the same guard.
        if (mode != (getPowerSavingModeLive().value ?: -1)) {
            val powerModeBean = PowerModeBean(null, null, null, null, mode.toString())
            submitPowerMode(powerModeBean) {
                MethodTrace.enter(109259)
                powerSavingModeData.value = mode
                modeSwitchPendingData.value = true
                MethodTrace.exit(109259)
            }
        }
        MethodTrace.exit(109301)
    }

    fun setStandardKeyMode(mode: Int) {
        MethodTrace.enter(109300)
        if (mode != (getStandardModeLive().value ?: -1)) {
            // The standard key mode goes in the fourth field, while setPowerSavingKeyMode fills
            // the fifth.
            val powerModeBean = PowerModeBean(null, null, null, mode.toString(), null)
            submitPowerMode(powerModeBean) {
                MethodTrace.enter(109261)
                standardModeData.value = mode
                modeSwitchPendingData.value = true
                MethodTrace.exit(109261)
            }
        }
        MethodTrace.exit(109300)
    }

    /**
     * 应用电源模式和时间参数
     */
    private fun applyPowerModeWithTime(mode: Int, modeTime: Int) {
        MethodTrace.enter(109297)

        // 构建设置参数
        val powerModeBean = PowerModeBean(
            mode.toString(),
            null,
            when (modeTime) {
                // Mode time 0 sends ["power"], 1 sends ["time"], and -1 or any other value sends
                // null, leaving the switch style unset.
                0 -> arrayListOf("power")
                1 -> arrayListOf("time")
                else -> null
            },
            null,
            null
        )

        // 提交电源模式
        submitPowerMode(powerModeBean) {
            MethodTrace.enter(109263)
            // 更新当前电源模式
            setCurrentPowerMode(mode)

            // 如果需要，更新设置电源模式
            if (modeTime != -1) {
                // setCurrentPowerMode runs first, so for mode 0 the confirmed mode is already 0
                // when the style is stored; for any other mode this call has no effect.
                setSettingPowerMode(modeTime)
            }
            MethodTrace.exit(109263)
        }
        MethodTrace.exit(109297)
    }

    private fun setSettingPowerMode(powerMode: Int) {
        MethodTrace.enter(109280)
        val currentPowerMode = getPowerModeValue()
        // Only mode 0 accepts a style; the value is then kept in three places: the LiveData,
        // lastSelectedMode and SettingManagerContext's selected channel index.
        if (currentPowerMode == 0) {
            settingPowerMode.value = powerMode
            lastSelectedMode = powerMode
            SettingManagerContext.setSelectedChannelIndex(powerMode)
        }
        MethodTrace.exit(109280)
    }

    fun setErrorCode(errorCode: Int) {
        // Only stores the code; nothing is shown until requestPowerModeInfos reads it or a caller
        // uses getErrorCode.
        this.errorCode = errorCode
    }

}
