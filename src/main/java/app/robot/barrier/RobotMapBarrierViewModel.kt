/*
 * Holds the state of a map barrier screen: the barrier list and the current selection, type
 * filters, a screenshot download, a feedback upload and a five-second countdown. Results reach the
 * UI through LiveData fields. Download and upload callbacks switch to Dispatchers.Main before they
 * set those fields. The countdown is one Runnable that reposts itself every second on a
 * main-looper Handler and measures time from countdownStartTime. Download ids are collected so
 * that onCleared can cancel the downloads that have not finished.
 */
package app.robot.barrier

import com.jaltatia.tpdownloader.TPDownloadManager
import app.robot.RobotStatus
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.robot.RobotControlManager
import barrier.BarrierType
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotexportmodule.bean.RobotBasicStateBean
import com.jaltatia.tprobotimplmodule.bean.RobotBarrierTypeBean
import com.jaltatia.tprobotimplmodule.bean.RobotMapBarrierInfoBean
import com.jaltatia.tprobotimplmodule.manager.BarrierImageDownloadCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

class RobotMapBarrierViewModel : BaseRobotViewModel() {
    /**
     * 选中的禁区信息
     */
    var selectedBarrier = RobotMapBarrierInfoBean()

    /**
     * 当前所选禁区位置
     */
    var selectedIndex: Int = -1
    /**
     * 全局数据：禁区列表数据
     */
    var barrierList = ArrayList<RobotMapBarrierInfoBean>()
    /**
     * Path of the last screenshot. It is cleared when a download starts or fails, and it is set
     * only when the result is 0 and a path comes back.
     */
    var barrierImagePath: String = ""
    /**
     * 禁区类型
     */
    private val _barrierTypes = MutableLiveData<ArrayList<RobotBarrierTypeBean>>()
    val barrierTypes: LiveData<ArrayList<RobotBarrierTypeBean>>
        get() = _barrierTypes
    /**
     * 是否全选
     */
    private val _allSelected = MutableLiveData<Boolean>()
    val allSelected: LiveData<Boolean>
        get() = _allSelected
    /**
     * 记录当前地图id
     */
    var mapId: Int = -3
    /**
     * 禁区截图下载结果：1 成功，0 失败
     */
    private val _downloadStatus = MutableLiveData<Int>()
    val downloadStatus: LiveData<Int>
        get() = _downloadStatus
    /**
     * 无效禁区倒计时时间
     */
    private val _countdownSeconds = MutableLiveData<Int>()
    val countdownSeconds: LiveData<Int>
        get() = _countdownSeconds
    /**
     * 上传反馈图片状态：1 请求中，2 成功，3 失败
     */
    private val _uploadStatus = MutableLiveData<Int>()
    val uploadStatus: LiveData<Int>
        get() = _uploadStatus
    /**
     * Ids of running downloads. An id is added after the request returns a non-negative id,
     * removed in onFinish, and cancelled in onCleared.
     */
    private val pendingDownloadIds = HashSet<Long>()
    /**
     * Zero means no countdown. startCountdown stamps the current time and resetCountdown zeroes
     * it.
     */
    var countdownStartTime: Long = 0
    private val uiHandler = Handler(Looper.getMainLooper())
    private val countdownRunnable = object : Runnable {
        override fun run() {
            val diff = System.currentTimeMillis() - countdownStartTime
            // Example: 1400 ms after the start, (5000 - 1400) / 1000 = 3.6 rounds to 4. After 5000
            // ms, or once the start time is reset, the Runnable emits -1 and stops reposting.
            if (countdownStartTime == 0L || diff > INVALID_TIME) {
                _countdownSeconds.value = -1
                uiHandler.removeCallbacks(this)
            } else {
                _countdownSeconds.value = ((INVALID_TIME - diff) / 1000f).roundToInt()
                uiHandler.postDelayed(this, 1000L)
            }
        }
    }

    /**
     * Unlike cancelCountdown, this also clears the start time, so a later resumeCountdown will not
     * restart the countdown.
     */
    fun resetCountdown() {
        countdownStartTime = 0L
        uiHandler.removeCallbacks(countdownRunnable)
    }

    /**
     * 根据文件ID刷新禁区列表并更新所选禁区位置
     */
    fun selectBarrierByFileId(fileID: String) {
        // The old selection is found in the previous list before that list is replaced. It is then
        // matched in the new list by barrier ID and location.
        val barrier = barrierList.firstOrNull { it.fileID == fileID }
        barrierList = ArrayList(RobotStatus.instance.barriers)
        // Falls back to 0 when no barrier has this fileID, or when the barrier is gone from the
        // refreshed list (indexOfFirst gives -1, which fails takeIf).
        selectedIndex = barrier?.let { target ->
            barrierList.indexOfFirst {
                it.barrierID == target.barrierID && it.location.contentEquals(target.location)
            }.takeIf { it in barrierList.indices }
        } ?: 0
    }

    /**
     * 选择禁区类型
     */
    fun selectBarrierType(type: Int, isAll: Boolean) {
        // Builds fresh copies. An entry is selected only if its type matches and isAll is true, so
        // isAll false unselects every type.
        val data = ArrayList<RobotBarrierTypeBean>()
        data.clear()
        _barrierTypes.value?.forEach {
            data.add(
                RobotBarrierTypeBean(
                    type == it.barrierType.value && isAll, it.barrierType
                )
            )
        }
        _allSelected.value = isAll
        _barrierTypes.value = data
    }

    /**
     * 设置上传反馈图片状态
     */
    fun setUploadStatus(status: Int) {
        _uploadStatus.value = status
    }

    /**
     * 检查是否有有效的地图id
     */
    fun hasMapId(): Boolean {
        return mapId >= 0
    }

    /**
     * 检查机器人是否处于完成清扫状态
     */
    fun isCleanFinished(): Boolean {
        return getRobotState().isCleanFinish
    }

    /**
     * 检查机器人是否处于非工作状态
     */
    fun isMapEditable(): Boolean {
        val state = getRobotState().mainState
        // The map is editable in every mainState except 2, 6 and 8.
        return state != 2 && state != 6 && state != 8
    }

    /**
     * 恢复倒计时
     */
    fun resumeCountdown() {
        // Restarts only if a start time is recorded. Time left is computed from that stamp, so
        // time spent paused still counts.
        if (countdownStartTime > 0L) {
            uiHandler.post(countdownRunnable)
        }
    }

    /**
     * 初始化禁区类型
     */
    fun loadBarrierTypes() {
        val data = ArrayList<RobotBarrierTypeBean>()
        data.clear()
        // Gives one unselected entry per BarrierType value, in enum order.
        BarrierType.values().forEach {
            data.add(RobotBarrierTypeBean(false, it))
        }
        _barrierTypes.value = data
    }

    /**
     * 检查机器人是否支持禁区功能
     */
    fun isMapAvailable(): Boolean {
        return RobotControlManager.isAvailable()
    }

    /**
     * 机器人当前基本状态
     */
    fun getRobotState(): RobotBasicStateBean {
        return RobotControlManager.getBasicState()
    }

    /**
     * 开启倒计时
     */
    fun startCountdown() {
        countdownStartTime = System.currentTimeMillis()
        uiHandler.post(countdownRunnable)
    }

    /**
     * 关闭倒计时
     */
    fun cancelCountdown() {
        // Stops the ticks but keeps countdownStartTime, so resumeCountdown continues with the time
        // that remains.
        uiHandler.removeCallbacks(countdownRunnable)
    }

    /**
     * 禁区截图
     */
    fun downloadBarrierImage(barrierID: String) {
        // Declared before the call so the callback can read the id that the call returns.
        var downloadId = -1L
        downloadId = RobotControlManager.downloadBarrierImage(viewModelScope, barrierID,
            object : BarrierImageDownloadCallback {
                override fun onRequest() {
                    barrierImagePath = ""
                }

                override fun onFinish(result: Int, imagePath: String?) {
                    viewModelScope.launch(Dispatchers.Main) {
                        pendingDownloadIds.remove(downloadId)
                        // Result 0 is success. The status becomes 1 even when imagePath is null,
                        // which leaves the path empty from onRequest.
                        if (result == 0) {
                            if (imagePath != null) {
                                barrierImagePath = imagePath
                            }
                            _downloadStatus.value = 1
                        } else {
                            barrierImagePath = ""
                            _downloadStatus.value = 0
                        }
                    }
                }
            })
        // Only non-negative ids are tracked for cancellation.
        if (downloadId >= 0) {
            pendingDownloadIds.add(downloadId)
        }
    }

    /**
     * 更新禁区状态，设置禁区是否有效
     */
    fun updateBarrierStatus(barrierId: Int, status: Int) {
        RobotControlManager.updateBarrierStatus(
            viewModelScope, barrierId, status,
            object : RobotControlCallback {
                override fun onRequest() {
                    updateBaseUIState(loadingMessage = "")
                }

                override fun onFinish(result: Int) {
                    updateBaseUIState(dismissLoading = true)
                    // A non-zero result is shown as a toast with the message that TPNetworkContext
                    // gives for that code.
                    if (result != 0) {
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(result))
                    }
                }
            })
    }

    /**
     * 上传禁区反馈
     */
    fun uploadFeedback(feedbackType: Int, imagePath: String) {
        RobotControlManager.submitBarrierFeedback(feedbackType, imagePath,
            object : RobotControlCallback {
                override fun onRequest() {
                    // Upload status goes to 1 on request, then to 2 or 3 in onFinish.
                    setUploadStatus(1)
                    updateBaseUIState(loadingMessage = "")
                }

                override fun onFinish(result: Int) {
                    viewModelScope.launch(Dispatchers.Main) {
                        updateBaseUIState(dismissLoading = true)
                        if (result == 0) {
                            setUploadStatus(2)
                        } else {
                            setUploadStatus(3)
                            updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(result))
                        }
                    }
                }
            })
    }

    companion object {
        /**
         * 无效禁区倒计时时长（毫秒）
         */
        private const val INVALID_TIME: Long = 5000L
    }

    override fun onCleared() {
        super.onCleared()
        // Downloads still pending when the view model is cleared are cancelled by their ids.
        TPDownloadManager.cancelRobotObstacleRequests(pendingDownloadIds)
    }
}
