/*
 * Backs the live preview screen: it tracks per-window state for the screen, sends device, cloud
 * and motor requests, and reports each answer through LiveData the screen observes. Most request
 * methods follow one path: read the selected or indexed device, launch on viewModelScope (often on
 * the IO dispatcher), then set or post a LiveData or show a dialog on the main thread. The
 * super-definition config (obvaZoConfig) is shared state kept in SharedPreferences through SPUtils
 * under a key built from account, device and channel; loadObvaZoConfig must run before
 * refreshObvaZoConfig or confirmSwitch, because both use the key it records. initPreviewWindows
 * registers a headset receiver on the application context, which unregisterHeadsetReceiver must
 * later remove. Motor calls go through MotorManager, which is initialised with a window's device
 * before each move, stop or zoom.
 */
package com.jaltatia.tpplayimplement.ui.preview

import account2.AccountManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import app.constants.PlayEntranceType
import app.preview.PreviewBaseViewModel
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ImageSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ImageSwitch
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import devicesetting.DevResponseCallback
import com.jaltatia.tpplayimplement.PresetManager
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.log.TPLog
import com.jaltatia.storage.SPUtils
import com.jaltatia.tpdevicesettingexportmodule.bean.LowPowerStatus
import com.jaltatia.tpdevicesettingexportmodule.bean.PreviewBatteryInfo
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.ObvaZoConfig
import com.jaltatia.tplibcomm.player.IPCPlayerManager
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBean
import com.jaltatia.gson.TPGson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.jaltatia.tplibcomm.bean.LampCapabilityBean
import app.motor.ServiceRegistry
import com.jaltatia.applibs.util.TPByteArrayJNI
import devicesetting.SettingMsgDetectionImp
import app.device.DeviceInfo2
import app.motor.MotorControlMode
import app.motor.MotorRecorder
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tpplayexport.bean.MotorRequestBean
import com.jaltatia.tpplayexport.bean.PresetBean

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.share.ShareManager
import com.jaltatia.tplibcomm.bean.NortaTroBean
import com.jaltatia.tplibcomm.ui.view.TorbeTixView
import com.jaltatia.tpplayexport.bean.protocolbean.PTZResBean
import devicesetting.blueToothSetCoroutine
import java.util.Locale
import java.util.concurrent.ScheduledThreadPoolExecutor

import app.async.RequestExecutor
import app.motor.impl.MotorCallback
import app.motor.impl.MotorManager
import com.jaltatia.uifoundation.view.JoyStick
import kotlinx.coroutines.delay

/**
 * Window indices used as keys in the maps and sets below are window controller positions. Most
 * setters only record what the screen tells them; only values written through SPUtils outlive the
 * view model.
 */
class PreviewViewModel : PreviewBaseViewModel() {
    /**
     * The hashCode of the config last loaded or refreshed, 0 before any load; refreshObvaZoConfig
     * publishes a parsed config only when its hash differs from this.
     */
    private var obvaZoConfigHash: Int = 0
    /**
     * Each query job is kept so that the next query of the same kind cancels it, and an older
     * answer cannot overwrite a newer count.
     */
    private var unreadMessageJob: Job? = null
    private var todayMessageJob: Job? = null
    /**
     * Empty until loadObvaZoConfig builds a key; refreshObvaZoConfig reads under it and
     * confirmSwitch writes under it.
     */
    private var lastObvaZoKey = ""
    /**
     * Null when super definition is unsupported or nothing has been loaded yet; after a supported
     * load it is never null, because missing JSON yields a default ObvaZoConfig.
     */
    private var obvaZoConfig: ObvaZoConfig? = null

    private val batteryInfo = MutableLiveData<PreviewBatteryInfo>()
    private val lowPowerStatus = MutableLiveData<LowPowerStatus>()
    private val timeLapseInfo = MutableLiveData<String>()

    private val todayMessageCount = MutableLiveData<Int>()
    private val unreadMessageCount = MutableLiveData<Int>()

    private val flowCardResult = MutableLiveData<Boolean>()
    private val obvaZoLiveData = MutableLiveData<Int>()
    private val cloudMessageStatus = MutableLiveData<Boolean>()

    /**
     * Computed on the first getNormalPreviewDevices call and cached for the view model's life, so
     * entranceType must already be set by then; outside multi preview it is empty, and only
     * devices with isSupportNormalPreview are kept.
     */
    private val normalPreviewDeviceList: Lazy<List<DeviceForList>> = lazy {
        if (isMultiPreview()) ServiceRegistry.deviceListService.getDevicesByIds(entranceType, 0, 1).filter { it.isSupportNormalPreview } else emptyList()
    }

    /**
     * Created and registered only by initPreviewWindows, so it stays null when that method
     * returned early for a saved state.
     */
    internal var headsetReceiver: HeadsetPlugReceiver? = null

    /** Whether the countdown feature is switched on (the screen sets it and starts the countdown by it). */
    var isCountdownSwitchOn = false

    /** The preview tips dialog shows at most once a screen. */
    var isTipsDialog2Shown = false


    /**
     * Every window gets the same answer: the index is ignored and only the current device's config
     * decides.
     */
    override fun isWindowInObvaZo(window: Int): Boolean {
        return isObvaZoEnabled()
    }

    /**
     * Like isWindowInObvaZo, the window index is ignored; dual stitching, super definition on, or
     * a special display mode of the current device each make it true.
     */
    override fun isWindowSpecialMode(window: Int): Boolean {
        return getCurrentDevice().isDualStitching || isObvaZoEnabled() || isSpecialDisplayMode()
    }

    fun refreshObvaZoConfig() {
        // Reads with lastObvaZoKey, so this depends on loadObvaZoConfig having
        // set the key first; with an empty key the lookup finds nothing useful.
        if (isObvaZoSupported()) {
            // The stored JSON is parsed on each call; when the parse gives null, nothing changes
            // and nothing is posted.
            TPGson.fromJson(
                SPUtils.getString(
                    BaseApplication.instance,
                    lastObvaZoKey,
                    ""
                ), ObvaZoConfig::class.java
            )?.let {
                val hash = it.hashCode()
                // Comparing hashes means repeated calls with unchanged storage post nothing;
                // whether two configs compare equal depends on how ObvaZoConfig defines hashCode.
                if (this.obvaZoConfigHash != hash) {
                    this.obvaZoConfig = it
                    this.obvaZoConfigHash = hash
                    // LiveData.value must be set on the main thread, so this method has to be
                    // called from there.
                    obvaZoLiveData.value = getSelectedWindow2()
                }
            }
        }
    }

    fun getFlowCardResult(): LiveData<Boolean> {
        return flowCardResult
    }

    /**
     * A missing config counts as off, and a device in vertical corridor mode is off even with
     * enabled true.
     */
    override fun isObvaZoEnabled(): Boolean {
        return isObvaZoSupported() && obvaZoConfig?.enabled == true && !getCurrentDevice().isCorridorVertical
    }

    /**
     * For example account "u1", device "d9" and channel 0 give
     * "accountu1_deviced9_channel0_preview_nvr_audio_type"; when the list type is not 0 the
     * account part is empty, so the key does not vary by account.
     */
    fun buildNvrAudioTypeKey(): String {
        val accountId = if (getPlayListType() == 0) ServiceRegistry.accountService.getCloudUserId() else ""
        return String.format(
            "account%s_device%s_channel%d_preview_nvr_audio_type",
            accountId,
            getCurrentDevice().devID,
            getCurrentDevice().channelID
        )
    }

    /**
     * The window's own device bean decides, unlike isWindowSpecialMode, which reads only the
     * current device.
     */
    override fun isWindowDualStitching(index: Int): Boolean {
        val deviceForList = getDeviceBeanByIndex(index)
        return deviceForList.isDualStitching || isDualWindowDevice(deviceForList)
    }

    fun getBatteryInfo(): LiveData<PreviewBatteryInfo> {
        return batteryInfo
    }

    fun getTodayMessageCount(): LiveData<Int> {
        return todayMessageCount
    }

    fun getCountOfTodayMessageInfo() {
        // Cancelling first leaves only one count query running at a time.
        todayMessageJob?.cancel()
        val deviceForList = getCurrentDevice()
        // The device is captured before launching, so selecting another window during the query
        // does not change which device is counted.
        todayMessageJob = viewModelScope.launch(Dispatchers.IO) {
            ServiceRegistry.messageService
                .queryMessageCount(this, deviceForList.cloudDeviceID, deviceForList.channelID) {
                    todayMessageCount.value = it
                }
        }
    }

    override fun isPreviewPage(): Boolean {
        return true
    }

    fun getUnreadMessageCount(): LiveData<Int> {
        return unreadMessageCount
    }

    /**
     * Same cancel-and-relaunch pattern as getCountOfTodayMessageInfo; the channel is passed as a
     * one-element array, and the count from the callback goes to unreadMessageCount.
     */
    fun getCountOfUnreadMessageInfo() {
        unreadMessageJob?.cancel()
        val deviceForList = getCurrentDevice()
        unreadMessageJob = viewModelScope.launch(Dispatchers.IO) {
            ServiceRegistry.messageService.queryMessageList(
                this,
                deviceForList.cloudDeviceID,
                intArrayOf(deviceForList.channelID),
                null,
                true
            ) {
                unreadMessageCount.value = it
            }
        }
    }

    /**
     * Returns 0 until saveNvrAudioType stores a value; both use buildNvrAudioTypeKey, so they meet
     * only while the current device and list type are the same.
     */
    fun getNvrAudioType(): Int {
        return SPUtils.getInt(BaseApplication.instance, buildNvrAudioTypeKey(), 0)
    }

    /**
     * Reading the value forces the lazy list on first use.
     */
    fun getNormalPreviewDevices(): List<DeviceForList> {
        return normalPreviewDeviceList.value
    }

    fun getCloudMessageStatus(): LiveData<Boolean> {
        return cloudMessageStatus
    }

    fun getLowPowerStatus(): LiveData<LowPowerStatus> {
        return lowPowerStatus
    }

    fun getObvaZoConfig(): ObvaZoConfig? {
        return obvaZoConfig
    }

    fun getTimeLapseInfo(): LiveData<String> {
        return timeLapseInfo
    }

    fun getObvaZoLiveData(): LiveData<Int> {
        return obvaZoLiveData
    }

    fun initPreviewWindows(savedInstanceState: Bundle?) {
        // Pending windows are cleared even when restoring from a saved state.
        getPendingWindows().clear()
        // On a restore the window controller keeps its restored layout, and no headset receiver is
        // registered.
        if (savedInstanceState != null) {
            return
        }
        // Both arrays are indexed like deviceIDs and read channelIDs at the same index, so
        // channelIDs must be at least as long as deviceIDs.
        val type = IntArray(deviceIDs.size) { getDefaultQuality2(deviceIDs[it], channelIDs[it]) }
        val eis = BooleanArray(deviceIDs.size) { isSupportVideo(deviceIDs[it], channelIDs[it]) }
        // History playback reconfigures nothing: it only records whether the foreground window
        // count differs from 4 and which window is in front.
        if (videoConfigureBean.isPlayHistory()) {
            windowNumChanged = getWindowController().foregroundWindowNum != 4
            foregroundWindowIndex = getWindowController().getForegroundWindowIndex()
        } else {
            // In multi preview each device's list type comes from normalPreviewDeviceList, which
            // gives -1 for a device missing from it.
            if (isMultiPreview()) {
                val listType: IntArray = IntArray(deviceIDs.size) { getDeviceListType(deviceIDs[it]) }
                getWindowController().updateMultiWindowConfig(deviceIDs.size, listType, deviceIDs, channelIDs, groupIDs, type, eis, 0, 0)
            } else {
                // The single-window path passes playbackTime2 and 64 where the multi path passes 0
                // and 0.
                getWindowController().updateSingleWindowConfig(deviceIDs.size, getPlayListType(), deviceIDs, channelIDs, groupIDs, type, eis, playbackTime2, 64)
            }
        }

        // Reading the headset state now keeps wiredHeadsetOn correct before any plug broadcast
        // arrives.
        wiredHeadsetOn = isWiredHeadsetOn(BaseApplication.instance)

        headsetReceiver = HeadsetPlugReceiver()
        val filter = IntentFilter(Intent.ACTION_HEADSET_PLUG)
        // The receiver is registered on the application context, so it stays registered after the
        // screen goes until unregisterHeadsetReceiver runs.
        BaseApplication.instance.registerReceiver(headsetReceiver, filter)
        // Runs only on a fresh start, after the receiver is registered.
        devReqStopRecord()
    }

    fun isMultiPreview(): Boolean {
        return entranceType == PlayEntranceType.MultiPreview
    }

    /**
     * Only mesh-call devices with list type 0 read the stored flag, which defaults to true when it
     * was never written.
     */
    fun isCallRecordEnabled(): Boolean {
        val callRecordStatus = if (getCurrentDevice().isSupportMeshCall && getCurrentDevice().listType == 0) {
            val originChannelID = -1
            val selectedDeviceID = getSelectedWindow2()
            val superDeviceID = getDeviceBeanByIndex(selectedDeviceID).deviceID
            // The key uses the selected window's device id and the fixed channel -1, for example
            // device 42 gives "deviceID42_channelID-1_mesh_call_record_status".
            val key = String.format("deviceID%d_channelID%d_mesh_call_record_status", superDeviceID, originChannelID)
            SPUtils.getBoolean(BaseApplication.instance.applicationContext, key, true)
        } else {
            false
        }
        // A device with isSupportCallRecord is enabled whatever the stored flag says.
        return getCurrentDevice().isSupportCallRecord || callRecordStatus
    }

    /** Whether a channel's AR mode is on, as the AR manager keeps it (unknown counts as off). */
    fun isArModeOn(channelID: Int): Boolean = getArManager().getArModeInfo(channelID) == true

    /**
     * This is the gate for loadObvaZoConfig, refreshObvaZoConfig and isObvaZoEnabled: both the
     * app-level allowance and the current device's flag are needed.
     */
    open fun isObvaZoSupported(): Boolean {
        return isObvaZoAllowed() && getCurrentDevice().isSupportObvaZo
    }

    /**
     * Returns true only when neither the device's isSupportSingleStream flag nor
     * isDeviceSingleStream for the selected window's device and channel holds.
     */
    fun supportsSingleStreamPlayback(): Boolean {
        return !getCurrentDevice().isSupportSingleStream &&
                !isDeviceSingleStream(getDeviceID2(getSelectedWindow2()), getChannelId4(getSelectedWindow2()))
    }

    fun unregisterHeadsetReceiver() {
        try {
            // Android throws IllegalArgumentException when the receiver is not registered; it is
            // caught and logged, so a second call does not crash.
            BaseApplication.instance.unregisterReceiver(headsetReceiver)
        } catch (e: IllegalArgumentException) {
            TPLog.e("PreviewActivity", "onDestroy:: headsetPlugReceiver is unregister!")
        }
    }

    fun updateObvaZoArea(
        scaleRatio: Float?, topLeftCorner: Pair<Float, Float>?
    ) {
        // Only the in-memory config changes, and nothing is written to storage here; a null
        // argument leaves its field as it was.
        if (isObvaZoEnabled()) {
            obvaZoConfig?.let {
                scaleRatio?.let { ratio -> it.selectedAreaRatio = ratio }
                topLeftCorner?.let { corner -> it.selectedAreaLocation = corner }
            }
        }
    }

    fun requestFlowCard(cardInfoBean: FlowCardInfoBean) {
        // Opens the waiting dialog; both branches of the answer call showDialogMessage again with
        // true.
        showDialogMessage("", false, null, null)
        ServiceRegistry.serviceService
            .cloudReqGetFlowCardInfo(viewModelScope, getCurrentDevice().cloudDeviceID) { errorCode, _ ->
                if (errorCode == 0) {
                    // The answer's payload is ignored; observers only learn success or failure,
                    // and a failure also shows the error text from TPNetworkContext with the extra
                    // argument 4.
                    flowCardResult.value = true
                    showDialogMessage(null, true, null, null)
                } else {
                    flowCardResult.value = false
                    showDialogMessage(null, true, TPNetworkContext.getErrorMessage(errorCode, 4), null)
                }
            }
    }

    /**
     * The bind-status text in res is ignored; error code 0 alone decides the posted value.
     */
    fun requestCloudMessageStatus() {
        val cloudUserName = ServiceRegistry.accountService.getCloudUserId()
        AccountManager.checkTerminalBindStatus(viewModelScope, cloudUserName, object : ResponseCallback<String> {
            override fun callback(errorCode: Int, res: String, error: String) {
                // On failure the error dialog is shown before false is posted.
                if (errorCode == 0) {
                    cloudMessageStatus.value = true
                } else {
                    showDialogMessage(null, false, TPNetworkContext.getErrorMessage(errorCode), null)
                    cloudMessageStatus.value = false
                }
            }

        })
    }

    fun reqGetLowPowerInfo(clear: Boolean) {
        // The blank values are posted before the support check, so even a device without low power
        // gets its old battery and status cleared.
        if (clear) {
            batteryInfo.postValue(PreviewBatteryInfo(getCurrentDevice().devID))
            lowPowerStatus.postValue(LowPowerStatus(getCurrentDevice().devID))
        }
        val deviceForList = getCurrentDevice()
        // The device read above is used for both requests, so both target the same device even if
        // the selection changes.
        if (!deviceForList.isSupportLowPower) {
            return
        }
        // The battery request answers through its callback and the status request through an IO
        // coroutine; the two run side by side, and postValue lets either answer arrive from any
        // thread.
        ServiceRegistry.deviceSettingService
            .devReqGetBatteryInfo(
                viewModelScope, deviceForList.devID,
                deviceForList.channelID, deviceForList.listType, false
            ) { previewBatteryinfo ->
                batteryInfo.postValue(previewBatteryinfo)
            }
        // A null status posts nothing, so observers keep the last value.
        viewModelScope.launch(Dispatchers.IO) {
            ServiceRegistry.deviceSettingService.devReqGetLowPowerStatus(deviceForList.devID, deviceForList.channelID, deviceForList.listType
            )?.let { lowPowerStatus.postValue(it) }
        }
    }

    override fun playWindow(index: Int) {
        // A window that must be skipped is stopped rather than left untouched, so it shows no
        // stale picture.
        if (shouldSkipPreview(index)) {
            //strict ipc as shared device
            getWindowController().stop(intArrayOf(index))
            return
        }
        // Window state is updated only after the base class has started playback.
        super.playWindow(index)
        updateWindowState(index)
    }

    fun requestTimeLapseInfo() {
        val deviceForList = getCurrentDevice()
        // Only time-lapse devices that are not marked isOthers are asked.
        if (deviceForList.isSupportTimeLapse && !deviceForList.isOthers) {
            ServiceRegistry.fileListService.requestPlayUrl(
                viewModelScope,
                deviceForList.devID,
                deviceForList.channelID,
                deviceForList.listType,
                object : ResponseCallback<String> {
                    override fun callback(errorCode: Int, res: String, error: String) {
                        // res is posted whatever errorCode is, so observers receive whatever the
                        // callback passes on a failure too.
                        timeLapseInfo.value = res
                    }
                })
        }
    }

    // The feature bar as the user arranged it, stored per device under the screen's preference
    // key: the order (the sort) and the features picked for the custom bar (the selection).
    private fun featureListKey(kind: String): String = getPreferenceKey() + "_" + getCurrentDevice().devID + "_" + kind

    /**
     * Blanks and entries that are not numbers are dropped, for example "3, 7,,x,12" reads as [3,
     * 7, 12]; a key never written yields an empty list.
     */
    private fun readFeatureList(context: Context, kind: String): ArrayList<Int> =
        SPUtils.getString(context, featureListKey(kind), "").split(',').mapNotNull { it.trim().toIntOrNull() }.toCollection(ArrayList())

    /**
     * Reads the feature order (the "feature_sort" entry); getFeatureCustomList reads the selection
     * instead.
     */
    fun getCustomFeatureList(context: Context): ArrayList<Int> = readFeatureList(context, "feature_sort")

    /**
     * Joined with commas and no spaces, for example [3, 7] is stored as "3,7", the form
     * readFeatureList parses back.
     */
    fun saveFeatureSort(context: Context, sort: List<Int>) {
        SPUtils.putString(context, featureListKey("feature_sort"), sort.joinToString(","))
    }

    /**
     * Reads the "feature_selected" entry, not the order.
     */
    fun getFeatureCustomList(context: Context): ArrayList<Int> = readFeatureList(context, "feature_selected")

    fun saveFeatureSelected(context: Context, selected: List<Int>) {
        SPUtils.putString(context, featureListKey("feature_selected"), selected.joinToString(","))
    }

    // The manual alarm's end (GMT seconds), kept per device channel, so the screen opened again
    // goes on counting down from it.
    private fun alarmEndKey(channelID: Int): String = "preview_alarm_end_" + getCurrentDevice().devID + "_" + channelID

    /**
     * Returns 0 until setExpireTime stores an end; device "d9" and channel 1 use
     * "preview_alarm_end_d9_1".
     */
    fun getExpireTime(context: Context, channelID: Int): Long = SPUtils.getLong(context, alarmEndKey(channelID), 0L)

    fun setExpireTime(context: Context, channelID: Int, endTime: Long) {
        SPUtils.putLong(context, alarmEndKey(channelID), endTime)
    }

    /**
     * The key depends on the current device and list type when this runs, as in getNvrAudioType.
     */
    fun saveNvrAudioType(type: Int) {
        SPUtils.putInt(BaseApplication.instance, buildNvrAudioTypeKey(), type)
    }

    /**
     * All five conditions must hold: no bound mobile, no verify mobile, a shared device, a strict
     * IPC device, and no multi-sensor support.
     */
    fun shouldSkipPreview(index: Int): Boolean {
        val deviceForList = getDeviceBeanByIndex(index)
        return TextUtils.isEmpty(AccountManager.getMobile()) &&
                TextUtils.isEmpty(AccountManager.getVerifyMobile()) &&
                deviceForList.isSharedDevice && deviceForList.isStrictIPCDevice &&
                !deviceForList.isSupportMultiSensor
    }

    override fun swapWindow(newIndex: Int, startIndex: Int) {
        super.swapWindow(newIndex, startIndex)
        // Both values are read before either is written, so neither is lost: a map {0→A, 1→B}
        // becomes {0→B, 1→A} after swapping 0 and 1.
        val newValue = getWindowIndexMap().get(newIndex)
        val startValue = getWindowIndexMap().get(startIndex)
        getWindowIndexMap().put(newIndex, startValue)
        getWindowIndexMap().put(startIndex, newValue)
    }

    fun loadObvaZoConfig(forceLoad: Boolean) {
        // The whole if-expression is assigned to obvaZoConfig; any non-null result posts the
        // selected window through postValue, so every supported load notifies observers even when
        // nothing changed.
        obvaZoConfig = if (isObvaZoSupported()) {
            // The key is built like the NVR audio key but ends in "_super_definition_config".
            val accountId = if (getPlayListType() == 0) ServiceRegistry.accountService.getCloudUserId() else ""
            val key = String.format(
                "account%s_device%s_channel%d_super_definition_config",
                accountId,
                getCurrentDevice().devID,
                getCurrentDevice().channelID
            )
            // Storage is read again only when forced, when the key changed (for example the
            // channel went from 0 to 1), or when no config is held; otherwise the current config
            // is kept.
            if (forceLoad || !TextUtils.equals(key, lastObvaZoKey) || obvaZoConfig == null) {
                lastObvaZoKey = key
                obvaZoConfig = TPGson.fromJson(SPUtils.getString(BaseApplication.instance, lastObvaZoKey, ""), ObvaZoConfig::class.java)
                // Missing or unparsable JSON gives a default config, so a supported device always
                // ends with a non-null config.
                if (obvaZoConfig == null) {
                    obvaZoConfig = ObvaZoConfig()
                }
                // The hash is recorded so refreshObvaZoConfig can tell whether the stored
                // JSON has changed since this load.
                obvaZoConfigHash = obvaZoConfig.hashCode()
                obvaZoConfig
            } else {
                obvaZoConfig
            }
        } else {
            null
        }?.also { obvaZoLiveData.postValue(getSelectedWindow2()) }
    }

    /**
     * In multi preview each device has its own list type, so the current device's is used instead
     * of the screen-wide one.
     */
    override fun getPlayListType(): Int {
        return if (isMultiPreview()) getCurrentDevice().listType else super.getPlayListType()
    }

    /**
     * Looks up the window's device id, so in multi preview a window whose device is missing from
     * the list gets -1.
     */
    override fun getWindowListType(index: Int): Int {
        return if (isMultiPreview()) getDeviceListType(getDeviceID2(index)) else super.getWindowListType(index)
    }

    override fun getDeviceListType(deviceID: String): Int {
        return if (isMultiPreview()) {
            // Device ids are compared as text; the first match in normalPreviewDeviceList wins.
            getNormalPreviewDevices().find { TextUtils.equals(it.devID, deviceID) }?.listType ?: -1
        } else {
            super.getDeviceListType(deviceID)
        }
    }

    /**
     * The order matters: the buffer and preview type are set, then the saved window config is
     * loaded, and only then are windows checked, so getDeviceIndexOfWindow sees the loaded config.
     */
    override fun initWindowController() {
        super.initWindowController()
        getWindowController().setPreviewBufferDuration(IPCPlayerManager.previewBufferDuration)
        getWindowController().setPreviewType(0, false)
        getWindowController().loadPreviewWindowConfigFromDatabase()
        // release windows that have no device bound
        for (index in 0 until 64) {
            // Windows 0 through 63 are checked one at a time; a negative device index means the
            // window has no device.
            val deviceIndex = getDeviceIndexOfWindow(index)
            if (deviceIndex < 0) {
                getWindowController().destroy(intArrayOf(index))
            }
        }
    }

    /**
     * Every key built on getPreferenceKey here, such as the feature list keys, carries the
     * "_preview" suffix.
     */
    override fun getPreferenceKey(): String {
        return super.getPreferenceKey() + "_preview"
    }


    // ---- The values the screen observes (each posted where the view model learns it) ----
    private val alarmSwitchResult = MutableLiveData<Pair<Int, Int>>()
    private val audioStateLiveData = MutableLiveData<Int>()
    private val autoChangeLiveData = MutableLiveData<Boolean>()
    private val autoStatus = MutableLiveData<Int>()
    private val calibrationFlagLive = MutableLiveData<Boolean>()
    private val cellIndexLiveData = MutableLiveData<Int>()
    private val closedLiveData = MutableLiveData<Boolean>()
    private val decorationDiaryUrl = MutableLiveData<String>()
    private val decorationDiaryVisible = MutableLiveData<Boolean>()
    private val deviceRequestStatusLiveData = MutableLiveData<Int>()
    private val indexLiveData = MutableLiveData<Int>()
    private val loadingLiveData = MutableLiveData<Boolean>()
    private val maxStreamLevelLiveData = MutableLiveData<Int>()
    private val motorRequestLive = MutableLiveData<Pair<Int, MotorRequestBean>>()
    private val pageIndexLiveData = MutableLiveData<Int>()
    private val playbackStateLiveData = MutableLiveData<Int>()
    private val playerStatusLive = MutableLiveData<Pair<Int, IPCAppBaseConstants.PlayerAllStatus>>()
    private val presetChangeLiveData = MutableLiveData<Pair<Int, PresetBean>>()
    private val selectedWindowLiveData = MutableLiveData<Int>()
    private val smartSwitchStateLive = MutableLiveData<Int>()
    private val streamState = MutableLiveData<Pair<Int, Boolean>>()
    private val streamSwitchResult = MutableLiveData<Triple<Int, Int, Boolean>>()
    private val supportState = MutableLiveData<Boolean>()
    private val switchResult = MutableLiveData<Pair<Int, Boolean>>()
    private val updateState = MutableLiveData<Int>()

    /**
     * Each getter below exposes its LiveData read-only, except getPageIndexLiveData.
     */
    fun getAlarmSwitchResult(): LiveData<Pair<Int, Int>> = alarmSwitchResult
    fun getAudioStateLiveData(): LiveData<Int> = audioStateLiveData
    fun getAutoChangeLiveData(): LiveData<Boolean> = autoChangeLiveData
    fun getAutoStatus(): LiveData<Int> = autoStatus
    fun getCalibrationFlagLive(): LiveData<Boolean> = calibrationFlagLive
    fun getCellIndexLiveData(): LiveData<Int> = cellIndexLiveData
    fun getClosedLiveData(): LiveData<Boolean> = closedLiveData
    fun getDecorationDiaryUrl(): LiveData<String> = decorationDiaryUrl
    fun getDecorationDiaryVisible(): LiveData<Boolean> = decorationDiaryVisible
    fun getDeviceRequestStatusLiveData(): LiveData<Int> = deviceRequestStatusLiveData
    fun getIndexLiveData(): LiveData<Int> = indexLiveData
    fun getLoadingLiveData(): LiveData<Boolean> = loadingLiveData
    fun getMaxStreamLevelLiveData(): LiveData<Int> = maxStreamLevelLiveData
    fun getMotorRequestLive(): LiveData<Pair<Int, MotorRequestBean>> = motorRequestLive
    /**
     * Returns the MutableLiveData itself, so the screen can also write the page index.
     */
    fun getPageIndexLiveData(): MutableLiveData<Int> = pageIndexLiveData
    fun getPlaybackStateLiveData(): LiveData<Int> = playbackStateLiveData
    fun getPlayerStatusLive(): LiveData<Pair<Int, IPCAppBaseConstants.PlayerAllStatus>> = playerStatusLive
    fun getPresetChangeLiveData(): LiveData<Pair<Int, PresetBean>> = presetChangeLiveData
    fun getSelectedWindowLiveData(): LiveData<Int> = selectedWindowLiveData
    fun getSmartSwitchStateLive(): LiveData<Int> = smartSwitchStateLive
    fun getStreamState(): LiveData<Pair<Int, Boolean>> = streamState
    fun getStreamSwitchResult(): LiveData<Triple<Int, Int, Boolean>> = streamSwitchResult
    fun getSupportState(): LiveData<Boolean> = supportState
    fun getSwitchResult(): LiveData<Pair<Int, Boolean>> = switchResult
    fun getUpdateState(): LiveData<Int> = updateState

    /**
     * A window's status change also reaches the screen's observer of (window, status); a window that starts playing
     * tells the screen its lens mask (closed) state, on which the screen refreshes its features.
     */
    override fun handleChannelStatus(window: Int, playerAllStatus: IPCAppBaseConstants.PlayerAllStatus) {
        // Read before the base class handles the update, so it reflects the status before this
        // change; status 2 is what isPlaying treats as playing.
        val wasPlaying = getChannelStatus(window)?.channelStatus == 2
        super.handleChannelStatus(window, playerAllStatus)
        // Every status reaches observers, including repeats of the same status.
        playerStatusLive.value = Pair(window, playerAllStatus)
        // Closed is posted only on the transition into status 2: 1 then 2 posts, but 2 then 2 does
        // not; lensMaskEnabled 1 gives true.
        if (playerAllStatus.channelStatus == 2 && !wasPlaying) {
            closedLiveData.value = playerAllStatus.lensMaskEnabled == 1
        }
    }

    // ---- What the screen sets and reads back ----
    var isSoundEnabled = true
    var isEditState = false
    var windowMode = 0
    var isAutoRefresh = false
    var isPendingCheck = false
    var isPlayerReady = false
    var unlockRetryCount = 0
    var isFeatureChanged = false
    var isNetworkSpeakerPlaying = false
    var isVoiceVolumePanelShown = false
    var isNortaTroOn = false
    var playMode = 0
    /**
     * devReqUpdateSetting sends this value as the speaker volume of the selected window.
     */
    var volume3 = 0
    var isMainWindowEnabled = false
    var mainWindowTab = -1
    var currentPage = 0
    var selectedTab = 0
    var lastOptionMode = 0
    var speechMode = 0

    /** The windows a talk (one-way or voice call) runs on, and those whose speech button is held. */
    private val talkingWindows = HashSet<Int>()
    /**
     * Written by startSpeech2 and stopSpeech2 and read by isVoicePlaying; like talkingWindows, it
     * records the request and not the device's answer.
     */
    private val speakingWindows = HashSet<Int>()
    /**
     * Written by setWindowStatus, onPlayStarted (2) and onPlayStop (0), and removed by
     * resetWindowState; isWindowStopped asks the controller instead of reading this.
     */
    private val windowStatuses = HashMap<Int, Int>()
    /**
     * A missing ratio counts as 0, so isWindowScaled is false for a window never set.
     */
    private val playRatios = HashMap<Int, Float>()
    /**
     * Keyed by mode only: getMotorRecord ignores its channel argument, so every channel shares one
     * recorder per mode.
     */
    private val motorRecorders = HashMap<MotorControlMode, MotorRecorder>()
    /**
     * isMotorInTouchMode treats mode 1 as touch; a channel never set is not in touch mode.
     */
    private val motorModes = HashMap<Int, Int>()
    private val displayModes = HashMap<Int, Int>()

    fun setMainWindowEnabled(enabled: Boolean, tabType: Int) {
        isMainWindowEnabled = enabled
        mainWindowTab = tabType
    }
    /**
     * Always enables the main window; only setMainWindowEnabled can turn it off.
     */
    fun updateMainWindow(tabType: Int) = setMainWindowEnabled(true, tabType)
    fun setPlayRatio(window: Int, ratio: Float) { playRatios[window] = ratio }
    /**
     * A ratio of 1.5 counts as scaled, while 1.0 or a missing ratio does not.
     */
    fun isWindowScaled(window: Int): Boolean = (playRatios[window] ?: 0f) > 1f
    fun setWindowStatus(window: Int, status: Int) { windowStatuses[window] = status }
    /**
     * Asks the controller at call time rather than reading windowStatuses, so it is true for any
     * status other than 2.
     */
    fun isWindowStopped(window: Int): Boolean = getWindowController().getPlayerStatus(window, false, false).channelStatus != 2
    fun setMotorRecord(mode: MotorControlMode, recorder: MotorRecorder) { motorRecorders[mode] = recorder }
    /**
     * The channel argument is ignored; see motorRecorders.
     */
    fun getMotorRecord(channel: Int, mode: MotorControlMode): MotorRecorder? = motorRecorders[mode]
    fun setMotorMode(channel: Int, mode: Int) { motorModes[channel] = mode }
    fun isMotorInTouchMode(channel: Int): Boolean = motorModes[channel] == 1
    fun saveDisplayMode(window: Int, displayMode: Int) { displayModes[window] = displayMode }
    /**
     * Only the bookkeeping sets are cleared; the window controller receives no call here.
     */
    fun resetState() {
        talkingWindows.clear()
        speakingWindows.clear()
    }
    /**
     * After this, isWindowScaled is false for the window until setPlayRatio runs again.
     */
    fun resetWindowState(window: Int) {
        windowStatuses.remove(window)
        playRatios.remove(window)
    }
    /**
     * Clears talk bookkeeping only; speakingWindows and the controller are left as they are.
     */
    fun resetIntercomState() { talkingWindows.clear() }

    // ---- The device's capabilities, as its info tells them ----
    fun canControlPtz(device: DeviceInfo2): Boolean = device.isDeviceSupportPTZ && device.isOnline
    fun isSupportSubVideo(): Boolean = getCurrentDevice().isSupportMultiSensor
    fun isSupportSceneFlip(): Boolean = getCurrentDevice().isSupportScenceFlip(getCurrentDevice().channelID)
    fun isSupportLensMaskOperation(): Boolean = getCurrentDevice().isSupportPrivacyProtection && !getCurrentDevice().isSharedDevice
    fun isWindowSupportLensMask(window: Int): Boolean = getDeviceBeanByIndex(window).isSupportPrivacyProtection
    /**
     * The window mode argument is ignored; only the current device's VAD flag decides.
     */
    fun isSupportVad(windowMode: Int): Boolean = getCurrentDevice().isDeviceSupportVAD
    fun isTalkSupported(): Boolean = getCurrentDevice().isDeviceSupportSpeech || getCurrentDevice().isDeviceSupportMicrophone
    /**
     * voiceCallMode is ignored; window mode 3 blocks talk even on a device that supports it.
     */
    fun isTalkSupported(voiceCallMode: Int, windowMode: Int): Boolean = isTalkSupported() && windowMode != 3
    /**
     * VAD needs both the device flag and voice call mode 1; windowMode is ignored.
     */
    fun isVadMode(voiceCallMode: Int, windowMode: Int): Boolean = getCurrentDevice().isDeviceSupportVAD && voiceCallMode == 1
    fun isZoomSupported(): Boolean = getCurrentDevice().isDeviceSupportZoom
    fun isZoomAvailable(): Boolean = getCurrentDevice().isDeviceSupportZoom && getCurrentDevice().isOnline
    fun isArModeSupported(): Boolean = getCurrentDevice().isSupportARMode
    fun isGunBallMultiSensor(device: DeviceInfo2): Boolean = device.isGunBallDevice && device.isSupportMultiSensor
    fun isVerticalModeAvailable(): Boolean = getCurrentDevice().isSupportCorridor
    fun isCorridorEnabled(): Boolean = getCurrentDevice().isCorridorVertical
    /**
     * A low-power device that is offline counts as sleeping; an offline device without low power
     * does not.
     */
    fun isDeviceSleeping(): Boolean = getCurrentDevice().isSupportLowPower && !getCurrentDevice().isOnline
    fun isSupportNortaTro(): Boolean = getCurrentDevice().isSupportTalraVio
    fun isSupportPlaybackCache(): Boolean = getCurrentDevice().isSupportPlayback && !getCurrentDevice().isSupportLowPower
    fun isSupportMultiWindowLayout(window: Int): Boolean = getDeviceBeanByIndex(window).isSupportMultiSensor
    fun isSupportConfigurableAlarm(): Boolean = getCurrentDevice().isSupportManualAlarm()
    fun isFeatureAvailable(window: Int): Boolean = getDeviceBeanByIndex(window).isOnline
    fun isChannelFeatureActive(channel: Int): Boolean = getCurrentDevice().isChannelSupportFeature(channel)
    fun isWindowSettingEnabled(window: Int): Boolean = getDeviceBeanByIndex(window).isSupportDeviceSetting
    /** The screen's default from its video configuration; until it sets one, a single device that is not a multi preview. */
    private var singleWindow: Boolean? = null
    fun setSingleWindow(single: Boolean) { singleWindow = single }
    /**
     * A screen with two device ids is not single until setSingleWindow says so.
     */
    fun isSingleWindow(): Boolean = singleWindow ?: (!isMultiPreview() && deviceIDs.size <= 1)
    fun isSinglePreview(): Boolean = !isMultiPreview()
    fun canShowFileList(window: Int): Boolean = getDeviceBeanByIndex(window).isSupportPlayback
    fun isGuideSupported(): Boolean = !isMultiPreview()
    /**
     * getSlotNumber and getSimCardIndex both return simCardNum.
     */
    fun getSlotNumber(): Int = getCurrentDevice().simCardNum
    fun getSimCardIndex(): Int = getCurrentDevice().simCardNum
    fun getCloudId(window: Int): Long = getDeviceBeanByIndex(window).deviceID
    fun getMediaPlayerPointer(window: Int): Long = getWindowController().getIPCMediaPlayerPointer(window)
    fun getWindowDeviceId(window: Int): Long = getDeviceBeanByIndex(window).deviceID

    // ---- Talk, speech and sound on the window controller ----
    fun isVoiceCalling(window: Int): Boolean = window in talkingWindows
    /**
     * True only in window mode 3 with at least one window talking.
     */
    fun isIntercomActive(windowMode: Int): Boolean = talkingWindows.isNotEmpty() && windowMode == 3
    /**
     * More than one window talking at once counts as a multi-window intercom.
     */
    fun isMultiWindowIntercom(): Boolean = talkingWindows.size > 1
    fun isTalkOn(): Boolean = getSelectedWindow2() in talkingWindows
    fun isVoicePlaying(window: Int): Boolean = window in speakingWindows
    /**
     * The window is recorded before the controller starts, and adding to the set again is
     * harmless, so repeated starts leave one entry.
     */
    fun startVoiceCall(window: Int, voiceCallMode: Int, windowMode: Int, currentWindow: Int) {
        talkingWindows.add(window)
        getWindowController().startMicrophone(window, voiceCallMode, windowMode, currentWindow)
    }
    /**
     * Both one-way talk and speech take the device's own voice call mode, so they differ from
     * startVoiceCall only in where the mode comes from.
     */
    fun startOneWayTalk(window: Int, windowMode: Int, currentWindow: Int) =
        startVoiceCall(window, getCurrentDevice().deviceVoiceCallMode, windowMode, currentWindow)
    fun startSpeechForWindow(window: Int, windowMode: Int, currentWindow: Int) =
        startVoiceCall(window, getCurrentDevice().deviceVoiceCallMode, windowMode, currentWindow)
    /**
     * Records the window without calling the controller; vadMode is ignored.
     */
    fun onMicStarted(window: Int, vadMode: Boolean) { talkingWindows.add(window) }
    /**
     * The controller is told to stop even when the window was not talking; stopMicrophoneIfPlaying
     * adds that check.
     */
    fun stopTalk(window: Int) {
        talkingWindows.remove(window)
        getWindowController().stopMicrophone(window)
    }
    fun stopMicrophoneIfPlaying(window: Int) {
        if (window in talkingWindows) stopTalk(window)
    }
    fun stopIntercom() {
        // The set is copied with toList because stopTalk removes entries, and changing a HashSet
        // while iterating it throws ConcurrentModificationException.
        talkingWindows.toList().forEach { stopTalk(it) }
    }
    /**
     * Recorded in speakingWindows before the controller starts speech.
     */
    fun startSpeech2(window: Int) {
        speakingWindows.add(window)
        getWindowController().startSpeech(window)
    }
    fun stopSpeech2(window: Int) {
        speakingWindows.remove(window)
        getWindowController().stopSpeech(window)
    }
    /**
     * Speech stops first, then talk, both for the same window.
     */
    fun stopSpeechAndSpeaker(window: Int) {
        stopSpeech2(window)
        stopTalk(window)
    }
    fun stopChannelInteraction(window: Int) = stopSpeechAndSpeaker(window)
    /**
     * The flag is not flipped here: the current isSoundEnabled is applied as volume 1 or 0, so the
     * caller changes the flag first.
     */
    fun toggleSoundForWindow(window: Int) {
        getWindowController().setVolume(window, if (isSoundEnabled) 1f else 0f)
    }
    fun getVolumeLevel(): Int = getCurrentDevice().speakerVolume
    fun onPlayStarted(window: Int) { setWindowStatus(window, 2) }
    fun onPlayStop() { setWindowStatus(getSelectedWindow2(), 0) }
    /**
     * Every talk stops before the selected window plays again, so no microphone stays open across
     * the restart.
     */
    fun restartPreview() {
        stopIntercom()
        playWindow(getSelectedWindow2())
    }
    fun refreshWindow(window: Int) { playWindow(window) }
    /**
     * context and streamType are ignored; only the time reaches the controller.
     */
    fun seekPlayback(context: Context, time: Long, streamType: Int) { getWindowController().seek(time) }

    // ---- Requests on the device's play service ----
    fun isLensMaskEnabled(window: Int): Boolean = isLensMaskOn(window)
    fun isLensMaskOff(window: Int): Boolean = !isLensMaskOn(window)
    /**
     * The device is read before launching, so the request targets the window's device as it was
     * when called.
     */
    fun devReqManualCalibrate(window: Int) {
        val device = getDeviceBeanByIndex(window)
        // Progress is shown on the caller's thread; the IO request's answer hides it on the main
        // thread.
        showProgress(true, null)
        viewModelScope.launch(Dispatchers.IO) {
            val ret = deviceService.manualCalibrate(device.devID, device.channelID, device.listType)
            withContext(Dispatchers.Main) {
                showProgress(false, null)
                if (ret != 0) showDialogMessage(TPNetworkContext.getErrorMessage(ret))
            }
        }
    }
    /**
     * Only a failure is shown; success gives no feedback.
     */
    fun devReqSetPTZLimit() {
        val device = getCurrentDevice()
        deviceService.setPtzLimit(viewModelScope, device.devID, device.channelID, device.listType, true) { ret ->
            if (ret != 0) showDialogMessage(TPNetworkContext.getErrorMessage(ret))
        }
    }
    /**
     * Switches the lens mask of a window's device on or off (the device's lens_mask set), showing
     * the given text while it runs; the window's status is read again once the device took it.
     */
    fun devReqSetLensMask(window: Int, enable: Boolean, loadingText: String) {
        val device = getDeviceBeanByIndex(window)
        showDialogMessage(loadingText, false, null, null)
        viewModelScope.launch(Dispatchers.IO) {
            // The request passes listType before channelID, unlike most deviceService calls here.
            val ret = deviceService.setPtzAutoFlag(device.devID, device.listType, device.channelID, enable)
            withContext(Dispatchers.Main) {
                showDialogMessage(null, true, if (ret == 0) null else TPNetworkContext.getErrorMessage(ret), null)
                // On success the status is read again through requestChannelStatus, which passes
                // it to handleChannelStatus; closedLiveData changes only if the window thereby
                // enters status 2.
                if (ret == 0) requestChannelStatus(window)
            }
        }
    }

    /** Starts the device's manual alarm on a channel; the result and the alarm's time reach alarmSwitchResult. */
    fun turnOnAlarm(channelID: Int, loadingText: String) = devReqManualAlarm(channelID, true, loadingText)

    /**
     * Shares devReqManualAlarm with turnOnAlarm and stops the countdown on success.
     */
    fun turnOffAlarm(channelID: Int, loadingText: String) = devReqManualAlarm(channelID, false, loadingText)

    /**
     * The manual alarm request (manual_msg_alarm start or stop). The countdown follows the answer
     * first, so that isAlarmOn tells the new state when the screen reads the result.
     */
    private fun devReqManualAlarm(channelID: Int, on: Boolean, loadingText: String) {
        val device = getCurrentDevice()
        showDialogMessage(loadingText, false, null, null)
        viewModelScope.launch(Dispatchers.IO) {
            // The answer is a pair of error code and seconds; the request is sent with !on as its
            // last argument.
            val result = deviceService.getPtzCapability(device.devID, channelID, device.listType, !on)
            withContext(Dispatchers.Main) {
                showDialogMessage(null, true, null, null)
                if (result.first == 0) {
                    // On success with 300 seconds, the countdown runs 300000 ms, ticking every
                    // 1000 ms; on failure the countdown is left as it was.
                    if (on) startCountdown(result.second * 1000L, 1000L) else stopCountdown()
                }
                // The result is posted in both cases, after the countdown changed, so observers
                // see the error code too.
                alarmSwitchResult.value = result
            }
        }
    }

    /** The zoom multiple picked on the zoom bar is sent to the selected window's device. */
    fun finishZoomTouch(zoom: Float) {
        val device = getCurrentDevice()
        viewModelScope.launch(Dispatchers.IO) {
            val ret = deviceService.setZoomRatio(device.devID, device.channelID, device.listType, zoom)
            // Only a failure reaches the screen; the error dialog is shown on the main thread.
            if (ret != 0) {
                withContext(Dispatchers.Main) { showDialogMessage(TPNetworkContext.getErrorMessage(ret)) }
            }
        }
    }

    /** The screen seeds the PTZ speed with the device's cloud speed. */


    /** The speaker and microphone volumes the sliders send to the window's device. */
    fun reqSetSpeakerVolume(window: Int, volume: Int) {
        val device = getDeviceBeanByIndex(window)
        viewModelScope.launch(Dispatchers.IO) {
            // The answer is ignored; nothing is posted or shown.
            deviceService.setSoundPickupRatio(device.devID, device.channelID, device.listType, volume)
        }
    }

    fun reqSetMicrophoneVolume(window: Int, volume: Int) {
        val device = getDeviceBeanByIndex(window)
        viewModelScope.launch(Dispatchers.IO) {
            // The microphone volume goes through setMotorRatio; its answer is ignored as well.
            deviceService.setMotorRatio(device.devID, device.channelID, device.listType, volume)
        }
    }

    /** The NVR speaker volume (three-channel screens) is kept and sent as the speaker volume. */
    fun devReqUpdateSetting() = reqSetSpeakerVolume(getSelectedWindow2(), volume3)


    fun devReqMusicList(window: Int) {
        val device = getDeviceBeanByIndex(window)
        viewModelScope.launch(Dispatchers.IO) {
            // The request's arguments 1 and 20 are fixed here.
            val resp = deviceService.getMusicLibrary(device.devID, device.channelID, device.listType, 1, 20)
            // Only a success replaces musicLibraryList, on the main thread; a failure keeps the
            // old list.
            if (resp.first == 0) {
                withContext(Dispatchers.Main) { musicLibraryList = resp.second.second }
            }
        }
    }

    /**
     * The negation of the flag the screen sets; nothing asks the device.
     */
    fun isNetworkSpeakerPaused(): Boolean = !isNetworkSpeakerPlaying

    // ---- The window layout the screen shows ----
    fun isWindowZoomed(window: Int): Boolean = (getZoomBeanOf(window)?.let { it != defaultZoomBean }) ?: false
    fun isFixedHeightLayout(): Boolean = getCurrentDevice().isSpecialPlayerDisplayRatio
    /**
     * More than one foreground window counts as expanded.
     */
    fun isLayoutExpanded(): Boolean = getWindowController().foregroundWindowNum > 1
    fun isSubVideoMode(): Boolean = isSupportSubVideo() && windowMode == 3
    fun needsDisplayModeSwitch(window: Int): Boolean = getDeviceBeanByIndex(window).isSupportSwitchScaleMode
    fun needsSingleStreamFallback(): Boolean = supportsSingleStreamPlayback()
    fun getCurrentPosition(): Int = currentPage
    fun getFileListWindowIndex(): Int = getSelectedWindow2()
    fun isCellSelectionEnabled(): Boolean = isMultiPreview() || getWindowController().foregroundWindowNum > 1
    fun isExtraPanelShown(): Boolean = isVoiceVolumePanelShown
    /**
     * Returns false without selecting for a negative window or the one already selected, so the
     * selection is not posted again.
     */
    fun moveToWindow(window: Int): Boolean {
        if (window < 0 || window == getSelectedWindow2()) return false
        getWindowController().setSelectedWindow(window)
        selectedWindowLiveData.value = window
        return true
    }
    /**
     * Unlike moveToWindow, the selection is always set and posted, even for the current window;
     * reason is ignored.
     */
    fun selectWindow(window: Int, reason: Int) {
        getWindowController().setSelectedWindow(window)
        selectedWindowLiveData.value = window
    }
    fun updatePlayTarget(window: Int) {
        indexLiveData.value = window
    }
    /**
     * Only foreground windows are scanned and the first match wins: with windows (5, 0) and (5,
     * 1), looking for device 5 channel 1 gives 1; no match gives -1.
     */
    fun findChannelIndex(deviceId: Long, channelId: Int): Int =
        (0 until getWindowController().foregroundWindowNum).firstOrNull {
            getDeviceBeanByIndex(it).deviceID == deviceId && getChannelId4(it) == channelId
        } ?: -1

    // ---- The device's state ----
    fun isAlarmOn(): Boolean = isCountDownRunning()
    /**
     * The alarm state is the countdown state that devReqManualAlarm starts and stops.
     */
    fun isAlarmClosed(): Boolean = !isAlarmOn()
    /**
     * Night vision mode 1 counts as auto.
     */
    fun isNightVisionAuto(): Boolean = nightVisionMode == 1
    fun isSupportPir(): Boolean = getCurrentDevice().isChannelSupportMotion(getCurrentDevice().channelID)
    fun isSupportLamp(lampCapability: LampCapabilityBean?): Boolean = lampCapability != null
    fun isLinkageTabEnabled(): Boolean = getCurrentDevice().isMultiSensorLinkageDevice()
    fun isPlayStatusAllowed(): Boolean = getCurrentDevice().isOnline && !getCurrentDevice().isUnsupportRealTimePreview()
    fun isLandscapeOptionSupported(): Boolean = !isMultiPreview()
    fun isCardFeatureVisible(): Boolean = !isMultiPreview() && !getCurrentDevice().isSharedDevice
    fun shouldShowExtraFiles(): Boolean = getCurrentDevice().isSupportTimeLapse || getCurrentDevice().isSupportDecorationDiary
    fun canShowAiButton(channel: Int, windowMode: Int): Boolean = getCurrentDevice().isAIDevice && windowMode != 3
    fun getDeviceSubId(): Int = getCurrentDevice().deviceSubType


    /**
     * The option (24 or 25) the super-definition switch dialog confirmed: super definition goes
     * off, kept under its config key, and the option is taken, as without super definition.
     */
    fun confirmSwitch(option: Int) {
        // Does nothing to the config when none is loaded, but the option below is still taken.
        obvaZoConfig?.let {
            it.enabled = false
            // Written under lastObvaZoKey, the key of the last load, so it goes to that account,
            // device and channel even if the current device has changed since.
            SPUtils.putString(BaseApplication.instance, lastObvaZoKey, TPGson.toJson(it))
            obvaZoLiveData.value = getSelectedWindow2()
        }
        // The option is taken whether or not a config existed.
        optionMode = option
    }

    // ---- The decoration diary of the device's video share unit ----
    private var decorationProjectAccessible = false
    /**
     * Starts at 0, so the entry's title has a count before any answer.
     */
    private val decorationDiaryCount = MutableLiveData(0)

    fun hasDecorationProject(): Boolean = decorationProjectAccessible

    fun getDecorationDiaryCount(): LiveData<Int> = decorationDiaryCount

    /** Whether the unit's decoration project may be opened; the entry shows by the answer. */
    fun devReqCheckDecorationProject(unitId: String) {
        deviceService.queryFeatureEnabled(viewModelScope, unitId, object : ResponseCallback<Boolean> {
            override fun onRequest() {}
            override fun callback(errorCode: Int, res: Boolean, error: String) {
                // Accessible only when the request succeeded and the answer was true; any failure
                // hides the entry.
                decorationProjectAccessible = errorCode == 0 && res
                decorationDiaryVisible.postValue(decorationProjectAccessible)
            }
        })
    }

    /** The count of pictures the diary has fetched, shown in the entry's title. */
    fun devReqGetDecorationTimeRange(unitId: String) {
        deviceService.getPresetCount(viewModelScope, unitId, null, null, object : ResponseCallback<Int> {
            override fun onRequest() {}
            override fun callback(errorCode: Int, res: Int, error: String) {
                // A failure keeps the last count.
                if (errorCode == 0) decorationDiaryCount.postValue(res)
            }
        })
    }

    /** Refreshes a window's channel status from the window controller. */
    fun requestChannelStatus(window: Int) {
        // The controller's status goes through handleChannelStatus, so observers get it like any
        // other status change.
        handleChannelStatus(window, getWindowController().getPlayerStatus(window, false, false))
    }

    // ---- Written from the screen's calls ----

    /** The child device (a hub's or an NVR's) whose settings open in place of the device's; -1: none. */
    var childDeviceId = -1L
    /**
     * childListType and childChannelId describe the same child device as childDeviceId.
     */
    var childListType = 0
    var childChannelId = -1

    /** The storage label under the title (its source's name) and its type; no label while unset. */
    var deviceLabelSource: CharSequence? = null
    var deviceLabelType = -1

    /** Whether the device's auto tracking is on (drawn on the tracking toolbar item). */
    var isAutoTrackOn = false

    /** The device's state the flow card and the message entry show by: 0 normal. */
    var currentStatus = 0

    /**
     * Changed only by setVideoQuality; no device request here changes it.
     */
    private val qualityLiveData = MutableLiveData<Int>()

    fun getQualityLiveData(): LiveData<Int> = qualityLiveData

    /** The stream the playback seek plays: the selected window's quality. */
    fun getPlaybackStreamType(): Int = getDefaultQuality2(getDeviceID2(getSelectedWindow2()), getChannelId4(getSelectedWindow2()))

    /** The option panel the preview was opened for (the caller's switch option mode). */
    fun getEntranceMode(): Int = videoConfigureBean.switchOptionMode

    /** The option panel open now (11: the AR tags). */
    fun getFeatureViewType(): Int = optionMode

    /** Opens the option panel of a feature (23: tracking). */
    fun requestFeature(feature: Int) {
        // Only the option mode changes; observers of the base class see whatever it derives from
        // optionMode.
        optionMode = feature
    }

    /** A feature's statistics extras name the device when the preview shows one device. */
    fun isFeatureSupported(viewId: Int): Boolean = !isMultiPreview()

    /**
     * The number of multi-sensor channel ids the current device lists.
     */
    fun getSensorCount(): Int = getCurrentDevice().multiSensorChannelID.size

    /**
     * Looks the device up with channel -1 and returns its cloud id.
     */
    fun getDeviceKey(devID: String): String = getDevice(devID, -1).cloudDeviceID

    fun getEditTitle(): String = getDeviceName(getSelectedWindow2())

    /**
     * 1 while the selected window is talking, else 0.
     */
    fun getSpeakState(): Int = if (isTalkOn()) 1 else 0

    /** A large picture while the selected window is zoomed in. */
    fun getVideoScaleMode(): Boolean = isWindowScaled(getSelectedWindow2())

    /** The AR labels of a window's channel: its AR tags. */
    fun getLabelList(window: Int): ArrayList<NortaTroBean> = getARTags(window)

    /** Whether the app may record from the microphone (talk, recording with sound). */
    fun checkPermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED

    /** No periodic task is scheduled by the view model: nothing to shut down. */
    fun getExecutor(): ScheduledThreadPoolExecutor? = null

    fun resetShareState() = ShareManager.resetShareState()

    /** Takes a snapshot of the window for an embedded page (5: the heat map, which opens with it). */
    fun startEmbeddedPage(window: Int, type: Int) {
        // A single-element array: only that window is snapshotted.
        getWindowController().snapshot(intArrayOf(window), type)
    }

    /** Checks again which zoom multiple a window's lens is at. */
    fun checkSwitchZoomMultiple(window: Int) {
        // The device is read before launching so the answer applies to the window as it was when
        // called.
        val device = getDeviceBeanByIndex(window)
        viewModelScope.launch(Dispatchers.IO) {
            val result = deviceService.getCurrentZoomMultipleIndex(device.devID, device.channelID, device.listType)
            // Only a success changes zoomBean, on the main thread; the returned index goes through
            // getZoomBeanOf.
            if (result.first == 0) withContext(Dispatchers.Main) { zoomBean = getZoomBeanOf(result.second) }
        }
    }

    /** The zoom bar's value goes to the device's lens. */
    fun onZoomValueChanged(value: Int) {
        val device = getCurrentDevice()
        // The answer is ignored; no error is shown.
        viewModelScope.launch(Dispatchers.IO) { deviceService.setPtzZoom(device.devID, device.channelID, device.listType, value) }
    }

    /** Shows a zoom scale on the cell while it is dragged; finishZoomTouch sends it. */
    fun setZoomScale(scale: Float, cellView: TorbeTixView) {
        // Formats with one decimal in the device locale, for example 1.5 gives "1.5X", or "1,5X"
        // where a comma is the decimal mark; a missing text view gets nothing.
        cellView.switchZoomScaleTv?.text = String.format(Locale.getDefault(), "%.1fX", scale)
    }

    /** Checks the AR mode of the selected channels again (the AR icon is drawn by it). */
    fun updateFeatures(context: Context) = checkArModeEnableStatus(viewModelScope)

    /** Whether the selected channel's linkage can be used now. */
    fun loadLinkageConfig(channelMode: Int, sceneMode: Int) = setLinkageUsable(true, false) { }

    /**
     * The saved feature order takes the features offered now that it lacks, and drops those no
     * longer offered (the fixed ones stay).
     */
    fun mergeCustomFeatures(context: Context, features: List<Int>, vararg fixed: Int) {
        // Saved entries stay in their order if still offered or fixed: saved [3, 7, 9], offered
        // [7, 3, 5] and fixed 9 keep [3, 7, 9].
        val merged = getCustomFeatureList(context).filterTo(ArrayList()) { it in features || it in fixed }
        // Offered features not yet present are appended in offered order, so the example becomes
        // [3, 7, 9, 5]; the check reads merged as it grows, so a duplicate offer is added once.
        features.filterTo(merged) { it !in merged }
        // The merged order is written back at once, so the next getCustomFeatureList reads it.
        saveFeatureSort(context, merged)
    }

    /** The flow card's state from the cloud. */
    fun loadFlowCard(cloudDeviceID: String, pageName: String?, pageTag: String?) {
        // Unlike requestFlowCard, no dialog is shown and a failure shows no message; only success
        // or failure is posted.
        ServiceRegistry.serviceService.cloudReqGetFlowCardInfo(viewModelScope, cloudDeviceID) { errorCode, _ ->
            flowCardResult.value = errorCode == 0
        }
    }

    /** The diary of the device's video share unit: its page opens by the URL it answers. */
    fun requestVideoShare(unitId: String) {
        // The version request's text is posted as the diary's URL, and only on success.
        deviceService.getDeviceVersion(viewModelScope, unitId, object : ResponseCallback<String> {
            override fun onRequest() {}
            override fun callback(errorCode: Int, res: String, error: String) {
                if (errorCode == 0) decorationDiaryUrl.postValue(res)
            }
        })
    }

    /**
     * Night vision is loaded through the image switch request.
     */
    fun loadNightVisionMode() = devReqGetImageSwitch()

    /**
     * Asks for the device's backlash calibration; one neither done nor running raises the
     * calibration dialog when the caller wants it.
     */
    fun getDeviceCalibStatus(showLoading: Boolean, needDialog: Boolean, showError: Boolean, callback: ((Int) -> Unit)?) {
        val device = getCurrentDevice()
        // The loading dialog opened here is closed by the callback only when showLoading is true,
        // so both calls match.
        if (showLoading) showDialogMessage("", false, null, null)
        deviceService.devReqGetBacklashCalibStatus(viewModelScope, device.devID, device.channelID, device.listType) { errorCode, data ->
            if (showLoading) showDialogMessage(null, true, null, null)
            // A null or unparsable answer, or one without a calibration status, gives a null
            // status.
            val status = data?.let { TPGson.fromJson(it, PTZResBean::class.java) }?.ptz?.backlashCalibStatus?.calibStatus
            // The flag is raised only on success with needDialog, for any status other than "done"
            // or "work", including null.
            if (errorCode == 0 && needDialog && status != "done" && status != "work") calibrationFlagLive.value = true
            // A failure shows its message only when showError is set; otherwise the caller learns
            // of it through the callback alone.
            if (errorCode != 0 && showError) showDialogMessage(null, false, TPNetworkContext.getErrorMessage(errorCode), null)
            // The callback always runs, after the dialogs, with the error code whatever happened.
            callback?.invoke(errorCode)
        }
    }

    /** Switches the device's Bluetooth; the answer (error, new state) reaches switchResult. */
    fun switchBluetooth(enable: Boolean, window: Int, isNVR: Boolean) {
        // The device is read before launching so the answer belongs to the window as it was when
        // called.
        val device = getDeviceBeanByIndex(window)
        viewModelScope.launch(Dispatchers.IO) {
            // The posted state is the one requested on success and the one before the attempt on
            // failure: enabling that fails with code 5 posts (5, false).
            blueToothSetCoroutine(device.devID, device.channelID, device.listType, enable, isNVR) { errorCode ->
                switchResult.value = Pair(errorCode, if (errorCode == 0) enable else !enable)
            }
        }
    }

    /**
     * Same request as switchBluetooth under a second name.
     */
    fun setBlueToothEnabled(enable: Boolean, window: Int, isNVR: Boolean) = switchBluetooth(enable, window, isNVR)

    // ---- The motor (PTZ) of a window's channel, moved through app.motor.impl.MotorManager ----
    private val movingWindows = HashSet<Int>()
    /**
     * One direction per control mode, so startMotorRequest can repeat the last move of that mode;
     * null until a mode has moved.
     */
    private val lastDirections = HashMap<MotorControlMode, JoyStick.Direction?>()
    private val zoomResult = MutableLiveData<Pair<Int, Boolean>>()

    /** A zoom step's answer (error, zooming in): the screen's handleMotorResult repeats or stops it. */
    fun getZoomResultLive(): LiveData<Pair<Int, Boolean>> = zoomResult

    /**
     * True from a move until stopMotorRequest, whatever the device answered.
     */
    fun isMotorOperating(window: Int): Boolean = window in movingWindows

    /**
     * MotorManager's move, stop and zoom take no device, so each of them is preceded by this init;
     * they act on the device last initialised.
     */
    private fun initMotor(window: Int): DeviceInfo2 = getDeviceBeanByIndex(window).also {
        MotorManager.init(it.devID, it.channelID, it.listType, it.isIPC)
    }

    /**
     * Adapts a plain function to MotorCallback; the loading call is ignored.
     */
    private fun motorCallback(onFinish: (Int) -> Unit) = object : MotorCallback {
        override fun onLoading() {}
        override fun onFinish(code: Int) = onFinish(code)
    }

    /** Moves a window's motor in the direction; the answer reaches motorRequestLive. */
    private fun moveMotor(window: Int, direction: JoyStick.Direction?, state: Int, mode: MotorControlMode, isBackground: Boolean) {
        // The request bean records the window's device, channel, direction and press state so the
        // posted answer can be matched to it.
        val device = initMotor(window)
        val request = MotorRequestBean(device.deviceID, device.channelID, direction, state)
        // Kept before moving so startMotorRequest can repeat this direction later.
        lastDirections[mode] = direction
        movingWindows.add(window)
        // A positive ptzSpeed wins; with ptzSpeed 0 and cloud speed 5 the motor moves at 5.
        val speed = if (ptzSpeed > 0) ptzSpeed else device.cloudSpeed
        // The answer is posted with the request bean, so observers see which move it belongs to.
        MotorManager.move(viewModelScope, direction, isBackground, speed.toFloat(), motorCallback { motorRequestLive.value = Pair(it, request) })
        // A recorder is created for a mode only the first time; later moves keep it.
        if (getMotorRecord(device.channelID, mode) == null) setMotorRecord(mode, MotorRecorder(mode))
    }

    /**
     * A long press keeps the motor moving until onLongPressUp stops it.
     */
    override fun onLongPress(index: Int, direction: JoyStick.Direction?, motorRecordMode: MotorControlMode) =
        moveMotor(index, direction, MotorRequestBean.LONG_PRESS_STATE, motorRecordMode, false)

    /**
     * A short press moves with the short press state; onShortPressUp stops it.
     */
    override fun onShortPress(index: Int, direction: JoyStick.Direction?, motorRecordMode: MotorControlMode) =
        moveMotor(index, direction, MotorRequestBean.SHORT_PRESS_STATE, motorRecordMode, false)

    /**
     * The release direction is ignored; the window's motor just stops.
     */
    override fun onLongPressUp(index: Int, direction: JoyStick.Direction?, motorRecordMode: MotorControlMode) =
        stopMotorRequest(index, motorRecordMode)

    /** A tap moves a PTZ device a short step: it is stopped half a second after the release. */
    override fun onShortPressUp(index: Int, direction: JoyStick.Direction?, motorRecordMode: MotorControlMode) {
        // Devices without PTZ are not stopped here.
        if (getDeviceBeanByIndex(index).isDeviceSupportPTZ) {
            viewModelScope.launch {
                // The delayed stop runs in viewModelScope, so it is cancelled if the view model is
                // cleared first.
                delay(500L)
                stopMotorRequest(index, motorRecordMode)
            }
        }
    }

    /**
     * A cell's PTZ arrow (direction: a JoyStick.Direction ordinal, state: a MotorRequestBean press state): the release
     * stops the window's motor, a press moves it; false when the window's device has no PTZ.
     */
    fun sendPtz(window: Int, direction: Int, state: Int, layoutMode: Int): Boolean {
        // A window without PTZ returns false before any motor call.
        if (!getDeviceBeanByIndex(window).isDeviceSupportPTZ) return false
        // A direction outside the enum's ordinals gives null through getOrNull, so a bad value
        // moves with no direction instead of throwing; layoutMode is ignored.
        if (state == MotorRequestBean.PRESS_UP_STATE) stopMotorRequest(window, MotorControlMode.MOTOR_ROCKER_MODE)
        else moveMotor(window, JoyStick.Direction.values().getOrNull(direction), state, MotorControlMode.MOTOR_ROCKER_MODE, false)
        // True means the press or release was handed to the motor, not that the device accepted
        // it.
        return true
    }

    /** Moves the motor again in the last direction the mode's control gave. */
    fun startMotorRequest(window: Int, mode: MotorControlMode, isBackground: Boolean) =
        moveMotor(window, lastDirections[mode], MotorRequestBean.LONG_PRESS_STATE, mode, isBackground)

    /** Drops the pending zoom steps and stops the window's motor. */
    fun stopMotorRequest(window: Int, mode: MotorControlMode) {
        // Pending zoom steps are cancelled first, so none arrives after the stop.
        RequestExecutor.cancelRequestsByTag(listOf(MOTOR_ZOOM_TAG))
        initMotor(window)
        // The window leaves the moving set before the stop's answer, whatever that answer is.
        movingWindows.remove(window)
        // The stop's answer is ignored.
        MotorManager.stop(viewModelScope, motorCallback { })
    }

    /** One zoom step of the window's lens (1 in, -1 out). */
    fun startMotorZoom(window: Int, zoom: Int) {
        // The window's device is initialised so the zoom acts on it.
        initMotor(window)
        // Tagged so stopMotorRequest can cancel it; the posted flag is true only for zoom 1, so -1
        // posts false.
        MotorManager.zoom(viewModelScope, zoom, motorCallback { zoomResult.value = Pair(it, zoom == 1) }, MOTOR_ZOOM_TAG)
    }

    // The sync preview screen's state (PreviewDoubleSensorSyncActivity): what it sets and reads back, and the
    // values it observes, posted by the requests below.
    private val requestResult = MutableLiveData<Int>()
    private val speakerVolumeResult = MutableLiveData<Int>()
    private val microphoneVolumeResult = MutableLiveData<Int>()
    private val syncStatus = MutableLiveData<Int>()
    private val tripleResult = MutableLiveData<Triple<Int, Int, Boolean>>()
    private val pairResult = MutableLiveData<Pair<Int, Boolean>>()
    private val countdownSetResult = MutableLiveData<Pair<Int, Int>>()
    private val sensorStatusA = MutableLiveData<Int>()
    private val sensorStatusB = MutableLiveData<Int>()
    private val viewportOffset = MutableLiveData<IntArray>()
    private val stopTipEvent = MutableLiveData<Boolean>()
    private val presetSaveResult = MutableLiveData<Int>()
    private val loadFailureEvent = MutableLiveData<Boolean>()
    private val initStatus = MutableLiveData<Int>()
    private val speakerVolume = MutableLiveData<Int>()
    private val micVolume = MutableLiveData<Int>()
    private val channelZoom = MutableLiveData<Pair<Int, Boolean>>()
    private val channelLayout = MutableLiveData<Int>()
    private val ratio = MutableLiveData<Float>()

    fun getRequestResult(): LiveData<Int> = requestResult
    fun getSpeakerVolumeResult(): LiveData<Int> = speakerVolumeResult
    fun getMicrophoneVolumeResult(): LiveData<Int> = microphoneVolumeResult
    fun getSyncStatus(): LiveData<Int> = syncStatus
    /** The robot preview's motor calibration (group "2", the PTZ's), asked of the device again; [onAnswered] runs on its answer. */
    fun getCalibrationMap(group: String, onAnswered: () -> Unit) = getDeviceCalibStatus(false, false, false) { onAnswered() }
    /** The preview is in step with the device again, or not (the sync status: 1 in step, 0 not). */
    fun isSyncReady(ready: Boolean) { syncStatus.value = if (ready) 1 else 0 }
    fun getTripleResult(): LiveData<Triple<Int, Int, Boolean>> = tripleResult
    fun getPairResult(): LiveData<Pair<Int, Boolean>> = pairResult
    /**
     * These four getters, with getRefreshEvent and getErrorCode, expose LiveData held by the base
     * class rather than declared here.
     */
    fun getPresetResult(): LiveData<Int> = presetResultLive
    fun getCountdownSetResult(): LiveData<Pair<Int, Int>> = countdownSetResult
    fun getCountdownTick(): LiveData<Pair<Boolean, Long>> = countdownLive
    fun getSensorStatusA(): LiveData<Int> = sensorStatusA
    fun getSensorStatusB(): LiveData<Int> = sensorStatusB
    fun getViewportOffset(): LiveData<IntArray> = viewportOffset
    fun getStopTipEvent(): LiveData<Boolean> = stopTipEvent
    fun getPresetSaveResult(): LiveData<Int> = presetSaveResult
    fun getLoadFailureEvent(): LiveData<Boolean> = loadFailureEvent
    fun getRefreshEvent(): LiveData<Boolean> = refreshLive
    fun getInitStatus(): LiveData<Int> = initStatus
    fun getSpeakerVolume(): LiveData<Int> = speakerVolume
    fun getMicVolume(): LiveData<Int> = micVolume
    fun getChannelZoom(): LiveData<Pair<Int, Boolean>> = channelZoom
    fun getChannelLayout(): LiveData<Int> = channelLayout
    fun getErrorCode(): LiveData<Int> = errorLive
    fun getRatio(): LiveData<Float> = ratio

    var calibStatus = 0
    var calibType = 0
    var viewMode = 0
    var panelMode = 0
    var displayMode = 0
    var targetMode = 0
    var stitchMode = 0
    var closeupLevel = 0
    var currentFunction = 0
    /**
     * Starts at 2 windows.
     */
    var windowCount = 2
    var isCountdownEnabled = false
    var isServiceValid = false
    var isLocatorResetPending = false
    var isLocatorLocked = false
    var isPresetEditing = false
    var isDragging = false
    var isInitialized = false
    var isVisibleToUser = false
    var isSensorModeUpdated = false
    var isVolumePanelVisible = false
    var isAutoHideEnabled = true
    var locateState = 0
    /**
     * Cleared by resetPosition, which also marks a locator reset as pending.
     */
    var locatorPosition: FloatArray = FloatArray(0)
    private var regionCenterPoint: IntArray = IntArray(0)
    private var regionNormalizedCenter: FloatArray = FloatArray(0)
    private var zoomRect: FloatArray = FloatArray(0)
    private val locatorLinks = HashMap<Int, Int>()
    private val audioEnabledWindows = HashSet<Int>()
    private val manualRecordingWindows = HashSet<Int>()
    private val smartBoxTypes = HashSet<Int>()
    private val sensorModes = HashSet<Int>()

    /**
     * The negation of the countdown state, as isAlarmClosed is of isAlarmOn.
     */
    fun isCountdownStopped(): Boolean = !isCountDownRunning()
    fun isLinkageOn(): Boolean = isLinkageTabEnabled()
    /**
     * getPlayingIndex, getCurrentSensorIndex and getZoomLevel all return the selected window.
     */
    fun getPlayingIndex(): Int = getSelectedWindow2()
    fun getCurrentSensorIndex(): Int = getSelectedWindow2()
    fun getStreamType(): Int = getPlaybackStreamType()
    fun getZoomLevel(): Int = getSelectedWindow2()
    /**
     * Counts the screen's channel ids, not the foreground windows.
     */
    fun getChannelCount(): Int = channelIDs.size
    fun getDisplayChannelIds(): IntArray = channelIDs
    fun getChannelKey(): String = getChannelId4(getSelectedWindow2()).toString()
    fun getCameraParams(window: Int): DeviceInfo2 = getDeviceBeanByIndex(window)
    fun isSupportMotor(device: DeviceInfo2): Boolean = canControlPtz(device)
    fun isSupportDetection(): Boolean = getCurrentDevice().isSupportAlarm()
    fun isSupportHighlight(): Boolean = getCurrentDevice().isSupportMultiSensor
    fun isSupportSensorMode(): Boolean = getCurrentDevice().isSupportMultiSensor
    fun isSupportLens(): Boolean = isSupportLensMaskOperation()
    /**
     * Since selectOption keeps one mode at a time, at most one mode reads as selected.
     */
    fun isSensorModeSelected(mode: Int): Boolean = mode in sensorModes
    /**
     * A single choice: the set is cleared before adding, so only the last index stays selected.
     */
    fun selectOption(index: Int) { sensorModes.clear(); sensorModes.add(index); isSensorModeUpdated = true }
    /**
     * True when the window's device differs from window 0's device.
     */
    fun needDeviceIdParam(window: Int): Boolean = getDeviceID2(window) != getDeviceID2(0)
    /**
     * Locate states 1 and 2 both count as locating.
     */
    fun isLocatingRegion(): Boolean = locateState in 1..2
    fun setRegionCenterPoint(point: IntArray) { regionCenterPoint = point }
    fun setRegionNormalizedCenter(center: FloatArray) { regionNormalizedCenter = center }
    fun setZoomRect(rect: FloatArray) { zoomRect = rect }
    fun setLocatorLink(channel: Int, index: Int) { locatorLinks[channel] = index }
    fun isAutoHideBars(): Boolean = isAutoHideEnabled
    /**
     * Bars show while the volume panel is visible or whenever auto hide is off.
     */
    fun isBarsShowing(): Boolean = isVolumePanelVisible || !isAutoHideEnabled
    fun isLandscapeControlVisible(): Boolean = !isAutoHideEnabled

    /** Each window's cruise as the motor cruise panel takes it: whether it is on, and its tour type (1 fish-eye). */
    private val cruiseTypes = HashMap<Int, Int>()
    /**
     * True while the window has any cruise entry, fish-eye or not.
     */
    fun getCruiseConfigAt(window: Int): Boolean = cruiseTypes.containsKey(window)
    /**
     * 1 for a fish-eye tour, 0 for another tour or none.
     */
    fun getCruiseStateAt(window: Int): Int = cruiseTypes[window] ?: 0
    fun prepareCruise(window: Int, enabled: Boolean, fisheye: Boolean) {
        // Enabling stores 1 for fish-eye or 0 otherwise; disabling removes the entry, so
        // getCruiseConfigAt turns false.
        if (enabled) cruiseTypes[window] = if (fisheye) 1 else 0 else stopCruise(window)
    }
    fun stopCruise(window: Int) { cruiseTypes.remove(window) }
    fun stopCruise() = stopCruise(getSelectedWindow2())

    /**
     * Status 2 counts as playing, as in handleChannelStatus.
     */
    fun isPlaying(window: Int): Boolean = getPlayerStatus(window, false).channelStatus == 2
    fun isChannelPlaying(window: Int): Boolean = isPlaying(window)
    fun isLiveChannel(window: Int, channel: Int): Boolean = getChannelId4(window) == channel && isPlaying(window)
    /**
     * The base getPlayerStatus receives !all for the selected window, and the result goes to the
     * same observers as handleChannelStatus.
     */
    fun refreshPlayStatus(all: Boolean) { playerStatusLive.value = Pair(getSelectedWindow2(), getPlayerStatus(getSelectedWindow2(), !all)) }
    /**
     * Pause, resume and stop act on the controller only; windowStatuses is not updated.
     */
    fun pausePlayback(window: Int) = getWindowController().pause(intArrayOf(window))
    fun resumePlayback(window: Int) = getWindowController().resume(intArrayOf(window))
    fun stopPlayback() = getWindowController().stopAll()
    fun restartPlayback(channel: Int) = restartPreview()
    /**
     * True for an online device whose selected window is not playing.
     */
    fun isRestartNeeded(device: DeviceInfo2): Boolean = device.isOnline && !isPlaying(getSelectedWindow2())
    fun playAtTime(context: Context, time: Long, window: Int) = seekPlayback(context, time, getPlaybackStreamType())
    /**
     * A negative window reads index 0, and an index past the end falls back to the first group id,
     * or "" when there is none: with ["g0", "g1"], window 5 gives "g0".
     */
    fun getIndividualId(window: Int): String = groupIDs.getOrElse(maxOf(window, 0)) { groupIDs.firstOrNull() ?: "" }
    fun getPlaybackChannels(): IntArray = channelIDs
    fun getPlaybackEventType(): IntArray = IntArray(0)
    /**
     * Always a new empty Bundle.
     */
    fun getPlaybackExtra(): Bundle = Bundle()

    /**
     * Only the selected window is snapshotted.
     */
    fun snapshot() = getWindowController().snapshotNormal(intArrayOf(getSelectedWindow2()))
    fun requestSnapshot(window: Int, type: Int) = getWindowController().snapshot(intArrayOf(window), type)
    /**
     * The set records the request before the controller starts, so isRecording reflects what was
     * asked, not the recording's outcome.
     */
    fun startRecording() { manualRecordingWindows.add(getSelectedWindow2()); getWindowController().startRecord(intArrayOf(getSelectedWindow2())) }
    fun stopRecording() { manualRecordingWindows.remove(getSelectedWindow2()); getWindowController().stopRecord(intArrayOf(getSelectedWindow2())) }
    fun isRecording(window: Int): Boolean = window in manualRecordingWindows
    fun isRecordAvailable(window: Int): Boolean = isPlaying(window)
    fun isManualRecording(window: Int): Boolean = isRecording(window)
    /**
     * tag is ignored; the set and the controller change together.
     */
    fun setManualRecording(window: Int, on: Boolean, tag: String) {
        if (on) manualRecordingWindows.add(window) else manualRecordingWindows.remove(window)
        if (on) getWindowController().startRecord(intArrayOf(window)) else getWindowController().stopRecord(intArrayOf(window))
    }
    fun isAudioEnabled(window: Int): Boolean = window in audioEnabledWindows
    /**
     * Enabling sets volume 1 and disabling sets 0; tag is ignored.
     */
    fun setAudioEnabled(window: Int, on: Boolean, tag: String) {
        if (on) audioEnabledWindows.add(window) else audioEnabledWindows.remove(window)
        getWindowController().setVolume(window, if (on) 1f else 0f)
    }
    /**
     * VAD mode is sent as voice mode 1, otherwise 0.
     */
    fun setMicrophoneAvailable(window: Int, vadMode: Boolean) = getWindowController().changeVoiceMode(window, if (vadMode) 1 else 0)
    /**
     * Acts on the selected window only.
     */
    fun setTalking(on: Boolean) { if (on) startTalk(getSelectedWindow2()) else stopTalk(getSelectedWindow2()) }
    fun startTalk(window: Int) = startOneWayTalk(window, 0, getSelectedWindow2())

    /**
     * remove returns false when the type was absent, so the type is then added: {} toggles to {3},
     * and toggling 3 again gives {}.
     */
    fun toggleSmartBoxType(type: Int) { if (!smartBoxTypes.remove(type)) smartBoxTypes.add(type) }
    /**
     * The order follows HashSet iteration, not the order types were added.
     */
    fun getSmartBoxTypes(): IntArray = smartBoxTypes.toIntArray()
    /**
     * zoomBy and adjustZoom are the same zoom step.
     */
    fun zoomBy(window: Int, step: Int) = startMotorZoom(window, step)
    fun adjustZoom(window: Int, step: Int) = startMotorZoom(window, step)
    fun stopZoom(window: Int) = stopMotorRequest(window, MotorControlMode.MOTOR_ROCKER_MODE)
    /**
     * zoom and background are ignored; the rocker mode's stop is used.
     */
    fun stopPtzAction(window: Int, zoom: Boolean, background: Boolean) = stopMotorRequest(window, MotorControlMode.MOTOR_ROCKER_MODE)
    fun sendMotorCommand(window: Int, mode: MotorControlMode) = startMotorRequest(window, mode, false)
    fun refreshPtzStatus(window: Int) = checkSwitchZoomMultiple(window)
    fun zoomByScale(scale: Float, view: TorbeTixView) = setZoomScale(scale, view)
    /**
     * The overload without a callback reports only failures through a dialog.
     */
    fun startCalibration() = devReqManualCalibrate(getSelectedWindow2())
    /** The selected window's calibration, its steps told to the callback. */
    fun startCalibration(callback: calib.CalibrationCallback) {
        val device = getDeviceBeanByIndex(getSelectedWindow2())
        // onLoading runs on the caller's thread before the request starts.
        callback.onLoading()
        viewModelScope.launch(Dispatchers.IO) {
            val ret = deviceService.manualCalibrate(device.devID, device.channelID, device.listType)
            // Success or failure is told on the main thread.
            withContext(Dispatchers.Main) { if (ret == 0) callback.onSuccess() else callback.onFail(ret) }
        }
    }
    /** Renames the window's preset on the device (its set-preset request with the preset's id); presetResultLive takes the answer. */
    fun renamePreset(window: Int, presetId: Int, name: String, isFishEye: Boolean) {
        val device = getDeviceBeanByIndex(window)
        viewModelScope.launch(Dispatchers.IO) {
            // The list type comes from getListType3() rather than the window's device, and
            // isFishEye is ignored; the error code is posted from the IO thread with postValue.
            presetResultLive.postValue(deviceService.setPreset(device.devID, device.channelID, getListType3(), presetId, name).first)
        }
    }
    /** The device's calibration status, asked again: an error is the callback's failure. */
    fun requestCalibStatus(callback: calib.CalibrationCallback) =
        getDeviceCalibStatus(false, false, false) { if (it == 0) callback.onSuccess() else callback.onFail(it) }
    /**
     * The point x, y is ignored; this calibrates the window like devReqManualCalibrate.
     */
    fun startPositionCalibration(window: Int, x: Int, y: Int) = devReqManualCalibrate(window)
    /**
     * The window argument is ignored; the locator position is shared.
     */
    fun resetPosition(window: Int) { locatorPosition = FloatArray(0); isLocatorResetPending = true }
    fun resetDisplayMode(window: Int) { displayMode = 0 }
    /**
     * Replays the selected window through playWindow, so the skip check there applies.
     */
    fun requestRefresh() = refreshWindow(getSelectedWindow2())
    fun requestOperation(operation: Int) = requestFeature(operation)
    /**
     * The three reload methods share one refresh of the current device.
     */
    fun reloadDeviceSettings() = refreshCurrentDevice()
    fun reloadCloseupSettings() = refreshCurrentDevice()
    fun reloadStitchSettings() = refreshCurrentDevice()
    fun refreshPresetList(window: Int) = refreshWindow(window)
    /**
     * Posts 1 in sync mode and 0 otherwise, the same values isSyncReady posts.
     */
    fun initSyncState() { syncStatus.value = if (isSyncMode()) 1 else 0 }
    /**
     * Only the quality is posted; windows is ignored and no device request is sent.
     */
    fun setVideoQuality(windows: IntArray, quality: Int) { qualityLiveData.value = quality }
    /**
     * Returns the feature order, like getCustomFeatureList.
     */
    fun getFeatureIds(context: Context): ArrayList<Int> = getCustomFeatureList(context)
    /** The lamp's full-colour people enhance, set in the channel's image switch as the lamp settings set it. */
    fun setFullColorPeopleEnhance(enabled: Boolean) {
        val device = getCurrentDevice()
        // The entry name for the channel's "switch" section comes from the storage context, so the
        // set below targets this channel's sensor.
        val key = TPDeviceInfoStorageContext.getChannelSensorName(device.cloudDeviceID, device.channelID, device.listType, false, "switch")
        // Only fullColorPeopleEnhance is set in the switch, as "on" or "off".
        val set = ImageSet(mapOf(key to ImageSwitch(fullColorPeopleEnhance = if (enabled) "on" else "off")))
        SettingManagerContext.launchDevRequestDefaults(viewModelScope, device.cloudDeviceID, device.channelID, device.listType, set, false,
            callback = object : DevResponseCallback {
                override fun onLoading() {}
                override fun onResponse(response: DevResponse) {
                    // The local flag changes only on success; a failure leaves it as it was and
                    // shows the error through showProgress.
                    if (response.error == 0) isFullColorEnable = enabled else showProgress(false, TPNetworkContext.getErrorMessage(response.error))
                }
            })
    }
    /** Moves the stitched close-up to the area (device coordinates, 0..10000) of the window's channel. */
    fun setCloseupLocation(window: Int, startX: Int, startY: Int, endX: Int, endY: Int) {
        // The window's ids are read before launching.
        val deviceId = getDeviceID2(window)
        val channelId = getChannelId4(window)
        viewModelScope.launch(Dispatchers.IO) {
            val bean = deviceService.panoramaCloseupStitchMove(deviceId, getListType3(), startX, startY, endX, endY, channelId, null)
            // A missing answer is treated as error -1 when the message is built.
            if (bean == null || bean.errorCode != 0) {
                withContext(Dispatchers.Main) { showProgress(false, TPNetworkContext.getErrorMessage(bean?.errorCode ?: -1)) }
            }
        }
    }

    /** Moves the fish-eye close-up of the window to a point, as the panorama close-up move does (PreviewSyncViewModel). */
    fun moveFishEyeTo(window: Int, x: Int, y: Int) {
        val deviceId = getDeviceID2(window)
        val channelId = getChannelId4(window)
        // The point goes to setPtzSpeed with the window's ids; the answer is ignored.
        viewModelScope.launch(Dispatchers.IO) { deviceService.setPtzSpeed(deviceId, channelId, getListType3(), x, y) }
    }
    /** Opens the selected window's device setting page [page] (the setting screen's modify tag) from the screen in front. */
    fun openSettingPage(page: Int) {
        val device = getCurrentDevice()
        // The setting screen opens from the application's top activity, with the current device's
        // id and channel.
        ServiceRegistry.deviceSettingService.startActivityLongPlus(BaseApplication.instance.topActivity, device.deviceID, getListType3(), page, device.channelID)
    }

    /** Posts the number of shown channels again, so the screen lays its channel label out for it. */
    fun refreshLayoutState() { channelLayout.value = getChannelCount() }

    /** Reads the selected device's detection settings ([eventType]'s notify lists of the device list [listType]) into the setting cache the detection panel shows. */
    fun loadDetectionConfig(listType: Int, eventType: Int) {
        val device = getCurrentDevice()
        // The result is left in the setting cache; nothing is posted here.
        viewModelScope.launch(Dispatchers.IO) { SettingMsgDetectionImp.loadSmartDetection(device.cloudDeviceID, device.channelID, listType, eventType) }
    }

    /**
     * A drag on a fish-eye cell's locator as the point its close-up moves to, in the device's 0..10000 coordinates (as
     * setCloseupLocation takes them). The dewarp of [displayParams] is the renderer's, which is not here, so the point is the
     * drag's normalized position.
     */
    fun computeFishEyeLocation(displayParams: TPByteArrayJNI?, isPanorama: Boolean, x: Float, y: Float, heightOverWidth: Float): FloatArray =
        floatArrayOf(x * 10000f, y * 10000f)

    /**
     * The ids come from PresetManager's shared list in its order, not from a request.
     */
    fun getPresetPoints(): IntArray = PresetManager.getInstance().presetList.map { it.presetID }.toIntArray()
    /** Closing the PTZ panel stops the window's motor. */
    fun onCloudPanelClosed(window: Int) = stopMotorRequest(window, MotorControlMode.MOTOR_ROCKER_MODE)
    /**
     * context and extra are ignored; the message is shown through showProgress.
     */
    fun handleLoadFailure(message: String, context: Context, extra: Any?) = showProgress(false, message)

    class PreviewViewModelFactory : ViewModelProvider.Factory {
        // modelClass is ignored: every request builds a new PreviewViewModel with no arguments.
        override fun <T : ViewModel> create(modelClass: Class<T>): T = PreviewViewModel() as T
    }


    /**
     * Inner, so it reaches this view model's window controller and selected window.
     */
    inner class HeadsetPlugReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A broadcast without a state extra is ignored.
            if (!intent.hasExtra("state")) {
                return
            }
            // Android's headset broadcast uses state 0 for unplugged and 1 for plugged; the unplug
            // sends operation 6 for the selected window with the device's voice call mode.
            if (intent.getIntExtra("state", 0) == 0) {
                getWindowController().doMicrophoneOperation(
                    getSelectedWindow2(),
                    6,
                    getCurrentDevice().deviceVoiceCallMode,
                    0,
                    -1
                )
            } else if (intent.getIntExtra("state", 0) == 1) {
                // The plug-in sends operation 5; any other state value sends nothing.
                getWindowController().doMicrophoneOperation(
                    getSelectedWindow2(),
                    5,
                    getCurrentDevice().deviceVoiceCallMode,
                    0,
                    -1
                )
            }

        }
    }

    companion object {
        /**
         * The tag startMotorZoom puts on zoom requests and stopMotorRequest cancels by.
         */
        private const val MOTOR_ZOOM_TAG = "preview_motor_zoom"
    }
}
