/*
 * Holds shared state and helpers for face-alarm setting screens, with device-specific actions left
 * to subclasses. Face lists and alarm switches are read from the face comparison config in
 * SettingManagerContext whose white-mode flag matches, so whiteMode decides which list isListFull
 * and refreshAlarmState look at. Loading feedback goes through the base class status helpers. The
 * two id sets record download requests so onCleared can cancel them when the view model is
 * destroyed.
 */
package app.devicesetting.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.res.StringRes
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.DownloadBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpdownloader.DownloadResponseBean
import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.FollowedPersonBean
import devicesetting.DeviceSettingManagerImpl

/**
 * @ClassName FaceAlarmBaseViewModel
 */
abstract class FaceAlarmBaseViewModel : BaseViewModel() {
    /**
     * Resolved on first access with the deviceId, streamId and channelId current at that time, so
     * those must be set before getDeviceForSetting is called.
     */
    private val deviceSetting = lazy {
        DeviceSettingManagerImpl.findDeviceForSetting(deviceId, streamId, channelId)
    }
    private val downloadState = MutableLiveData<DownloadBean>()
    /**
     * Filled by callers through getDownloadingIds and getPendingIds; onCleared passes
     * downloadingIds to the device photo cancel and pendingIds to the HTTP and playback cancel.
     */
    private val downloadingIds = hashSetOf<Long>()
    private val pendingIds = hashSetOf<Long>()
    private val progress = MutableLiveData<Int>()
    private val loadingState = MutableLiveData<Boolean>()


    private var enabledFlag = false
    // 智能光源报警开关
    @set:JvmName("lightAlarmEnabledValue")
    var lightAlarmEnabled = false
    private var allowUpload = true

    private var editing = false
    /**
     * The renamed JVM setter keeps the generated property setter from clashing with the explicit
     * setSdCardStorage below; the alarm switches are renamed the same way.
     */
    @set:JvmName("sdCardStorageValue")
    var sdCardStorage = true

    // 声音报警开关
    @set:JvmName("soundAlarmEnabledValue")
    var soundAlarmEnabled = false

    private var whiteMode = false

    open fun onWhiteModeChanged(isWhiteMode: Boolean) {

    }

    open fun onRefresh() {

    }

    fun isSdCardStorage() = sdCardStorage

    fun setSdCardStorage(sdCardStorage: Boolean) {
        this.sdCardStorage = sdCardStorage
    }

    open fun onEnter() {

    }

    fun isEditing(): Boolean {
        return editing
    }

    fun setEditing(editing: Boolean) {
        this.editing = editing
    }

    fun getStorageLabel(): String {
        return if (sdCardStorage) {
            BaseApplication.getApp().getString(StringRes.face_sd_card_storage)
        } else {
            BaseApplication.getApp().getString(StringRes.face_cloud_storage)
        }
    }

    fun getStorageType(): Int {
        // SD card takes priority over cloud: 1 for SD card, 0 for cloud only, 2 when neither is
        // available.
        return if (hasSdCard()) {
            1
        } else if (hasCloudStorage()) {
            0
        } else {
            2
        }
    }

    abstract fun hasSdCard(): Boolean

    abstract fun hasCloudStorage(): Boolean

    abstract fun setFaceAlarm(isEnable: Boolean)

    abstract fun updateAlarmSwitch(isEnable: Boolean)

    abstract fun downloadFace(
        item: FollowedPersonBean
    ): DownloadResponseBean?

    abstract fun reloadFaces()

    fun isEnabledFlag(): Boolean {
        return enabledFlag
    }

    fun setEnabledFlag(enabledFlag: Boolean) {
        this.enabledFlag = enabledFlag
    }

    fun isSoundAlarmEnabled(): Boolean {
        return soundAlarmEnabled
    }

    fun setSoundAlarmEnabled(soundAlarmEnabled: Boolean) {
        this.soundAlarmEnabled = soundAlarmEnabled
    }

    fun isLightAlarmEnabled(): Boolean {
        return lightAlarmEnabled
    }

    fun setLightAlarmEnabled(lightAlarmEnabled: Boolean) {
        this.lightAlarmEnabled = lightAlarmEnabled
    }

    fun isAllowUpload(): Boolean {
        return allowUpload
    }

    fun isListFull(): Boolean {
        val size = if (isWhiteMode()) {
            getWhiteFollowedPersons().size
        } else {
            getFollowedPersons().size
        }
        // True from 15 entries upward, counting only the list for the current mode.
        return size > 14
    }

    fun setAllowUpload(allowUpload: Boolean) {
        this.allowUpload = allowUpload
    }

    fun getLoadingState(): LiveData<Boolean> = loadingState

    fun getProgressLiveData(): LiveData<Int> {
        return progress
    }

    fun getDownloadState(): LiveData<DownloadBean> = downloadState

    fun getDownloadStateLive(): MutableLiveData<DownloadBean> = downloadState

    fun getLoadingLive(): MutableLiveData<Boolean> = loadingState

    fun getProgress(): MutableLiveData<Int> = progress

    fun getDefaultIndex(): Int {
        // A negative channel id maps to index 0.
        return if (channelId < 0) 0 else channelId
    }

    fun getDeviceForSetting(): DeviceForSetting {
        return deviceSetting.value
    }

    /**
     * When no matching config or face list is found, a new empty list is returned, so changes made
     * to it are not kept anywhere.
     */
    private fun getFaceList(isWhiteList: Boolean): MutableList<FollowedPersonBean> {
        return (SettingManagerContext.faceComparisonConfigs?.find {
            it.isWhiteMode == isWhiteList
        }?.faceList as? MutableList<FollowedPersonBean>) ?: ArrayList()
    }

    /**
     * 白名单列表
     */
    fun getWhiteFollowedPersons() = getFaceList(true)

    /**
     * 关注列表
     */
    fun getFollowedPersons() = getFaceList(false)

    fun isWhiteMode() = whiteMode

    fun setWhiteMode(whiteMode: Boolean) {
        this.whiteMode = whiteMode
    }

    fun getPendingIds(): HashSet<Long> = pendingIds

    fun getDownloadingIds(): HashSet<Long> = downloadingIds


    fun refreshAlarmState() {
        // If no config matches the current mode, both switches keep their previous values.
        SettingManagerContext.faceComparisonConfigs?.find {
            it.isWhiteMode == isWhiteMode()
        }?.let {
            soundAlarmEnabled = it.isSoundAlarmEnable
            lightAlarmEnabled = it.isLightAlarmEnable
        }
    }

    fun showLoadingState(isLoading: Boolean) {
        // True marks a setting in progress; false goes through updateLoadingStatus with an empty
        // message.
        if (isLoading) setSettingState(true) else updateLoadingStatus("")
    }

    fun handleResult(isSuccess: Boolean, errorMsg: String) {
        if (isSuccess) {
            setSettingState(false)
            updateLoadingStatus(errorMsg = errorMsg)
        } else {
            updateLoadingStatus(isFinished = true, errorMsg = errorMsg)
        }
    }

    fun handleDownloadResult(isSuccess: Boolean) {
        if (isSuccess) {
            setSettingState(false)
        } else {
            updateLoadingStatus(isFinished = true)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Outstanding downloads are cancelled so they do not continue after the view model is
        // gone.
        TPDownloadManager.run {
            cancelDevicePhotoRequests(downloadingIds)
            cancelHttpAndPlaybackRequests(pendingIds)
        }
    }

    companion object

}
