package com.jaltatia.tpplayimplement.ui.preview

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
import json.fromJson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.motor.ServiceRegistry

class PreviewViewModel : PreviewBaseViewModel() {
    private var obvaZoConfigHash: Int = 0
    private var unreadMessageJob: Job? = null
    private var todayMessageJob: Job? = null
    private var lastObvaZoKey = ""
    private var obvaZoConfig: ObvaZoConfig? = null

    private val batteryInfo = MutableLiveData<PreviewBatteryInfo>()
    private val lowPowerStatus = MutableLiveData<LowPowerStatus>()
    private val timeLapseInfo = MutableLiveData<String>()

    private val todayMessageCount = MutableLiveData<Int>()
    private val unreadMessageCount = MutableLiveData<Int>()

    private val flowCardResult = MutableLiveData<Boolean>()
    private val obvaZoLiveData = MutableLiveData<Int>()
    private val cloudMessageStatus = MutableLiveData<Boolean>()

    private val normalPreviewDeviceList: Lazy<List<DeviceForList>> = lazy {
        if (isMultiPreview()) ServiceRegistry.getDeviceListService().getDeviceList(getEntranceType(), 0, 1).filter { it.isSupportNormalPreview() } else emptyList()
    }

    internal var headsetReceiver: HeadsetPlugReceiver? = null

    override fun isWindowInObvaZo(i10: Int): Boolean {
        return isObvaZoEnabled()
    }

    override fun isWindowSpecialMode(i10: Int): Boolean {
        return getCurrentDevice().isDualStitching() || isObvaZoEnabled() || isSpecialDisplayMode()
    }

    fun refreshObvaZoConfig() {
        // Reads with lastObvaZoKey, so this depends on loadObvaZoConfig having
        // set the key first; with an empty key the lookup finds nothing useful.
        if (isObvaZoSupported()) {
            fromJson(
                SPUtils.getString(
                    BaseApplication.instance,
                    lastObvaZoKey,
                    ""
                ), ObvaZoConfig::class.java
            )?.let {
                val hash = it.hashCode()
                // Observers are notified only when the stored config differs by hash from the
                // cached one, which avoids redundant redraws when nothing changed.
                if (this.obvaZoConfigHash != hash) {
                    this.obvaZoConfig = it
                    this.obvaZoConfigHash = hash
                    obvaZoLiveData.value = getSelectedWindowIndex()
                }
            }
        }
    }

    fun getFlowCardResult(): LiveData<Boolean> {
        return flowCardResult
    }

    override fun isObvaZoEnabled(): Boolean {
        return isObvaZoSupported() && obvaZoConfig?.enabled == true && !getCurrentDevice().isCorridorVertical()
    }

    fun buildNvrAudioTypeKey(): String {
        // The account id is part of the key only for list type 0; other list types share one key
        // per device and channel with an empty account part.
        val accountId = if (getPlayListType() == 0) ServiceRegistry.getAccountService().getAccountId() else ""
        return String.format(
            "account%s_device%s_channel%d_preview_nvr_audio_type",
            accountId,
            getCurrentDevice().getDevID(),
            getCurrentDevice().getChannelID()
        )
    }

    override fun isWindowDualStitching(index: Int): Boolean {
        val deviceForList = getWindowDevice(index)
        return deviceForList.isDualStitching() || isDualWindowDevice(deviceForList)
    }

    fun getBatteryInfo(): LiveData<PreviewBatteryInfo> {
        return batteryInfo
    }

    fun getTodayMessageCount(): LiveData<Int> {
        return todayMessageCount
    }

    fun getCountOfTodayMessageInfo() {
        // Cancels a still-running request so an older device's count cannot arrive after, and
        // overwrite, the current device's count.
        todayMessageJob?.cancel()
        // The device is captured before launching so the request stays tied to the device selected
        // at call time.
        val deviceForList = getCurrentDevice()
        todayMessageJob = viewModelScope.launch(Dispatchers.IO) {
            ServiceRegistry.getMessageService()
                .reqTodayMessageCount(this, deviceForList.getCloudDeviceID(), deviceForList.getChannelID()) {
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

    fun getCountOfUnreadMessageInfo() {
        // Same cancel-then-relaunch pattern as the today count, so only the latest request updates
        // unreadMessageCount.
        unreadMessageJob?.cancel()
        val deviceForList = getCurrentDevice()
        unreadMessageJob = viewModelScope.launch(Dispatchers.IO) {
            ServiceRegistry.getMessageService().reqUnreadMessageCount(
                viewModelScope,
                deviceForList.getCloudDeviceID(),
                intArrayOf(deviceForList.getChannelID()),
                null,
                true
            ) {
                unreadMessageCount.value = it
            }
        }
    }

    fun getNvrAudioType(): Int {
        return SPUtils.getInt(BaseApplication.instance, buildNvrAudioTypeKey(), 0)
    }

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
        // Pending windows are cleared even on restore; with a saved state the window setup and
        // headset receiver registration are skipped entirely.
        getPendingWindows().clear()
        if (savedInstanceState != null) {
            return
        }
        val type = IntArray(getDeviceIds().size) { getPlayType(getDeviceIds()[it], getChannelIds()[it]) }
        val eis = BooleanArray(getDeviceIds().size) { isPlayEnabled(getDeviceIds()[it], getChannelIds()[it]) }
        if (getPlayConfig().isPlayHistory()) {
            // When replaying history the existing window layout is kept, and a window count other
            // than 4 is flagged as a changed layout.
            setWindowNumChanged(getWindowController().foregroundWindowNum != 4)
            setForegroundWindowIndex(getWindowController().foregroundWindowIndex)
        } else {
            if (isMultiPreview()) {
                val listType: IntArray = IntArray(getDeviceIds().size) { getDeviceListType(getDeviceIds()[it]) }
                getWindowController().updateMultiWindowConfig(getDeviceIds().size, listType, getDeviceIds(), getChannelIds(), getPlayModes(), type, eis, 0, 0)
            } else {
                getWindowController().updateSingleWindowConfig(getDeviceIds().size, getPlayListType(), getDeviceIds(), getChannelIds(), getPlayModes(), type, eis, getPlayTime(), 64)
            }
        }

        // The current headset state is recorded before the receiver is registered, because the
        // receiver only reacts to later plug events.
        setWiredHeadsetOn(isWiredHeadsetOn(BaseApplication.instance))

        headsetReceiver = HeadsetPlugReceiver()
        val filter = IntentFilter(Intent.ACTION_HEADSET_PLUG)
        BaseApplication.instance.registerReceiver(headsetReceiver, filter)
        devReqStopRecord()
    }

    fun isMultiPreview(): Boolean {
        return getEntranceType() == PlayEntranceType.MultiPreview
    }

    fun isCallRecordEnabled(): Boolean {
        val callRecordStatus = if (getCurrentDevice().isSupportMeshCall() && getCurrentDevice().getListType() == 0) {
            // Mesh call record status is stored under channel -1 and the device id of the selected
            // window, not the current channel.
            val originChannelID = -1
            val selectedDeviceID = getSelectedWindowIndex()
            val superDeviceID = getDeviceIdOfWindow(selectedDeviceID)
            val key = String.format("deviceID%d_channelID%d_mesh_call_record_status", superDeviceID, originChannelID)
            // The stored flag defaults to true when never saved.
            SPUtils.getBoolean(BaseApplication.instance.applicationContext, key, true)
        } else {
            false
        }
        return getCurrentDevice().isSupportCallRecord() || callRecordStatus
    }

    open fun isObvaZoSupported(): Boolean {
        return isObvaZoAllowed() && getCurrentDevice().isSupportObvaZo()
    }

    fun supportsSingleStreamPlayback(): Boolean {
        return !getCurrentDevice().isSupportSingleStream() &&
                !isDeviceSingleStream(getWindowDeviceId(getSelectedWindowIndex()), getWindowChannelId(getSelectedWindowIndex()))
    }

    fun unregisterHeadsetReceiver() {
        // Unregistering a receiver that was never registered or already removed throws
        // IllegalArgumentException, which is logged and ignored here.
        try {
            BaseApplication.instance.unregisterReceiver(headsetReceiver)
        } catch (e: IllegalArgumentException) {
            TPLog.e(PreviewActivity.TAG, "onDestroy:: headsetPlugReceiver is unregister!")
        }
    }

    fun updateObvaZoArea(
        scaleRatio: Float?, topLeftCorner: Pair<Float, Float>?
    ) {
        // Area edits are applied only while super definition is enabled, and only for the values
        // that were passed; null arguments leave the stored value unchanged.
        if (isObvaZoEnabled()) {
            obvaZoConfig?.let {
                scaleRatio?.let { ratio -> it.selectedAreaRatio = ratio }
                topLeftCorner?.let { corner -> it.selectedAreaLocation = corner }
            }
        }
    }

    fun requestFlowCard(cardInfoBean: FlowCardInfoBean) {
        setLoading("")
        ServiceRegistry.getServiceService()
            .reqFlowCard(
                viewModelScope,
                cardInfoBean.getIccID(),
                getCurrentDevice().getCloudDeviceID(),
                getCurrentDevice().getDeviceAlias()
            ) { errorCode ->
                if (errorCode == 0) {
                    flowCardResult.value = true
                    setLoading(null, true)
                } else {
                    flowCardResult.value = false
                    setLoading(null, true, TPNetworkContext.getErrorMessage(errorCode, 4))
                }
            }
    }

    fun requestCloudMessageStatus() {
        val cloudUserName = ServiceRegistry.getAccountService().getAccountId()
        ServiceRegistry.getAccountService().reqCloudMessageStatus(viewModelScope, cloudUserName, object : ResponseCallback<String> {
            override fun callback(errorCode: Int, res: String, error: String) {
                if (errorCode == 0) {
                    cloudMessageStatus.value = true
                } else {
                    setLoading(null, false, TPNetworkContext.getErrorMessage(errorCode))
                    cloudMessageStatus.value = false
                }
            }

        })
    }

    fun reqGetLowPowerInfo(clear: Boolean) {
        if (clear) {
            // Clearing posts empty values for the current device first, so the UI drops the
            // previous device's battery data even if the device has no low power support.
            batteryInfo.postValue(PreviewBatteryInfo(getCurrentDevice().getDevID()))
            lowPowerStatus.postValue(LowPowerStatus(getCurrentDevice().getDevID()))
        }
        val deviceForList = getCurrentDevice()
        // Devices without low power support get no battery or status requests.
        if (!deviceForList.isSupportLowPower()) {
            return
        }
        ServiceRegistry.getDeviceSettingService()
            .reqBatteryInfo(
                viewModelScope, deviceForList.getDevID(),
                deviceForList.getChannelID(), deviceForList.getListType(), false
            ) { previewBatteryinfo ->
                batteryInfo.postValue(previewBatteryinfo)
            }
        viewModelScope.launch(Dispatchers.IO) {
            lowPowerStatus.postValue(
                ServiceRegistry.getDeviceSettingService().queryLowPowerStatus(deviceForList.getDevID(), deviceForList.getChannelID(), deviceForList.getListType()
                )
            )
        }
    }

    override fun playWindow(index: Int) {
        // Such a window is stopped instead of played, and its window state is not updated.
        if (shouldSkipPreview(index)) {
            //strict ipc as shared device
            getWindowController().stop(intArrayOf(index))
            return
        }
        super.playWindow(index)
        updateWindowState(index)
    }

    fun requestTimeLapseInfo() {
        val deviceForList = getCurrentDevice()
        if (deviceForList.isSupportTimeLapse() && !deviceForList.isOthers()) {
            ServiceRegistry.getFileListService().reqTimeLapseInfo(
                viewModelScope,
                deviceForList.getDevID(),
                deviceForList.getChannelID(),
                deviceForList.getListType(),
                object : ResponseCallback<String> {
                    override fun callback(errorCode: Int, res: String, error: String) {
                        timeLapseInfo.value = res
                    }
                })
        }
    }

    fun saveNvrAudioType(type: Int) {
        SPUtils.putInt(BaseApplication.instance, buildNvrAudioTypeKey(), type)
    }

    fun shouldSkipPreview(index: Int): Boolean {
        val deviceForList = getDeviceAtWindow(index)
        // A preview is skipped only when both contacts are empty and the device is a shared strict
        // IPC device without multi-sensor support.
        return TextUtils.isEmpty(ServiceRegistry.getAccountService().getPrimaryContact()) &&
                TextUtils.isEmpty(ServiceRegistry.getAccountService().getSecondaryContact()) &&
                deviceForList.isSharedDevice() && deviceForList.isStrictIPCDevice() &&
                !deviceForList.isSupportMultiSensor()
    }

    override fun swapWindow(newIndex: Int, startIndex: Int) {
        super.swapWindow(newIndex, startIndex)
        // After the base swap, the two window-to-device index entries are exchanged too, so each
        // window keeps pointing at the device now shown in it.
        val newValue = getWindowIndexMap().get(newIndex)
        val startValue = getWindowIndexMap().get(startIndex)
        getWindowIndexMap().put(newIndex, startValue)
        getWindowIndexMap().put(startIndex, newValue)
    }

    fun loadObvaZoConfig(forceLoad: Boolean) {
        obvaZoConfig = if (isObvaZoSupported()) {
            val accountId = if (getPlayListType() == 0) ServiceRegistry.getAccountService().getAccountId() else ""
            val key = String.format(
                "account%s_device%s_channel%d_super_definition_config",
                accountId,
                getCurrentDevice().getDevID(),
                getCurrentDevice().getChannelID()
            )
            // The config is reread from storage only when forced, when the device/channel key
            // changed, or when nothing is cached yet; otherwise the cached instance, including
            // unsaved area edits, is kept.
            if (forceLoad || !TextUtils.equals(key, lastObvaZoKey) || obvaZoConfig == null) {
                lastObvaZoKey = key
                obvaZoConfig = fromJson(SPUtils.getString(BaseApplication.instance, lastObvaZoKey, ""), ObvaZoConfig::class.java)
                if (obvaZoConfig == null) {
                    // A missing or unparsable stored entry falls back to a default config, so a
                    // supported device always ends up with a non-null config here.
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
            // When super definition is unsupported the config becomes null and no LiveData update
            // is posted; otherwise observers get the selected window index.
            null
        }?.also { obvaZoLiveData.postValue(getSelectedWindowIndex()) }
    }

    override fun getPlayListType(): Int {
        return if (isMultiPreview()) getCurrentDevice().getListType() else super.getPlayListType()
    }

    override fun getWindowListType(index: Int): Int {
        return if (isMultiPreview()) getDeviceListType(getWindowDeviceId(index)) else super.getWindowListType(index)
    }

    override fun getDeviceListType(deviceID: String): Int {
        return if (isMultiPreview()) {
            // In multi preview the list type comes from the normal preview device list; an id not
            // in that list yields -1.
            getNormalPreviewDevices().find { TextUtils.equals(it.getDevID(), deviceID) }?.getListType() ?: -1
        } else {
            super.getDeviceListType(deviceID)
        }
    }

    override fun initPlayerConfig() {
        super.initPlayerConfig()
        getWindowController().setPreviewBufferDuration(IPCPlayerManager.previewBufferDuration)
        getWindowController().setPreviewType(0, false)
        getWindowController().loadPreviewWindowConfigFromDatabase()
        // release windows that have no device bound
        for (index in 0 until 64) {
            val deviceIndex = getDeviceIndexOfWindow(index)
            if (deviceIndex < 0) {
                getWindowController().destroy(intArrayOf(index))
            }
        }
    }

    override fun getPreferenceKey(): String {
        return super.getPreferenceKey() + "_preview"
    }

    class PreviewViewModelFactory : ViewModelProvider.Factory {
        override fun <T : ViewModel?> create(modelClass: Class<T>): T = PreviewViewModel() as T
    }


    inner class HeadsetPlugReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Broadcasts without a state extra are ignored; state 0 means unplugged and 1 means
            // plugged, and any other value does nothing.
            if (!intent.hasExtra("state")) {
                return
            }
            if (intent.getIntExtra("state", 0) == 0) {
                getWindowController().doMicrophoneOperation(
                    getSelectedWindowIndex(),
                    6,
                    getCurrentDevice().getDeviceVoiceCallMode(),
                    0,
                    -1
                )
            } else if (intent.getIntExtra("state", 0) == 1) {
                getWindowController().doMicrophoneOperation(
                    getSelectedWindowIndex(),
                    5,
                    getCurrentDevice().getDeviceVoiceCallMode(),
                    0,
                    -1
                )
            }

        }
    }

    companion object
}
