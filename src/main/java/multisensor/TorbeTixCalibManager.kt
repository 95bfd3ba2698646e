/*
 * Runs multi-sensor PTZ calibration and linkage for the device in the current window, which it
 * always reads through the CalibrationView listener. Calibration requests go through the device
 * setting service, and their replies flow back through the private RequestStateListener, which
 * moves the shared status field between 0, 2 and 3 and drives the toasts. Per-channel results are
 * collected in selectedChannels until one reply per calibration group has arrived; then
 * updateStatus sets the overall status. Stitch moves send the stored 0..10000 device coordinate of
 * currentChannel, and the two coordinate helpers convert between screen space and that range.
 */
package multisensor

import android.graphics.Point
import android.graphics.PointF
import app.async.RequestExecutor
import app.callback3.RequestStateListener
import app.callback3.ResultCallback
import app.callback3.SimpleCallback
import app.device.DeviceInfo2
import app.playback.CalibrationView
import com.jaltatia.ipc.R
import app.playback.ServiceLocator
import com.jaltatia.applibs.util.TPByteArrayJNI
import com.jaltatia.media.jni.TPPlayerDisplayUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpplayexport.bean.protocolbean.RespPanoramaCloseupStitchMoveBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tracelog.MethodTrace
import java.util.concurrent.ConcurrentHashMap

/**
 * ptz联动和校准相关的逻辑
 */
class TorbeTixCalibManager(private val listener: CalibrationView) {
    var status = 0 //0: default; 2: calibrating; 3: calibrated
    /**
     * Device-space points per channel in the 0..10000 range produced by screenToDeviceCoordinate,
     * keyed by channel; the stitch move reads the entry for currentChannel.
     */
    val coordinates = ConcurrentHashMap<Int, Point>()
    val calibRects = ConcurrentHashMap<Int, VideoDisplayAreaVertexInfo>()
    /**
     * Written only after a successful stitch move; isMoveThrottled compares the current time
     * against it.
     */
    private var lastMoveTime = 0L //上一次调用联动指令的时间
    //多目联动相关状态
    var isCalibEnabled = false
    var isLinkageChecking = false //当前是否校准中
    /**
     * True from beginCalib until finishCalib or a callback success or failure; while set, the
     * callback leaves out its success and failure texts and keeps the loading indicator up during
     * progress updates.
     */
    private var busy = false
    /**
     * Set by startCalibGroupPreview and by progress updates, cleared by the callback's success or
     * failure, so a second preview request is refused while one is running.
     */
    var loading = false
    /**
     * Channel-type values returned by requestCalibChannel, one per reply; updateStatus reads them
     * and calibAllChannels clears them before each round.
     */
    private val selectedChannels = mutableListOf<Int>()
    /**
     * Filled in by the callback's onUpdate and sent by beginCalib, so it is -1 until a progress
     * update has arrived.
     */
    private var pendingChannel = -1 //当前正在设置校准的通道
    var currentChannel = -1 //当前多目网关绝对位置指令正在操作的通道
    var centerPoint = PointF()

    /**
     * True only when the view is calibrating, the device is not an NVR, it is a gun-ball or
     * panorama-closeup device, and at least one of its sensor channels can be used.
     */
    val isMultiSensorCalibrable: Boolean
        get() {
            MethodTrace.enter(28858)
            val isSatisfied = listener.isCalibrating() &&
                    !getDeviceBean().isNVR && (getDeviceBean().isGunBallDevice || getDeviceBean().isPanoramaCloseupDevice) &&
                    areMultiSensorChannelsUsable()
            MethodTrace.exit(28858)
            return isSatisfied
        }


    /**
     * A device that is not shared always passes; a shared device passes only if some multi-sensor
     * channel is enabled, and a null channel list counts as none.
     */
    fun areMultiSensorChannelsUsable(): Boolean {
        MethodTrace.enter(28879)
        val device = listener.getCurrentWindow()
        if (!device.isSharedDevice) {
            MethodTrace.exit(28879)
            return true
        }
        val hasUsableChannel =
            device.multiSensorChannelID?.any { channelID -> device.isChannelEnabled(channelID) } ?: false
        MethodTrace.exit(28879)
        return hasUsableChannel
    }

    /**
     * Panorama-closeup devices always get true; gun-ball devices get true only when more than 3000
     * ms have passed since the last successful move, so with lastMoveTime still 0 the first check
     * passes; all other devices get false.
     */
    fun isMoveThrottled(): Boolean {
        MethodTrace.enter(28695)
        val shouldThrottle = (listener.getCurrentWindow().isPanoramaCloseupDevice || (listener.getCurrentWindow().isGunBallDevice && System.currentTimeMillis() - lastMoveTime > 3000))
        MethodTrace.exit(28695)
        return shouldThrottle
    }


    private fun getDeviceBean(): DeviceInfo2 {
        MethodTrace.enter(28603)
        val device = listener.getCurrentWindow()
        MethodTrace.exit(28603)
        return device
    }

    /**
     * Example: [3, 3] gives 3, [3, 2] gives 2 and [3, 0] gives 0; an empty list also gives 3,
     * because all() is true on no elements.
     */
    private fun updateStatus() {
        MethodTrace.enter(28796)
        val isAllAligned = selectedChannels.all { it == 3 }
        status = when {
            isAllAligned -> 3
            selectedChannels.contains(2) -> 2
            else -> 0
        }
        MethodTrace.exit(28796)
    }

    fun putCoordinate(channel: Int, point: Point) {
        MethodTrace.enter(28623)
        // Negative channels such as the initial -1 are ignored, so no coordinate is stored for an
        // unset channel.
        if (channel >= 0) {
            coordinates[channel] = point
        }
        MethodTrace.exit(28623)
    }

    fun putCalibRect(channel: Int, centerX: Float, centerY: Float, top: Float, width: Float) {
        MethodTrace.enter(28618)
        calibRects[channel] = VideoDisplayAreaVertexInfo(centerX, top, centerY, width)
        MethodTrace.exit(28618)
    }

    fun startCalibGroupPreview(viewScope: CoroutineScope, callback: RequestStateListener?) {
        MethodTrace.enter(28747)
        // Runs only while status is 2 (calibrating) and no request is loading; setting loading
        // first blocks a repeat until the callback clears it.
        if (callback != null && status == 2 && !loading) {
            loading = true
            val device = getDeviceBean()
            ServiceLocator.getDeviceSettingService().devReqSetIntMapSettings(viewScope,
                device.cloudDeviceID,
                device.calibGroupFirstChannel,
                device.listType,
                device.calibGroupMap,
                callback)
        }
        MethodTrace.exit(28747)
    }

    private fun checkLinkageUsableStatus(viewScope: CoroutineScope, isRequestResult: Boolean, isCalibrated: Boolean, requestStateListener: RequestStateListener?) {
        MethodTrace.enter(28805)
        viewScope.launch(Dispatchers.IO) {
            val linkageUsable = ServiceLocator.getDeviceSettingService().devReqGetBooleanSuspend(viewScope, getDeviceBean().devID, getDeviceBean().listType)
            if (linkageUsable == true) {
                status = 3
            }
            withContext(Dispatchers.Main) {
                listener.onCalibrationResult(isRequestResult, isCalibrated, requestStateListener)
            }
        }
        MethodTrace.exit(28805)
    }

    /**
     * Asks the device for the channel type of one source/group pair and collects it; the overall
     * result is reported only once the last expected reply is in.
     */
    fun requestCalibChannel(
        viewScope: CoroutineScope,
        sourceID: Int? = null,
        calibGroupID: Int? = null,
        isRequestResult: Boolean = false,
        isCalibrated: Boolean = false,
        isRequestAllFinished: Boolean = false,
        requestStateListener: RequestStateListener? = null
    ) {
        MethodTrace.enter(28755)
        ServiceLocator.getDeviceSettingService().devReqGetIntegerPair(viewScope, getDeviceBean().devID, sourceID, calibGroupID, getDeviceBean().listType,
            object : ResultCallback<Int> {
                override fun callback(ret: Int, channelType: Int?, error: String?) {
                    MethodTrace.enter(28245)
                    // Failed replies add nothing to selectedChannels, so that round never reaches
                    // the group count, and only the error toast is shown.
                    if (ret == 0) {
                        selectedChannels.add(channelType ?: 0)
                        // Completion check: with two group entries the first reply just stores its
                        // value, and the second brings the size to 2 and settles the status; with
                        // no groups a single reply completes at once.
                        if (getDeviceBean().calibGroupMap.isEmpty() || selectedChannels.size == getDeviceBean().calibGroupMap.size) {
                            updateStatus()
                            if (isRequestResult || isCalibrated || isRequestAllFinished) {
                                // When no channel is calibrated and the device supports it, the
                                // linkage state is queried first and can raise status to 3 before
                                // the result is reported; otherwise the result is reported right
                                // away.
                                if (status == 0 && getDeviceBean().isSupportCheckLinkageUsableStatus) {
                                    checkLinkageUsableStatus(viewScope, isRequestResult, isRequestAllFinished, requestStateListener)
                                } else {
                                    listener.onCalibrationResult(isRequestResult, isRequestAllFinished, requestStateListener)
                                }
                            }
                        }
                    } else {
                        listener.showToast(errMessage = TPNetworkContext.getErrorMessage(ret))
                    }
                    MethodTrace.exit(28245)
                }
            })
        MethodTrace.exit(28755)
    }

    fun devReqSetPanoramaCloseUpAbsoluteMove(viewScope: CoroutineScope, devID: String, channel: Int, listType: Int, point: Point) {
        MethodTrace.enter(28634)
        RequestExecutor.executeSingleRequestWithScope(
            scope = viewScope,
            request = {
                MethodTrace.enter(28271)
                val result = ServiceLocator.getDeviceInfoForPlayService().setPtzSpeed(devID, channel, listType, point.x, point.y)
                MethodTrace.exit(28271)
                result
            })
        MethodTrace.exit(28634)
    }

    /**
     * Chooses the two channels of the current calibration pair, either from the independent pair
     * list or from the group map, and both stay null when the device has neither.
     */
    fun devReqSetPanoramaStitchCloseUpAbsoluteMove(viewScope: CoroutineScope) {
        MethodTrace.enter(28687)
        val device = listener.getCurrentWindow()
        var calibGroupFirstChannel: Int? = null
        var calibGroupSecondChannel: Int? = null
        if (device.isSupportIndependentCalibChannel) {
            calibGroupFirstChannel = listener.getCalibrationProgress(currentChannel)
            calibGroupSecondChannel = device.getCalibChannelPair()?.first?.firstOrNull()
        } else if (device.hasCalibGroup()) {
            calibGroupFirstChannel = listener.getCalibrationProgress(currentChannel)
            calibGroupSecondChannel = device.calibGroupMap[calibGroupFirstChannel]
        }
        val listType = getDeviceBean().listType
        // A channel with no stored coordinate is sent as 0,0.
        val calibX = coordinates[currentChannel]?.x ?: 0
        val calibY = coordinates[currentChannel]?.y ?: 0
        RequestExecutor.executeSingleRequestWithScope(
            scope = viewScope,
            request = {
                MethodTrace.enter(28321)
                val result = ServiceLocator.getDeviceInfoForPlayService().panoramaCloseupStitchMove(getDeviceBean().devID,
                    listType,
                    calibX.coerceAtMost(10000),
                    calibY.coerceAtMost(10000),
                    calibX.coerceAtMost(10000),
                    calibY.coerceAtMost(10000),
                    calibGroupFirstChannel,
                    calibGroupSecondChannel)
                MethodTrace.exit(28321)
                result
            },
            onSuccess = { resp: RespPanoramaCloseupStitchMoveBean? ->
                MethodTrace.enter(28392)
                resp?.errorCode?.toInt()?.let { error ->
                    if (error != 0) {
                        listener.showToast(errMessage = TPNetworkContext.getErrorMessage(error))
                        // This one error code starts a fresh round that requests the channel state
                        // of every group again, using the default flags.
                        if (resp.errorCode == -67217) {
                            calibAllChannels(viewScope)
                        }
                    } else {
                        //标识当前窗口移动的时间
                        lastMoveTime = System.currentTimeMillis()
                        // When the device reports the position as out of its limits, the position
                        // it returns is stored as the new coordinate for this channel and the step
                        // view is refreshed.
                        if (resp.isOutOfLimit()) {
                            //指令超出限位，自动记录下当前位置作为新的校准点
                            val x = resp.posX
                            val y = resp.posY
                            putCoordinate(currentChannel, Point(x ?: 0, y ?: 0))
                            listener.setCalibrationStep(currentChannel)
                        }
                    }

                }
                MethodTrace.exit(28392)
            })
        MethodTrace.exit(28687)
    }


    /**
     * Clears the check and busy flags before sending, so the callback replies to this request show
     * their success or failure texts.
     */
    fun finishCalib(viewScope: CoroutineScope) {
        MethodTrace.enter(28894)
        isLinkageChecking = false
        busy = false
        val device = getDeviceBean()
        ServiceLocator.getDeviceSettingService()
            .devReqSetIntMapSettingsAlt(viewScope, device.devID, device.calibGroupFirstChannel, device.listType, device.calibGroupMap, callback)
        MethodTrace.exit(28894)
    }

    /**
     * Marks calibration as busy before the request, which makes the shared callback hold back its
     * result texts until finishCalib or a final success or failure.
     */
    fun beginCalib(viewScope: CoroutineScope) {
        MethodTrace.enter(28904)
        isLinkageChecking = true
        busy = true
        val device = getDeviceBean()
        ServiceLocator.getDeviceSettingService().devReqSetIntMapSettingsWithCallback(viewScope,
            device.devID,
            pendingChannel,
            device.listType,
            device.calibGroupMap,
            object : SimpleCallback {
                override fun onFinish(ret: Int) {
                    MethodTrace.enter(28433)
                    // A negative return code means the start failed; any other value resets status
                    // to 0 until progress updates move it to 2.
                    if (ret < 0) {
                        listener.showToast(dismissLoading = true, errMessage = BaseApplication.getInstance().getString(R.string.ptz_calibration_start_failed))
                    } else {
                        status = 0
                    }
                    MethodTrace.exit(28433)
                }

                override fun onLoading() {
                    MethodTrace.enter(28418)
                    listener.showToast(loadingHint = BaseApplication.getInstance().getString(R.string.setting_calibration_find))
                    MethodTrace.exit(28418)
                }
            })
        MethodTrace.exit(28904)
    }


    /**
     * Clears the collected results so that the completion count in requestCalibChannel starts
     * again from zero.
     */
    fun calibAllChannels(
        viewScope: CoroutineScope,
        isRequestResult: Boolean = false,
        isRequestSourceFinished: Boolean = false,
        isRequestCalibFinished: Boolean = false,
        isRequestAllFinished: Boolean = false
    ) {
        MethodTrace.enter(28717)
        // The shared callback is passed on only for the all-finished case, and the other flags
        // decide whether a result is reported at all.
        val requestStateListener = if (isRequestAllFinished) callback else null
        selectedChannels.clear()
        val device = listener.getCurrentWindow()
        if (device.hasCalibGroup()) {
            // One request per group entry, so completion needs exactly calibGroupMap.size replies;
            // the flags are passed in order, so isRequestSourceFinished lands in isCalibrated and
            // isRequestCalibFinished in isRequestAllFinished.
            device.calibGroupMap.forEach { (sourceID, calibGroupID) ->
                requestCalibChannel(viewScope, sourceID, calibGroupID, isRequestResult, isRequestSourceFinished, isRequestCalibFinished, requestStateListener)
            }
        } else {
            requestCalibChannel(viewScope,
                isRequestResult = isRequestResult,
                isCalibrated = isRequestSourceFinished,
                isRequestAllFinished = isRequestCalibFinished,
                requestStateListener = requestStateListener)
        }
        MethodTrace.exit(28717)
    }

    fun screenToDeviceCoordinate(displayParams: TPByteArrayJNI, isMirror: Boolean, screenX: Float, screenY: Float, aspectRatio: Float): Point? {
        MethodTrace.enter(28831)
        //跳过开头的int值
        displayParams.getInt()
        val result = TPPlayerDisplayUtils.TPDisplayTransferScreenCoordinatesToDevice(screenX, screenY, 0,
            displayParams.getDouble().toFloat(),
            displayParams.getDouble().toFloat(),
            isMirror,
            displayParams.getDouble().toFloat(),
            displayParams.getDouble().toFloat(),
            1.0f, 0, aspectRatio)
        // Any result that is not exactly two values gives null.
        if (result.size == 2) {
            val range = 10000f
            //[-1, 1] 映射到 [0, 10000]
            val point = Point(((result[0] + 1) * range / 2).toInt(), (range * (result[1] + 1) / 2).toInt())
            MethodTrace.exit(28831)
            return point
        }
        MethodTrace.exit(28831)
        return null
    }

    fun deviceToScreenCoordinate(deviceX: Float, deviceY: Float, isMirror: Boolean, offsetX: Float, offsetY: Float, scaleX: Float, scaleY: Float, aspectRatio: Float): PointF? {
        MethodTrace.enter(28847)
        val range = 10000f
        //[0, 10000] 映射到 [-1, 1]
        val result = TPPlayerDisplayUtils.TPDisplayTransferDeviceCoordinatesToScreen((deviceX * 2.0f - range) / range,
            (2.0f * deviceY - range) / range, 0, offsetX, offsetY, isMirror, scaleX, scaleY, 1.0f, 0, aspectRatio)
        if (result.size == 2) {
            val point = PointF(result[0], result[1])
            MethodTrace.exit(28847)
            return point
        }
        MethodTrace.exit(28847)
        return null
    }



    /**
     * Shared listener for calibration requests: it owns the status changes for progress, success
     * and failure, and it uses busy to decide whether the user sees a result message.
     */
    private val callback = object : RequestStateListener {
        override fun onUpdate(percent: Int, channel: Int) {
            MethodTrace.enter(28463)
            // Any progress update means calibration is running, so loading and status 2 are set
            // here even when the request was not started by startCalibGroupPreview.
            loading = true
            status = 2
            pendingChannel = channel
            // When not busy, the loading dialog is dismissed and only the percentage is shown;
            // when busy, the dialog stays up.
            if (!busy) {
                listener.showToast(dismissLoading = true, loadingPercent = percent)
            } else {
                listener.showToast(loadingPercent = percent)
            }
            MethodTrace.exit(28463)
        }

        override fun onSuccess() {
            MethodTrace.enter(28483)
            loading = false
            // Status 3 marks every channel as calibrated; the success text is left out while busy,
            // and busy is cleared only after the toast so that this check still sees it.
            status = 3
            listener.showToast(dismissLoading = true, errMessage = if (busy) null else BaseApplication.getInstance().getString(R.string.ptz_calibration_success), isCalibSuccess = true)
            busy = false
            MethodTrace.exit(28483)
        }

        override fun onLoading() {
            MethodTrace.enter(28449)
            listener.showToast(loadingHint = "")
            MethodTrace.exit(28449)
        }

        override fun onFailure(error: Int) {
            MethodTrace.enter(28499)
            loading = false
            status = 0
            listener.showToast(dismissLoading = true,
                errMessage = if (busy) null else when {
                    error == -67214 -> BaseApplication.getInstance().getString(R.string.setting_calibration_failed)
                    isLinkageChecking -> BaseApplication.getInstance().getString(R.string.ptz_calibration_failed)
                    else -> null
                }, isCalibSuccess = if (busy) null else false)
            busy = false
            MethodTrace.exit(28499)
        }
    }

    companion object

}
