/*
 * Holds preview state shared with the device preview page: the selected option mode, a channel id
 * and the motor calibration switch. It also forwards PreviewEvent values to the page through a
 * shared flow. Device data is read from PlaybackManager2 on each call, not cached here. The
 * calibration switch lives in one of two stores, chosen by shouldUseReCalibrateFeature: an
 * in-memory flag, or a per-device, per-channel preference. motorFeature and setMotorFeature make
 * the same choice, so reads and writes reach the same store only while that condition stays the
 * same.
 */
package app.devicepreview

import androidx.lifecycle.viewModelScope
import app.devicedetail.PlaybackManager2
import app.previewoption.PreviewOptionMode
import app.command.DevicePlayExportViewModel
import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import com.jaltatia.storage.SPUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import tracelog.MethodTrace

/**
 * View model shared with the device preview page.
 */
class DevicePreviewExportViewModel : DevicePlayExportViewModel() {

    /**
     * No replay and no buffer: an event emitted while nobody collects is dropped, and emit
     * suspends until every active collector has taken it.
     */
    private val _eventFlow = MutableSharedFlow<PreviewEvent>()
    val eventFlow: SharedFlow<PreviewEvent>
        get() = _eventFlow

    // 为了切换屏幕时option还是之前所选择的状态,需要缓存为全局变量
    // the option is the same as before when switching the screen, need to set lastOptionMode
    var previewOptionMode: PreviewOptionMode = PreviewOptionMode.NORMAL
    /**
     * Starts as NORMAL because it copies previewOptionMode once at construction; later changes to
     * previewOptionMode are not mirrored here.
     */
    var lastOptionMode: PreviewOptionMode = previewOptionMode

    var motorFeatureChecked = false

    var channelId: Int? = null

    //设置电机校准开关是否开启
    private var motorFeatureFlag = false

    fun hasPlaybackSession(): Boolean {
        MethodTrace.enter(43826)
        val hasPlaybackSession = PlaybackManager2.hasPlaybackSession()
        MethodTrace.exit(43826)
        return hasPlaybackSession
    }

    /**
     * 获取数据的地方
     */
    fun getDeviceDetail(): DeviceForDetail {
        MethodTrace.enter(43825)
        val deviceDetail = PlaybackManager2.getDeviceDetail()
        MethodTrace.exit(43825)
        return deviceDetail
    }

    /**
     * Example: device id A1 and channel 2 give deviceIdA1_channel2_motor_feature_checked_status,
     * so each channel keeps its own stored switch.
     */
    val motorFeatureCheckedKey: String
        get() {
            MethodTrace.enter(43836)
            val motorFearItemTitle = String.format(
                "deviceId%s_channel%d_motor_feature_checked_status",
                getDeviceDetail().getDevID(), getDeviceDetail().getChannelID()
            )
            MethodTrace.exit(43836)
            return motorFearItemTitle
        }

    fun isCloudSpeakerSupported(): Boolean {
        MethodTrace.enter(43840)
        // Requires list type 0 and a device that is not shared, on top of the cloud speaker
        // capability.
        val supportCloudSpeaker =
            getDeviceDetail().isSupportCloudSpeaker() && getDeviceDetail().getListType() == 0 && !getDeviceDetail().isSharedDevice()
        MethodTrace.exit(43840)
        return supportCloudSpeaker
    }

    fun shouldUseReCalibrateFeature(): Boolean {
        MethodTrace.enter(43844)
        val suc = hasPlaybackSession()
                || getDeviceDetail().isSupportNeedReCalibrate()
                || isCloudSpeakerSupported()
        MethodTrace.exit(43844)
        return suc
    }

    /**
     * Resets only the in-memory flag; a value stored in preferences is left as it is.
     */
    fun clearMotorFeatureFlag() {
        motorFeatureFlag = false
    }

    /**
     * 获取电机校准开关状态
     */
    fun motorFeature(): Boolean {
        MethodTrace.enter(43848)
        val result: Boolean
        if (shouldUseReCalibrateFeature()) {
            result = motorFeatureFlag
        } else {
            // Defaults to true when nothing has been stored yet for this device and channel.
            result = SPUtils.getBoolean(BaseApplication.getInstance(), motorFeatureCheckedKey, true)
        }
        MethodTrace.exit(43848)
        return result
    }

    fun sendEventToDevicePreview(event: PreviewEvent) {
        MethodTrace.enter(43881)
        // Launching in viewModelScope lets non-suspending callers send events; the pending emit is
        // cancelled if the view model is cleared first.
        viewModelScope.launch {
            _eventFlow.emit(event)
        }
        MethodTrace.exit(43881)
    }

    /**
     * 设置电机校准开关状态
     */
    fun setMotorFeature(supportCalibrate: Boolean) {
        MethodTrace.enter(43857)
        if (shouldUseReCalibrateFeature()) {
            motorFeatureFlag = supportCalibrate
        } else {
            SPUtils.putBoolean(BaseApplication.getInstance(), motorFeatureCheckedKey, supportCalibrate)
        }
        MethodTrace.exit(43857)
    }
}
