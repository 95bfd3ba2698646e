/*
 * Serves the device play screens: it reads playback and device state through PlaybackManager2 and
 * the router services, and publishes one-off events on a shared flow. sendEvent launches a
 * coroutine in viewModelScope that emits to eventFlow. resetImmersive queues an ImmersiveReset
 * event ten seconds later, and first cancels any pending timer through cancelResetJob, so at most
 * one timer is pending. The class also keeps a tag selection that only non-null values overwrite,
 * and builds a smart-search hint string from the device list.
 */
package base

import androidx.lifecycle.viewModelScope
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.videoplayexportmodule.router.DeviceInfoServiceForVideoPlay
import app.devicedetail.PlaybackManager2
import app.devicedetail.R
import app.devicedetail.RouterServices
import com.jaltatia.tplibcomm.app.BaseApplication
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import tracelog.MethodTrace

/**
 * 设备播放页ViewModel基类。
 */
abstract class BaseDevicePlayViewModel: BaseDeviceViewModel() {
    // 事件流。
    private val eventFlow = MutableSharedFlow<DevicePlayEvent>()

    // 沉浸模式状态。
    var immersive = PlaybackManager2.isLocalRecordingOn()

    /**
     * 标题获取。
     */
    open fun getPlayerTitle(): String = ""

    // 沉浸模式重置协程任务。
    private var resetJob: Job? = null
    fun cancelResetJob() {
        // Cancels only a job that is still active, but clears the reference in every case, so
        // calling this again, or with no timer set, does nothing.
        resetJob?.takeIf { it.isActive }?.cancel()
        resetJob = null
    }

    // The favourite tag last picked in the tag list; a new tag list marks it again.
    private var selectedTagId: Long? = null

    fun setPendingTagSelection(tagId: Long?) {
        // A null argument leaves the earlier selection as it is, so this method cannot clear the
        // selection back to null.
        tagId?.let { selectedTagId = it }
    }

    fun getSelectedTagId(): Long? = selectedTagId

    /**
     * 初始位置。
     */
    open fun getInitialPosition() = -1L

    // 事件Flow。
    fun getEventFlow() = eventFlow
    // 获取子控制器管理类。
    fun getDeviceRepository() = PlaybackManager2.getViewMode()
    // 通道是否可用。
    fun isChannelEnabled(): Boolean =
        !RouterServices.getDeviceSettingService().isChannelPermissionDenied(getDeviceId(), if (getDeviceDetail().isSupportMultiSensor()) -1 else getChannelId())

    //是否支持云台。
    fun isPtzSupported(): Boolean = PlaybackManager2.isMultiPreview()

    //是否支持录制。
    fun isRecordingSupported(): Boolean = PlaybackManager2.isLocalPlaybackOn()

    /**
     * Its second flag is the same one isPlaybackMode reads, so playback mode always makes this
     * true, which in turn turns off isDeviceMessageSupported.
     */
    fun isAnyStreamActive(): Boolean =
        PlaybackManager2.isLocalRecordingOn() || PlaybackManager2.isCloudOrSdAvailable()

    //是否回放模式。
    fun isPlaybackMode(): Boolean = PlaybackManager2.isCloudOrSdAvailable()

    //是否支持设备消息。
    fun isDeviceMessageSupported() =
        !isAnyStreamActive() && getDeviceDetail().isChannelSupportDeviceMessage()

    /**
     * 重置沉浸式模式，延时后发送重置事件。
     */
    fun resetImmersive(isImmersive: Boolean) {
        // Only true starts a timer; false does nothing and leaves any pending reset running.
        if (isImmersive) {
            cancelResetJob()
            resetJob = viewModelScope.launch {
                MethodTrace.enter(15083)
                // 10 * 1000 ms is ten seconds; if cancelResetJob runs during this delay, the event
                // is never sent.
                delay(10 * 1000)
                sendEvent(DevicePlayEvent.ImmersiveReset)
                MethodTrace.exit(15083)
            }
        }
    }

    /**
     * 发送事件。
     */
    fun sendEvent(event: DevicePlayEvent) {
        // The emit runs in its own coroutine, so callers never suspend; with the shared flow's
        // default settings, an event emitted while nothing collects is dropped.
        viewModelScope.launch {
            MethodTrace.enter(15124)
            eventFlow.emit(event)
            MethodTrace.exit(15124)
        }
    }

    /**
     * 获取智能搜索总结。
     */
    fun getSmartSearchSummary(): String {
        val appContext = BaseApplication.getAppContext()
        val deviceInfoService = ARouter.getInstance().build("/DevInfoManager/DevInfoForVideoPlay")
            .navigation() as DeviceInfoServiceForVideoPlay
        // Each device in the list is looked up with -1 and 0 as the extra arguments, and only
        // devices with the smart search capability are kept.
        RouterServices.getDeviceListService().getDeviceListBeans().map {
            deviceInfoService.getDeviceInfo(it.deviceId, -1, 0)
        }.filter {
            it.isDevSupportSmartSearchCapability
        }.also {
            // If no device is left, the method returns the no-NVR string here and skips the checks
            // below.
            if (it.isEmpty()) return appContext.getString(R.string.smart_search_no_NVR)
        }.run {
            // Passes if any NVR has at least one PTZ-capable channel, or if any device is a strict
            // IPC. Example: a single NVR with channels [1, 2], neither supporting PTZ, and no
            // strict IPC maps to mac→[]; filterValues removes it and the method returns the no-IPC
            // string.
            filter { it.isNVR }.associate { it.mac to it.channelIdList.filter { channelId -> it.isChannelSupportPtz(channelId) }  }
                .filterValues { it.isNotEmpty() }
                .isNotEmpty() || filter { it.isStrictIPCDevice }.isNotEmpty()
        }.takeIf { it } ?: return appContext.getString(R.string.smart_search_no_IPC)

        // An empty string is returned only when both checks above pass.
        return ""
    }

    companion object
}
