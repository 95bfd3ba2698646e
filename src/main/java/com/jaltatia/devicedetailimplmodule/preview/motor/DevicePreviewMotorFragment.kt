/*
 * Shows the motor and zoom control panel for one device channel in preview. It reads the device,
 * channel, list type and zoom flags from its arguments, hands them to DevicePreviewMotorViewModel,
 * and loads presets through a separate fragment-scoped preset view model. Input from the joystick,
 * the zoom touch buttons, the zoom seek bar and the clicks goes to the fragment view model, or
 * goes out as PlayerCommand, PreviewEvent or PlayerEvent objects on activity-scoped view models.
 * Results come back through LiveData and flows that startObserve subscribes to, and these set the
 * visibility, enabled state and alpha of the bound views. The JoyStickListener bound via
 * bindMotorControl is shared state that several refresh methods read, so they run again each time
 * it is rebound.
 */
package com.jaltatia.devicedetailimplmodule.preview.motor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.constant.NetworkConnectedStatus
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.uifoundation.animation.ScreenEdge
import com.jaltatia.uifoundation.animation.TPAnimationUtils
import com.jaltatia.uifoundation.button.TouchButton
import com.jaltatia.uifoundation.dialog.BaseCustomLayoutDialog
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog
import com.jaltatia.uifoundation.dialog.CustomLayoutDialogViewHolder
import com.jaltatia.uifoundation.view.JoyStick
import com.jaltatia.uifoundation.view.seekbar.MultipleZoomSeekBarV2
import com.jaltatia.util.TPViewUtils
import app.command.DevicePreviewMotorExportViewModel
import app.command.PlayerCommand
import compat.ResourceLoader as DrawableHelper
import devicepreview.cruise.DevicePreviewMotorManager
import app.motor.MotorControlMode
import binding4.DeviceLteInfoMapper as PreviewPanelBinding
import app.devicedetail.PlaybackManager2
import com.jaltatia.ipc.R
import app.devicedetail.RouterServices
import app.devicepreview.DevicePreviewExportViewModel
import app.devicepreview.PreviewEvent
import ui.joystick.JoyStickListener
import kotlinx.coroutines.launch
import app.previewoption.PreviewOptionMode
import devicedetail.preview.motor.DevicePreviewMotorViewModel
import devicedetail.preview.motor.DevicePreviewPresetViewModel
import devicedetail.preview.motor.ZoomLayoutPosition
import app.video.event.MotorFingerEvent
import app.video.event.PlayerEvent
import app.video.event.UiEvent

/**
 * 设备预览 - 电动预览页面
 */
@Route(path = "/DeviceDetail/DevicePreviewMotorFragment")
class DevicePreviewMotorFragment : BaseDevicePreviewAddPresetFragment<PreviewPanelBinding, DevicePreviewMotorViewModel>(), View.OnClickListener,
    TouchButton.OnUpdateButtonStatus, MultipleZoomSeekBarV2.ResponseOnTouch {

    /**
     * Runs inside the root view's posted block in initView, so it must be set before that block
     * runs; a null callback is skipped.
     */
    private var postShowCallback: (() -> Unit)? = null
    /**
     * Is false while a zoom touch button is held and true after release. handleMotorResult reads
     * it to choose between repeating the zoom step and clearing the rocker cache. Its initial
     * value is false, so results that arrive before any release repeat the step.
     */
    private var isRockerMode = false
    /**
     * Fragment-scoped and created on first access. It owns preset loading and the add-preset
     * result observed in startZoomObserve.
     */
    private val zoomViewModel: DevicePreviewPresetViewModel by lazy { ViewModelProvider(this).get(DevicePreviewPresetViewModel::class.java) }
    /**
     * Both activity-scoped view models are cached here by their getters on first lookup. They stay
     * null while the fragment has no activity.
     */
    private var presetViewModel: DevicePreviewExportViewModel? = null
    private var previewViewModel: DevicePreviewMotorExportViewModel? = null

    // 缩放按钮
    private var zoomInButton: TouchButton? = null
    /**
     * Stays null when initButtons removes the focus panel, so updateDirectionButtons then has no
     * button to act on.
     */
    private var zoomOutButton: TouchButton? = null
    /**
     * handleMotorResult clears one of these flags when a zoom limit is hit, resetMotorState sets
     * both back to true, and updateDirectionButtons applies them to the buttons.
     */
    private var zoomInEnabled = true
    private var zoomOutEnabled = true
    /**
     * Bundle.getFloat returns 0f when the key is absent, and applyZoomState skips a ratio of 0.
     */
    private var selectedAreaRatio: Float? = null

    // 接口
    private var motorControl: JoyStickListener? = null

    /**
     * Starts as UNSET so that the first call to updateZoomSeekPosition always differs from it and
     * applies layout params.
     */
    private var zoomBarPosition: ZoomLayoutPosition = ZoomLayoutPosition.UNSET
    /**
     * When false, initButtons removes the focus panel and does not wire the zoom buttons.
     */
    private var needHandleFocusAdjust = true

    /**
     * Inflates with the fragment's own layoutInflater and does not attach to the container; the
     * host adds the root.
     */
    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): PreviewPanelBinding {
        return PreviewPanelBinding.inflate(layoutInflater, container, false)
    }

    override fun initVM(): DevicePreviewMotorViewModel {
        return ViewModelProvider(this).get(DevicePreviewMotorViewModel::class.java)
    }

    /**
     * Without arguments nothing is set. An absent device id becomes an empty string, and an absent
     * channel or list type becomes -1. The same triple seeds both the motor view model and the
     * preset load.
     */
    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        arguments?.let {
            val deviceId = it.getString("extra_device_id") ?: ""
            val channelId = it.getInt("extra_channel_id", -1)
            val listType = it.getInt("extra_list_type", -1)
            viewModel.setDevice(deviceId, channelId, listType)
            // Stores the flag in the view model; isMotorFocusAdjusting reads it back from there.
            setObvaZo(it.getBoolean("extra_is_super_definition_on", false))
            selectedAreaRatio = it.getFloat("extra_selected_area_ratio")
            needHandleFocusAdjust = it.getBoolean("extra_need_handle_focus_adjust", true)
            getZoomViewModel().loadPresets(deviceId, channelId, listType)
        }
    }

    /**
     * The order matters: the joystick and button wiring depend on view-model capability flags set
     * in initData, and the controls start disabled until bindMotorControl or an UpdateMotorEnable
     * command enables them.
     */
    override fun initView(bundle: Bundle?) {
        updateLayoutVisibility()
        initJoyStick()
        initButtons()
        updateZoomViews()
        updateZoomLabels()
        initClickListeners()
        updateFocusLayout()

        binding?.let { TPViewUtils.setOnClickListenerTo(this, it.timerText, it.bottomPanel, it.menuIcon) }

        setMotorControlsEnabled(false)
        // Applies the zoom flag and area ratio taken from the arguments, which can build the
        // digital zoom seek bar.
        applyZoomState(isMotorFocusAdjusting, selectedAreaRatio)
        binding?.spacer?.let { it.isVisible = shouldShowMotorFocus() }

        // 使用 root 延迟执行
        binding?.root?.post {
            // Posting defers the callback and the joystick re-centering to a later pass of the
            // main-thread queue, after the root has been attached.
            postShowCallback?.invoke()
            resetJoystickCenter()
        }
    }

    /**
     * Joystick gestures are tagged MOTOR_ROCKER_MODE, while finger gestures on the video in
     * startVideoObserve use MOTOR_PREVIEW_MODE. The joystick is hidden entirely when the motor is
     * unsupported.
     */
    private fun initJoyStick() {
        binding?.joyStick?.let { joyStick ->
            if (viewModel.isMotorSupported()) {
                joyStick.isVisible = true
                joyStick.setIDirectionEventListener(object : JoyStick.DirectionEventListener {
                    override fun onShortPress(direction: JoyStick.Direction) {
                        // A short press first updates the joystick's motor interval with the PTZ
                        // capability and only then starts the move.
                        updateMotorInterval(viewModel.isPtzSupported())
                        viewModel.handleShortPress(direction, MotorControlMode.MOTOR_ROCKER_MODE)
                    }
                    override fun onShortPressUp(direction: JoyStick.Direction) {
                        viewModel.handleShortPressUp(direction, MotorControlMode.MOTOR_ROCKER_MODE)
                    }
                    override fun onLongPress(direction: JoyStick.Direction) {
                        viewModel.handleLongPress(direction, MotorControlMode.MOTOR_ROCKER_MODE)
                    }
                    override fun onLongPressUp(direction: JoyStick.Direction) {
                        viewModel.handleLongPressUp(direction, MotorControlMode.MOTOR_ROCKER_MODE)
                    }
                })
                // Sets the joystick's operation mode from the device's pan/tilt range type.
                joyStick.setJoyStickOptMode(viewModel.getPanTiltRangeType())
            } else {
                joyStick.isVisible = false
            }
        }
    }

    private fun initButtons() {
        // The root must be a ViewGroup for the focus panel to be removed. The early return leaves
        // zoomInButton and zoomOutButton null.
        if (!needHandleFocusAdjust) {
            binding?.root?.let { if (it is ViewGroup) it.removeView(binding?.focusPanel) }
            return
        }
        binding?.focusBar?.let {
            // The zoom buttons live inside focusBar, so they are looked up there by id and report
            // press and release back through onTouchButton and onReleaseButton.
            zoomInButton = it.findViewById<TouchButton>(R.id.zoomPlus)
            zoomOutButton = it.findViewById<TouchButton>(R.id.zoomMinus)
            zoomInButton?.setCallback(this)
            zoomOutButton?.setCallback(this)
        }
        // On devices with switch zoom, any running zoom-multiple action is stopped before
        // visibility is computed.
        if (viewModel.isSwitchZoomSupported()) {
            viewModel.stopZoomMultiple()
        }
        updateMotorViewVisibility()
    }

    private fun initClickListeners() {
        // The control panel is shown only for fisheye or preset capable devices. Its red-point
        // hint is refreshed only in portrait.
        binding?.controlPanel?.isVisible = viewModel.isFishEyeOrPresetSupported()
        if (viewModel.isFishEyeOrPresetSupported() && !isLandscape) {
            updateZoomHintVisibility()
        }
        TPViewUtils.setOnClickListenerTo(this, binding?.zoomValue, binding?.zoomPanel)
    }

    /**
     * The icons are shown only when manual calibration is supported. isPressed is true only when a
     * listener exists and reports isActive() false. A null listener or an active one therefore
     * shows and wires the icons, and also hides the progress bar.
     */
    private fun updateZoomViews() {
        binding?.let {
            if (viewModel.isManualCalibrateSupported()) {
                val isPressed = motorControl?.isActive() == false
                if (!isPressed) {
                    TPViewUtils.setVisibility(View.VISIBLE, it.switchIcon, it.recordIcon, it.timerText)
                    TPViewUtils.setOnClickListenerTo(this, it.switchIcon, it.recordIcon, it.timerText)
                    setMotorFocusVisible(false)
                } else {
                    TPViewUtils.setVisibility(View.GONE, it.switchIcon, it.recordIcon, it.timerText)
                }
            } else {
                TPViewUtils.setVisibility(View.GONE, it.switchIcon, it.recordIcon, it.timerText)
            }
        }
    }

    /**
     * The multiple bounds run from 1 to 7. For example, at multiple 7 topIcon is disabled and
     * leftIcon is enabled; at 1 it is the reverse.
     */
    private fun updateZoomLabels() {
        val isCloudSpeedSupported = viewModel.isCloudSpeedSupported()
        TPViewUtils.setVisibility(if (isCloudSpeedSupported) View.VISIBLE else View.GONE, binding?.topPanel, binding?.joyLabel)
        if (isCloudSpeedSupported) {
            TPViewUtils.setText(binding?.statusText, zoomMultiple.toString())
            TPViewUtils.setOnClickListenerTo(this, binding?.topIcon, binding?.leftIcon)
            TPViewUtils.setEnabled(zoomMultiple < 7, binding?.topIcon)
            TPViewUtils.setEnabled(zoomMultiple > 1, binding?.leftIcon)
        }
    }

    private fun shouldShowMotorFocus(): Boolean {
        // The spacer for multi-sensor sync is shown only in portrait.
        return !isLandscape && viewModel.isMultiSensorSyncAvailable()
    }

    /**
     * True when the zoom flag stored by setObvaZo is on.
     */
    private val isMotorFocusAdjusting: Boolean
        get() = viewModel.isZoomAvailable()

    /**
     * Falls back to the application context when detached, so it can be read before attach or
     * after detach.
     */
    val isLandscape: Boolean
        get() = TPScreenUtils.isLandscape(activity ?: BaseApplication.instance)

    private val zoomMultiple: Int
        get() = viewModel.getCurrentZoomMultiple()

    fun setObvaZo(isObvaZoOn: Boolean) {
        viewModel.setZoomAvailable(isObvaZoOn)
    }

    /**
     * Returns the cached instance, or fetches the activity-scoped one and sets its motorPosition
     * to the current channel. It also sets a cleanup callback that clears
     * DevicePreviewMotorManager state for that position. Because the activity scope shares one
     * instance, each new fragment reassigns these two properties.
     */
    private fun getPreviewViewModel(): DevicePreviewMotorExportViewModel? = previewViewModel ?: activity?.let {
        ViewModelProvider(it).get(DevicePreviewMotorExportViewModel::class.java).apply {
            motorPosition = PlaybackManager2.getCurrentChannel()
            cleanupCallback = { DevicePreviewMotorManager.clearOnSessionChange(motorPosition) }
        }
    }.also { previewViewModel = it }

    /**
     * Same caching pattern without extra setup. It returns null while detached.
     */
    private fun getPresetViewModel(): DevicePreviewExportViewModel? = presetViewModel ?: activity?.let {
        ViewModelProvider(it).get(DevicePreviewExportViewModel::class.java)
    }.also { presetViewModel = it }

    @JvmName("zoomViewModelOf")
    private fun getZoomViewModel(): DevicePreviewPresetViewModel = zoomViewModel

    /**
     * Only the ids listed here are handled; clicks from any other wired view fall through and do
     * nothing.
     */
    override fun onClick(v: View) {
        val id = v.id
        when {
            id == R.id.videoFlag || id == R.id.controlPanel || id == R.id.statusPanel -> showResetDialog()
            id == R.id.zoomMultipleUp -> setZoomMode(true)
            id == R.id.zoomMultipleDown -> setZoomMode(false)
            id == R.id.controlRed -> {
                // Opens the add-preset dialog and cancels the current motor listener.
                showAddPresetDialog(viewModel.deviceDetail)
                motorControl?.cancel()
            }
            id == R.id.controlLeft -> {
                openPresetPage()
                // Switches the preview to PRESET mode, then clears this device's red point and
                // resets the listener.
                getPreviewViewModel()?.sendEventToMotor(PlayerCommand.UpdateRedPointShow(viewModel.deviceDetail.getDevID().orEmpty(), false))
                motorControl?.reset()
            }
            // Returns the preview to NORMAL option mode.
            id == R.id.controlRight -> getPresetViewModel()?.sendEventToDevicePreview(PreviewEvent.ChangeOptionMode(PreviewOptionMode.NORMAL))
            id == R.id.previewPause -> motorControl?.start()
        }
    }

    /**
     * The base class runs first. The add request then carries the device MAC, channel and stream
     * type, and its result lands in startZoomObserve, which dismisses the loading state.
     */
    override fun reqAddPresets(presetName: String, uri: String, presetId: Int, time: Long, type: Int, isOverwrite: Boolean) {
        super.reqAddPresets(presetName, uri, presetId, time, type, isOverwrite)
        getZoomViewModel().addPreset(
            presetName, uri, isOverwrite, presetId, time, type,
            viewModel.deviceDetail.getMac(), viewModel.channelId, viewModel.streamType
        )
    }

    override fun onMyResume() {
        super.onMyResume()
        // Reloads presets on each resume, using the view model's current device, channel and
        // stream type.
        getZoomViewModel().loadPresets(viewModel.deviceId, viewModel.channelId, viewModel.streamType)
    }

    /**
     * While the button is held, rocker mode is off, so each successful result in handleMotorResult
     * triggers the next step in the same direction (+1 or -1).
     */
    override fun onTouchButton(v: View) {
        val id = v.id
        if (id == R.id.zoomPlus) {
            isRockerMode = false
            viewModel.setZoomSwitch(1)
        } else if (id == R.id.zoomMinus) {
            isRockerMode = false
            viewModel.setZoomSwitch(-1)
        }
    }

    override fun onReleaseButton(v: View) {
        val id = v.id
        // Releasing either zoom button turns rocker mode back on, so the next successful result
        // clears the cache instead of stepping again.
        if (id == R.id.zoomPlus || id == R.id.zoomMinus) isRockerMode = true
    }

    private fun updateDirectionButtons() {
        TPViewUtils.setEnabled(zoomInEnabled, zoomInButton)
        TPViewUtils.setEnabled(zoomOutEnabled, zoomOutButton)
    }

    /**
     * Runs the base observers first and then this fragment's five observer groups.
     */
    override fun startObserve() {
        super.startObserve()
        startFocusObserve()
        startObserve_PresetObserve()
        startZoomObserve()
        startVideoObserve()
        startExportObserve()
    }

    /**
     * Each direction event updates the shared preview, the joystick background, the path-tour flag
     * and the bound listener, in that order.
     */
    private fun startFocusObserve() {
        viewModel.directionEvents.observe(viewLifecycleOwner) { (direction, isPressing) ->
            getTorbeTixViewModel()?.sendEventToTorbeTix(PlayerEvent.ShowMotorView(direction, isPressing))
            showDirectionBackground(isPressing)
            getPreviewViewModel()?.updatePathTourEnable(viewModel.isPathTourSupported())
            motorControl?.onDirectionChanged(direction, isPressing)
        }
        // The progress bar is hidden again when calibration reports back, undoing
        // setMotorFocusVisible(true) from resetMotorPosition.
        viewModel.calibrating.observe(viewLifecycleOwner) { _ ->
            setMotorFocusVisible(false)
            getPreviewViewModel()?.updatePathTourEnable(viewModel.isPathTourSupported())
        }
        // Sends StopPlayback when the flag is true on a device without switch zoom multiple.
        viewModel.calibrated.observe(viewLifecycleOwner) { isSuper ->
            if (isSuper && !viewModel.deviceDetail.isDeviceSupportSwitchZoomMultiple()) {
                getPreviewViewModel()?.sendEventToMotor(PlayerCommand.StopPlayback)
            }
        }
        viewModel.zoomLevel.observe(viewLifecycleOwner) { errorCode ->
            errorCode?.let {
                // Only this error code produces a toast, but the zoom bar is refreshed for every
                // value, null included.
                if (it == -64303) {
                    showToast(TPNetworkContext.getErrorMessage(it))
                }
            }
            refreshZoomBar()
        }
        viewModel.zoomScale.observe(viewLifecycleOwner) { f ->
            getTorbeTixViewModel()?.sendEventToTorbeTix(PlayerEvent.SwitchZoomMultiple(f))
        }
    }

    /**
     * Both collectors run in the view lifecycle scope, and flowWithLifecycle collects only while
     * the view lifecycle is at least STARTED. Nothing is collected when the view model lookup
     * returns null.
     */
    private fun startVideoObserve() {
        // 1. 监听视频事件
        viewLifecycleOwner.lifecycleScope.launch {
            getTorbeTixViewModel()?.cellEvents?.flowWithLifecycle(viewLifecycleOwner.lifecycle)?.collect { event ->
                when (event) {
                    is UiEvent.NotifyMotorFingerEvent -> {
                        when (event.event) {
                            MotorFingerEvent.ShortPress -> viewModel.handleShortPress(event.direction, MotorControlMode.MOTOR_PREVIEW_MODE)
                            MotorFingerEvent.ShortPressUp -> viewModel.handleShortPressUp(event.direction, MotorControlMode.MOTOR_PREVIEW_MODE)
                            MotorFingerEvent.LongPress -> viewModel.handleLongPress(event.direction, MotorControlMode.MOTOR_PREVIEW_MODE)
                            MotorFingerEvent.LongPressUp -> viewModel.handleLongPressUp(event.direction, MotorControlMode.MOTOR_PREVIEW_MODE)
                        }
                    }
                    is UiEvent.NotifyFingerMotorEnabled -> {
                        // Acts only in landscape for manual switches. The option-mode event is
                        // sent only when the mode differs from the current one, so repeated
                        // toggles do not re-send it.
                        if (isLandscape && event.isManualSwitch) {
                            val isUseMotorEnabled = if (event.enable) PreviewOptionMode.MOTOR else PreviewOptionMode.NORMAL
                            if (getPresetViewModel()?.previewOptionMode != isUseMotorEnabled) getPresetViewModel()?.sendEventToDevicePreview(PreviewEvent.ChangeOptionMode(isUseMotorEnabled))
                        }
                    }
                    is UiEvent.UpdateObvaZoDigitalZoomScale -> {
                        binding?.zoomSeekBar?.setCheckedZoomScale(event.scale)
                    }
                    else -> {}
                }
            }
        }

        // 2. 监听播放器状态
        viewLifecycleOwner.lifecycleScope.launch {
            // The event's content is ignored; any player status change just re-evaluates the motor
            // view visibility.
            getTorbeTixViewModel()?.playerStatusEvents?.flowWithLifecycle(viewLifecycleOwner.lifecycle)?.collect {
                updateMotorViewVisibility()
            }
        }
    }

    /**
     * zoomSwitchResult carries a (result, isUp) pair into handleMotorResult.
     */
    private fun startObserve_PresetObserve() {
        viewModel.zoomSwitchResult.observe(viewLifecycleOwner) { (result, isResume) -> handleMotorResult(result, isResume) }
        viewModel.zoomMultiple.observe(viewLifecycleOwner) { status ->
            if (status != null && status == 0) {
                // A status of 0 resumes playback through the motor channel. Any other status shows
                // an error toast, but only for a device that is not shared and only while the
                // network is available.
                getPreviewViewModel()?.sendEventToMotor(PlayerCommand.ResumePlayback)
            } else {
                val isShared = viewModel.deviceDetail.isSharedDevice()
                if (!isShared) {
                    val networkStatus = BaseApplication.instance.getNetworkStatus()
                    val isNetworkAvailable = networkStatus == NetworkConnectedStatus.AVAILABLE_NETWORK || networkStatus == NetworkConnectedStatus.AVAILABLE_WIFI
                    if (isNetworkAvailable) {
                        showToast(TPNetworkContext.getErrorMessage(status!!))
                    }
                }
            }
        }
    }

    private fun startZoomObserve() {
        getZoomViewModel().addPresetResult.observe(viewLifecycleOwner) { result ->
            dismissLoading()
            // Null or nonzero counts as failure. Null is looked up as -1, and -64306 gets its own
            // not-supported string. Success shows the red point for this device.
            if (result == null || result != 0) {
                val msg: String = if (result == null || result != -64306) TPNetworkContext.getErrorMessage(result ?: -1)
                else getString(R.string.preview_zoom_point_not_support)
                showToast(msg)
            } else {
                showToast(getString(R.string.preview_zoom_point_add_succeed))
                getPreviewViewModel()?.sendEventToMotor(PlayerCommand.UpdateRedPointShow(viewModel.deviceDetail.getDevID().orEmpty(), true))
            }
        }
    }

    /**
     * Dispatches activity-level motor commands to the matching local method. Command types not
     * listed here are ignored.
     */
    private fun startExportObserve() {
        viewLifecycleOwner.lifecycleScope.launch {
            getPreviewViewModel()?.motorEventsFlow?.flowWithLifecycle(viewLifecycleOwner.lifecycle)?.collect { event ->
                when (event) {
                    is PlayerCommand.UpdateMotorEnable -> setMotorControlsEnabled(event.enable)
                    is PlayerCommand.UpdateRedPointShow -> updateZoomHintVisibility()
                    is PlayerCommand.UpdateObvaZoZoom -> applyZoomState(event.isObvaZoOn, event.selectedAreaRatio)
                    is PlayerCommand.ResetMotor -> resetJoystickCenter()
                    is PlayerCommand.SetSnapshotUri -> updatePresetUri(event.uri)
                    is PlayerCommand.UpdateFocusBarPosition -> updateZoomSeekPosition(event.isToolbarShow, event.toolbarRight)
                    is PlayerCommand.PausePlayback -> refreshZoomMultiple()
                    is PlayerCommand.ResumePlayback -> refreshZoomBar()
                    is PlayerCommand.StopPlayback -> resetMotorState()
                    is PlayerCommand.StartMotorShowAnimationInLand -> {
                        // The landscape panels slide in or out together: bottomPanel and
                        // statusPanel from the top edge, the zoom bars from the bottom edge, and
                        // the joystick from the right edge.
                        if (isLandscape) {
                            binding?.let {
                                TPAnimationUtils.startShowAnimationsFromEdge(event.isShow, ScreenEdge.TOP, it.bottomPanel, it.statusPanel)
                                TPAnimationUtils.startShowAnimationsFromEdge(event.isShow, ScreenEdge.BOTTOM, it.focusBar, it.zoomSeekBar)
                                TPAnimationUtils.startShowAnimationsFromEdge(event.isShow, ScreenEdge.RIGHT, it.joyStick)
                            }
                        }
                    }
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Rebinds only when getEventIfNotHandled yields a holder.
            getPreviewViewModel()?.motorListenerFlow?.flowWithLifecycle(viewLifecycleOwner.lifecycle)?.collect { it.getEventIfNotHandled()?.let { holder -> bindMotorControl(holder.listener) } }
        }
    }

    fun openPresetPage() {
        getPresetViewModel()?.sendEventToDevicePreview(PreviewEvent.ChangeOptionMode(PreviewOptionMode.PRESET))
    }

    /**
     * In portrait, enabling first turns on the root and every child. It then re-applies the zoom
     * bounds and direction flags, because the blanket enable would otherwise undo them. Disabling
     * dims groups at 0.2, 0.5 and 0.3 alpha. In landscape, only zoom-without-motor devices toggle
     * the two zoom bars.
     */
    fun setMotorControlsEnabled(enabled: Boolean) {
        binding?.let {
            if (!isLandscape) {
                TPViewUtils.setEnabled(enabled, it.root)
                TPViewUtils.setChildViewEnabled(enabled, it.root)
                if (enabled) {
                    updateZoomButtons()
                    updateDirectionButtons()
                    TPViewUtils.setAlpha(1.0f, it.joyStick, it.focusPanel, it.topPanel, it.joyLabel, it.controlPanel, it.switchIcon, it.recordIcon, it.timerText)
                } else {
                    TPViewUtils.setAlpha(0.2f, it.focusPanel, it.topPanel, it.joyLabel)
                    TPViewUtils.setAlpha(0.5f, it.joyStick, it.switchIcon, it.recordIcon, it.timerText)
                    TPViewUtils.setAlpha(0.3f, it.controlPanel)
                }
            } else {
                if (viewModel.isZoomWithoutMotor()) {
                    TPViewUtils.setEnabled(enabled, it.focusBar, it.zoomSeekBar)
                    if (enabled) {
                        updateDirectionButtons()
                        TPViewUtils.setAlpha(1.0f, it.focusBar, it.zoomSeekBar)
                    } else {
                        TPViewUtils.setAlpha(0.5f, it.focusBar, it.zoomSeekBar)
                    }
                }
            }
        }
    }

    /**
     * The zoom bars show while the player is active or the listener is pressed. Example: without
     * switch zoom, with the zoom flag on and zoom unsupported, the else branch runs. In that
     * branch the seek bar becomes INVISIBLE rather than GONE when idle, so it keeps its layout
     * space.
     */
    fun updateMotorViewVisibility() {
        val isActive = getTorbeTixViewModel()?.isPlayerActive() == true || motorControl?.isPressed() == true
        if (!viewModel.isSwitchZoomSupported() && (!isMotorFocusAdjusting || viewModel.isZoomSupported())) {
            if (viewModel.isZoomSupported()) {
                val visibility = if (isActive) View.VISIBLE else View.GONE
                TPViewUtils.setVisibility(visibility, binding?.focusBar)
            } else {
                TPViewUtils.setVisibility(View.GONE, binding?.focusBar, binding?.zoomSeekBar)
            }
        } else {
            val visibility = if (isActive) View.VISIBLE else View.INVISIBLE
            TPViewUtils.setVisibility(visibility, binding?.zoomSeekBar)
        }
    }

    private fun updateZoomHintVisibility() {
        binding?.shutterIcon?.let {
            // The hint shows only when the play service's active device id equals this fragment's
            // device id.
            it.visibility = if (RouterServices.getPlayService().getActiveDeviceId() == viewModel.deviceId) View.VISIBLE else View.GONE
        }
    }

    /**
     * Always stores the flag, but rebuilds views only when neither zoom nor switch zoom is
     * supported.
     */
    fun applyZoomState(isObvaZoOn: Boolean, selectedAreaRatio: Float?) {
        setObvaZo(isObvaZoOn)
        if (!viewModel.isZoomSupported() && !viewModel.isSwitchZoomSupported()) {
            updateMotorViewVisibility()
            if (isObvaZoOn) {
                binding?.zoomSeekBar?.let {
                    val ranges = ArrayList<Float>(5)
                    // Fills the ranges with i+1 for i below 4 and 5.0 for i = 4, giving [1, 2, 3,
                    // 4, 5].
                    for (i in 0..4) ranges.add(if (i < 4) (i + 1).toFloat() else 5.0f)
                    it.init(ranges)
                    // The checked scale is the inverse of the area ratio; for example, a ratio of
                    // 0.25 checks 4x. A null or 0 ratio is skipped, so there is no division by
                    // zero.
                    if (selectedAreaRatio != null && selectedAreaRatio.toFloat() != 0.0f) {
                        it.setCheckedZoomScale(1 / selectedAreaRatio.toFloat())
                    }
                    it.responseOnTouch = this
                }
            }
            updateFocusLayout()
        }
    }

    fun refreshZoomBar() {
        // Returns early, leaving the bar untouched, when the manager has no zoom bean yet.
        // Otherwise the bar's range and checked value come from that bean.
        val bean = DevicePreviewMotorManager.zoomBean ?: return
        binding?.zoomSeekBar?.let {
            it.init(bean.zoomMultipleRangeList)
            it.setCheckedZoomScale(bean.zoomMultiple.toFloat())
            it.responseOnTouch = this
        }
        getTorbeTixViewModel()?.sendEventToTorbeTix(PlayerEvent.UpdateZoomScaleHint(zoomMultiple = bean.zoomMultiple.toFloat()))
    }

    /**
     * The listener is stored first because every refresh below reads motorControl. Controls are
     * enabled only when the listener reports pressed; a null listener leaves them disabled.
     */
    fun bindMotorControl(listener: JoyStickListener?) {
        motorControl = listener
        updateBottomBar()
        updateZoomViews()
        setMotorControlsEnabled(listener?.isPressed() == true)
        updateMotorViewVisibility()
    }

    /**
     * Must be set before initView's posted block runs to take effect on first show.
     */
    fun setPostShowCallback(callback: (() -> Unit)?) {
        postShowCallback = callback
    }

    /**
     * Applies only in landscape on devices without a motor. The seek bar is chosen for switch zoom
     * or the zoom flag, the focus bar for plain zoom, and otherwise nothing moves. The cast
     * requires the view's parent to be a ConstraintLayout.
     */
    fun updateZoomSeekPosition(toolbarShow: Boolean, toolbarRight: Int) {
        if (!isLandscape) return
        if (viewModel.isMotorSupported()) return
        val zoomSeekView: View? = if (viewModel.isSwitchZoomSupported() || isMotorFocusAdjusting) binding?.zoomSeekBar
        else if (viewModel.isZoomSupported()) binding?.focusBar
        else return
        if (zoomSeekView == null) return

        val screenSize = TPScreenUtils.getScreenSize(context)
        // If the space right of the toolbar is narrower than the bar, the bar is centered.
        // Example: screen width 2400, toolbarRight 2200 and a bar 300 wide give 200 < 300, so
        // TOOLBAR_TOP with the toolbar shown or MIDDLE_BOTTOM without it. Otherwise the bar goes
        // to RIGHT_BOTTOM.
        val newPos = if (screenSize[0] - toolbarRight < zoomSeekView.width) {
            if (toolbarShow) ZoomLayoutPosition.TOOLBAR_TOP else ZoomLayoutPosition.MIDDLE_BOTTOM
        } else {
            ZoomLayoutPosition.RIGHT_BOTTOM
        }

        // Layout params are rewritten only when the position changes, which avoids a relayout on
        // every toolbar event.
        if (zoomBarPosition != newPos) {
            zoomBarPosition = newPos
            (zoomSeekView.layoutParams as ConstraintLayout.LayoutParams).apply {
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                // 右下角时只约束右侧，否则水平居中
                if (zoomBarPosition == ZoomLayoutPosition.RIGHT_BOTTOM) {
                    // -1 is ConstraintLayout's unset value, so clearing the start constraint
                    // leaves the bar pinned to the right edge with a 24dp margin.
                    startToStart = -1
                    marginEnd = END_MARGIN
                } else {
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    marginEnd = 0
                }
                // The bar is raised to 68dp above the toolbar, otherwise it sits 24dp from the
                // bottom.
                bottomMargin = if (zoomBarPosition == ZoomLayoutPosition.TOOLBAR_TOP) BOTTOM_MARGIN_TOOLBAR else BOTTOM_MARGIN_DEFAULT
                zoomSeekView.layoutParams = this
            }
        }
    }

    /**
     * Re-enables both zoom directions after a limit was hit.
     */
    fun resetMotorState() {
        zoomInEnabled = true
        zoomOutEnabled = true
        updateDirectionButtons()
    }

    fun updateMotorInterval(isPtzSupported: Boolean) {
        binding?.joyStick?.updateMotorInterval(isPtzSupported)
    }

    fun resetJoystickCenter() {
        // Re-centers the joystick handle; it runs after first layout and on a ResetMotor command.
        binding?.joyStick?.initHandleBgCenterXY()
    }

    private fun showDirectionBackground(show: Boolean) {
        binding?.joyStick?.showDirectionViewBg(show)
    }

    /**
     * The label and bounds are read back from the view model after the adjustment, so they show
     * the resulting multiple.
     */
    fun setZoomMode(isZoomIn: Boolean) {
        viewModel.adjustZoom(isZoomIn)
        updateZoomButtons()
        TPViewUtils.setText(binding?.statusText, zoomMultiple.toString())
    }

    /**
     * During a drag the hint is shown and the scale is passed with false. onTouchFinish hides the
     * hint and passes the final scale with true.
     */
    override fun onTouchShow(scale: Float) {
        getTorbeTixViewModel()?.sendEventToTorbeTix(PlayerEvent.UpdateZoomScaleHint(true, scale))
        viewModel.setZoomScale(scale, false)
    }

    override fun onTouchFinish(scale: Float) {
        getTorbeTixViewModel()?.sendEventToTorbeTix(PlayerEvent.UpdateZoomScaleHint(false))
        viewModel.setZoomScale(scale, true)
    }

    /**
     * Portrait only. The progress bar and the three icons are mutually exclusive; INVISIBLE keeps
     * their layout space.
     */
    private fun setMotorFocusVisible(visible: Boolean) {
        if (isLandscape) return
        binding?.let {
            TPViewUtils.setVisibility(if (visible) View.VISIBLE else View.INVISIBLE, it.progressBar)
            TPViewUtils.setVisibility(if (visible) View.INVISIBLE else View.VISIBLE, it.switchIcon, it.recordIcon, it.timerText)
        }
    }

    private fun updateZoomButtons() {
        // The multiple stays within 1 to 7. For example, at 1 only leftIcon is disabled.
        TPViewUtils.setEnabled(zoomMultiple < 7, binding?.topIcon)
        TPViewUtils.setEnabled(zoomMultiple > 1, binding?.leftIcon)
    }

    private fun refreshZoomMultiple() {
        // When the manager holds no state, the device is re-seeded with the current ids before the
        // multiple is read.
        if (DevicePreviewMotorManager.isEmpty()) {
            viewModel.setDevice(viewModel.deviceId, viewModel.channelId, viewModel.streamType)
        }
        updateZoomButtons()
        TPViewUtils.setText(binding?.statusText, zoomMultiple.toString())
    }

    private fun updateLayoutVisibility() {
        // Devices with zoom but no motor hide the bottom panel.
        binding?.bottomPanel?.isVisible = !viewModel.isZoomWithoutMotor()
    }

    /**
     * The bar, the panel background and the 10dp top padding appear only when the listener reports
     * enabled. A null listener counts as disabled and gets 8dp padding with no background.
     */
    internal fun updateBottomBar() {
        val listener = motorControl
        val isEnabled = listener?.isEnabled() == true
        if (isEnabled) {
            binding?.bottomBar?.visibility = View.VISIBLE
            binding?.root?.setPadding(0, PADDING_TOP_VISIBLE, 0, 0)
            binding?.root?.background = DrawableHelper.getDrawable(BaseApplication.instance, R.drawable.preview_motor_panel_bg)
        } else {
            binding?.bottomBar?.visibility = View.GONE
            binding?.root?.setPadding(0, PADDING_TOP_HIDDEN, 0, 0)
            binding?.root?.background = null
        }
    }

    private fun handleMotorResult(result: Int, isUp: Boolean) {
        // Error -64304 disables only the direction just requested. For example, isUp true disables
        // zoom-in and keeps zoom-out enabled. Any other result re-enables both.
        zoomInEnabled = result != -64304 || !isUp
        zoomOutEnabled = result != -64304 || isUp
        updateDirectionButtons()

        // Either error stops the loop with a toast. Otherwise rocker mode clears the cache, and
        // while a button is held the same step is sent again.
        when {
            result == -64304 -> showToast(getString(if (isUp) R.string.preview_zoom_is_max else R.string.preview_zoom_is_min))
            result == -64303 -> showToast(TPNetworkContext.getErrorMessage(result))
            isRockerMode -> viewModel.clearDeviceCache(MotorControlMode.MOTOR_ROCKER_MODE)
            else -> {
                val direction = if (isUp) 1 else -1
                viewModel.setZoomSwitch(direction)
            }
        }
    }

    /**
     * A bottom dialog dimmed at 0.3. OK dismisses it and recalibrates; Cancel only dismisses.
     */
    private fun showResetDialog() {
        val dialog = CustomLayoutDialog.init()
        dialog.setLayoutId(R.layout.dialog_layout_preview_zoom)
        dialog.setConvertViewHolder { holder, customDialog -> bindResetDialog(holder, customDialog) }
        dialog.setDimAmount(0.3f)
        dialog.setShowBottom(true)
        dialog.show(childFragmentManager, "motorResetDialog")
    }

    private fun bindResetDialog(holder: CustomLayoutDialogViewHolder, dialog: BaseCustomLayoutDialog) {
        holder.setOnClickListener(R.id.btnCancel) { onResetCancelled(dialog, it) }
        holder.setOnClickListener(R.id.btnOk) { onResetConfirmed(dialog, it) }
    }

    private fun onResetConfirmed(dialog: BaseCustomLayoutDialog, view: View) {
        dialog.dismiss()
        resetMotorPosition()
    }

    private fun onResetCancelled(dialog: BaseCustomLayoutDialog, view: View) {
        dialog.dismiss()
    }

    /**
     * Shows the progress bar in portrait before calibrating; the calibrating observer hides it
     * again.
     */
    private fun resetMotorPosition() {
        setMotorFocusVisible(true)
        isLandscape
        viewModel.calibrateMotor()
    }

    /**
     * Portrait only. The focus panel shows for switch zoom, plain zoom or the zoom flag, and
     * landscape leaves it unchanged.
     */
    private fun updateFocusLayout() {
        if (!isLandscape) {
            binding?.let {
                val isVisible = viewModel.isSwitchZoomSupported() || viewModel.isZoomSupported() || isMotorFocusAdjusting
                it.focusPanel?.isVisible = isVisible
            }
        }
    }

    companion object {
        val TAG: String = DevicePreviewMotorFragment::class.java.simpleName
        /**
         * The dp values are converted to pixels once, when the class is initialized.
         */
        private val BOTTOM_MARGIN_DEFAULT = TPScreenUtils.dp2px(24)
        private val BOTTOM_MARGIN_TOOLBAR = TPScreenUtils.dp2px(68)
        private val END_MARGIN = TPScreenUtils.dp2px(24)
        private val PADDING_TOP_VISIBLE = TPScreenUtils.dp2px(10)
        private val PADDING_TOP_HIDDEN = TPScreenUtils.dp2px(8)

        /**
         * The keys match those read in initData. A null ratio is not stored, so initData reads 0f
         * and applyZoomState skips the checked scale.
         */
        fun newInstance(deviceId: String, channelId: Int, listType: Int, isObvaZoOn: Boolean, selectedAreaRatio: Float?, needHandleFocusAdjust: Boolean): DevicePreviewMotorFragment {
            val fragment = DevicePreviewMotorFragment()
            val bundle = Bundle().apply {
                putString("extra_device_id", deviceId)
                putInt("extra_channel_id", channelId)
                putInt("extra_list_type", listType)
                putBoolean("extra_is_super_definition_on", isObvaZoOn)
                selectedAreaRatio?.let { putFloat("extra_selected_area_ratio", it) }
                putBoolean("extra_need_handle_focus_adjust", needHandleFocusAdjust)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
