/*
 * Runs the call screen for a screen device, outgoing or incoming, chosen once from the intent in
 * initData. initViews sets the buttons for that direction and starts the invite timeout. For an
 * outgoing call it first fetches the contact record id and then the ring duration; for an incoming
 * call it reads the call info sent with the intent. observeViewModel hands each flow to a
 * collector that steers the screen through the public getters, setters and actions. hangUp and the
 * finish methods end the call, each with its own set of stop events.
 */
package com.jaltatia.tpplayimplement.ui.videocall

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.calls.history.ScreenIpcVideoCallViewModel
import app.res.StringRes
import app.video.event.TorbeTixExportViewModel
import app.video.event.VideoCallEvent
import app.video.event.VideoCallEventType
import camera.export.CameraPreviewCommand
import camera.export.CameraPreviewExportViewModel
import camera.export.ExportStatus
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.tplibcomm.bean.VideoCallIpcInfo
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.util.TPViewUtils
import databinding.ActivityScreenIpcVideoCallBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * A video call with a screen device (an IPC with a screen): outgoing from the app, or incoming
 * from the device's ring (a push). The call state lives in ScreenIpcVideoCallViewModel (the
 * presenter); the collectors beside this class turn its flows, the player's and the phone
 * camera's into this screen's steps.
 */
@Route(path = "/Play/ScreenIPCVideoCallActivity")
class ScreenIPCVideoCallActivity : BaseVMActivity<ScreenIpcVideoCallViewModel, ActivityScreenIpcVideoCallBinding>(),
    View.OnClickListener {

    /**
     * The delegated property gets a JVM getter of its own; renaming it keeps that getter from
     * clashing with the public getVideoCallViewModel() below.
     */
    @get:JvmName("videoCallViewModelLazy")
    private val videoCallViewModel by lazy { ViewModelProvider(this)[TorbeTixExportViewModel::class.java] }
    /**
     * Renamed for the same reason, since getCameraViewModel() is declared below.
     */
    @get:JvmName("cameraViewModelLazy")
    private val cameraViewModel by lazy { ViewModelProvider(this)[CameraPreviewExportViewModel::class.java] }

    private var isOutgoing = false
    private var isIncoming = false
    private var isHangUpPressed = false
    private var isCallAnswered = false
    private var isPushingVideo = false
    /**
     * Read by toggleVideoPush to pick start or stop; it is only changed through setExportStatus.
     */
    private var exportStatus = ExportStatus.Off
    private var inviteTimeoutJob: Job? = null

    override fun createBinding(): ActivityScreenIpcVideoCallBinding =
        ActivityScreenIpcVideoCallBinding.inflate(layoutInflater)

    override fun createViewModel(): ScreenIpcVideoCallViewModel =
        ViewModelProvider(this)[ScreenIpcVideoCallViewModel::class.java]

    override fun initData(savedInstanceState: Bundle?) {
        // A missing extra reads as false, so the call is treated as incoming.
        isOutgoing = intent.getBooleanExtra("extra_video_call_is_out_going", false)
        isIncoming = !isOutgoing
        // Missing extras reach the presenter as an empty id, channel -1 and list type 0.
        viewModel.initDevice(
            intent.getStringExtra("extra_device_id") ?: "",
            intent.getIntExtra("extra_channel_id", -1),
            intent.getIntExtra("extra_list_type", 0)
        )
    }

    override fun initViews(savedInstanceState: Bundle?) {
        TPViewUtils.setOnClickListenerTo(this, binding.answerButton, binding.microphoneButton, binding.hangUpButton)
        // Only an incoming call shows the answer button and the incoming hint.
        TPViewUtils.setVisibility(if (isIncoming) View.VISIBLE else View.GONE, binding.incomingCallHintView, binding.answerButton)
        // Stay hidden until showCallControls runs, once the call is on.
        TPViewUtils.setVisibility(View.GONE, binding.microphoneButton, binding.callDurationTextView)
        if (isOutgoing) {
            // The ring request answers how long the device rings; the invite timeout waits that long.
            val timeout = Ref.LongRef().apply { element = DEFAULT_TIMEOUT }
            // The ring duration is requested only inside the record id callback, so the two
            // requests run in that order.
            viewModel.requestContactRecordId { viewModel.requestRingDuration(SetTimeoutAction(timeout, this)) }
        } else {
            val info = intent.getSerializableExtra("extra_video_call_info") as? VideoCallIpcInfo
            info?.let {
                viewModel.contactRecordId = it.contactRecordId
                viewModel.applyCallMediaInfo(it.getVideoCallVideoInfo(), it.getVideoCallAudioInfo())
            }
            // The device sends seconds. For example, 45 becomes 45000 ms, while a duration that is
            // missing, zero or negative falls back to 30000 ms.
            startInviting(info?.duration?.takeIf { it > 0 }?.let { it * 1000L } ?: DEFAULT_TIMEOUT)
        }
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // Each flow gets its own coroutine in lifecycleScope, so all of them stop when the
        // activity is destroyed.
        lifecycleScope.launch { viewModel.callStatusFlow.collect(CallStateCollector(this@ScreenIPCVideoCallActivity)) }
        lifecycleScope.launch { viewModel.durationFlow.collect(DurationCollector(this@ScreenIPCVideoCallActivity)) }
        lifecycleScope.launch { viewModel.devCallStatusFlow.collect(ErrorStateCollector(this@ScreenIPCVideoCallActivity)) }
        lifecycleScope.launch { viewModel.isOnCallFlow.collect(VisibilityCollector(this@ScreenIPCVideoCallActivity)) }
        lifecycleScope.launch { videoCallViewModel.playerStatusEvents.collect(CallConnectionCollector(this@ScreenIPCVideoCallActivity)) }
        lifecycleScope.launch { videoCallViewModel.cellEvents.collect(PlayStateCollector(this@ScreenIPCVideoCallActivity)) }
        lifecycleScope.launch {
            cameraViewModel.getEventFromCameraPreviewFlow().collect(RecordStateCollector(this@ScreenIPCVideoCallActivity))
        }
    }

    override fun onClick(v: View) {
        when (v) {
            binding.answerButton -> viewModel.checkVideoCallAvailable()
            // Flips the current state. A selected button means the microphone is on.
            binding.microphoneButton -> updateMicrophoneState(!binding.microphoneButton.isSelected)
            binding.hangUpButton -> HangUpAction(this).invoke()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        hangUp()
    }

    override fun onDestroy() {
        // Cancelled before the base teardown, so the timeout check cannot fire on a destroyed
        // screen.
        inviteTimeoutJob?.cancel()
        super.onDestroy()
    }

    /**
     * These accessors are how the collectors and actions read and change this screen's state.
     */
    fun getPresenter(): ScreenIpcVideoCallViewModel = viewModel

    fun getVideoCallViewModel(): TorbeTixExportViewModel = videoCallViewModel

    fun getCameraViewModel(): CameraPreviewExportViewModel = cameraViewModel

    fun isOutgoingFlag(): Boolean = isOutgoing

    fun isIncomingFlag(): Boolean = isIncoming

    fun isHangUpPressed(): Boolean = isHangUpPressed

    fun setOutgoingCall(outgoing: Boolean) {
        isOutgoing = outgoing
    }

    fun setCallAnswered(answered: Boolean) {
        isCallAnswered = answered
    }

    fun isPushingVideoFlag(): Boolean = isPushingVideo

    fun setPushingVideo(pushing: Boolean) {
        isPushingVideo = pushing
    }

    fun getInviteTimeoutJob(): Job? = inviteTimeoutJob

    fun setExportStatus(status: ExportStatus) {
        exportStatus = status
    }

    /** Waits for the call to be answered; the timeout check runs unless the job is cancelled. */
    fun startInviting(timeout: Long) {
        // Any earlier wait is cancelled first, so at most one timeout job is running at a time.
        inviteTimeoutJob?.cancel()
        inviteTimeoutJob = getCoroutineScope().launch { awaitCallTimeout(this@ScreenIPCVideoCallActivity, timeout) }
    }

    /** The call is on: the device's video plays, the phone camera starts and the duration counts. */
    fun showCallControls() {
        TPViewUtils.setVisibility(View.GONE, binding.answerButton)
        TPViewUtils.setVisibility(View.VISIBLE, binding.microphoneButton, binding.callDurationTextView)
        // The start event carries the negotiated media info and both contact record ids, which the
        // presenter must already hold.
        videoCallViewModel.sendVideoCallEventToTorbeTix(
            VideoCallEvent(
                VideoCallEventType.StartScreenIpcVideoCallPreview,
                viewModel.mediaInfo,
                viewModel.contactRecordId,
                viewModel.getDeviceInfo().contactRecordID
            )
        )
        // The phone camera export starts together with the device preview. The duration timer
        // starts last.
        cameraViewModel.sendEventToCameraPreview(CameraPreviewCommand.StartExport)
        viewModel.startDurationTimer()
    }

    fun setControlsEnabled(enabled: Boolean) {
        TPViewUtils.setEnabled(enabled, binding.answerButton, binding.microphoneButton, binding.hangUpButton)
    }

    fun updateCallDuration(durationMs: Long) {
        val seconds = durationMs / 1000
        // For example, 125000 ms gives 125 s, shown as "02:05". Minutes do not wrap at the hour,
        // so 3725 s shows as "62:05".
        TPViewUtils.setText(binding.callDurationTextView, String.format("%02d:%02d", seconds / 60, seconds % 60))
    }

    /** Mutes or unmutes the phone's microphone in the call. */
    fun updateMicrophoneState(enabled: Boolean) {
        binding.microphoneButton.isSelected = enabled
        // Enabled stops the silent mode, and disabled starts it.
        videoCallViewModel.sendVideoCallEventToTorbeTix(
            VideoCallEvent(if (enabled) VideoCallEventType.StopMicrophoneSilent else VideoCallEventType.StartMicrophoneSilent)
        )
    }

    /** Pushes the phone camera's video to the device while the camera export is on. */
    fun toggleVideoPush() {
        // The direction comes only from the last export status stored, not from any state of the
        // player.
        val pushing = exportStatus == ExportStatus.On
        videoCallViewModel.sendVideoCallEventToTorbeTix(
            VideoCallEvent(if (pushing) VideoCallEventType.StartPushVideo else VideoCallEventType.StopPushVideo)
        )
        viewModel.endCall(pushing)
    }

    fun endCallOnDurationLimit() {
        hangUp()
    }

    fun hangUp() {
        // Set before teardown so that isHangUpPressed() reports that the user ended the call.
        isHangUpPressed = true
        // Cancelled so that the invite timeout cannot act after a hang-up.
        inviteTimeoutJob?.cancel()
        // The presenter is told before the player and camera stop events go out. finish comes
        // last.
        viewModel.handleCallRejectOrCancel()
        videoCallViewModel.sendVideoCallEventToTorbeTix(VideoCallEvent(VideoCallEventType.StopScreenIpcVideoCall))
        cameraViewModel.sendEventToCameraPreview(CameraPreviewCommand.StopExport)
        finish()
    }

    fun showToastAfterDelay(msg: String) {
        // Runs in getCoroutineScope, and the toast appears one second later.
        getCoroutineScope().launch {
            delay(1000)
            showToast(msg)
        }
    }

    fun finishWithToast(msg: String) {
        showToast(msg)
        // This path sends only the player stop event. It sends no presenter or camera event and
        // does not cancel the invite job.
        videoCallViewModel.sendVideoCallEventToTorbeTix(VideoCallEvent(VideoCallEventType.StopScreenIpcVideoCall))
        finish()
    }

    fun finishWithToastDefault() {
        finishWithToast(getString(StringRes.videoCallFailedHint))
    }

    companion object {
        /**
         * 30 seconds, used when the device gives no ring duration.
         */
        private const val DEFAULT_TIMEOUT = 30000L
    }
}
