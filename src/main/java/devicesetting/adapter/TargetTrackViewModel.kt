/*
 * Backs a target-tracking settings screen for one device channel. It reads the enabled flag and
 * the tracking parameters from shared maps in SettingManagerContext, and sends load, save and
 * toggle requests through SettingMsgDetectionImp. Every read builds the same detection key from
 * the cached device's devID, channelId, streamId and channelIndex, so channelIndex must be set
 * before reads and requests meant for a specific channel. Request callbacks report success or
 * failure by posting true or false to up to four boolean LiveData streams, and by updating the
 * inherited base UI state with loading and error-toast changes.
 */
package devicesetting.adapter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.devicesetting.viewmodel.DeviceSettingViewModel
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpnetworkutil.TPNetworkContext
import devicesetting.DeviceSettingManagerImpl
import devicesetting.SettingMsgDetectionImp
import kotlin.math.roundToInt
import tracelog.MethodTrace

class TargetTrackViewModel : DeviceSettingViewModel() {

    private val application = BaseApplication.getInstance()

    /**
     * Resolved once, on first access, from deviceId, streamId and channelId, so those must hold
     * their final values by then; later changes to them are not seen. Every getter and request
     * below goes through this cached device.
     */
    @get:JvmName("getCachedDeviceSetting")
    private val deviceSetting by lazy {
        MethodTrace.enter(103545)
        val setting = DeviceSettingManagerImpl.findDeviceForSetting(deviceId, streamId, channelId)
        MethodTrace.exit(103545)
        setting
    }

    /**
     * Stays -1 until setChannelIndex is called. It is part of every detection key and request
     * below.
     */
    private var channelIndex: Int = -1

    fun getChannelIndex(): Int {
        return channelIndex
    }

    fun setChannelIndex(channelIndex: Int) {
        this.channelIndex = channelIndex
    }

    /**
     * NVR entries keep the flag as a string, and only "on" counts as enabled; other devices keep a
     * nullable Boolean. A missing map, a missing key or a null flag gives false in both branches.
     */
    fun isTargetTrackEnabled(): Boolean {
        MethodTrace.enter(103555)
        val key = SettingMsgDetectionImp.getDetectionKey(
            deviceSetting.devID,
            channelId,
            streamId,
            channelIndex
        )
        val isEnabled = if (deviceSetting.isNVR) {
            val nvrChannelSmartNotifyMap =
                SettingManagerContext.nvrChannelNotifyMap
            nvrChannelSmartNotifyMap?.get(key)?.targetTrackEnabled == "on"
        } else {
            val map = SettingManagerContext.detectionNotifyMap
            map?.get(key)?.targetTrackEnabled ?: false
        }
        MethodTrace.exit(103555)
        return isEnabled
    }

    /**
     * Falls back to 1.0 when the target-track map or the entry for this key is missing.
     */
    fun getTrackScale(): Float {
        MethodTrace.enter(103556)
        val key = SettingMsgDetectionImp.getDetectionKey(
            deviceSetting.devID,
            channelId,
            streamId,
            channelIndex
        )
        val map =
            SettingManagerContext.getSmartTargetTrackMap()
        val trackScale = map?.get(key)?.trackScale ?: 1.0f
        MethodTrace.exit(103556)
        return trackScale
    }

    /**
     * Multiplies by ten and rounds to the nearest integer. For example, 0.34 becomes 3.4 and then
     * "3", and the 1.0 default becomes "10", which is one of the strings from
     * getTrackLevelOptions.
     */
    fun getTrackScaleText(): String {
        MethodTrace.enter(103557)
        val trackScaleText = (getTrackScale() * 10).roundToInt().toString()
        MethodTrace.exit(103557)
        return trackScaleText
    }

    /**
     * Both time getters read the same map and key as getTrackScale and return 0 when nothing is
     * stored.
     */
    fun getTrackTime(): Int {
        MethodTrace.enter(103558)
        val key = SettingMsgDetectionImp.getDetectionKey(
            deviceSetting.devID,
            channelId,
            streamId,
            channelIndex
        )
        val map =
            SettingManagerContext.getSmartTargetTrackMap()
        val trackTime = map?.get(key)?.trackTime ?: 0
        MethodTrace.exit(103558)
        return trackTime
    }

    fun getTrackBackTime(): Int {
        MethodTrace.enter(103560)
        val key = SettingMsgDetectionImp.getDetectionKey(
            deviceSetting.devID,
            channelId,
            streamId,
            channelIndex
        )
        val map =
            SettingManagerContext.getSmartTargetTrackMap()
        val trackBackTime = map?.get(key)?.trackBackTime ?: 0
        MethodTrace.exit(103560)
        return trackBackTime
    }

    fun getTrackLevelOptions(): ArrayList<String> {
        MethodTrace.enter(103559)
        val list = ArrayList<String>()
        for (i in 1..10) {
            list.add(i.toString())
        }
        MethodTrace.exit(103559)
        return list
    }

    /**
     * Each stream exposes its mutable source through the matching Extension getter.
     * loadTargetTrack posts to all four, saveTrackParams to the last three, and toggleTargetTrack
     * only to enabledLiveData, with true on success and false on failure.
     */
    val enabledLiveData = MutableLiveData<Boolean>()
    val enabledLiveDataExtension: LiveData<Boolean> get() = enabledLiveData

    val trackParamsLiveData = MutableLiveData<Boolean>()
    val trackParamsLiveDataExtension: LiveData<Boolean> get() = trackParamsLiveData


    val trackLiveData= MutableLiveData<Boolean>()
    val trackLiveDataExtension: LiveData<Boolean> get() = trackLiveData

    val saveResultLiveData =
        MutableLiveData<Boolean>()
    val saveResultLiveDataExtension: LiveData<Boolean> get() = this.saveResultLiveData


    /**
     * With showLoading false, no loading state is started before the request. The callback then
     * calls setSettingState(false) first and passes dismissLoading = false.
     */
    fun loadTargetTrack(showLoading: Boolean = true) {
        MethodTrace.enter(103562)
        if (showLoading) {
            updateBaseUIState("")
        }
        SettingMsgDetectionImp.requestSettingWithCallback(
            viewModelScope,
            deviceSetting.cloudDeviceID,
            channelId,
            streamId,
            deviceSetting.isNVR,
            channelIndex
        ) { errorCode ->
            MethodTrace.enter(103547)
            if (!showLoading) {
                setSettingState(false)
            }
            // A null errorCode is not 0, so it takes the failure branch, and its toast message is
            // looked up with -1.
            if (errorCode == 0) {
                updateBaseUIState(dismissLoading = showLoading)
                this.enabledLiveData.value = true
                this.trackParamsLiveData.value = true
                this.trackLiveData.value = true
                this.saveResultLiveData.value = true
            } else {
                updateBaseUIState(dismissLoading = showLoading, toastMessage = TPNetworkContext.getErrorMessage(errorCode ?: -1))
                this.enabledLiveData.value = false
                this.trackParamsLiveData.value = false
                this.trackLiveData.value = false
                this.saveResultLiveData.value = false
            }
            MethodTrace.exit(103547)
        }
        MethodTrace.exit(103562)
    }

    /**
     * The values are passed on unchanged to setDetectSensitivity in the order scale, back time,
     * time; enabledLiveData is not touched here.
     */
    fun saveTrackParams(trackScale: Float, trackBackTime: Int, trackTime: Int) {
        MethodTrace.enter(103564)
        updateBaseUIState("")
        SettingMsgDetectionImp.setDetectSensitivity(
            viewModelScope,
            deviceSetting.cloudDeviceID,
            channelId,
            streamId,
            deviceSetting.isNVR,
            channelIndex,
            trackScale,
            trackBackTime,
            trackTime
        ) { errorCode ->
            MethodTrace.enter(103549)
            if (errorCode == 0) {
                updateBaseUIState(dismissLoading = true)
                this.trackParamsLiveData.value = true
                this.trackLiveData.value = true
                this.saveResultLiveData.value = true
            } else {
                updateBaseUIState(dismissLoading = true, toastMessage = TPNetworkContext.getErrorMessage(errorCode ?: -1))
                this.trackParamsLiveData.value = false
                this.trackLiveData.value = false
                this.saveResultLiveData.value = false
            }
            MethodTrace.exit(103549)
        }
        MethodTrace.exit(103564)
    }

    /**
     * Requests the opposite of the flag stored in the shared maps, read once when this runs.
     * enabledLiveData then reports whether the request succeeded, not the new on/off state.
     */
    fun toggleTargetTrack() {
        MethodTrace.enter(103561)
        updateBaseUIState("")
        SettingMsgDetectionImp.setSmartNotify(
            viewModelScope,
            deviceSetting.cloudDeviceID,
            channelId,
            streamId,
            deviceSetting.isNVR,
            channelIndex,
            !isTargetTrackEnabled()
        ) { errorCode ->
            MethodTrace.enter(103551)
            if (errorCode == 0) {
                updateBaseUIState(dismissLoading = true)
                this.enabledLiveData.value = true
            } else {
                updateBaseUIState(dismissLoading = true, toastMessage = TPNetworkContext.getErrorMessage(errorCode ?: -1))
                this.enabledLiveData.value = false
            }
            MethodTrace.exit(103551)
        }
        MethodTrace.exit(103561)
    }
}
