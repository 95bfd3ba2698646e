/*
 * Backs a lamp and image settings screen for one device channel. It reads the stored lamp info and
 * capability for the current channel and stream, works out which controls are shown or editable
 * and what text they display, and sends changes to the device. Each setter starts a request
 * through the setting managers. On success it writes the new value into the local lamp store
 * through LampSettingHelper, then posts a Boolean or a NeedInitLampStatus to LiveData so the
 * screen redraws. deviceForSetting and lampCapability are the shared state: applyLampSettings or
 * refreshLampState sets the device, reloads capability and then reloads lamp data, and most other
 * members read both. Most requests are bracketed by updateBaseUIState("") before and
 * updateBaseUIState(dismissLoading = true) after.
 */
package app.devicesetting.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.devicehelper.AppUtils
import app.res.LampSettingHelper
import app.res.StringRes
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpdevicesettingimplmodule.bean.LampInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ImageSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ImageSwitch
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SuccessResponseBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.LampCapabilityBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import devicesetting.DeviceSettingManagerImpl
import devicesetting.DevResponseCallback
import devicesetting.SettingMsgDetectionImp
import java.util.concurrent.ConcurrentHashMap

/**
 * Extends DeviceSettingViewModel, whose deviceId, channelId and streamId select the channel every
 * lookup here uses. Changing channelId without calling refreshLampState leaves lampCapability from
 * the previous channel.
 */
class LampSettingViewModel : DeviceSettingViewModel() {
    /**
     * Set in init only when the manager returns a device. Otherwise it stays uninitialised until
     * refreshLampState, and any read before then throws UninitializedPropertyAccessException.
     */
    private lateinit var deviceForSetting: DeviceForSetting
    init { DeviceSettingManagerImpl.getDeviceSettingForSelf()?.let { deviceForSetting = it } }
    /**
     * True after a whole-mode reload or a multi-slot scene save succeeds. It is posted with
     * postValue because results arrive from request callbacks.
     */
    private val _modeSaved = MutableLiveData<Boolean>()
    val modeSaved: LiveData<Boolean>
        get() = _modeSaved
    /**
     * Starts as an empty bean and is replaced only by reloadCapability. Every isSupport check
     * below reads this cached copy, so it must be reloaded after the channel or stream changes.
     */
    private var lampCapability = LampCapabilityBean()

    /**
     * Holds the online flag parsed from a request's response data, posted after each successful
     * set call that returns data.
     */
    private val _onlineState = MutableLiveData<Boolean>()
    val onlineState: LiveData<Boolean>
        get() = _onlineState
    private val _imageSaved = MutableLiveData<Boolean>()
    val imageSaved: LiveData<Boolean>
        get() = _imageSaved
    private val _enhanceSaved = MutableLiveData<Boolean>()
    val enhanceSaved: LiveData<Boolean>
        get() = _enhanceSaved
    private val _sceneSaved = MutableLiveData<Boolean>()
    val sceneSaved: LiveData<Boolean>
        get() = _sceneSaved
    private val _whiteLampSaved = MutableLiveData<Boolean>()
    val whiteLampSaved: LiveData<Boolean>
        get() = _whiteLampSaved
    /**
     * Tells the screen which rows to rebuild; a null field means that row is not asked for.
     */
    private val _needInitStatus = MutableLiveData<NeedInitLampStatus>()
    val needInitStatus: LiveData<NeedInitLampStatus>
        get() = _needInitStatus

    /**
     * type selects which lamp setting was changed, and lampStatus is the new level sent with it.
     */
    data class LampStatus(val type: Int, val lampStatus: Int)
    /**
     * type 0 stores the times as the schedule window; any other type stores them per slot for
     * infrared and white lamps.
     */
    data class LampOpenTime(val type: Int, val startTime: Int, val endTime: Int)
    data class NeedInitLampStatus(
        val isNeedInitLampStatusItem: Boolean? = null,
        val isNeedInitWtlLevelItem: Boolean? = null,
        val isNeedInitLampTimeItem: Boolean? = null,
        val isNeedInitPreventInfraredOverexposureItem: Boolean? = null
    )

    /**
     * True for an NVR channel or a battery doorbell; many of the editable checks below turn off
     * for these.
     */
    fun isNvrOrBattery(): Boolean {
        return deviceForSetting.isNVRChannelDevice(channelId) || deviceForSetting.isBatteryDoorbell
    }

    fun getDeviceForSetting(): DeviceForSetting {
        return deviceForSetting
    }

    fun getLampCapability(): LampCapabilityBean {
        return lampCapability
    }

    /**
     * Read fresh from the store on each call, so values saved by the setters show up without a
     * reload here.
     */
    fun getLampInfo(): LampInfoBean {
        return LampSettingHelper.getLampInfoBean(channelId)
    }

    /**
     * Picks the white-lamp type or the infrared type of the given slot.
     */
    private fun getLampLevel(lampTypeIndex: Int, isWtl: Boolean): Int {
        return getLampInfo().getLampInfo(lampTypeIndex).let { if (isWtl) it.wtlType else it.infType }
    }

    /**
     * The cloud variants look up by cloud device ID, channel and stream; the plain ones read the
     * channel's stored lamp info.
     */
    fun getCloudScheduleEndTime(): Int = LampSettingHelper.getLampEndTime(deviceForSetting.cloudDeviceID, channelId, streamId)
    fun getScheduleEndTime(): Int = getLampInfo().scheduleEndTime

    fun getCloudScheduleStartTime(): Int = LampSettingHelper.getLampStartTime(deviceForSetting.cloudDeviceID, channelId, streamId)
    fun getScheduleStartTime(): Int = getLampInfo().scheduleStartTime

    /**
     * Chooses the same-day format only when start is strictly less than end. Equal or reversed
     * times get the next-day format, so a window that crosses midnight reads as ending the next
     * day.
     */
    fun getCloudScheduleRangeText(): String {
        return BaseApplication.BASEINSTANCE.getString(if (getCloudScheduleStartTime() < getCloudScheduleEndTime()) StringRes.setting_time_range_same_day else StringRes.setting_time_range_next_day,
            SettingUtil.formatDuration(
                getCloudScheduleStartTime().toLong()), SettingUtil.formatDuration(getCloudScheduleEndTime().toLong()))
    }
    fun getScheduleRangeText(): String {
        return BaseApplication.BASEINSTANCE.getString(if (getScheduleStartTime() < getScheduleEndTime()) StringRes.setting_time_range_same_day else StringRes.setting_time_range_next_day,
            SettingUtil.formatDuration(
                getScheduleStartTime().toLong()), SettingUtil.formatDuration(getScheduleEndTime().toLong()))
    }

    /**
     * White lamp wins when both kinds are supported, so a device with both returns the slot's
     * wtlType. A result of -1 means neither lamp is supported.
     */
    fun getLampTypeValue(lampTypeIndex: Int): Int {
        return if (lampCapability.isSupportWhiteLamp) {
            getLampLevel(lampTypeIndex, true)
        } else if (lampCapability.isSupportInfraredLamp) {
            getLampLevel(lampTypeIndex, false)
        } else {
            -1
        }
    }

    /**
     * Each enhance flag counts only if the capability allows it, so a stored true on an
     * unsupported device reads as false.
     */
    fun isAnyEnhanceEnabled(): Boolean = isFullColorPeopleEnhance() || isFullColorVehicleEnhance()

    fun isFullColorPeopleEnhance(): Boolean  = lampCapability.isSupportFullColorPeopleEnhance && getLampInfo().fullColorPeopleEnhance

    fun isFullColorVehicleEnhance(): Boolean  = lampCapability.isSupportFullColorVehicleEnhance && getLampInfo().fullColorVehicleEnhance

    /**
     * Slot 0 is available only in auto switch mode and every other slot only outside it. The
     * slot's stored scene must also be clear_licence, and at least one clear-licence switch type
     * must be supported.
     */
    fun isClearLicenceAvailable(lampTypeIndex: Int): Boolean =
        deviceForSetting.isOnline
            && !isNvrOrBattery()
            && lampCapability.isSupportSmartClearLicenceScene
            && (lampCapability.isSupportClearLicenceModeSwitchTypeAuto || lampCapability.isSupportClearLicenceModeSwitchTypeOn)
            && getLampInfo().getImageScene(lampTypeIndex) == "clear_licence"
            && (if (lampTypeIndex == 0) LampSettingHelper.isAutoSwitchMode(channelId) else !LampSettingHelper.isAutoSwitchMode(channelId))

    /**
     * switchMode 0 is the mode that getSwitchModeName labels as common.
     */
    fun isCommonSwitchModeOnline(): Boolean = deviceForSetting.isOnline && getLampInfo().switchMode == 0

    /**
     * Requires slot 0's lamp type value to be 1; that value is its wtlType when white lamp is
     * supported, or else its infType.
     */
    fun isCommonModeLampTypeEditable(): Boolean =
        deviceForSetting.isOnline
            && !isNvrOrBattery()
            && getLampTypeValue(0) == 1
            && getLampInfo().switchMode == 0

    /**
     * The stored switch mode must match the argument. nightVisionMode 2 or a lamp type value of 2
     * turns it off.
     */
    fun isIrExposureAdjustable(switchMode: Int, lampTypeIndex: Int): Boolean =
        deviceForSetting.isOnline
            && lampCapability.isSupportIRExposureControl
            && lampCapability.isSupportSceneParameterIndependent
            && !isNvrOrBattery()
            && getLampInfo().switchMode == switchMode
            && getLampInfo().nightVisionMode != 2
            && getLampTypeValue(lampTypeIndex) != 2

    /**
     * NVR channels and battery doorbells may adjust only slot 0; other devices may adjust any slot
     * that matches the switch mode.
     */
    fun isWhiteLampAdjustable(lampTypeIndex: Int): Boolean =
        if (!isNvrOrBattery() || lampTypeIndex == 0) {
            // Slot 0 needs auto switch mode and other slots need schedule switch mode.
            // nightVisionMode 0 or a lamp type value of 2 turns it off.
            deviceForSetting.isOnline
                && lampCapability.isSupportWhiteLamp
                && ((lampTypeIndex != 0 && LampSettingHelper.isScheduleSwitchMode(channelId))
                    || (lampTypeIndex == 0 && LampSettingHelper.isAutoSwitchMode(channelId)))
                && getLampTypeValue(lampTypeIndex) != 2
                && getLampInfo().nightVisionMode != 0
        } else {
            false
        }

    /**
     * Uses the same mode gate as isClearLicenceAvailable: switchMode 0 needs auto switch mode, and
     * other values need it off. An empty scene list also turns it off.
     */
    fun isSceneParamsEditable(switchMode: Int): Boolean =
        deviceForSetting.isOnline
            && getSupportedScenes(switchMode).isNotEmpty()
            && lampCapability.isSupportSceneParameterIndependent
            && !isNvrOrBattery()
            && (if (switchMode == 0) LampSettingHelper.isAutoSwitchMode(channelId) else !LampSettingHelper.isAutoSwitchMode(channelId))

    /**
     * True when nightVisionMode is 1 and a scene slot of the current switch mode is clear_licence.
     * Mode 0 checks the common slot, mode 1 both shed slots and mode 2 both auto slots. Example:
     * switchMode 2 with auto night set to clear_licence and nightVisionMode 1 gives true.
     */
    fun isNightVisionClearLicence() = ((getLampInfo().switchMode == 0 && getLampInfo().imageSceneModeCommon == "clear_licence")
        || (getLampInfo().switchMode == 1 && (getLampInfo().imageSceneModeShedDay == "clear_licence" || getLampInfo().imageSceneModeShedNight == "clear_licence"))
        || (getLampInfo().switchMode == 2 && (getLampInfo().imageSceneModeAutoDay == "clear_licence" || getLampInfo().imageSceneModeAutoNight == "clear_licence")))
        && getLampInfo().nightVisionMode == 1


    /**
     * Maps 0 to 4 onto the common, shed day, shed night, auto day and auto night capability lists,
     * the same order as the slots in getImageSceneText.
     */
    fun getSupportedScenes(switchMode: Int): ArrayList<String> {
        val imageSceneList = when (switchMode) {
            0 -> {
                lampCapability.supportedCommonScene
            }
            1 -> {
                lampCapability.supportedShedDayScene
            }
            2 -> {
                lampCapability.supportedShedNightScene
            }
            3 -> {
                lampCapability.supportedAutoDayScene
            }
            4 -> {
                lampCapability.supportedAutoNightScene
            }
            else -> 0
        }
        // With nightVisionMode 0, clear_licence is dropped from the returned names, so it cannot
        // be offered in that mode.
        return LampSettingHelper.getImageSceneNames(imageSceneList).apply {
            if (getLampInfo().nightVisionMode == 0) {
                remove("clear_licence")
            }
        }
    }

    /**
     * Returns slot indices in ascending order. Common and auto night set to clear_licence give [0,
     * 4]; no such slot gives an empty list.
     */
    fun collectClearLicenceSceneTypes(): ArrayList<Int> {
        return ArrayList<Int>().apply {
            if (getLampInfo().imageSceneModeCommon == "clear_licence") {
                add(0)
            }
            if (getLampInfo().imageSceneModeShedDay == "clear_licence") {
                add(1)
            }
            if (getLampInfo().imageSceneModeShedNight == "clear_licence") {
                add(2)
            }
            if (getLampInfo().imageSceneModeAutoDay == "clear_licence") {
                add(3)
            }
            if (getLampInfo().imageSceneModeAutoNight == "clear_licence") {
                add(4)
            }
        }
    }


    /**
     * Keeps the order of getSupportedScenes; a scene key that getImageSceneName doesn't know
     * becomes an empty string.
     */
    fun getSceneNameList(switchMode: Int): ArrayList<String> = getSupportedScenes(switchMode).map { getImageSceneName(it) }.toCollection(ArrayList())

    /**
     * Turns a scene key into its localized label; unknown keys give an empty string.
     */
    fun getImageSceneName(imageScene: String): String {
        return when (imageScene) {
            "normal" -> {
                BaseApplication.BASEINSTANCE.getString(StringRes.setting_image_scene_normal)
            }
            "portrait" -> {
                BaseApplication.BASEINSTANCE.getString(StringRes.setting_image_scene_portrait)
            }
            "clear_licence" -> {
                BaseApplication.BASEINSTANCE.getString(StringRes.setting_image_scene_clear_licence)
            }
            "back_light" -> {
                BaseApplication.BASEINSTANCE.getString(StringRes.setting_image_scene_back_light)
            }
            "square" -> {
                BaseApplication.BASEINSTANCE.getString(StringRes.setting_image_scene_square)
            }
            "vivid" -> {
                BaseApplication.BASEINSTANCE.getString(StringRes.setting_image_scene_vivid)

            }
            "smart" -> {
                BaseApplication.BASEINSTANCE.getString(StringRes.setting_image_scene_smart)
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Slot indices outside 0 to 4 give an empty string.
     */
    fun getImageSceneText(lampTypeIndex: Int): String {
        return when (lampTypeIndex) {
            0 -> getImageSceneName(getLampInfo().imageSceneModeCommon)
            1 -> getImageSceneName(getLampInfo().imageSceneModeShedDay)
            2 -> getImageSceneName(getLampInfo().imageSceneModeShedNight)
            3 -> getImageSceneName(getLampInfo().imageSceneModeAutoDay)
            4 -> getImageSceneName(getLampInfo().imageSceneModeAutoNight)
            else -> {
                ""
            }
        }
    }

    /**
     * Only the exact value auto gets the auto text; any other switch type, an empty one included,
     * shows the on text.
     */
    fun getClearLicenceSwitchText(lampTypeIndex: Int): String = BaseApplication.BASEINSTANCE
        .getString(if (getLampInfo().getLampInfo(lampTypeIndex).clearLicenceModeSwitchType == "auto") StringRes.setting_image_scene_clear_licence_auto else StringRes.setting_image_scene_clear_licence_on)

    /**
     * Mode 0 shows the auto label, and mode 1 shows the stored level as a number, so a level of 3
     * gives 3. Any other mode shows nothing.
     */
    fun getOverexposureText(index: Int): String {
        val lampInfo = getLampInfo().getLampInfo(index)
        return when (lampInfo.preventInfraredOverexposure) {
            0 -> BaseApplication.BASEINSTANCE.getString(StringRes.setting_prevent_overexposure_type_auto)
            1 -> lampInfo.preventInfraredOverexposureLevel.toString()
            else -> ""
        }
    }

    /** The lamp slots (0 common .. 4 auto night) whose image scene is not "normal": infrared mode puts them back to normal. */
    val lampTypeList: ArrayList<Int>
        get() = (0..4).filterTo(ArrayList()) { getLampInfo().getImageScene(it) != "normal" }

    /**
     * Unknown switch modes give an empty string.
     */
    fun getSwitchModeName(): String {
        return when (getLampInfo().switchMode) {
            0 -> BaseApplication.BASEINSTANCE.getString(StringRes.setting_lamp_switch_mode_common)
            1 -> BaseApplication.BASEINSTANCE.getString(StringRes.setting_lamp_switch_mode_schedule_switch)
            2 -> BaseApplication.BASEINSTANCE.getString(StringRes.setting_lamp_switch_mode_auto_switch)
            else -> ""
        }
    }

    /**
     * NVR channels refresh through syncLampStatusNvr. Other channels reload the setting map and
     * then, if scene parameters are independent, collect the scenes that must be passed on.
     */
    fun reloadLampData() {
        if (deviceForSetting.isNVRChannelDevice(channelId)) {
            syncLampStatusNvr()
        } else {
            updateBaseUIState("")
            DeviceSettingManagerImpl.updateSettingMap(viewModelScope, deviceForSetting.devID, channelId, streamId, null) { error ->
                if (error == 0) {
                    // Slots 0 to 2 keep any non-normal scene, while slots 3 and 4 keep only
                    // clear_licence. If anything was kept, saveSceneMap calls updateSettingMap
                    // with that map, then dismisses loading and posts modeSaved in its own
                    // callback.
                    if (lampCapability.isSupportSceneParameterIndependent) {
                        val remoteSceneMap = ConcurrentHashMap<Int, String>()
                        fun collectNonNormalScene(
                            lampTypeIndex: Int,
                            imageScene: String,
                            collectMap: ConcurrentHashMap<Int, String>
                        ) {
                            if (imageScene != "normal") {
                                collectMap[lampTypeIndex] = imageScene
                            }
                        }
                        collectNonNormalScene(0, getLampInfo().imageSceneModeCommon, remoteSceneMap)
                        collectNonNormalScene(1, getLampInfo().imageSceneModeShedDay, remoteSceneMap)
                        collectNonNormalScene(2, getLampInfo().imageSceneModeShedNight, remoteSceneMap)
                        fun collectClearLicenceScene(
                            lampTypeIndex: Int,
                            imageScene: String,
                            collectMap: ConcurrentHashMap<Int, String>
                        ) {
                            if (imageScene == "clear_licence") {
                                collectMap[lampTypeIndex] = imageScene
                            }
                        }
                        collectClearLicenceScene(3, getLampInfo().imageSceneModeAutoDay, remoteSceneMap)
                        collectClearLicenceScene(4, getLampInfo().imageSceneModeAutoNight, remoteSceneMap)
                        // Nothing was collected, so this finishes the same way the non-independent
                        // branch does.
                        if (remoteSceneMap.isEmpty()) {
                            updateBaseUIState(dismissLoading = true)
                            reloadCapability()
                            _modeSaved.postValue(true)
                        } else {
                            saveSceneMap(remoteSceneMap)
                        }
                    } else {
                        updateBaseUIState(dismissLoading = true)
                        reloadCapability()
                        _modeSaved.postValue(true)
                    }
                } else {
                    // The error code becomes a toast message, and lampCapability is left as it
                    // was.
                    updateBaseUIState(dismissLoading = true, toastMessage = TPNetworkContext.getErrorMessage(error))
                }
            }
        }
    }

    /**
     * Writes to both the infrared store and the white-lamp store when both are supported, and to
     * neither when none is.
     */
    fun sendLampStatus(channelId: Int, lampStatus: LampStatus) {
        if (lampCapability.isSupportInfraredLamp)  LampSettingHelper.saveInfType(channelId, lampStatus.lampStatus, lampStatus.type)
        if (lampCapability.isSupportWhiteLamp) LampSettingHelper.saveWtlType(channelId, lampStatus.lampStatus, lampStatus.type)
    }

    /**
     * Shows loading when the request starts and hides it before onResult runs, so onResult needs
     * no dismiss call of its own.
     */
    private fun createResponseCallback(onResult: (DevResponse) -> Unit): DevResponseCallback = object : DevResponseCallback {
        override fun onResponse(response: DevResponse) {
            updateBaseUIState(dismissLoading = true)
            onResult(response)
        }

        override fun onLoading() {
            updateBaseUIState("")
        }
    }

    /**
     * A null bean or result counts as offline. The posted value is what
     * AppUtils.isDryDoorbellWakeUp returns for that flag, the shadow support and the subType.
     */
    private fun updateOnlineState(data: String) {
        val onlineStateBean = TPGson.fromJson(data, SuccessResponseBean::class.java)
        _onlineState.postValue(
            AppUtils.isDryDoorbellWakeUp(
                onlineStateBean?.result?.online == true,
                deviceForSetting.isSupportShadow(),
                deviceForSetting.subType
            )
        )
    }

    /**
     * Reloads capability first so the infrared and white-lamp checks below use current support
     * flags.
     */
    private fun applyOpenTimeStatus(openTime: LampOpenTime, lampTypeIndex: Int) {
        reloadCapability()
        LampSettingHelper.apply {
            if (openTime.type == 0) {
                saveScheduleStartTime(channelId, openTime.startTime)
                saveScheduleEndTime(channelId, openTime.endTime)
                _whiteLampSaved.postValue(true)
            } else {
                if (lampCapability.isSupportInfraredLamp) {
                    saveInfStartTime(channelId, openTime.startTime, lampTypeIndex)
                    saveInfEndTime(channelId, openTime.endTime, lampTypeIndex)
                }
                // Smart white lamp support also gets the white-lamp times saved.
                if (lampCapability.isSupportWhiteLamp || lampCapability.isSupportSmartWhiteLamp) {
                    saveWtlStartTime(channelId, openTime.startTime, lampTypeIndex)
                    saveWtlEndTime(channelId, openTime.endTime, lampTypeIndex)
                }
                _needInitStatus.postValue(NeedInitLampStatus(isNeedInitLampTimeItem = true))
            }
        }
    }


    /**
     * Sets the base-class ids before refreshLampState, which reads them.
     */
    fun applyLampSettings(deviceID: Long, channelId: Int, streamId: Int) {
        deviceId = deviceID
        this.channelId = channelId
        this.streamId = streamId
        refreshLampState()
    }

    /**
     * Order matters: reloadCapability needs the new device's cloud ID, and reloadLampData reads
     * lampCapability in its callback.
     */
    fun refreshLampState() {
        deviceForSetting = getDeviceSetting()
        reloadCapability()
        reloadLampData()
    }

    /**
     * Keeps deviceId and streamId and changes only the channel.
     */
    fun setLampType(channelId: Int) {
        this.channelId = channelId
        refreshLampState()
    }

    /**
     * Types 1 and 2 keep the cached capability and ask to rebuild every row except the time row.
     * Any other type reloads capability first and rebuilds all four rows.
     */
    private fun applyLampStatus(lampStatus: LampStatus) {
        if (lampStatus.type == 1 || lampStatus.type == 2) {
            sendLampStatus(channelId, lampStatus)
            _needInitStatus.postValue(
                NeedInitLampStatus(
                    isNeedInitLampStatusItem = true,
                    isNeedInitWtlLevelItem = true,
                    isNeedInitPreventInfraredOverexposureItem = true
                )
            )
        } else {
            reloadCapability()
            sendLampStatus(channelId, lampStatus)
            _needInitStatus.postValue(NeedInitLampStatus(true, true, true, true))
        }
    }

    fun reloadCapability() {
        lampCapability = SettingMsgDetectionImp.getLampCapability(deviceForSetting.cloudDeviceID, channelId, streamId)
    }

    /**
     * Loading is hidden before either branch, so the error branch only adds a toast. A null error
     * code becomes -1, and null data becomes an empty string.
     */
    fun setWtlLevel(lampLevel: Int, type: Int) {
        updateBaseUIState("")
        SettingMsgDetectionImp.setLampMode(viewModelScope, deviceForSetting.cloudDeviceID, channelId, streamId, lampLevel, type) { errorCode, data ->
            updateBaseUIState(dismissLoading = true)
            if (errorCode == 0) {
                applyLampStatus(LampStatus(type, lampLevel))
                updateOnlineState(data ?: "")
            } else {
                updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode ?: -1))
            }
        }
    }

    /**
     * lampTypeIndex defaults to 0, the common slot. On success the times are stored through
     * applyOpenTimeStatus, which also reloads capability.
     */
    fun setLampSchedule(startTime: Int, endTime: Int, type: Int, lampTypeIndex: Int = 0) {
        updateBaseUIState("")
        SettingMsgDetectionImp.setLampBrightness(
            viewModelScope,
            deviceForSetting.cloudDeviceID,
            channelId,
            streamId,
            lampTypeIndex,
            startTime,
            endTime,
            type
        ) { errorCode, data ->
            updateBaseUIState(dismissLoading = true)
            if (errorCode == 0) {
                applyOpenTimeStatus(LampOpenTime(type, startTime, endTime), lampTypeIndex)
                updateOnlineState(data)
            } else {
                updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
            }
        }
    }

    /**
     * The callback from createResponseCallback handles loading. Success reloads capability and
     * posts modeSaved without touching the local scene map.
     */
    private fun syncLampStatusNvr() {
        DeviceSettingManagerImpl.setDeviceFlag(deviceForSetting.getDeviceID(), streamId, channelId, createResponseCallback {
            if (it.error == 0) {
                reloadCapability()
                _modeSaved.postValue(true)
            } else {
                updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(it.error))
            }
        })
    }

    /**
     * The defaults are the current enabled values, so a caller can pass only the flag it changes
     * and the other is sent unchanged.
     */
    fun setFullColorEnhance(peopleEnhance: Boolean = isFullColorPeopleEnhance(), vehicleEnhance: Boolean = isFullColorVehicleEnhance()) {
        // The full-colour enhance flags go in the channel's image switch, as the night vision mode does
        val key = TPDeviceInfoStorageContext.getChannelSensorName(deviceForSetting.cloudDeviceID, channelId, streamId, false, "switch")
        // Both flags are always sent, as on or off strings.
        val set = ImageSet(mapOf(key to ImageSwitch(fullColorPeopleEnhance = if (peopleEnhance) "on" else "off",
            fullColorVehicleEnhance = if (vehicleEnhance) "on" else "off")))
        SettingManagerContext.launchDevRequestDefaults(viewModelScope, deviceForSetting.cloudDeviceID, channelId, streamId, set, false, callback = createResponseCallback {
            if (it.error == 0) {
                // The flags are stored locally only after the device accepts them.
                LampSettingHelper.apply {
                    saveFullColorPeopleEnhance(channelId, peopleEnhance)
                    saveFullColorVehicleEnhance(channelId, vehicleEnhance)
                }
                _enhanceSaved.postValue(true)
                updateOnlineState(it.data)
            } else {
                updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(it.error))
            }
        })
    }

    /**
     * value is stored as the night vision mode, which the clear-licence, white-lamp and IR
     * exposure checks above read.
     */
    fun setSceneStatus(value: Int) {
        SettingMsgDetectionImp.setNightVision(viewModelScope, deviceForSetting.cloudDeviceID, channelId, streamId, value, createResponseCallback {
            if (it.error == 0) {
                LampSettingHelper.saveNightVisionMode(channelId, value)
                _imageSaved.postValue(true)
                updateOnlineState(it.data)
            } else {
                updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(it.error))
            }
        })
    }

    fun setImageScene(
        value: Int,
        imageScene: String,
    ) {
        updateBaseUIState("")
        // value is the slot index, 0 to 4.
        SettingMsgDetectionImp.setImageSwitch(viewModelScope, deviceForSetting.devID, channelId, streamId, value, imageScene) { error, _ ->
            if (error == 0) {
                // Only slot value's field gets the scene; the other four fields are passed null.
                LampSettingHelper.saveLampInfoFields(
                    channelId,
                    imageSceneModeCommon = if (value == 0) imageScene else null,
                    imageSceneModeShedDay = if (value == 1) imageScene else null,
                    imageSceneModeShedNight = if (value == 2) imageScene else null,
                    imageSceneModeAutoDay = if (value == 3) imageScene else null,
                    imageSceneModeAutoNight = if (value == 4) imageScene else null
                )
                // A normal scene finishes here. Any other scene is also sent through saveSceneMap
                // with isSingle true, which dismisses loading and posts sceneSaved.
                if (imageScene == "normal") {
                    updateBaseUIState(dismissLoading = true)
                    _sceneSaved.postValue(true)
                } else {
                    val sceneMap = ConcurrentHashMap<Int, String>()
                    sceneMap[value] = imageScene
                    saveSceneMap(sceneMap, true)
                }
            } else {
                updateBaseUIState(dismissLoading = true, toastMessage = TPNetworkContext.getErrorMessage(error))
            }
        }
    }

    /**
     * isSingle picks which LiveData reports success: sceneSaved for the single scene from
     * setImageScene, and modeSaved for the reload path.
     */
    private fun saveSceneMap(
        sceneMap: ConcurrentHashMap<Int, String>,
        isSingle: Boolean = false
    ) {
        DeviceSettingManagerImpl.updateSettingMap(viewModelScope, deviceForSetting.devID, channelId, streamId, sceneMap) { error ->
            updateBaseUIState(dismissLoading = true)
            if (error == 0) {
                reloadCapability()
                if (isSingle) {
                    _sceneSaved.postValue(true)
                } else {
                    _modeSaved.postValue(true)
                }
            } else {
                updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(error))
            }
        }
    }

    /**
     * Sends one scene for several slots in a single request; for example, [1, 4] with normal sets
     * shed day and auto night. Unlike setImageScene, it makes no loading update and does not call
     * saveSceneMap.
     */
    fun saveImageSceneForTypes(lampTypeList: ArrayList<Int>, imageScene: String) {
        SettingMsgDetectionImp.setImageSwitch(
            viewModelScope,
            deviceForSetting.devID,
            channelId,
            streamId,
            lampTypeList,
            imageScene
        ) { errorCode, _ ->
            if (errorCode == 0) {
                LampSettingHelper.saveLampInfoFields(
                    channelId,
                    imageSceneModeCommon = if (lampTypeList.contains(0)) imageScene else null,
                    imageSceneModeShedDay = if (lampTypeList.contains(1)) imageScene else null,
                    imageSceneModeShedNight = if (lampTypeList.contains(2)) imageScene else null,
                    imageSceneModeAutoDay = if (lampTypeList.contains(3)) imageScene else null,
                    imageSceneModeAutoNight = if (lampTypeList.contains(4)) imageScene else null
                )
                _sceneSaved.postValue(true)
            } else {
                updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
            }
        }
    }
}
