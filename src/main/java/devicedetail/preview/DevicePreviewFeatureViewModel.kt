/*
 * Drives the feature controls of a device's live preview: manual alarm with its countdown, wiper
 * modes and cycle timing, bluetooth, AR mode on multi-sensor NVR channels, cruise state, LTE
 * network type, and the stored selection and order of feature buttons. Each action calls a service
 * from RouterServices, PlaybackManager2 or CruiseManager. Its callback writes a private
 * MutableLiveData, which the UI reads through a read-only getter, and reports loading and toasts
 * through updateLoadingStatus. Manual alarm state is kept in three places that are updated
 * together: the manualAlarmActive flag, the alarmTimer countdown, and an end time in epoch seconds
 * saved with SPUtils, from which resumeManualAlarmIfActive rebuilds the countdown. Wiper state is
 * wiperMode plus cycleRunning, turned into a numeric code, with wiperJob marking when a running
 * cycle ends. onCleared cancels both timers.
 */
package devicedetail.preview

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import res.DrawableIds
import app.devicedetail.PlaybackManager2
import app.devicedetail.ResourceIds
import app.devicedetail.RouterServices
import app.monitor.VideoScaleModePrefs
import base.BaseDeviceViewModel
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.storage.SPUtils
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.WiperMode
import com.jaltatia.tplibcomm.bean.WiperSpeed
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpplayexport.bean.IPCTourInfo
import com.jaltatia.tpplayexport.bean.protocolbean.WiperWorkConfigAndStatus
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.timer.AbstractCountDownTimer
import devicepreview.cruise.CruiseManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

class DevicePreviewFeatureViewModel : BaseDeviceViewModel() {

    /**
     * Seconds left on the manual alarm: the start request's result at first, then one value per
     * tick, and 0 on stop or finish.
     */
    private val manualAlarmCountdown = MutableLiveData<Int>()
    private val bluetoothEnabled = MutableLiveData<Boolean>()
    private val sensorFeatureEnabled = MutableLiveData<Boolean>()
    private val arModeEnabled = MutableLiveData<Boolean>()
    private val cruiseEnabled = MutableLiveData<Boolean>()
    private val arModeAvailable = MutableLiveData<Boolean>()
    private val lte4gEnabled = MutableLiveData<Boolean>()
    /**
     * Pair of (previous, new) wiper mode code, posted on every setWiperMode call, even when both
     * codes are the same.
     */
    private val wiperModeChanged = MutableLiveData<Pair<Int, Int>>()
    /**
     * Localized cycle speed label paired with status.duration, which startWiperCycle treats as
     * minutes.
     */
    private val wiperCountdownText = MutableLiveData<Pair<String, Int?>>()

    /**
     * In-memory alarm flag; switchManualAlarm picks stop or start from this, not from the stored
     * end time.
     */
    private var manualAlarmActive = false
    /**
     * True while cycle mode is running; together with wiperMode it selects code 37 or 38.
     */
    private var cycleRunning = false
    private var wiperMode: String = WiperMode.SINGLE.value
    /**
     * 35 is the single-mode code, matching the initial wiperMode.
     */
    private var wiperModeCode: Int = 35
    /**
     * Coroutine that waits out the rest of a wiper cycle; cancelWiperJob cancels it and sets this
     * to null.
     */
    private var wiperJob: Job? = null

    /**
     * Created on first use. On finish it saves the end time as now, so isManualAlarmRunning reads
     * false afterwards, then clears the flag and the countdown.
     */
    private val alarmTimer: AbstractCountDownTimer by lazy {
        object : AbstractCountDownTimer() {
            override fun onFinish() {
                startManualAlarmForFrom()
                manualAlarmActive = false
                manualAlarmCountdown.value = 0
            }

            override fun onTick(millisUntilFinished: Long) {
                // Whole seconds, truncated: 4999 ms left shows 4.
                manualAlarmCountdown.value = (millisUntilFinished / 1000).toInt()
            }
        }
    }

    val bluetoothEnabledLiveData: LiveData<Boolean> get() = bluetoothEnabled
    val sensorFeatureEnabledLiveData: LiveData<Boolean> get() = sensorFeatureEnabled
    val arModeEnabledLiveData: LiveData<Boolean> get() = arModeEnabled
    val arModeAvailableLiveData: LiveData<Boolean> get() = arModeAvailable
    val lte4gEnabledLiveData: LiveData<Boolean> get() = lte4gEnabled
    val cruiseEnabledLiveData: LiveData<Boolean> get() = cruiseEnabled
    val manualAlarmCountdownLiveData: LiveData<Int> get() = manualAlarmCountdown
    val wiperCountdownTextLiveData: LiveData<Pair<String, Int?>> get() = wiperCountdownText
    val wiperModeChangedLiveData: LiveData<Pair<Int, Int>> get() = wiperModeChanged

    /**
     * Turns the AR-mode selection, a (deviceID, listType) pair, into a device list entry; null
     * when nothing is selected or no device is found.
     */
    private val selectedDeviceListCover: DeviceForList?
        get() = RouterServices.getArModeService().getSelectedDevice()?.let { (deviceID, listType) ->
            RouterServices.getDeviceListService().getDeviceByUuidAndType(deviceID, listType)
        }

    /**
     * NVR channel IDs whose sensor type is passive (2); empty when the device is not a
     * multi-sensor NVR or the channel list is null.
     */
    private val sensorChannelIds: IntArray
        get() {
            if (!isNvrMultiSensor()) {
                return intArrayOf()
            }

            return (getDeviceDetail().getNVRChannelIDs() ?: intArrayOf()).filter {
                getDeviceDetail().getChannelSensorType(it) == DEVICE_SENSOR_TYPE_PASSIVE
            }.toIntArray()
        }

    /**
     * Preferences file name for the feature lists: "com_jaltatia_ipc_preview_sync" when
     * isDeviceOffline() is true, otherwise "com_jaltatia_ipc_preview". It is never empty, so the
     * isNotEmpty checks below always pass.
     */
    private val previewSyncKey: String
        get() {
            var key = "com_jaltatia_ipc"
            key += if (isDeviceOffline()) "_preview_sync" else "_preview"
            return key
        }

    /**
     * Device ID, channel ID and suffix joined with no separator.
     */
    private val cruiseStatusKey: String
        get() = getDeviceId() + getChannelId() + "CruiseStatus"

    private val manualAlarmEndTimeKey: String
        get() = "/dev" + getDeviceId() + "/ManualAlarmEndTime"

    /**
     * Stored end of the manual alarm in epoch seconds; 0 when never saved, which reads as not
     * running.
     */
    private val manualAlarmEndTime: Long
        get() = SPUtils.getLong(BaseApplication.getInstance().applicationContext, manualAlarmEndTimeKey, 0)

    /**
     * Parses the stored comma-separated feature IDs with toIntSafe, so "3,7,12" gives [3, 7, 12].
     * Each read builds a new list, so changes must be written back with saveSelectedFeatures.
     */
    private val selectedFeatureList: ArrayList<Int>
        get() {
            val featureListStr = PlaybackManager2.selectedFeatureKey()
            var featureStr = ""
            if (previewSyncKey.isNotEmpty()) {
                featureStr =
                    SPUtils.getString(BaseApplication.getInstance(), featureListStr, "", previewSyncKey)
            }
            if (featureStr.isEmpty()) {
                return ArrayList(0)
            }

            val featureArray = featureStr.split(",").toTypedArray()
            val buttonIdList = ArrayList<Int>(0)
            for (i in featureArray.indices) {
                buttonIdList.add(featureArray[i].toIntSafe())
            }
            return buttonIdList
        }

    /**
     * Stored button order, parsed the same way as selectedFeatureList; written by
     * saveFeatureSortOrder.
     */
    val sortedList: ArrayList<Int>
        get() {
            val featureListStr = PlaybackManager2.featureSortKey()
            var featureStr = ""
            if (previewSyncKey.isNotEmpty()) {
                featureStr =
                    SPUtils.getString(BaseApplication.getInstance(), featureListStr, "", previewSyncKey)
            }
            if (featureStr.isEmpty()) {
                return ArrayList(0)
            }

            val featureArray = featureStr.split(",").toTypedArray()
            val buttonIdList = ArrayList<Int>(0)
            for (i in featureArray.indices) {
                buttonIdList.add(featureArray[i].toIntSafe())
            }
            return buttonIdList
        }

    /**
     * Preview aspect ratio from PlaybackManager2; may be null.
     */
    val float: Float?
        get() = PlaybackManager2.getPreviewRatio()

    private val cruiseIpcTourInfo: IPCTourInfo
        get() = RouterServices.getPlayService().getTourInfo()

    /**
     * While AR mode is on, sends a switch-off request for each passive sensor channel that has no
     * tag state. The requests run concurrently on Dispatchers.Default. supervisorScope keeps one
     * failing child from cancelling the others. Each request that succeeds sets arModeAvailable to
     * true.
     */
    fun checkARModeEnableStatus() {
        viewModelScope.launch {
            supervisorScope {
                for (sensorId in sensorChannelIds) {
                    if (getDeviceDetail().isARModeEnabled() && RouterServices.getArModeService().getTagState(sensorId) == null) {
                        launch(Dispatchers.Default) {
                            RouterServices.getDeviceSettingService().reqSetDeviceSwitch(this, getDeviceId(), sensorId, false) {
                                arModeAvailable.value = true
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Saves the end time as now in GMT seconds plus elapsedSeconds: at now 1000, passing 30 stores
     * 1030, and passing 0 marks the alarm as ended now.
     */
    fun startManualAlarmForFrom(elapsedSeconds: Int = 0) {
        saveManualAlarmEndTime(TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis / 1000 + elapsedSeconds)
    }

    fun isVideoSettingSupported(): Boolean {
        return getDeviceDetail().isSupportVideoSetting(getChannelId())
    }

    fun isSceneFlipSupported(): Boolean {
        return getDeviceDetail().isSupportScenceFlip(getChannelId())
    }

    /**
     * True only when isDeviceOffline() holds and the device is a panorama-closeup or gun-ball
     * device.
     */
    fun isSyncPanoramaOrGunBall(): Boolean {
        if (!isDeviceOffline()) {
            return false
        }
        val detail = getDeviceDetail()
        return detail.isPanoramaCloseupDevice() || detail.isGunBallDevice()
    }

    /**
     * Callers pass force = true after they have shown a loading dialog themselves, as toggleCruise
     * does. With force the early return dismisses that dialog, and no new dialog is shown. The
     * early return also happens when there are no sensor channels, because all() is true on an
     * empty array.
     */
    fun enableArMode(force: Boolean = false) {
        val tags = sensorChannelIds
        // Nothing to enable when no sensor channel has a tag state yet
        if (tags.all { RouterServices.getArModeService().getTagState(it) == null }) {
            if (force) {
                updateLoadingStatus(dismissLoading = true)
            }
            return
        }

        if (!force) {
            updateLoadingStatus(loadingMsg = "")
        }

        RouterServices.getArModeService().enableARMode(
            viewModelScope,
            getDeviceId(),
            tags,
            getStreamType(),
            selectedDeviceListCover?.maxChannelNumber ?: 0
        ) { errorCode ->
            updateLoadingStatus(dismissLoading = true)
            if (errorCode == 0) {
                // Success publishes through cruiseEnabled, not arModeEnabled.
                cruiseEnabled.value = true
            } else {
                updateLoadingStatus(toastMsg = TPNetworkContext.getErrorMessage(errorCode))
            }
        }
    }

    /**
     * On success the timer is cancelled and the end time is saved as now, so later
     * isManualAlarmRunning checks read false; then the flag and countdown are cleared. onRequest
     * shows the "stopping" message before the request.
     */
    fun stopManualAlarm() {
        PlaybackManager2.reqStopManualAlarm(viewModelScope, object : ResponseCallback<Int> {
            override fun callback(errorCode: Int, result: Int, error: String) {
                updateLoadingStatus(dismissLoading = true)
                if (errorCode == 0) {
                    alarmTimer.cancel()
                    startManualAlarmForFrom()
                    manualAlarmActive = false
                    manualAlarmCountdown.value = 0
                } else {
                    updateLoadingStatus(toastMsg = error)
                }
            }

            override fun onRequest() {
                updateLoadingStatus(
                    loadingMsg = BaseApplication.getInstance().getString(ResourceIds.manual_alarm_stopping)
                )
            }
        })
    }

    fun switchManualAlarm() {
        if (manualAlarmActive) {
            stopManualAlarm()
        } else {
            startManualAlarm()
        }
    }

    /**
     * Rebuilds the alarm countdown from the stored end time, then resets the wiper locally and
     * queries the device again.
     */
    fun restartManualAlarm() {
        resumeManualAlarmIfActive()
        resetWiper()
    }

    /**
     * Works the wiper despite its name. If the capability lists cycle mode, it queries the status
     * first. In cycle mode it starts a cycle only when remainingTime is 0, otherwise it stops the
     * running one. Any other mode gets a single wipe (cycleRunning false). Example: cycle mode
     * with remainingTime 120 gives start = false and running = true, so the cycle is stopped and
     * its end job cancelled.
     */
    fun toggleManualAlarm() {
        updateLoadingStatus(loadingMsg = "")
        if (getDeviceDetail().getWiperCapability()?.modeList?.contains(WiperMode.CYCLE.value) == true) {
            RouterServices.wiperService().getWiperWorkStatus(viewModelScope, getDeviceId(), getChannelId(), getStreamType()) { errorCode, status ->
                if (errorCode == 0) {
                    val isCycle = status.mode == WiperMode.CYCLE.value
                    var start = true
                    var running = false
                    if (isCycle) {
                        start = status.remainingTime == 0
                        running = true
                    }
                    // Publishes the device's current mode before the request, marked running when
                    // time remains.
                    setWiperMode(status.mode, status.remainingTime > 0)
                    startWiperCycle(start, running, status)
                } else {
                    updateLoadingStatus(dismissLoading = true, toastMsg = TPNetworkContext.getErrorMessage(errorCode))
                }
            }
        } else {
            // Without cycle capability this sends a single wipe with no status, which ends in the
            // "single done" toast.
            startWiperCycle(true, false)
        }
    }

    /**
     * Drops any running countdown, then, if the device supports manual alarm, rebuilds it from the
     * stored end time so the display matches what was saved.
     */
    fun refreshManualAlarm() {
        if (manualAlarmActive) {
            alarmTimer.cancel()
            manualAlarmActive = false
            manualAlarmCountdown.value = 0
        }
        if (getDeviceDetail().isSupportManualAlarm()) {
            resumeManualAlarmIfActive()
        }
    }

    /**
     * Cancels the timer but leaves manualAlarmActive and the last countdown value unchanged; also
     * stops the wiper end job.
     */
    fun resetManualAlarm() {
        if (manualAlarmActive) {
            alarmTimer.cancel()
        }
        stopPreviewTasks()
    }

    /**
     * Example: stored end 1030 and now 1000 start a 30-second countdown.
     */
    fun resumeManualAlarmIfActive() {
        manualAlarmActive = isManualAlarmRunning()
        if (manualAlarmActive) {
            startManualAlarmCountdown(getManualAlarmRemainingSeconds())
        }
    }

    /**
     * Converts seconds to milliseconds with a 1000 ms tick: 30 becomes 30000.
     */
    fun startManualAlarmCountdown(seconds: Int) {
        alarmTimer.setTPCountDownTimerParams(seconds.toLong() * 1000, 1000)
        alarmTimer.start()
    }

    /**
     * Only multi-sensor NVRs do AR work; other devices just clear the AR selection. Turning off
     * while this device is the selected one only re-runs enableArMode. Otherwise it selects the
     * group's device list, shows loading, loads the AR status, then enableArMode(true) dismisses
     * the loading and checkARModeEnableStatus runs.
     */
    fun toggleCruise(cruiseEnabled: Boolean) {
        if (isNvrMultiSensor()) {
            if (!cruiseEnabled && selectedDeviceListCover?.devID == getDeviceId()) {
                enableArMode(false)
                return
            }

            setCurrentDeviceList(RouterServices.getDeviceListService().getDeviceByGroupId(getPlaybackTime(), getStreamType()))
            updateLoadingStatus(loadingMsg = "")
            RouterServices.getArModeService().loadARModeStatus(viewModelScope, getDeviceId(), getChannelId(), getStreamType()) { errorCode ->
                if (errorCode == 0) {
                    if (cruiseEnabled) {
                        arModeEnabled.value = RouterServices.getArModeService().isTagSupported(getChannelId())
                    }
                    enableArMode(true)
                    checkARModeEnableStatus()
                } else {
                    updateLoadingStatus(dismissLoading = true, toastMsg = TPNetworkContext.getErrorMessage(errorCode))
                }
            }
        } else {
            setCurrentDeviceList(null)
        }
    }

    /**
     * Queries only for remote, LTE-capable devices that have access methods and whose stored
     * connect type is not "4g". A failure or an empty result publishes false.
     */
    fun checkLteNetworkType() {
        if (getDeviceDetail().isRemoteDevice() && getDeviceDetail().isSupportLTE()
            && getDeviceDetail().getAccessMethodsList().isNotEmpty()
            && !TextUtils.equals(getDeviceDetail().getNetworkConnectType(), "4g")
        ) {
            RouterServices.getDeviceSettingService().devReqGetStringNotifyB(
                viewModelScope,
                getDeviceDetail().getDevID().orEmpty(),
                getDeviceDetail().getChannelID(),
                getDeviceDetail().getListType()
            ) { errorCode, networkType ->
                if (errorCode == 0 && networkType.isNotEmpty()) {
                    lte4gEnabled.value = TextUtils.equals(networkType, "4g")
                } else {
                    lte4gEnabled.value = false
                }
            }
        }
    }

    /**
     * On error or a null result, falls back to the cached device detail value.
     */
    fun requestBluetoothStatus() {
        PlaybackManager2.reqBluetoothStatus(viewModelScope) { errorCode, enabled ->
            if (errorCode == 0 && enabled != null) {
                bluetoothEnabled.value = enabled
            } else {
                refreshBluetoothEnabled()
            }
        }
    }

    fun isMotorDevice(): Boolean {
        return getDeviceDetail().isDeviceSupportMotor() || getDeviceDetail().isDeviceSupportMotorByPtzCapability()
    }

    /**
     * Compares in epoch seconds against the stored end time; an unsaved end time (0) is never
     * running.
     */
    fun isManualAlarmRunning(): Boolean {
        return manualAlarmEndTime > TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis / 1000
    }

    /**
     * Negative once the end time has passed; resumeManualAlarmIfActive only calls this after
     * isManualAlarmRunning has returned true.
     */
    fun getManualAlarmRemainingSeconds(): Int {
        return (manualAlarmEndTime - TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis / 1000).toInt()
    }

    fun isManualAlarmActive(): Boolean {
        return manualAlarmActive
    }

    fun isAudioSupported(): Boolean {
        // When offline, asks the sync-play main channel's device instead of this device.
        return if (isDeviceOffline()) {
            PlaybackManager2.getChannelDevice(getDeviceDetail().getSyncPlayMainChannelID()).isSupportAudio()
        } else {
            getDeviceDetail().isSupportAudio()
        }
    }

    fun isVideoCallSupported(): Boolean {
        return getDeviceDetail().isSupportVideoCall() && (getDeviceDetail().isContactDevice() || !getDeviceDetail().isOthers())
    }

    fun isFishEyeOrPresetSupported(): Boolean {
        return getDeviceDetail().isSupportFishEye() || getDeviceDetail().isDeviceSupportPreset()
    }

    fun isZoomSupported(): Boolean {
        return getDeviceDetail().isDeviceSupportSwitchZoomMultiple()
                || getDeviceDetail().isDeviceSupportZoom()
                || isCloudStorageActive()
    }

    /**
     * Checked in order. Fisheye devices read a stored flag under cruiseStatusKey, default false.
     * Path-tour devices use the path tour's enable flag, false when there is no info. Tour type 2
     * also needs a non-empty preset list. Any other device uses the tour's enabled flag.
     */
    fun isCruiseOn(): Boolean {
        if (getDeviceDetail().isSupportFishEye()) {
            return SPUtils.getBoolean(
                BaseApplication.getInstance(),
                cruiseStatusKey,
                false
            )
        }

        if (getDeviceDetail().isDeviceSupportPathTour()) {
            return RouterServices.getPlayService().getPathTourInfo()?.mEnable ?: false
        } else if (cruiseIpcTourInfo.mTourType == 2) {
            return cruiseIpcTourInfo.mEnabled && RouterServices.getPlayService().getPresetList().isNotEmpty()
        }

        return cruiseIpcTourInfo.mEnabled
    }

    fun isMotorSupported(): Boolean {
        return isMotorDevice()
    }

    fun isMotorCruiseSupported(): Boolean {
        return getDeviceDetail().isDeviceSupportMotorCruise()
    }

    /**
     * DEVICE_FULL_LOGO_LENGTH is 0, so this requires stream type 0 and a device that is not
     * shared.
     */
    fun isCloudSpeakerSupported(): Boolean {
        return getDeviceDetail().isSupportCloudSpeaker()
                && getStreamType() == DEVICE_FULL_LOGO_LENGTH
                && !getDeviceDetail().isSharedDevice()
    }

    fun isVideoScaleModeOn(): Boolean {
        // A stored scale mode of 1 means on.
        return VideoScaleModePrefs.getInstance().getScaleModeForChannel(getDeviceId(), getChannelId(), true) == 1
    }

    /**
     * All four conditions are needed, including exactly two multi-sensor channel IDs; a null array
     * fails.
     */
    fun isNvrMultiSensor(): Boolean {
        return getDeviceDetail().isSupportARMode()
                && getDeviceDetail().isGunBallDevice()
                && getDeviceDetail().getChannelSensorType(getDeviceDetail().getChannelID()) == DEVICE_SENSOR_TYPE_PASSIVE
                && getDeviceDetail().getMultiSensorChannelID()?.let { it.size == 2 } == true
    }

    fun isArModeAvailable(): Boolean {
        return isNvrMultiSensor()
                && getDeviceDetail().isARModeEnabled()
                && RouterServices.getArModeService().isTagSupported(getChannelId())
                && !isDeviceOffline()
    }

    /**
     * Requires sync-play support and a list type other than 2. Then either the device is not
     * shared from others, or it is not an NVR and every sorted multi-sensor channel has share
     * permission 1 and is shared. A null or empty channel list passes that last check, because
     * all() is true on empty.
     */
    fun isSyncPlaySupported(): Boolean {
        return getDeviceDetail().isSupportMultiSensorSyncPlay()
                && getDeviceDetail().getListType() != 2 && (!getDeviceDetail().isShareFromOthers()
                || (!getDeviceDetail().isNVR() //设备非NVR
                        && (getDeviceDetail().getSortedMultiSensorChannelIDs() ?: intArrayOf()).all {
                    (RouterServices.getShareService().hasSharePermission(
                        getDeviceDetail().getCloudDeviceID().orEmpty(),
                        it,
                        1
                    ) && RouterServices.getShareService().isChannelShared(
                        getDeviceDetail().getCloudDeviceID().orEmpty(),
                        it
                    ))
                }))
    }

    fun isSyncOrVideoCall(): Boolean {
        return isSyncPlaySupported() || isVideoCallSupported()
    }

    fun isWiperControlSupported(isIncludeZoom: Boolean): Boolean {
        // isIncludeZoom adds zoom support as a further way to qualify.
        return if (isIncludeZoom) {
            isMotorDevice() || isZoomSupported() || isFishEyeOrPresetSupported()
        } else {
            isMotorDevice() || isFishEyeOrPresetSupported()
        }
    }

    /**
     * Refreshes from the cached detail first, so the request asks for the opposite of the latest
     * known state. The "closing" or "opening" message is chosen from that same state.
     */
    fun toggleBluetooth() {
        refreshBluetoothEnabled()
        val enabled = bluetoothEnabled.value == true
        val loadingMessageId =
            if (enabled) ResourceIds.bluetooth_closing else ResourceIds.bluetooth_opening
        updateLoadingStatus(
            loadingMsg = BaseApplication.getInstance().getString(loadingMessageId)
        )
        PlaybackManager2.reqSetBluetoothEnabled(viewModelScope, !enabled) { errorCode ->
            updateLoadingStatus(dismissLoading = true)
            if (errorCode == 0) {
                bluetoothEnabled.value = !enabled
            } else {
                updateLoadingStatus(toastMsg = TPNetworkContext.getErrorMessage(errorCode))
            }
        }
    }

    /**
     * The target is the opposite of the current cruise state. Enabling sends cruise type 1;
     * disabling resends the current type. No loading dialog is shown, only an error toast.
     */
    fun toggleSensorFeature() {
        val manager = CruiseManager
        val cruiseOpened = manager.isCruiseEnabled(getDeviceId(), getChannelId())
        val wiperOpened = manager.getCruiseType(getDeviceId(), getChannelId())
        val targetOpened = !cruiseOpened
        manager.setTourInfo(
            getDeviceId(),
            getChannelId(),
            getStreamType(),
            if (targetOpened) 1 else wiperOpened,
            targetOpened,
            true
        ) { errorCode ->
            if (errorCode == 0) {
                sensorFeatureEnabled.value = targetOpened
            } else {
                updateLoadingStatus(toastMsg = TPNetworkContext.getErrorMessage(errorCode))
            }
        }
    }

    /**
     * result is the alarm duration in seconds. It sets the stored end time and the countdown from
     * the same value, then marks the alarm active.
     */
    fun startManualAlarm() {
        PlaybackManager2.reqStartManualAlarm(viewModelScope, object : ResponseCallback<Int> {
            override fun callback(errorCode: Int, result: Int, error: String) {
                updateLoadingStatus(dismissLoading = true)
                if (errorCode == 0) {
                    startManualAlarmForFrom(result)
                    startManualAlarmCountdown(result)
                    manualAlarmActive = true
                    manualAlarmCountdown.value = result
                } else {
                    updateLoadingStatus(toastMsg = error)
                }
            }

            override fun onRequest() {
                updateLoadingStatus(
                    loadingMsg = BaseApplication.getInstance().getString(ResourceIds.manual_alarm_starting)
                )
            }
        })
    }

    fun resetPreviewState() {
        // Called for its side effect of reloading the pending device detail; the return value is
        // not used.
        getPendingDeviceDetail()
        refreshBluetoothEnabled()
        setPreviewMode(true)
    }

    /**
     * Stores (devID, listType), or clears the selection with null; selectedDeviceListCover reads
     * it back.
     */
    fun setCurrentDeviceList(deviceForList: DeviceForList?) {
        RouterServices.getArModeService().setSelectedDevice(
            if (deviceForList != null) Pair(deviceForList.devID, deviceForList.listType) else null
        )
    }

    /**
     * Appends each requested feature that is supported and not yet selected, saving after every
     * append. A feature repeated in supportFeatures is added once, because the contains check sees
     * the earlier add.
     */
    fun addSupportedFeatures(allSupportFeatures: List<Int>, vararg supportFeatures: Int) {
        val buttonIdList = selectedFeatureList
        supportFeatures.forEach { feature ->
            if (allSupportFeatures.contains(feature) && !buttonIdList.contains(feature)) {
                buttonIdList.add(feature)
                saveSelectedFeatures(buttonIdList)
            }
        }
    }

    fun saveManualAlarmEndTime(endTime: Long) {
        SPUtils.putLong(
            BaseApplication.getInstance().applicationContext,
            manualAlarmEndTimeKey,
            endTime
        )
    }

    /**
     * Writes IDs in the same comma format that sortedList parses: [4, 1, 9] becomes "4,1,9", and
     * an empty list saves "".
     */
    fun saveFeatureSortOrder(sortOfFeature: ArrayList<Int>) {
        var featureIndexStr = ""
        for (i in sortOfFeature.indices) {
            featureIndexStr += sortOfFeature[i]
            if (i != sortOfFeature.size - 1) {
                featureIndexStr += ","
            }
        }
        val key = PlaybackManager2.featureSortKey()
        if (previewSyncKey.isNotEmpty()) {
            SPUtils.putString(
                BaseApplication.getInstance(),
                key,
                featureIndexStr,
                previewSyncKey
            )
        }
    }

    fun saveSelectedFeatures(selectedFeature: ArrayList<Int>) {
        // Same comma format that selectedFeatureList parses.
        val featureIndexStr = TextUtils.join(",", selectedFeature)
        val selectedKey = PlaybackManager2.selectedFeatureKey()
        if (previewSyncKey.isNotEmpty()) {
            SPUtils.putString(
                BaseApplication.getInstance(),
                selectedKey,
                featureIndexStr,
                previewSyncKey
            )
        }
    }

    private fun cancelWiperJob() {
        // Cancels only a job that is still running; the field is cleared either way.
        wiperJob?.takeIf { it.isActive }?.cancel()
        wiperJob = null
    }

    /**
     * A result toast is shown only when enabling. On success it reloads the pending detail and
     * publishes the new state.
     */
    fun setCruiseStatus(enable: Boolean) {
        RouterServices.getDeviceSettingService().reqSetDeviceSwitch(
            viewModelScope,
            getDeviceId(),
            getChannelId(),
            enable
        ) { errorCode ->
            if (enable) {
                updateLoadingStatus(
                    toastMsg = BaseApplication.getInstance().getString(
                        if (errorCode == 0) ResourceIds.operation_success else ResourceIds.operation_failed
                    )
                )
            }
            if (errorCode == 0) {
                getPendingDeviceDetail()
                cruiseEnabled.value = enable
            }
        }
    }

    private fun refreshBluetoothEnabled() {
        bluetoothEnabled.value = getPendingDeviceDetail().isBlueToothEnable()
    }

    fun setPreviewMode(enable: Boolean) {
        PlaybackManager2.setPreviewModeFlag(enable)
    }

    /**
     * start chooses starting or stopping the cycle. cycleRunning picks the cycle path over the
     * single-wipe path. Only the cycle path uses status, and it does nothing extra when status is
     * null.
     */
    private fun startWiperCycle(start: Boolean, cycleRunning: Boolean, status: WiperWorkConfigAndStatus? = null) {
        RouterServices.wiperService().setWiperCycle(viewModelScope, getDeviceId(), getChannelId(), getStreamType(), start) { errorCode ->
            updateLoadingStatus(dismissLoading = true)
            if (errorCode == 0) {
                if (cycleRunning) {
                    if (status != null) {
                        setWiperMode(WiperMode.CYCLE.value, start)
                        if (start) {
                            // Duration is in minutes: 5 schedules the end after 300000 ms.
                            setPlaybackPosition(status.duration * 60 * 1000L)
                            val speedMsg = when (status.speed) {
                                WiperSpeed.HIGH.value -> ResourceIds.wiper_cycle_speed_high
                                WiperSpeed.NORMAL.value -> ResourceIds.wiper_cycle_speed_normal
                                else -> ResourceIds.wiper_cycle_speed_low
                            }
                            wiperCountdownText.value = Pair(
                                BaseApplication.getInstance().getString(speedMsg),
                                status.duration
                            )
                        } else {
                            // Stopping drops the pending end job so it cannot show a second
                            // "stopped" toast.
                            cancelWiperJob()
                            updateLoadingStatus(
                                toastMsg = BaseApplication.getInstance().getString(ResourceIds.wiper_cycle_stopped),
                                toastIconRes = DrawableIds.wiper_stop_icon
                            )
                        }
                    }
                } else {
                    updateLoadingStatus(
                        toastMsg = BaseApplication.getInstance().getString(ResourceIds.wiper_single_done),
                        toastIconRes = DrawableIds.wiper_done_icon
                    )
                }
            } else {
                updateLoadingStatus(toastMsg = TPNetworkContext.getErrorMessage(errorCode))
            }
        }
    }

    /**
     * Schedules the end of a wiper cycle: after millis it switches to the cycle idle code and
     * shows the "stopped" toast. The job is stored in wiperJob so it can be cancelled.
     */
    private fun setPlaybackPosition(millis: Long) {
        wiperJob = viewModelScope.launch {
            delay(millis)
            if (isActive) {
                setWiperMode(WiperMode.CYCLE.value, false)
                updateLoadingStatus(
                    toastMsg = BaseApplication.getInstance().getString(ResourceIds.wiper_cycle_stopped),
                    toastIconRes = DrawableIds.wiper_stop_icon
                )
            }
        }
    }

    /**
     * Records the mode and running flag, then posts (old, new) codes; going from single to a
     * running cycle posts (35, 38).
     */
    private fun setWiperMode(mode: String, cycleRunning: Boolean) {
        wiperMode = mode
        this.cycleRunning = cycleRunning
        val oldCode = wiperModeCode
        wiperModeCode = getWiperModeCode()
        val newCode = wiperModeCode
        wiperModeChanged.value = Pair(oldCode, newCode)
    }

    // Single 35, auto 36, cycle idle 37, cycle running 38
    private fun getWiperModeCode(): Int {
        // AUTO maps to 36; CYCLE to 38 when running, otherwise 37; every other mode to 35.
        return when (wiperMode) {
            WiperMode.AUTO.value -> 36
            WiperMode.CYCLE.value -> if (cycleRunning) 38 else 37
            else -> 35
        }
    }

    /**
     * Resets locally to single mode first, so the UI shows single mode on devices without wiper
     * capability. Then it queries the device, restores the reported mode and, when a cycle is
     * running, schedules its end after remainingTime seconds, converted with 1000 rather than the
     * minute-based duration.
     */
    fun resetWiper() {
        cancelWiperJob()
        wiperModeCode = 35
        setWiperMode(WiperMode.SINGLE.value, false)
        if (!getDeviceDetail().isSupportWiperCapability()) {
            return
        }

        RouterServices.wiperService().getWiperWorkStatus(viewModelScope, getDeviceId(), getChannelId(), getStreamType()) { errorCode, status ->
            if (errorCode == 0) {
                setWiperMode(status.mode, status.remainingTime > 0)
                if (status.mode == WiperMode.CYCLE.value && cycleRunning) {
                    setPlaybackPosition(status.remainingTime * 1000L)
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops a pending cycle-end job and the alarm countdown so they cannot update state after
        // the model is cleared.
        cancelWiperJob()
        alarmTimer.cancel()
    }

    /**
     * The preview's timed work beside the alarm countdown: the wiper cycle's end job.
     */
    private fun stopPreviewTasks() {
        cancelWiperJob()
    }

    companion object {
        /**
         * Compared with getStreamType() in isCloudSpeakerSupported.
         */
        private const val DEVICE_FULL_LOGO_LENGTH = 0
        /**
         * Sensor type value treated as passive in sensorChannelIds and isNvrMultiSensor.
         */
        private const val DEVICE_SENSOR_TYPE_PASSIVE = 2
    }
}
