/*
 * Base for device play view models, built from read-through getters over PlaybackManager2 and the
 * current DeviceForDetail; the class holds no state of its own. The boolean checks build on one
 * another: shouldShowCloudStorage depends on isCloudStorageUnavailable and isCloudStorageActive,
 * and both of those read the flag that setStreamStarted writes. updateUiState copies the results
 * into the shared FeatureConfigure, so it has to run again after that flag or the device detail
 * changes. queryCloudStorage wraps a remote query with the base loading state.
 */
package base

import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import app.devicedetail.OriginFeatureConfigure as FeatureConfigure
import app.devicedetail.PlaybackManager2
import app.devicedetail.RouterServices
import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import com.jaltatia.tplibcomm.bean.VideoConfigureBean
import tracelog.MethodTrace

/**
 * 设备播放页ViewModel基类。
 */
abstract class BaseDeviceViewModel: BaseUiViewModel() {

    /**
     * 获取通道Id。
     */
    fun getChannelId(): Int = PlaybackManager2.getChannelId()

    /**
     * 获取设备Key。
     */
    fun getDeviceAlias(): String = PlaybackManager2.getDeviceKey()

    /**
     * 获取设备信息。
     */
    fun getDeviceDetail(): DeviceForDetail = PlaybackManager2.getDeviceDetail()

    /**
     * 是否设备离线。
     */
    fun isDeviceOffline(): Boolean = !getDeviceDetail().isOnline()

    /**
     * 获取设备云ID。
     */
    fun getDeviceId(): String = PlaybackManager2.getDeviceId()

    fun getPlaybackTime(): Long = PlaybackManager2.getCloudDeviceId()

    fun getChannelName2(): String = PlaybackManager2.getDeviceName()

    /**
     * Reads the same flag as the first half of isVerticalVideo, so a true here always makes
     * isVerticalVideo true as well.
     */
    fun isLiveStreaming(): Boolean = getDeviceDetail().isStreamVertical()

    fun getStreamType(): Int = PlaybackManager2.getChannelIndex()

    /**
     * 获取当前多传感器通道列表。
     */
    fun getChannelIdList(): IntArray = PlaybackManager2.getMultiSensorChannelIds()

    /**
     * Unlike the other getters this one is open, so a subclass can replace the list it reports.
     */
    open fun getSupportedStreamTypes(): IntArray = PlaybackManager2.getSortedMultiSensorChannelIds()

    /**
     * 是否展示云存储卡。
     */
    fun shouldShowCloudStorage(): Boolean =
        getDeviceDetail().isSupportCloudStorage() && PlaybackManager2.isMainChannel() && !isDeviceOffline()
                && !isCloudStorageUnavailable() && !isCloudStorageActive()

    /**
     * 获取播放器控制类。
     */
    fun getPlayerController(): FeatureConfigure = PlaybackManager2.getFeatureConfigure()

    /**
     * 获取实例哈希值。
     */
    fun getInstanceHashCode(): Int = hashCode()

    /**
     * 获取视频配置。
     */
    fun getVideoConfig(): VideoConfigureBean = PlaybackManager2.getVideoConfig()

    /**
     * 云存储是否不可用。
     */
    fun isCloudStorageUnavailable(): Boolean = !isDeviceOffline() && !isSdCardReady()

    /**
     * SD卡是否可用。
     */
    fun isSdCardReady(): Boolean = PlaybackManager2.isFirstLaunch()

    /**
     * True if either the stream flag or the corridor flag is set.
     */
    fun isVerticalVideo(): Boolean =
        getDeviceDetail().isStreamVertical() || getDeviceDetail().isCorridorVertical()

    /**
     * 云服务是否开启。
     */
    fun isCloudServiceEnabled(): Boolean = PlaybackManager2.isVerticalObvaZo()

    /**
     * 云存储是否可用。
     */
    fun isCloudStorageActive(): Boolean = isCloudServiceEnabled() && isSdCardReady()

    /**
     * 设备是否支持超清。
     */
    fun isSupportedByDevice(): Boolean = getDeviceDetail().isSupportObvaZo()

    /**
     * 查询云存储状态，结果通过回调返回。
     */
    fun queryCloudStorage(callback: (Boolean) -> Unit) {
        updateBaseUIState("")
        RouterServices.getServiceService().queryCloudStorageList(viewModelScope) { error, cloudStorageInfo ->
            MethodTrace.enter(15002)
            updateBaseUIState(dismissLoading = true)
            // Reports true only for error code 0 with non-null info whose state is 1; a null info,
            // any other state or any non-zero code gives false.
            callback(error == 0 && cloudStorageInfo?.state == 1)
            MethodTrace.exit(15002)
        }
    }

    /**
     * 更新 Ui 状态。
     */
    fun updateUiState() {
        getPlayerController().also { featureConfigure ->
            featureConfigure.originIsObvaZoOn = isCloudServiceEnabled()
            featureConfigure.originShowObvaZo = isCloudStorageActive()
            // Working through the helpers, this is true only when the device supports cloud
            // storage, this is the main channel, the device is online, isSdCardReady is true and
            // isCloudServiceEnabled is false. With the service on, isCloudStorageActive becomes
            // true and the card is hidden.
            featureConfigure.originShowCloudStorageCard = shouldShowCloudStorage()
            featureConfigure.originIsStreamVertical = isVerticalVideo()
            featureConfigure.originImageSwitchOn = getDeviceDetail().isImageSwitchOn()
        }
    }

    /**
     * 设置码流开启状态。
     */
    fun setStreamStarted(isStarted: Boolean) {
        // Writes the same PlaybackManager2 flag that isSdCardReady reads, so it changes
        // isCloudStorageUnavailable, isCloudStorageActive and shouldShowCloudStorage together.
        PlaybackManager2.setFirstLaunch(isStarted)
    }

    fun getPendingDeviceDetail(): DeviceForDetail = PlaybackManager2.loadDeviceDetail()

    /**
     * 保存实例哈希值。
     */
    open fun saveInstanceHash() {
        // Open so subclasses can change what is stored; by default it stores this instance's
        // hashCode through setCurrentChannel.
        PlaybackManager2.setCurrentChannel(getInstanceHashCode())
    }

    /**
     * The loading, dismiss and toast state as the preview panels' view models report it, under
     * their names, handed on to [updateBaseUIState].
     */
    fun updateLoadingStatus(
        loadingMsg: String? = null,
        isFinished: Boolean = false,
        dismissLoading: Boolean = false,
        errorMessage: String? = null,
        toastMsg: String? = null,
        toastIconRes: Int? = null
    ) = updateBaseUIState(loadingMsg, isFinished || dismissLoading, errorMessage ?: toastMsg, toastIconRes)
}
