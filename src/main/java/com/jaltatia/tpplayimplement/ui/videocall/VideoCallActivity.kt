/*
 * Runs a two-way video call screen. It reads the channel and device id from the intent, checks
 * permissions, then starts the player and the camera controller and arms a 60-second answer
 * timeout. Local camera frames go from CameraController into an ImageReader and on to
 * TPVideoRecorder, while remote video reaches a TorbeTixView through view-model LiveData.
 * Call-state changes from the view model drive button texts, swap the local and remote views
 * between mainLayout and the small draggable panel, and finish the activity. The camera callbacks,
 * clicks and timeouts coordinate through shared flags (isSwapped, the timer flags) and through
 * captureSession, whose presence counts as a live camera session.
 */
package com.jaltatia.tpplayimplement.ui.videocall

import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.media.Image
import android.media.ImageReader
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Size
import android.view.DragEvent
import android.view.MotionEvent
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import app.calls.history.CameraController
import app.calls.history.PermissionHelper
import app.calls.history.VideoCallViewModel
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.media.TPVideoRecorder
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.PushMsgBean
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.tplibcomm.ui.view.TorbeTixView
import com.jaltatia.uifoundation.view.DragableLocator
import com.jaltatia.util.TPViewUtils
import kotlin.math.abs
import kotlin.math.roundToInt
import app.ui.binding3.FormDialogBinding
import app.res.ColorRes
import app.motor.DrawableRes
import app.motor.ServiceRegistry
import app.res.StringRes
import app.motor.CallHistoryApi.CallState
import app.res.ViewIds
import app.devicehelper.AppRecoveryUtils
import compat.ResourceLoader
import app.track2.TrackProxy

/**
 * Reached by router path; the activity is its own camera listener, remote-view cell callback and
 * touch listener for dragging the preview panel.
 */
@Route(path = "/Play/VideoCallActivity")
class VideoCallActivity : BaseVMActivity<VideoCallViewModel, FormDialogBinding>(), TorbeTixView.CellViewCallback,
    CameraController.CameraListener, View.OnTouchListener {

    /**
     * Local preview; rearrangeContainers moves it between frameContainer and mainLayout according
     * to isSwapped.
     */
    private var cameraView: CameraTextureView? = null
    /**
     * Starts GONE and becomes visible only when the pulling-video LiveData reports true.
     */
    private var remoteView: TorbeTixView? = null

    /**
     * True puts the local camera in mainLayout and the remote view in frameContainer; false is the
     * reverse.
     */
    private var isSwapped = false

    // Touch positions used to drag the preview card
    private var touchRawX = 0f
    private var touchRawY = 0f
    /**
     * Where the finger went down; compared at ACTION_UP to tell a tap from a drag.
     */
    private var downRawX = 0f
    private var downRawY = 0f
    /**
     * Position of the previous event; clampPreviewPosition moves the card by the difference
     * between this and the current position.
     */
    private var lastRawX = 0f
    private var lastRawY = 0f

    /**
     * Set when the permission check defers; onResume clears it and runs the check once more.
     */
    private var needsRestart = false
    private var cameraDevice: CameraDevice? = null
    private var imageReader: ImageReader? = null
    /**
     * Set by onSessionConfigured and cleared by onCameraClosed; isSessionActive reads only this
     * field.
     */
    private var captureSession: CameraCaptureSession? = null

    /**
     * True while an incoming call waits to be answered; answering clears it.
     */
    private var isIncomingTimerArmed = false
    /**
     * True for an outgoing call until the state reaches ON_CALL.
     */
    private var isOutgoingTimerArmed = false
    /**
     * Set once the no-answer text is shown; the next hang-up then finishes locally without calling
     * viewModel.hangUp.
     */
    private var isTimeoutShown = false
    /**
     * Set by the third button when it is not answering; a final call state then takes the
     * device-list path instead of a toast.
     */
    private var isHangupRequested = false
    /**
     * True when AppRecoveryUtils finished the activity in onCreate; onDestroy passes it back to
     * restoreActivity.
     */
    private var isCreateIntercepted = false

    /**
     * Posted 500 ms after camera setup by scheduleButtonEnable; it reattaches the click listeners
     * and re-enables the camera toggle that setup detached.
     */
    private val setupButtonsRunnable = Runnable {
        TPViewUtils.setOnClickListenerTo(
            this@VideoCallActivity,
            binding.firstButton,
            binding.fourthButton,
            binding.frameContainer
        )
        TPViewUtils.setEnabled(true, binding.firstButton)
    }

    /**
     * Looked up on every use instead of being cached; onDestroy calls CameraController.release.
     */
    private fun getCallEngine(): CameraController = CameraController.getInstance(this@VideoCallActivity)

    override fun getNavigationBarColor(): Int = ColorRes.navigationBar

    override fun createBinding(): FormDialogBinding = FormDialogBinding.inflate(layoutInflater)

    override fun createViewModel(): VideoCallViewModel =
        ViewModelProvider(this)[VideoCallViewModel::class.java]

    /**
     * Extras are read before the permission check, which then starts the call, defers to onResume,
     * or finishes.
     */
    override fun initData(bundle: Bundle?) {
        viewModel.setChannel(intent.getIntExtra("extra_list_type", -1))
        viewModel.setDeviceId(intent.getStringExtra("extra_device_uuid") ?: "")
        checkPermissionsAndStart()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setFullScreen(true)
        // The title bar's left image hangs up rather than simply closing the screen.
        binding.titleBar.updateDividerVisibility(View.GONE)
            .updateLeftText(viewModel.getDeviceInfo()?.deviceAlias ?: "", ResourceLoader.getColor(this, ColorRes.titleText))
            .updateBackground(ResourceLoader.getColor(this, ColorRes.navigationBar))
            .updateLeftImage { onHangUpClick() }
        TPViewUtils.setOnClickListenerTo(
            this,
            binding.firstButton,
            binding.secondButton,
            binding.thirdButton,
            binding.panelCard,
            binding.fourthButton
        )
        // The camera opens only when no session exists yet, so a re-created surface does not
        // restart a running preview.
        cameraView = CameraTextureView(this).apply {
            surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureAvailable(st: SurfaceTexture, w: Int, h: Int) {
                    if (!isSessionActive()) refreshPreview()
                }
                override fun onSurfaceTextureSizeChanged(st: SurfaceTexture, w: Int, h: Int) {}
                // Returning false leaves releasing the SurfaceTexture to the caller instead of the
                // TextureView.
                override fun onSurfaceTextureDestroyed(st: SurfaceTexture): Boolean = false
                override fun onSurfaceTextureUpdated(st: SurfaceTexture) {}
            }
        }
        // Passes this activity as the cell callback; the view stays hidden until remote video
        // arrives.
        remoteView = TorbeTixView(this, true, 0, true, this).also { TPViewUtils.setVisibility(View.GONE, it) }
        // Restores the camera on/off UI from the view model's push flag; the on path also opens
        // the camera.
        setCallingUi(viewModel.isPushEnabled())
    }

    override fun observeViewModel() {
        super.observeViewModel()
        with(viewModel) {
            getVideoViewLiveData().observe(this@VideoCallActivity) { remoteView?.setVideoView(it) }
            getPlayerStatusLiveData().observe(this@VideoCallActivity) { remoteView?.updateStatus(false, true, it) }
            getCallStateLiveData().observe(this@VideoCallActivity) { onCallStateChanged(it) }
            getRestrictedLiveData().observe(this@VideoCallActivity) { isBusy ->
                if (isBusy) TPViewUtils.setText(binding.thirdText, getString(StringRes.busy))
            }
            // When swapped, the remote view sits in frameContainer, so the drag handler goes on
            // the remote view if it is visible and on frameContainer otherwise, matching
            // rearrangeContainers.
            getPullingVideoLiveData().observe(this@VideoCallActivity) { isRemoteCameraOn ->
                TPViewUtils.setVisibility(if (isRemoteCameraOn) View.VISIBLE else View.GONE, remoteView)
                if (isSwapped) {
                    TPViewUtils.setOnTouchListener(
                        if (isRemoteCameraOn) null else this@VideoCallActivity,
                        binding.frameContainer
                    )
                    TPViewUtils.setOnTouchListener(if (isRemoteCameraOn) this@VideoCallActivity else null, remoteView)
                }
            }
        }
    }

    /**
     * Builds a one-image YUV ImageReader at the view model's stream size, with each side clamped
     * to at least 1 (a width of 0 becomes 1) because ImageReader rejects zero sizes. One session
     * then targets both the preview texture and the reader, and reader frames come back through
     * onFrame.
     */
    override fun onCameraOpened(camera: CameraDevice) {
        cameraDevice = camera
        val mediaInfo = viewModel.getMediaInfo()
        val width = mediaInfo.width.coerceAtLeast(1)
        val height = mediaInfo.height.coerceAtLeast(1)
        imageReader = ImageReader.newInstance(width, height, ImageFormat.YUV_420_888, 1).also { reader ->
            getCallEngine().setImageListener(reader)
        }
        // Sizes the texture buffer to the view's current pixel size before it is wrapped in a
        // Surface.
        cameraView?.let { view -> view.surfaceTexture?.setDefaultBufferSize(view.width, view.height) }
        val surfaces = mutableListOf<Surface>()
        cameraView?.surfaceTexture?.let { surfaces.add(Surface(it)) }
        imageReader?.surface?.let { surfaces.add(it) }
        // The session is created only if at least one target surface exists.
        if (surfaces.isNotEmpty()) getCallEngine().createPreviewSession(camera, surfaces, mediaInfo.frameRate)
    }

    override fun onSessionConfigured(session: CameraCaptureSession) {
        captureSession = session
    }

    override fun onSessionConfigureFailed(session: CameraCaptureSession) {}

    /**
     * Disconnect and error take the same path: close the camera, session and reader together, then
     * switch the camera UI off, which also stops pushing.
     */
    override fun onCameraDisconnected(camera: CameraDevice) {
        getCallEngine().closeCamera(camera, captureSession, imageReader)
        setCallingUi(false)
    }

    override fun onCameraError(camera: CameraDevice) {
        getCallEngine().closeCamera(camera, captureSession, imageReader)
        setCallingUi(false)
    }

    /**
     * Acts only while a device is still held; onCameraClosed clears the references afterwards.
     */
    override fun onCameraStopping() {
        cameraDevice?.let { getCallEngine().closeCamera(it, captureSession, imageReader) }
    }

    /**
     * Without a camera, the toggle, switch button and frameContainer lose their click listeners
     * and the toggle is disabled.
     */
    override fun onNoCameraAvailable() {
        setCallingUi(false)
        TPViewUtils.setOnClickListenerTo(
            null,
            binding.firstButton,
            binding.fourthButton,
            binding.frameContainer
        )
        TPViewUtils.setEnabled(false, binding.firstButton)
    }

    override fun onFrame(timestamp: Long, image: Image) {
        // The safe call drops frames while getInstance returns null; the planes come from
        // splitYuvPlanes along with the image's own dimensions.
        TPVideoRecorder.getInstance()?.pushVideoFrameData(
            timestamp,
            getCallEngine().splitYuvPlanes(image),
            image.width,
            image.height
        )
    }

    /**
     * Clearing captureSession makes isSessionActive false, so the texture listener will open the
     * camera again.
     */
    override fun onCameraClosed() {
        captureSession = null
        cameraDevice = null
        imageReader = null
    }

    /**
     * Pushing is enabled only once the preview really starts; setCallingUi(false) turns it off.
     */
    override fun onPreviewStarted() {
        viewModel.setPushEnabled(true)
    }

    /**
     * Registers the player and the camera listener before any timer. For an outgoing call it
     * reports the call and waits the full 60 s. For an incoming call with a timestamp it waits
     * 60,000 minus the elapsed time: started 45,000 ms ago gives a 15,000 ms timer, while 70,000
     * ms ago gives minus 10,000, so the call finishes at once with no timer. Without a timestamp
     * the wait is the full 60 s.
     */
    private fun initCall() {
        viewModel.initPlayer(this)
        getCallEngine().setListener(this)
        val isOutgoing = intent.getBooleanExtra("extra_video_call_is_out_going", false)
        updateCallViews(isOutgoing)

        // An unanswered call times out 60 seconds after it was started
        val timeoutDuration: Long = if (isOutgoing) {
            viewModel.reportVideoCall()
            isOutgoingTimerArmed = true
            60_000L
        } else {
            val timestamp: Long = intent.getLongExtra("extra_video_call_timestamp", 0L)
            if (timestamp > 0L) {
                viewModel.setCallId(timestamp.toString())
                viewModel.checkCallCancelled()
                val elapsed = System.currentTimeMillis() - timestamp
                val remaining = 60_000L - elapsed
                if (remaining < 0L) {
                    finishCall(getString(StringRes.callEnded))
                    return
                }
                remaining
            } else {
                60_000L
            }
        }

        mainHandler.apply {
            // The incoming flag is set only here, so hang-up and answer know which runnable to
            // cancel.
            if (!isOutgoing) isIncomingTimerArmed = true
            postDelayed(if (isOutgoing) outgoingTimeoutRunnable else incomingTimeoutRunnable, timeoutDuration)
        }
    }

    private val incomingTimeoutRunnable = Runnable {
        // Finishes only if the timer is still armed and no call state has arrived at all.
        if (isIncomingTimerArmed && viewModel.getCallStateLiveData().value == null) finishCall(getString(StringRes.callEnded))
    }

    private val outgoingTimeoutRunnable = Runnable {
        // Does not finish; it shows the no-answer text and sets isTimeoutShown so the next hang-up
        // closes locally.
        if (isOutgoingTimerArmed && viewModel.getCallStateLiveData().value == CallState.NOT_ANSWERED) {
            TPViewUtils.setText(binding.thirdText, getString(StringRes.noAnswer))
            isTimeoutShown = true
        }
    }

    private fun updateCallViews(isOutgoing: Boolean) {
        val btnRes = if (isOutgoing) DrawableRes.videoCallAnswerIcon else DrawableRes.videoCallRejectIcon
        val txtRes = if (isOutgoing) StringRes.videoCallCalling else StringRes.videoCallAnswer
        TPViewUtils.setBackground(binding.thirdButton, ResourceLoader.getDrawable(this, btnRes))
        TPViewUtils.setText(binding.secondText, getString(txtRes))
        if (!isOutgoing) {
            TPViewUtils.setText(binding.thirdText, getString(StringRes.videoCallReject))
            TPViewUtils.setText(binding.thirdSubText, getString(StringRes.videoCallHint))
        }
    }

    /**
     * ON_CALL stops the outgoing timer and marks the start. If a camera session exists, the panel
     * card is shown and toggleSwap flips the layout; otherwise isSwapped is reset so a later
     * camera-on puts the camera in the small frame.
     */
    private fun onCallStateChanged(state: CallState?) {
        when (state) {
            CallState.NOT_ANSWERED -> TPViewUtils.setText(binding.thirdText, getString(StringRes.ringing))
            CallState.ON_CALL -> {
                viewModel.markCallStart()
                if (isOutgoingTimerArmed) {
                    isOutgoingTimerArmed = false
                    mainHandler.removeCallbacks(outgoingTimeoutRunnable)
                }
                TPViewUtils.setText(binding.thirdText, getString(StringRes.onCall))
                showConnectedUi()
                if (isSessionActive()) {
                    TPViewUtils.setVisibility(View.VISIBLE, binding.panelCard)
                    toggleSwap()
                } else {
                    isSwapped = false
                }
            }
            CallState.SUSPENDED -> finishCall(getString(StringRes.callSuspended))
            // On a final state, a requested hang-up goes to the device-list path. FAILED disables
            // every control and finishes after 1 s without a message. Any other final state
            // finishes with the refused text only if the call was refused while the outgoing timer
            // was still armed, and with call-ended otherwise.
            CallState.ANSWERED, CallState.REFUSED, CallState.CANCELLED, CallState.FAILED -> {
                when {
                    isHangupRequested -> {
                        // Keeps the devices whose uuid matches this call's device id and passes
                        // them to addDevices before opening the device-setting screen.
                        val removeDevices: List<DeviceForList> = ServiceRegistry.deviceListService.getDevicesByHome("").orEmpty()
                            .filter {
                                TextUtils.equals(it.deviceUuid, viewModel.getDeviceId())
                            }

                        ServiceRegistry.deviceListService.addDevices(removeDevices)
                        ServiceRegistry.deviceSettingService.startActivityDefault(this)
                        finish()
                    }
                    state == CallState.FAILED -> {
                        TPViewUtils.setEnabled(
                            false,
                            binding.titleBar.leftIv,
                            binding.firstButton,
                            binding.secondButton,
                            binding.thirdButton,
                            binding.panelCard,
                            binding.fourthButton
                        )
                        mainHandler.postDelayed({ finishCallSilently() }, 1000L)
                    }
                    else -> {
                        val resId = if (state == CallState.REFUSED && isOutgoingTimerArmed) StringRes.callRefused else StringRes.callEnded
                        finishCall(getString(resId))
                    }
                }
            }
            else -> {}
        }
    }

    private fun finishCallSilently() {
        finishCall()
    }

    /**
     * Cancels whichever timeout is armed, checking incoming first. If the outgoing no-answer text
     * is already shown, it finishes locally and skips viewModel.hangUp.
     */
    private fun onHangUpClick() {
        if (isIncomingTimerArmed) mainHandler.removeCallbacks(incomingTimeoutRunnable)
        else if (isOutgoingTimerArmed) {
            mainHandler.removeCallbacks(outgoingTimeoutRunnable)
            if (isTimeoutShown) {
                finishCall(getString(StringRes.callEnded))
                return
            }
        }
        viewModel.hangUp()
    }

    override fun onClick(v: View) {
        TrackProxy.instance.onViewClicked(v)
        when (v) {
            // Toggles the camera from the current push flag, not from the button's selected state.
            binding.firstButton -> setCallingUi(!viewModel.isPushEnabled())
            binding.secondButton -> onHangUpClick()
            // Answers while the incoming timer is armed and otherwise requests hang-up; the button
            // is disabled after one press so the action is not sent twice.
            binding.thirdButton -> {
                if (isIncomingTimerArmed) {
                    viewModel.answerCall(true)
                    isIncomingTimerArmed = false
                    mainHandler.removeCallbacks(incomingTimeoutRunnable)
                } else {
                    isHangupRequested = true
                    onHangUpClick()
                }
                TPViewUtils.setEnabled(false, binding.thirdButton)
            }
            binding.panelCard -> toggleSwap()
            // Switching lenses needs a live session.
            binding.fourthButton -> if (isSessionActive()) getCallEngine().switchCamera()
        }
    }

    /**
     * Turning the camera on before the call forces isSwapped so the camera fills the screen, then
     * reopens the preview. Turning it off during a call clears isSwapped so the remote view takes
     * the main area, then stops pushing and the camera. Both paths end with rearrangeContainers,
     * and the panel card shows only when the camera is on and the call is connected.
     */
    private fun setCallingUi(isCalling: Boolean) {
        TPViewUtils.setText(
            binding.fourthSubText,
            getString(if (isCalling) StringRes.cameraOn else StringRes.cameraOff)
        )
        TPViewUtils.setBackground(
            binding.firstButton,
            ResourceLoader.getDrawable(this, if (isCalling) DrawableRes.cameraButtonOn else DrawableRes.cameraButtonOff)
        )
        TPViewUtils.setSelected(isCalling, binding.firstButton)
        TPViewUtils.setEnabled(isCalling, binding.fourthButton)
        TPViewUtils.setVisibility(if (isCalling && isOnCall()) View.VISIBLE else View.GONE, binding.panelCard)
        TPViewUtils.setVisibility(if (isCalling) View.VISIBLE else View.GONE, cameraView)

        if (isCalling) {
            if (!isOnCall() && !isSwapped) {
                isSwapped = true
            }
            refreshPreview()
        } else {
            if (isOnCall() && isSwapped) {
                isSwapped = false
            }
            viewModel.setPushEnabled(false)
            getCallEngine().notifyStopped()
        }
        rearrangeContainers()
    }

    /**
     * Every event updates the current and last positions. An ACTION_UP within 5 px of the down
     * point on both axes counts as a tap: down at (100,200) and up at (103,198) swaps, while up at
     * (110,200) only drags. Returning true consumes the event so later MOVE and UP events arrive.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        event?.let {
            touchRawX = it.rawX
            touchRawY = it.rawY
            when (it.action) {
                MotionEvent.ACTION_DOWN -> {
                    downRawX = touchRawX
                    downRawY = touchRawY
                }
                MotionEvent.ACTION_MOVE -> clampPreviewPosition()
                MotionEvent.ACTION_UP -> {
                    clampPreviewPosition()
                    if (abs(touchRawX - downRawX) <= 5f && abs(touchRawY - downRawY) <= 5f) {
                        toggleSwap()
                    }
                }
            }
        }
        lastRawX = touchRawX
        lastRawY = touchRawY
        return true
    }

    /**
     * Moves the card by the delta since the last event, clamped horizontally to 0 through
     * mainLayout width minus card width, and vertically from the bottom of the title bar to
     * mainLayout height minus card height. Example: a title bar at y 0 with height 120, a 1600 px
     * layout and a 400 px card keep y between 120 and 1200.
     */
    private fun clampPreviewPosition() {
        val params = binding.panelCard.layoutParams
        if (params !is ConstraintLayout.LayoutParams) return
        val offsetX = (binding.panelCard.x + touchRawX - lastRawX).roundToInt()
        val maxX = binding.mainLayout.width - binding.panelCard.width
        binding.panelCard.x = when {
            offsetX in 0..maxX -> offsetX.toFloat()
            offsetX < 0 -> 0f
            else -> maxX.toFloat()
        }
        val offsetY = (binding.panelCard.y + touchRawY - lastRawY).roundToInt()
        val minY = binding.titleBar.y.toInt() + binding.titleBar.height
        val maxY = binding.mainLayout.height - binding.panelCard.height
        binding.panelCard.y = when {
            offsetY in minY..maxY -> offsetY.toFloat()
            offsetY < minY -> minY.toFloat()
            else -> maxY.toFloat()
        }
    }

    /**
     * The camera goes into the active parent and the remote view into the idle one; each is added
     * only when detached. Touch listeners are then cleared from all three views and set on
     * whichever sits in the small frame: the camera when not swapped, otherwise the remote view if
     * visible, otherwise frameContainer.
     */
    private fun rearrangeContainers() {
        val activeParent: ViewGroup = if (isSwapped) binding.mainLayout else binding.frameContainer
        val idleParent: ViewGroup = if (isSwapped) binding.frameContainer else binding.mainLayout

        if (cameraView?.parent === idleParent) idleParent.removeView(cameraView)
        if (cameraView?.parent == null) {
            activeParent.addViewTo(cameraView)
            cameraView?.requestLayout()
        }

        if (remoteView?.parent === activeParent) activeParent.removeView(remoteView)
        if (remoteView?.parent == null) idleParent.addViewTo(remoteView)

        TPViewUtils.setOnTouchListener(null, cameraView, remoteView, binding.frameContainer)
        TPViewUtils.setOnTouchListener(
            this,
            if (!isSwapped) cameraView
            else if (remoteView?.visibility == View.VISIBLE) remoteView
            else binding.frameContainer
        )
    }

    private fun ViewGroup.addViewTo(child: View?) {
        // Index 0 places the child under existing siblings so overlays stay on top; both -1 values
        // are MATCH_PARENT.
        child?.let { addView(it, 0, ViewGroup.LayoutParams(-1, -1)) }
    }

    /**
     * Acts only once the texture is available; an existing session is stopped first so openCamera
     * starts fresh.
     */
    private fun refreshPreview() {
        if (cameraView?.isAvailable == true) {
            if (isSessionActive()) getCallEngine().notifyStopped()
            getCallEngine().openCamera()
        }
    }

    private fun isSessionActive(): Boolean = captureSession != null

    private fun isOnCall(): Boolean = viewModel.getCallStateLiveData().value == CallState.ON_CALL

    /**
     * Does nothing without a session; the camera is stopped through notifyStopped before the views
     * move.
     */
    private fun toggleSwap() {
        if (!isSessionActive()) return
        getCallEngine().notifyStopped()
        isSwapped = !isSwapped
        rearrangeContainers()
    }

    /**
     * Hides the answer/reject group, shows the switch-camera group, and re-anchors secondLayout's
     * start constraint to ViewIds.parentId, reassigning the params so the change applies.
     */
    private fun showConnectedUi() {
        TPViewUtils.setText(binding.thirdSubText, getString(StringRes.connected))
        TPViewUtils.setVisibility(View.GONE, binding.thirdLayout)
        TPViewUtils.setVisibility(View.VISIBLE, binding.fourthLayout)
        val params = binding.secondLayout.layoutParams as? ConstraintLayout.LayoutParams
        params?.startToEnd = ViewIds.parentId
        params?.let { binding.secondLayout.layoutParams = it }
    }

    /**
     * The three callbacks handle granted (start the call), deferred (retry in onResume) and denied
     * (finish with no message).
     */
    private fun checkPermissionsAndStart() {
        PermissionHelper.checkAndRequestPermissions(
            this,
            { initCall() },
            { needsRestart = true },
            { finishCall() }
        )
    }

    /**
     * The activity finishes first; a message is shown only when one is given.
     */
    private fun finishCall(toastMsg: String? = null) {
        finish()
        if (toastMsg != null) showDelayedToast(toastMsg)
    }

    override fun onWakeUpFail() {
    }

    override fun onGetScaleMode(cellView: TorbeTixView?): Int {
        return 0
    }

    override fun onLocatorTouchUp(
        cellView: TorbeTixView?,
        locator: DragableLocator?,
        x: Float,
        y: Float
    ) {
    }

    override fun shouldShowMute(): Boolean = false

    override fun onDoubleTouch(
        cellView: TorbeTixView?,
        action: Int,
        x1: Int,
        y1: Int,
        x2: Int,
        y2: Int
    ) {
    }

    override fun onGetVideoDisplayRatio(cellView: TorbeTixView?): Float {
        // 9 divided by 16 is 0.5625.
        return 0.5625f
    }

    override fun onGetNoStreamResource(cellView: TorbeTixView?): Int {
        return 0
    }

    override fun onLongClickUp(cellView: TorbeTixView?) {
        TODO("Not yet implemented")
    }

    override fun onPlayByCellular(cellView: TorbeTixView?) {
    }

    override fun onLongClick(cellView: TorbeTixView?) {
    }

    override fun onSingleTouch(
        cellView: TorbeTixView?,
        action: Int,
        x: Int,
        y: Int
    ) {
    }

    override fun onAuth(cellView: TorbeTixView?, type: Int) {
    }

    /**
     * Locks the buttons for 500 ms, picks a preview size for whichever container currently holds
     * the camera, and applies the transform only when both the size and the screen rotation are
     * known.
     */
    override fun onCameraSetup() {
        scheduleButtonEnable()
        cameraView?.let { view ->
            val displayView = if (isSwapped) binding.mainLayout else binding.frameContainer
            val size = getCallEngine().chooseSize(Size(displayView.width, displayView.height))
            size?.let { s ->
                TPScreenUtils.getScreenRotation(this)?.let { rotation ->
                    view.applyTransform(s.width, s.height, rotation)
                }
            }
        }
    }

    /**
     * Removing the pending runnable first means repeated setups push the re-enable back instead of
     * stacking several.
     */
    private fun scheduleButtonEnable() {
        TPViewUtils.setOnClickListenerTo(
            null,
            binding.firstButton,
            binding.fourthButton,
            binding.frameContainer
        )
        TPViewUtils.setEnabled(false, binding.firstButton)
        mainHandler.apply {
            removeCallbacks(setupButtonsRunnable)
            postDelayed(setupButtonsRunnable, 500L)
        }
    }

    override fun onShowOsd(cellView: TorbeTixView?) {
    }

    override fun getInfoPosition(): Int = 0

    override fun onDoubleClick(cellView: TorbeTixView?, x: Int, y: Int) {
    }

    override fun onClickAddVideo(cellView: TorbeTixView?) {
    }

    override fun onClickPlay(cellView: TorbeTixView?) {
    }

    override fun onGetCoverMarginTop(cellView: TorbeTixView?): Int {
        return 0
    }

    override fun onShowBlueTooth(cellView: TorbeTixView?) {
    }

    override fun gotoFlowCardRecharge(url: String?) {
    }

    override fun getCustomProgressText(type: Int): String? {
        return null
    }

    override fun onRetryClicked(cellView: TorbeTixView?) {
    }

    override fun onDown(cellView: TorbeTixView?) {
    }

    override fun onGetVideoVerticalOffset(cellView: TorbeTixView?): Int {
        return 0
    }

    override fun onLocatorTouchDown(
        cellView: TorbeTixView?,
        locator: DragableLocator?,
        x: Float,
        y: Float
    ) {
    }

    override fun buySdcard() {
    }

    override fun onGetIfShowAddWhenNotOccupy(): Boolean {
        return false
    }

    override fun gotoEnableCloudStorage() {
    }

    override fun onWakeUpClick(cellView: TorbeTixView?) {
    }

    override fun gotoBuyFlow() {
    }

    override fun gotoOfflineHelp() {
    }

    override fun onDrag(
        cellView: TorbeTixView?,
        event: DragEvent?
    ): Boolean {
        return false
    }

    override fun gotoDoorbellHostOfflineHelp() {
    }

    override fun onFocusChange(
        cellView: TorbeTixView?,
        hasFocus: Boolean
    ) {
    }

    override fun onGetCoverRatio(cellView: TorbeTixView?): String? {
        return null
    }

    override fun onGetIsForeground(cellView: TorbeTixView?): Boolean {
        return true
    }

    override fun goSdcardStatus() {
    }

    override fun onClick(
        cellView: TorbeTixView?,
        event: MotionEvent?
    ) {
        // A tap on the remote cell swaps views, the same as tapping the panel.
        toggleSwap()
    }

    override fun onDeviceOffline(cellView: TorbeTixView?, type: Int) {
    }

    override fun onBackPressed() {
        // Back is ignored; the call is left through the hang-up controls
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // When recovery finishes the activity, super.onCreate is skipped entirely.
        isCreateIntercepted = AppRecoveryUtils.recoverAndFinish(this)
        if (isCreateIntercepted) return
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // restoreActivity can cut the whole teardown short. Otherwise any held camera is closed,
        // the controller is released, and all pending handler work is dropped, including both
        // timeouts and the button runnable.
        if (AppRecoveryUtils.restoreActivity(this, isCreateIntercepted)) return
        super.onDestroy()
        cameraDevice?.let { getCallEngine().closeCamera(it, captureSession, imageReader) }
        CameraController.release()
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun onRestart() {
        super.onRestart()
        // Re-syncs the camera UI when the screen comes back from the background.
        setCallingUi(viewModel.isPushEnabled())
    }

    override fun onResume() {
        super.onResume()
        if (needsRestart) {
            needsRestart = false
            checkPermissionsAndStart()
        }
    }

    override fun handlePushMessage(message: PushMsgBean): Boolean {
        // Type 7 goes to the view model. Type 5 with subtype 3 ends the call only while it is not
        // connected, and the reason code picks the message; other codes are ignored. With Wi-Fi
        // the base class decides the return value; without it the message counts as handled only
        // when the activity is started and attached.
        if (message.mPushType == 7) viewModel.handlePush(message)
        else if (message.mPushType == 5 && message.messageSubType.contains(3) && !isOnCall()) {
            when (message.mVideoCallInfo.reasonCode) {
                1 -> finishCall(getString(StringRes.callEnded))
                -92501 -> finishCall(getString(StringRes.deviceUnavailable))
            }
        }
        return BaseApplication.getInstance().isWifiConnected.let {
            if (it) super.handlePushMessage(message) else isStarted && isAttached
        }
    }

    override fun onShowLocator(
        cellView: TorbeTixView?,
        left: Float,
        top: Float,
        right: Float,
        bottom: Float
    ) {
    }

    override fun onShowWakeUpHelp() {
    }

    override fun gotoSetPassword() {
    }

    override fun onAttachCoverBitmap(cellView: TorbeTixView?): Bitmap? {
        return null
    }

    override fun onShowNoSdcardLayout(cellView: TorbeTixView?) {
    }

    override fun shouldShowRecordTime(cellView: TorbeTixView?): Boolean {
        return false
    }

    override fun gotoLensMaskSchedule() {
    }

    override fun updateLensMaskInfo(cellView: TorbeTixView?) {
    }

    override fun onGetIfAlwaysSendActionDown(cellView: TorbeTixView?): Boolean {
        return false
    }

    companion object {
        private val TAG = VideoCallActivity::class.java.simpleName
    }
}
