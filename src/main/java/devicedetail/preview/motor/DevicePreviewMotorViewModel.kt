/*
 * Drives pan/tilt and zoom control of one device channel from joystick presses, and reports
 * results to the UI through LiveData streams. setDevice must run first: it fills the identifiers,
 * reloads deviceDetail from them and hands the device to DevicePreviewMotorManager, which carries
 * out every motor and zoom request. Press handlers register a MotorRequestBean in motorRequests
 * and start a move. Each manager callback goes back through handleMotorResult, which reports only
 * requests still registered. When streamType is 0, moves are also tracked by a per-mode
 * MotorRecordTracker that is labelled with the press type when the press ends.
 */
package devicedetail.preview.motor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.RequestExecutor
import app.base.BaseUiViewModel
import app.devicedetail.PlaybackManager2
import app.devicedetail.ResourceIds
import app.devicedetail.RouterServices
import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import com.jaltatia.log.TPLog
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpplayexport.bean.MotorRequestBean
import com.jaltatia.uifoundation.view.JoyStick
import devicepreview.cruise.DevicePreviewMotorManager
import devicepreview.cruise.MotorCallback
import app.motor.MotorControlMode
import app.motor.MotorDirection
import devicepreview.cruise.MotorRecordFactory
import devicepreview.cruise.MotorRecordTracker
import app.motor.MotorType
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import tracelog.MethodTrace

/**
 * Every traced method pairs MethodTrace.enter with exit under the same id, and each early return
 * calls exit before leaving so the pairs stay balanced.
 */
class DevicePreviewMotorViewModel : BaseUiViewModel() {
    /**
     * Trackers are kept separately for preview mode and for every other mode. getMotorTask and
     * setMotorTask both apply this split.
     */
    private var previewMotorTask: MotorRecordTracker? = null
    private var playbackMotorTask: MotorRecordTracker? = null
    /**
     * Set from outside through setZoomAvailable; it widens isZoomControlAvailable and selects the
     * branch in setZoomScale.
     */
    private var zoomAvailable = false

    // Device identifiers
    var deviceId = ""
        private set
    var channelId = -1
        private set
    var streamType = -1
        private set
    /**
     * Taken from deviceDetail in setDevice and stamped into every MotorRequestBean; it stays -1
     * until then.
     */
    private var deviceNumericId = -1L

    // Device state
    var deviceDetail: DeviceForDetail = loadDeviceDetail()
        private set
    /**
     * Beans whose results still matter. It is guarded by synchronized on the list itself because
     * manager callbacks may arrive on other threads.
     */
    private val motorRequests = ArrayList<MotorRequestBean>()

    // Events
    private val _directionEvents = MutableLiveData<Pair<JoyStick.Direction, Boolean>>()
    val directionEvents: LiveData<Pair<JoyStick.Direction, Boolean>> get() = _directionEvents
    private val _calibrating = MutableLiveData<Boolean>()
    val calibrating: LiveData<Boolean> get() = _calibrating
    private val _calibrated = MutableLiveData<Boolean>()
    val calibrated: LiveData<Boolean> get() = _calibrated
    private val _zoomMultiple = MutableLiveData<Int>()
    val zoomMultiple: LiveData<Int> get() = _zoomMultiple
    private val _zoomSwitchResult = MutableLiveData<Pair<Int, Boolean>>()
    val zoomSwitchResult: LiveData<Pair<Int, Boolean>> get() = _zoomSwitchResult
    private val _zoomLevel = MutableLiveData<Int>()
    val zoomLevel: LiveData<Int> get() = _zoomLevel
    private val _zoomScale = MutableLiveData<Float>()
    val zoomScale: LiveData<Float> get() = _zoomScale

    // Device detail helpers
    fun loadDeviceDetail(): DeviceForDetail {
        MethodTrace.enter(59573)
        val deviceForDetail =
            RouterServices.getDevInfoServiceForDetail().getDeviceForDetail(deviceId, channelId, streamType)
        MethodTrace.exit(59573)
        return deviceForDetail
    }

    fun isMotorSupported(): Boolean {
        MethodTrace.enter(59508)
        val isMotorSupported =
            deviceDetail.isDeviceSupportMotor() || deviceDetail.isDeviceSupportMotorByPtzCapability()
        MethodTrace.exit(59508)
        return isMotorSupported
    }

    fun isPtzSupported(): Boolean {
        MethodTrace.enter(59505)
        val isPtzSupported = deviceDetail.isDeviceSupportPTZ()
        MethodTrace.exit(59505)
        return isPtzSupported
    }

    fun isManualCalibrateSupported(): Boolean {
        MethodTrace.enter(59512)
        val isManualCalibrateSupported =
            isMotorSupported() && deviceDetail.isDeviceSupportManualCalibrate()
        MethodTrace.exit(59512)
        return isManualCalibrateSupported
    }

    fun isCloudSpeedSupported(): Boolean {
        MethodTrace.enter(59516)
        val isCloudSpeedSupported =
            isMotorSupported() && deviceDetail.isDeviceSupportSetCloudSpeed()
        MethodTrace.exit(59516)
        return isCloudSpeedSupported
    }

    fun isZoomSupported(): Boolean {
        MethodTrace.enter(59520)
        val isZoomSupported = deviceDetail.isDeviceSupportZoom()
        MethodTrace.exit(59520)
        return isZoomSupported
    }

    fun isSwitchZoomSupported(): Boolean {
        MethodTrace.enter(59521)
        val isSwitchZoomSupported = deviceDetail.isDeviceSupportSwitchZoomMultiple()
        MethodTrace.exit(59521)
        return isSwitchZoomSupported
    }

    fun isFishEyeOrPresetSupported(): Boolean {
        MethodTrace.enter(59524)
        val isFishEyeOrPresetSupported =
            deviceDetail.isSupportFishEye() || deviceDetail.isDeviceSupportPreset()
        MethodTrace.exit(59524)
        return isFishEyeOrPresetSupported
    }

    fun isMultiSensorSyncAvailable(): Boolean {
        MethodTrace.enter(59528)
        val isMultiSensorSyncAvailable =
            deviceDetail.isSupportMultiSensorSyncPlay() && deviceDetail.isOnline()
        MethodTrace.exit(59528)
        return isMultiSensorSyncAvailable
    }

    fun isPathTourSupported(): Boolean {
        MethodTrace.enter(59536)
        val isPathTourSupported = deviceDetail.isDeviceSupportPathTour()
        MethodTrace.exit(59536)
        return isPathTourSupported
    }

    fun isZoomControlAvailable(): Boolean {
        MethodTrace.enter(59534)
        val isZoomControlAvailable =
            deviceDetail.isDeviceSupportSwitchZoomMultiple() || deviceDetail.isDeviceSupportZoom() || zoomAvailable
        MethodTrace.exit(59534)
        return isZoomControlAvailable
    }

    fun isZoomWithoutMotor(): Boolean {
        MethodTrace.enter(59539)
        val isZoomWithoutMotor = !isMotorSupported() && isZoomControlAvailable()
        MethodTrace.exit(59539)
        return isZoomWithoutMotor
    }

    fun isZoomAvailable(): Boolean {
        return zoomAvailable
    }

    fun getPanTiltRangeType(): Int {
        MethodTrace.enter(59545)
        val panTiltRangeType =
            if (deviceDetail.isDeviceSinglePanRangeDirect()) 1 else if (deviceDetail.isDeviceSingleTiltRangDirect()) 2 else 0
        MethodTrace.exit(59545)
        return panTiltRangeType
    }

    /**
     * Returns the manager's controller type, which adjustZoom steps up or down by one.
     */
    fun getCurrentZoomMultiple(): Int {
        MethodTrace.enter(59548)
        val controllerType = DevicePreviewMotorManager.getControllerType()
        MethodTrace.exit(59548)
        return controllerType
    }

    fun adjustZoom(zoom: Boolean) {
        MethodTrace.enter(59679)
        val currentZoomMultiple = getCurrentZoomMultiple()
        // For example, with a current value of 2, zoom = true gives 3 and zoom = false gives 1; no
        // bound is applied here.
        val newController = if (zoom) currentZoomMultiple + 1 else currentZoomMultiple - 1
        DevicePreviewMotorManager.stopController(newController)
        RouterServices.getDeviceSettingService().devSetIntSettingsLocal(deviceId, channelId, streamType, newController)
        // Reloaded so later capability checks read the detail after the local setting was written.
        deviceDetail = loadDeviceDetail()
        MethodTrace.exit(59679)
    }

    fun isDirectionLimited(direction: JoyStick.Direction?): Boolean {
        MethodTrace.enter(59658)
        val isLeftRight =
            direction == JoyStick.Direction.LEFT || direction == JoyStick.Direction.RIGHT
        val isUpDown = direction == JoyStick.Direction.UP || direction == JoyStick.Direction.DOWN
        // A single-pan device blocks UP and DOWN; a single-tilt device blocks LEFT and RIGHT. A
        // null direction matches neither, so it returns false. On a pan-only device, UP returns
        // true and the press handlers send nothing.
        val isDirectionLimited =
            deviceDetail.isDeviceSinglePanRangeDirect() && isUpDown || deviceDetail.isDeviceSingleTiltRangDirect() && isLeftRight
        MethodTrace.exit(59658)
        return isDirectionLimited
    }

    fun handleLongPress(direction: JoyStick.Direction?, motorRecordMode: MotorControlMode) {
        MethodTrace.enter(59636)
        if (isDirectionLimited(direction)) {
            MethodTrace.exit(59636)
            return
        }
        TPLog.d(TAG, "onLongPress: direction = $direction")
        // The last argument is 0 for long press, 1 for short press and 2 for stop.
        val motorRequestBean = MotorRequestBean(
            deviceNumericId,
            channelId,
            direction,
            0
        )
        val motorRequests = this.motorRequests
        // Registered before the move starts so that the result callback can find it under the same
        // lock.
        synchronized(motorRequests) { motorRequests.add(motorRequestBean) }
        startMotorMove(direction, true, motorRequestBean, motorRecordMode)
        MethodTrace.exit(59636)
    }

    fun handleLongPressUp(direction: JoyStick.Direction?, motorRecordMode: MotorControlMode) {
        MethodTrace.enter(59650)
        if (isDirectionLimited(direction)) {
            MethodTrace.exit(59650)
            return
        }
        TPLog.d(TAG, "onLongPressUp: direction = $direction")
        val motorTask = getMotorTask(motorRecordMode)
        if (motorTask != null) {
            // The tracker was created as a tap recorder in startMotorMove; it is relabelled here
            // when the press ends.
            motorTask.startRecording(MotorType.MOTOR_TYPE_LONG_PRESS)
        }
        // Persisting clears every pending request and registers only the stop bean. Move results
        // that arrive late then post no direction event or toast.
        stopMotor(motorRecordMode, true)
        MethodTrace.exit(59650)
    }

    fun handleShortPress(direction: JoyStick.Direction?, motorRecordMode: MotorControlMode) {
        MethodTrace.enter(59626)
        if (isDirectionLimited(direction)) {
            MethodTrace.exit(59626)
            return
        }
        TPLog.d(TAG, "onShortPress: direction = $direction")
        val motorRequestBean = MotorRequestBean(
            deviceNumericId,
            channelId,
            direction,
            1
        )
        val motorRequests = this.motorRequests
        synchronized(motorRequests) { motorRequests.add(motorRequestBean) }
        startMotorMove(direction, false, motorRequestBean, motorRecordMode)
        MethodTrace.exit(59626)
    }

    fun handleShortPressUp(
        direction: JoyStick.Direction?,
        motorRecordMode: MotorControlMode,
    ) {
        MethodTrace.enter(59647)
        if (isDirectionLimited(direction)) {
            MethodTrace.exit(59647)
            return
        }
        TPLog.d(TAG, "onShortPressUp: direction = $direction")
        val task = getMotorTask(motorRecordMode)
        if (task != null) {
            task.startRecording(MotorType.MOTOR_TYPE_TAP)
        }
        // Only PTZ devices get a stop, sent 500 ms after release in viewModelScope; the delayed
        // stop does not register its bean.
        if (deviceDetail.isDeviceSupportPTZ()) {
            viewModelScope.launch {
                delay(500L)
                stopMotor(motorRecordMode)
            }
        }
        MethodTrace.exit(59647)
    }

    fun startMotorMove(
        direction: JoyStick.Direction?,
        continuous: Boolean,
        motorRequestBean: MotorRequestBean,
        motorRecordMode: MotorControlMode?,
    ) {
        MethodTrace.enter(59674)
        val motorDirection = when (direction) {
            JoyStick.Direction.UP -> MotorDirection.MOTOR_DIRECTION_UP
            JoyStick.Direction.DOWN -> MotorDirection.MOTOR_DIRECTION_DOWN
            JoyStick.Direction.LEFT -> MotorDirection.MOTOR_DIRECTION_LEFT
            JoyStick.Direction.RIGHT -> MotorDirection.MOTOR_DIRECTION_RIGHT
            else -> MotorDirection.MOTOR_DIRECTION_UNKNOWN
        }

        // The result of every move, success or error, is routed to handleMotorResult with the same
        // bean and mode.
        DevicePreviewMotorManager.ptzMove(
            viewModelScope,
            direction,
            continuous,
            object : MotorCallback {
                override fun onLoading() {
                }

                override fun onFinish(errorCode: Int) {
                    MethodTrace.enter(59312)
                    handleMotorResult(errorCode, motorRequestBean, motorRecordMode)
                    MethodTrace.exit(59312)
                }
            }
        )

        // Recording is only done for stream type 0, which matches the null that getMotorTask
        // returns for any other stream.
        if (streamType != 0) {
            MethodTrace.exit(59674)
            return
        }

        val currentMotorTask = getMotorTask(motorRecordMode)
        // A new tracker replaces one that is absent or no longer active; the previous tracker is
        // passed to the factory. A null mode falls back to rocker mode.
        if (currentMotorTask == null || !currentMotorTask.isActive()) {
            val motorTask =
                MotorRecordFactory.create(deviceDetail.getDeviceModel().orEmpty(), motorRecordMode ?: MotorControlMode.MOTOR_ROCKER_MODE, currentMotorTask)
            motorTask.setRecorderType(MotorType.MOTOR_TYPE_TAP)
            motorTask.setDirection(motorDirection)
            setMotorTask(motorRecordMode, motorTask)
        }
        MethodTrace.exit(59674)
    }

    fun handleMotorResult(
        errorCode: Int,
        motorRequestBean: MotorRequestBean,
        motorRecordMode: MotorControlMode?,
    ) {
        MethodTrace.enter(59592)
        val motorRequests = this.motorRequests
        // Results for beans that are no longer registered are ignored for UI, for example after a
        // persisted stop has cleared the list. The bean is removed once it has been reported, so
        // each registered bean is reported at most once.
        synchronized(motorRequests) {
            if (motorRequests.contains(motorRequestBean)) {
                // 0 and -64304 both produce a direction event; any other code becomes a toast with
                // the network error text.
                if (errorCode == -64304 || errorCode == 0) {
                    val direction = motorRequestBean.direction
                    if (direction != null) {
                        _directionEvents.postValue(Pair(direction, errorCode == -64304))
                    }
                } else {
                    updateBaseUIState(
                        toastMessage = TPNetworkContext.getErrorMessage(errorCode)
                    )
                }
                motorRequests.remove(motorRequestBean)
            }
        }
        // Runs outside the lock and whatever the registration state was, so the tracker sees every
        // result code, including the -1 forwarded from stopMotor.
        val motorTask = getMotorTask(motorRecordMode)
        if (motorTask != null) {
            motorTask.setAction(errorCode)
        }
        MethodTrace.exit(59592)
    }

    fun stopMotor(
        motorRecordMode: MotorControlMode?,
        shouldPersistMotionRequest: Boolean = false,
    ) {
        MethodTrace.enter(59601)
        val motorRequestBean =
            MotorRequestBean(deviceNumericId, channelId, null, 2)
        if (shouldPersistMotionRequest) {
            val motorRequests = this.motorRequests
            synchronized(motorRequests) {
                motorRequests.clear()
                motorRequests.add(motorRequestBean)
            }
        }
        DevicePreviewMotorManager.ptzStop(viewModelScope, object : MotorCallback {
            override fun onLoading() {}

            override fun onFinish(errorCode: Int) {
                MethodTrace.enter(59401)
                // Only a -1 stop result is forwarded; all other stop outcomes are silent.
                if (errorCode == -1) {
                    handleMotorResult(-1, motorRequestBean, motorRecordMode)
                }
                MethodTrace.exit(59401)
            }
        })
        MethodTrace.exit(59601)
    }

    fun getMotorTask(motorRecordMode: MotorControlMode?): MotorRecordTracker? {
        if (streamType != 0) return null
        // Any mode other than preview, including null, maps to the playback tracker.
        return if (motorRecordMode == MotorControlMode.MOTOR_PREVIEW_MODE) previewMotorTask else playbackMotorTask
    }

    fun setMotorTask(motorRecordMode: MotorControlMode?, motorRecordTracker: MotorRecordTracker) {
        if (motorRecordMode == MotorControlMode.MOTOR_PREVIEW_MODE) {
            previewMotorTask = motorRecordTracker
        } else {
            playbackMotorTask = motorRecordTracker
        }
    }

    fun refreshZoomMultipleState() {
        MethodTrace.enter(59683)
        if (!deviceDetail.isDeviceSupportSwitchZoomMultiple()) {
            MethodTrace.exit(59683)
            return
        }

        // Devices with dynamic zoom multiples first fetch the current value and set it; if that
        // fetch fails, they fall back to resetZoom, the same path that fixed-multiple devices take
        // directly.
        if (deviceDetail.isDeviceSupportDynamicZoomMultiple()) {
            DevicePreviewMotorManager.reqGetPtzDynamicInfo(
                viewModelScope,
                { value -> setZoomMultiple(value) },
                { resetZoom() }
            )
        } else {
            resetZoom()
        }
        MethodTrace.exit(59683)
    }

    fun calibrateMotor() {
        MethodTrace.enter(59681)
        DevicePreviewMotorManager.reqManualCalibrate(viewModelScope, object : MotorCallback {
            override fun onLoading() {}

            override fun onFinish(errorCode: Int) {
                MethodTrace.enter(59393)
                // Posted on every finish, success or failure, before the outcome is known to
                // observers.
                _calibrating.postValue(true)
                if (errorCode == 0) {
                    updateBaseUIState(
                        toastMessage = BaseApplication
                            .getInstance()
                            .getString(ResourceIds.manualCalibrateSuccess)
                    )
                    // On success the zoom multiple state is re-read before calibrated is posted.
                    refreshZoomMultipleState()
                    _calibrated.postValue(true)
                } else {
                    updateBaseUIState(
                        toastMessage = TPNetworkContext.getErrorMessage(errorCode)
                    )
                }
                MethodTrace.exit(59393)
            }
        })
        MethodTrace.exit(59681)
    }

    fun setZoomAvailable(zoomAvailable: Boolean) {
        this.zoomAvailable = zoomAvailable
    }

    fun setZoomScale(scale: Float, useSDKZoom: Boolean) {
        MethodTrace.enter(59723)
        // When the device reports zoom support, or zoomAvailable is false, the zoom is sent to the
        // device only when useSDKZoom is true, and level and scale arrive from the manager's
        // callback. Otherwise the scale is posted locally, and with useSDKZoom the playback area
        // ratio becomes its inverse: scale 2.0 gives a ratio of 0.5.
        if (isZoomSupported() || isSwitchZoomSupported() || !zoomAvailable) {
            if (useSDKZoom) {
                DevicePreviewMotorManager.zoomTo(viewModelScope, scale, { first, second ->
                    _zoomLevel.postValue(first)
                    _zoomScale.postValue(second)
                })
            }
        } else {
            _zoomScale.postValue(scale)
            if (useSDKZoom) {
                PlaybackManager2.setSelectedAreaRatio(1.0F / scale)
            }
        }
        MethodTrace.exit(59723)
    }

    fun setZoomMultiple(zoomMultiplePosition: Int) {
        MethodTrace.enter(59696)
        DevicePreviewMotorManager.reqPollingDynamicZoom(
            viewModelScope,
            zoomMultiplePosition,
            object : MotorCallback {
                override fun onLoading() {}

                override fun onFinish(errorCode: Int) {
                    MethodTrace.enter(59360)
                    // The callback's integer is posted unchanged as the new zoom multiple. The
                    // same pattern appears in resetZoom, stopZoomMotion and setZoomStep.
                    _zoomMultiple.postValue(errorCode)
                    MethodTrace.exit(59360)
                }
            })
        MethodTrace.exit(59696)
    }

    fun resetZoom() {
        MethodTrace.enter(59698)
        DevicePreviewMotorManager.reqPollingZoomBean(viewModelScope, object : MotorCallback {
            override fun onLoading() {}

            override fun onFinish(errorCode: Int) {
                MethodTrace.enter(59364)
                _zoomMultiple.postValue(errorCode)
                MethodTrace.exit(59364)
            }
        })
        MethodTrace.exit(59698)
    }

    fun setZoomSwitch(zoomSwitch: Int) {
        MethodTrace.enter(59701)
        DevicePreviewMotorManager.reqSwitchZoomMultiple(viewModelScope, zoomSwitch, object : MotorCallback {
            override fun onLoading() {}

            override fun onFinish(errorCode: Int) {
                MethodTrace.enter(59302)
                // The Boolean records whether switch value 1 was requested, so observers can pair
                // the outcome with the requested state.
                _zoomSwitchResult.postValue(Pair(errorCode, zoomSwitch == 1))
                MethodTrace.exit(59302)
            }
        }, ZOOM_REQUEST_TAG)
        MethodTrace.exit(59701)
    }

    fun clearDeviceCache(motorRecordMode: MotorControlMode) {
        MethodTrace.enter(59706)
        // Cancels the tagged zoom requests and then empties their job list. After that, the motor
        // is stopped without persisting, so registered requests are left in place.
        RequestExecutor.cancelRequestsByTag(listOf(ZOOM_REQUEST_TAG))
        val tagJobs = RequestExecutor.jobsByTag[ZOOM_REQUEST_TAG]
        if (tagJobs != null) {
            tagJobs.clear()
        }
        stopMotor(motorRecordMode)
        MethodTrace.exit(59706)
    }

    fun stopZoomMultiple() {
        MethodTrace.enter(59714)
        if (!deviceDetail.isDeviceSupportSwitchZoomMultiple()) {
            MethodTrace.exit(59714)
            return
        }

        // Mirrors refreshZoomMultipleState: dynamic devices fetch the current value and apply it
        // as a step, and fall back to stopZoomMotion on failure.
        if (deviceDetail.isDeviceSupportDynamicZoomMultiple()) {
            DevicePreviewMotorManager.reqGetPtzDynamicInfo(
                viewModelScope,
                { value -> setZoomStep(value) },
                { stopZoomMotion() }
            )
        } else {
            stopZoomMotion()
        }
        MethodTrace.exit(59714)
    }

    fun stopZoomMotion() {
        MethodTrace.enter(59687)
        DevicePreviewMotorManager.reqGetPtzStatusUpdateMultipleBean(viewModelScope, object : MotorCallback {
            override fun onLoading() {}

            override fun onFinish(errorCode: Int) {
                MethodTrace.enter(59292)
                _zoomMultiple.postValue(errorCode)
                MethodTrace.exit(59292)
            }
        })
        MethodTrace.exit(59687)
    }

    fun setZoomStep(zoomMultiplePosition: Int) {
        MethodTrace.enter(59691)
        DevicePreviewMotorManager.reqGetPtzStatusUpdateDynamicMultipleBean(viewModelScope, zoomMultiplePosition, object : MotorCallback {
            override fun onLoading() {}

            override fun onFinish(errorCode: Int) {
                MethodTrace.enter(59376)
                _zoomMultiple.postValue(errorCode)
                MethodTrace.exit(59376)
            }
        })
        MethodTrace.exit(59691)
    }

    fun setDevice(
        deviceId: String,
        channelId: Int,
        streamType: Int,
    ) {
        MethodTrace.enter(59569)
        // The identifiers must be assigned before loadDeviceDetail, which reads them. The numeric
        // id is then taken from the fresh detail, so beans created afterwards carry it.
        this.deviceId = deviceId
        this.channelId = channelId
        this.streamType = streamType
        deviceDetail = loadDeviceDetail()
        deviceNumericId = deviceDetail.getDeviceID()
        // The manager receives the current playback channel together with the detail; every later
        // motor and zoom call goes through it.
        DevicePreviewMotorManager.setDevice(PlaybackManager2.getCurrentChannel(), deviceDetail)
        // Presets for this device and channel are requested as part of setup.
        RouterServices.getPlayService().getPresets(deviceId, channelId, true)
        MethodTrace.exit(59569)
    }

    companion object {
        private val TAG =
            DevicePreviewMotorViewModel::class.java.simpleName

        /**
         * Built from the class's simple name, giving
         * "DevicePreviewMotorViewModel_devReqMotorZoom".
         */
        val ZOOM_REQUEST_TAG = "${TAG}_devReqMotorZoom"

        /**
         * Pixel sizes are converted from dp once, when the companion object is initialized.
         */
        val PADDING_SMALL: Int =
            TPScreenUtils.dp2px(8)
        val PADDING_MEDIUM: Int =
            TPScreenUtils.dp2px(8)
        val BUTTON_SIZE_LARGE: Int =
            TPScreenUtils.dp2px(56)
        val BUTTON_SIZE_SMALL: Int =
            TPScreenUtils.dp2px(44)
        val LIMIT_WIDTH: Int =
            TPScreenUtils.dp2px(150)
    }
}
