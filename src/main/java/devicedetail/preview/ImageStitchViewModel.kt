/*
 * Tracks whether the device stream is ready for image stitching by combining a fetched resolution
 * with the current video quality. loadResolutions fetches the resolution list and sets stitchReady
 * when the current value already equals the first entry. If it does not, startStitch sends that
 * first entry to the device and reports the outcome on stitchReadyData. The status setter also
 * posts ready when quality becomes CLEAR while pendingShow is set. startStitch does nothing until
 * loadResolutions has stored a resolution.
 */
package devicedetail.preview

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.devicedetail.RouterServices
import app.video.event.VideoQuality
import base.BaseDeviceViewModel
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class ImageStitchViewModel : BaseDeviceViewModel() {
    /**
     * Set by loadResolutions and startStitch; once it is true, startStitch returns without sending
     * a request.
     */
    var stitchReady: Boolean = false
    private var resolution: String? = null
    private val _stitchReadyData = MutableLiveData<Boolean>()
    val stitchReadyData: LiveData<Boolean>
        get() = _stitchReadyData

    /** 分辨率获取成功时通知 */
    private val _resolutionUpdatedData = MutableLiveData<Unit>()
    val resolutionUpdatedData: LiveData<Unit>
        get() = _resolutionUpdatedData
    var pendingShow = false   // 画质变为 CLEAR 时是否通知拼接就绪

    var status: VideoQuality = VideoQuality.INVALID
        set(value) {
            MethodTrace.enter(56693)
            field = value
            if (value == VideoQuality.CLEAR && pendingShow) _stitchReadyData.postValue(true)
            MethodTrace.exit(56693)
        }
    val isReadyToStitch: Boolean
        get() = status == VideoQuality.CLEAR && stitchReady

    /**
     * 从分辨率字符串（格式如 720*1280）中提取两个数值
     * @return Pair(Int, Int)，无法解析时返回 (0, 0)
     */
    fun parseResolution(): Pair<Int, Int> {
        // Example: "720*1280" gives 720 to 1280; a null resolution, text without a digits*digits
        // match, or a number too large for Int gives 0 for that part.
        val res = resolution ?: return 0 to 0
        return Regex("""(\d+)\*(\d+)""").find(res)?.let { m ->
            (m.groupValues[1].toIntOrNull() ?: 0) to (m.groupValues[2].toIntOrNull() ?: 0)
        } ?: (0 to 0)
    }

    /**
     * 获取分辨率列表
     * 先开启加载 UI，请求完成后关闭加载 UI 并分发结果。
     */
    fun loadResolutions() {
        MethodTrace.enter(56758)
        updateLoadingStatus("") // 开启加载 UI
        RouterServices.getDeviceSettingService().requestResolutions(viewModelScope, getDeviceId(), getChannelId(), getStreamType()) { error, resolutionStr, resolutionStrList ->
            updateLoadingStatus(isFinished = true) // 关闭加载 UI
            if (error == 0) {
                this.resolution = resolutionStrList.firstOrNull()
                // The stream is already ready only when the device's current resolution equals the
                // first one in the list.
                stitchReady = resolutionStr == this.resolution
                _resolutionUpdatedData.postValue(Unit)
            } else {
                // On failure the error text is shown and stitchReady is cleared, but resolution
                // keeps any value stored earlier.
                updateLoadingStatus(
                    errorMessage = TPNetworkContext.getErrorMessage(error)
                )
                stitchReady = false
            }
        }
        MethodTrace.exit(56758)
    }

    /**
     * 以当前分辨率发起设置请求，成功后标记拼接就绪并分发结果。
     */
    fun startStitch() {
        MethodTrace.enter(56771)
        if (stitchReady) {
            MethodTrace.exit(56771)
            return
        }
        val res = resolution
        // With no resolution loaded, no request is made and nothing is posted to stitchReadyData.
        if (res != null) {
            RouterServices.getDeviceSettingService().requestSetResolution(viewModelScope, getDeviceId(), getChannelId(), getStreamType(), res) { error ->
                if (error == 0) {
                    stitchReady = true
                    _stitchReadyData.postValue(true)
                } else {
                    updateLoadingStatus(
                        errorMessage = TPNetworkContext.getErrorMessage(error)
                    )
                    _stitchReadyData.postValue(false)
                }
            }
        }
        MethodTrace.exit(56771)
    }
}
