/*
 * Runs one cell of a synced multi-device player list: it binds a control bar (snapshot, record,
 * play/pause, quality, volume) to the cell's IPCMediaPlayer and turns each PlayerAllStatus update
 * into button states and a recording timer. Events the cell cannot finish itself, such as wake-up,
 * auth, purchase, recharge, offline help and double-click, are passed to a CellActionListener that
 * the owner must set with setListener. setAudioEnabled sets isSoundOn, and that flag decides
 * whether volume and control states follow status updates. Snapshot and recording results come
 * back through onSelectionChanged and are shown in a preview that hides after two seconds and
 * saves the pending capture, unless a tap opens the save dialog first. The relay countdown's
 * remaining time is stored through SPUtils under a key built from device id and channel id, and
 * getRelayEndTime reads it back.
 */
package app.devicelist2

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.track2.TrackProxy
import app.device.DeviceInfo2
import app.deviceadd.IdRes
import app.resources.ResourceIds
import com.jaltatia.constant.TimeConstants
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.storage.SPUtils
import com.jaltatia.tpalbumexportmodule.ui.SaveCaptureDialog
import com.jaltatia.tpalbumexportmodule.ui.SnapshotAnimatorView
import com.jaltatia.tpalbumexportmodule.ui.TorbeTixCapturePreviewLayout
import com.jaltatia.tplibcomm.bean.CapturePreviewInfo
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants.PlayerAllStatus
import com.jaltatia.tplibcomm.player.IPCMediaPlayer
import com.jaltatia.tplibcomm.player.IPCPlayerManager
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.tplibcomm.ui.view.TorbeTixView
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPViewUtils
import devicelist.ServiceLocator
import tracelog.MethodTrace
import ui.callback.DataProvider

/**
 * Besides the control clicks, the holder receives TorbeTixView's relay countdown callbacks and
 * implements DataProvider, whose title and selected index it returns unchanged from the
 * interface's own implementations.
 */
class SyncPlayerCellHolder(itemView: View) : BaseTorbeTixHolder(itemView), View.OnClickListener,
    TorbeTixView.RelayCountDownListener, DataProvider {

    /**
     * Lets the owning list supply per-position status and capture info and handle actions outside
     * the cell; most calls carry the holder's adapterPosition so the owner can map them back to a
     * device.
     */
    interface CellActionListener {
        /**
         * A null result makes refreshStatus show the cell instead of pushing a status through
         * updateStatus.
         */
        fun getPlayerStatus(position: Int): PlayerAllStatus?

        fun bindPlayerStatusCallback(position: Int, callback: (Boolean, Int) -> Unit)

        fun onWakeUpClicked(position: Int)

        /**
         * Receives the device's wakeupTime plus five, as computed in onShowWakeUpHelp.
         */
        fun onWakeUpHelpRequested(waitSeconds: Int)

        fun onAuthResult(position: Int, authResult: Int)

        fun onBuyFlowRequested(position: Int)

        fun onRechargeRequested(position: Int)

        fun onOfflineHelpRequested(position: Int)

        /**
         * Called from onDeviceOffline only when the device supports LTE and its listType is 0.
         */
        fun onLteOffline(position: Int)

        fun onWakeUpCheck(position: Int)

        /**
         * Raised by updateStatus after it has rewritten the status's channelStatus to 6, before
         * the base class sees it.
         */
        fun onCellularRemindNeeded()

        fun onCellDoubleClicked(position: Int)

        /**
         * The pair's first value and second text are passed to showStatusLayout by
         * refreshRelayState; null leaves the status layout as it is.
         */
        fun getCaptureInfo(position: Int): Pair<Int, String>?

        fun onPlayerStopped(position: Int, player: IPCMediaPlayer)
    }

    /**
     * Null until setListener runs; every forward uses a safe call, so events that arrive before
     * then are dropped.
     */
    private var listener: CellActionListener? = null

    /**
     * True while this cell has audio and shows its tab bar and selection rect; it gates volume
     * handling, control refreshes and capture-listener unregistration on release.
     */
    private var isSoundOn = false
    /**
     * Becomes true when the user mutes through the volume button and false when they unmute;
     * onVolumeChange uses it to put the user's choice back if the player reports otherwise.
     */
    private var isVolumeUserSet = false
    /**
     * Holds the last recordDuration seen while recording, so the preview can still show the length
     * after recordStatus has been reset to 0.
     */
    private var recordDuration = 0L

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this enter and
     * the exit in the later init block bracket the view lookups in between.
     */
    init {
        MethodTrace.enter(61273)
    }

    /**
     * Posts hideRunnable on the main thread; onRelease clears everything queued on it.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Holds the capture flag, save url and preview list of a shown preview that has not been saved
     * yet; it is cleared once saved or once the save dialog takes over.
     */
    private var pendingCapture: Triple<Boolean, String, ArrayList<CapturePreviewInfo>>? = null

    private val tabbarLayout: View = itemView.findViewById(IdRes.sync_player_tabbar_layout)
    private val deviceSelectedRect: ImageView = itemView.findViewById(IdRes.device_selected_rect_iv)
    private val snapshotButton: ImageView = itemView.findViewById(IdRes.sync_player_snapshot_iv)
    private val recordButton: ImageView = itemView.findViewById(IdRes.sync_player_record_iv)
    private val playButton: ImageView = itemView.findViewById(IdRes.sync_player_play_iv)
    private val fluencyText: TextView = itemView.findViewById(IdRes.sync_player_fluency_tv)
    private val volumeButton: ImageView = itemView.findViewById(IdRes.sync_player_volume_iv)
    private val capturePreviewLayout: TorbeTixCapturePreviewLayout =
        itemView.findViewById(IdRes.capture_preview_layout)
    private val recordInfoText: TextView = itemView.findViewById(IdRes.snapshot_record_info_tv)
    private val snapshotAnimatorView: SnapshotAnimatorView =
        itemView.findViewById(IdRes.sync_player_snapshot_animator_view)

    // Hides the capture preview after a delay and saves the pending capture.
    private val hideRunnable = Runnable {
        MethodTrace.enter(61635)
        // The visibility check means nothing is saved when the dialog has already hidden the
        // layout, which also cleared pendingCapture.
        if (capturePreviewLayout.visibility == View.VISIBLE) {
            TPViewUtils.setVisibility(View.GONE, capturePreviewLayout)
            savePendingCapture()
        }
        MethodTrace.exit(61635)
    }

    init {
        MethodTrace.exit(61273)
    }

    override val providerTitle: String
        get() {
            MethodTrace.enter(61627)
            val title = super<DataProvider>.providerTitle
            MethodTrace.exit(61627)
            return title
        }

    /**
     * Snapshot support is reported as false here no matter what the device supports.
     */
    override val isSupportSnapshot: Boolean
        get() {
            return false
        }

    override val selectedIndex: Int?
        get() {
            MethodTrace.enter(61628)
            val selectedIndex = super<DataProvider>.selectedIndex
            MethodTrace.exit(61628)
            return selectedIndex
        }

    override val isRelayCountDownEnabled: Boolean
        get() {
            return true
        }

    fun setListener(listener: CellActionListener) {
        MethodTrace.enter(61277)
        this.listener = listener
        MethodTrace.exit(61277)
    }

    /**
     * A null status compares as null == 0.0f, which is false, so an unknown status counts as not
     * muted.
     */
    private fun isMuted(status: PlayerAllStatus?): Boolean {
        MethodTrace.enter(61590)
        val muted = status?.playVolume == 0.0f
        MethodTrace.exit(61590)
        return muted
    }

    /**
     * Only recordStatus 1 counts as recording; a null status never does.
     */
    private fun isRecording(status: PlayerAllStatus?): Boolean {
        return status != null && status.recordStatus == 1
    }

    /**
     * Needs a bound device that has camera display and remote play support and is either
     * remote-added-only or remote-online-only.
     */
    private fun isRemotePlayAvailable(): Boolean {
        MethodTrace.enter(61621)
        val device = device
        if (device != null) {
            val available = device.isCameraDisplay &&
                    device.isSupportRemotePlay &&
                    (device.isRemoteAddedOnly || device.isRemoteOnlineOnly)
            MethodTrace.exit(61621)
            return available
        }
        MethodTrace.exit(61621)
        return false
    }

    /**
     * True only when the device lacks single-stream support and remote play is unavailable;
     * updateControlsState shows the quality label only in that case.
     */
    private fun isSingleStreamUnsupported(): Boolean {
        MethodTrace.enter(61614)
        val device = device
        if (device != null) {
            val unsupported = !device.isSupportSingleStream && !isRemotePlayAvailable()
            MethodTrace.exit(61614)
            return unsupported
        }
        MethodTrace.exit(61614)
        return false
    }

    /**
     * All three conditions must hold: channelStatus 5, channelFinishReason 18, and a manager
     * remind state of 4.
     */
    private fun isCellularRemindPending(status: PlayerAllStatus): Boolean {
        MethodTrace.enter(61604)
        val pending = status.channelStatus == 5 &&
                status.channelFinishReason == 18 &&
                IPCPlayerManager.getRemindState() == 4
        MethodTrace.exit(61604)
        return pending
    }

    private fun isLteListAvailable(): Boolean {
        MethodTrace.enter(61626)
        val device = device
        val available = device != null && device.isSupportLTE && device.listType == 0
        MethodTrace.exit(61626)
        return available
    }

    override fun onDataReceived() {
        // no-op
    }

    /**
     * With sound on, the player volume follows the user's choice; for example, isVolumeUserSet
     * true with a reported volume of 1 differs from muted=false, so volume is set to 0. With sound
     * off, any non-zero volume is forced to 0.
     */
    override fun onVolumeChange(playerAllStatus: PlayerAllStatus) {
        MethodTrace.enter(61339)
        if (isSoundOn) {
            if (isVolumeUserSet != isMuted(playerAllStatus)) {
                player?.setVolume(if (isVolumeUserSet) 0f else 1f)
            }
        } else if (!isMuted(playerAllStatus)) {
            player?.setVolume(0f)
        }
        MethodTrace.exit(61339)
    }

    override fun onDeviceOffline(view: TorbeTixView?, retries: Int) {
        MethodTrace.enter(61457)
        super.onDeviceOffline(view, retries)
        // The offline report still goes to the base class first; the owner is told only for LTE
        // devices in listType 0.
        if (isLteListAvailable()) {
            listener?.onLteOffline(adapterPosition)
        }
        MethodTrace.exit(61457)
    }

    /**
     * The two flags are reset at the end so a mute choice made under an earlier binding does not
     * carry over to this device.
     */
    override fun onBind(context: Context, device: DeviceInfo2) {
        MethodTrace.enter(61326)
        super.onBind(context, device)
        TPViewUtils.setOnClickListenerTo(
            this,
            snapshotButton,
            recordButton,
            playButton,
            fluencyText,
            volumeButton,
            capturePreviewLayout
        )
        // Hides the tab bar and selection rect and, if a player is still attached, mutes it and
        // stops any running recording.
        setAudioEnabled(false)

        cellView?.let {
            it.setMultiPreviewMode(true)
            val status = PlayerAllStatus()
            // A status with channelStatus 6 is pushed through updateStatus so the base view and
            // controls start from that state before real status arrives.
            with(status) { channelStatus = 6 }
            updateStatus(status)
            it.onRelayCountDownListener = this
            // The cover is made visible only when cellListener has cover info for this position;
            // otherwise its visibility is left as the base bind set it.
            val cover = cellListener?.getCoverInfo(adapterPosition)
            if (cover != null) {
                it.setCoverVisible(true)
            }
        }
        isSoundOn = false
        isVolumeUserSet = false
        MethodTrace.exit(61326)
    }

    override fun onDetach() {
        MethodTrace.enter(61329)
        super.onDetach()
        // Stops the player raising the cellular remind while the cell is detached.
        player?.setEnableCellularRemind(false)
        MethodTrace.exit(61329)
    }

    override fun onRelease() {
        MethodTrace.enter(61350)
        super.onRelease()
        TPViewUtils.setVisibility(View.GONE, capturePreviewLayout)
        // The layout is already hidden at this point, so dismissCapturePreview saves only when
        // pendingCapture is still set.
        dismissCapturePreview()
        // Removes hideRunnable and anything else queued, so no hide or save runs after release.
        handler.removeCallbacksAndMessages(null)

        // Only the sound-on cell unregisters from the album service and shows the
        // recording-stopped toast.
        if (isSoundOn) {
            player?.let {
                val status = it.getPlayerStatus()
                if (isRecording(status)) {
                    showToast(ResourceIds.recordingStopped)
                }
            }
            ServiceLocator.getAlbumService().unregisterCaptureListener(this)
        }
        MethodTrace.exit(61350)
    }

    override fun updateStatus(playerAllStatus: PlayerAllStatus) {
        MethodTrace.enter(61427)
        // The status object is changed in place to channelStatus 6 before super.updateStatus, so
        // the base view shows that state instead of the remind-pending one.
        if (isCellularRemindPending(playerAllStatus)) {
            with(playerAllStatus) { channelStatus = 6 }
            listener?.onCellularRemindNeeded()
        }

        super.updateStatus(playerAllStatus)
        // A cell without sound refreshes its controls only while its player is in stop status; the
        // sound-on cell refreshes on every update.
        if (!isSoundOn) {
            val current = player
            if (current != null && current.isInStopStatus) {
                updateControlsState(playerAllStatus)
            }
        } else {
            updateControlsState(playerAllStatus)
        }
        updateRecordTime(playerAllStatus)

        // For channelStatus 1 the owner gets the player itself; onWakeUpClick also reaches here by
        // pushing status 1.
        val stopStatus = playerAllStatus.channelStatus == 1
        if (stopStatus) {
            player?.let { listener?.onPlayerStopped(adapterPosition, it) }
        }
        MethodTrace.exit(61427)
    }

    /**
     * Example: channelStatus 3 (paused) disables snapshot, record and volume, while play stays
     * enabled and selected; with status 2 snapshot and record are enabled unless the device is
     * entrusted.
     */
    private fun updateControlsState(status: PlayerAllStatus) {
        MethodTrace.enter(61501)
        val channelStatus = status.channelStatus
        val playing = channelStatus == 2
        val paused = channelStatus == 3
        val finished = channelStatus == 5
        val muted = isMuted(status)
        val recording = isRecording(status)
        val device = device
        val entrusted = device?.isEntrustDevice ?: false

        snapshotButton.isEnabled = playing && !entrusted
        recordButton.isEnabled = playing && !entrusted
        recordButton.isSelected = recording
        playButton.isEnabled = playing || paused
        playButton.isSelected = !playing

        // Volume can be used only while playing and only when the device supports audio; a missing
        // device counts as no audio.
        val audioEnabled = if (playing) {
            device?.isSupportAudio ?: false
        } else {
            false
        }
        volumeButton.isEnabled = audioEnabled
        volumeButton.isSelected = muted

        if (isSingleStreamUnsupported()) {
            TPViewUtils.setVisibility(View.VISIBLE, fluencyText)
            fluencyText.isEnabled = playing || finished
            // Quality 0, 1 and 2 map to their own labels; any other value shows label 0.
            fluencyText.setText(
                when (status.quality) {
                    0 ->
                        ResourceIds.qualityLabel0

                    1 ->
                        ResourceIds.qualityLabel1

                    2 ->
                        ResourceIds.qualityLabel2

                    else -> ResourceIds.qualityLabel0
                }
            )
        } else {
            TPViewUtils.setVisibility(View.GONE, fluencyText)
        }
        MethodTrace.exit(61501)
    }

    /**
     * Visibility changes only when recording and visible differ, which avoids calling
     * setVisibility on every update; while recording, the duration is copied and formatted with
     * hours shown.
     */
    private fun updateRecordTime(status: PlayerAllStatus) {
        MethodTrace.enter(61602)
        val recording = isRecording(status)
        val visible = recordInfoText.visibility == View.VISIBLE
        if (recording != visible) {
            TPViewUtils.setVisibility(
                if (recording) View.VISIBLE else View.GONE,
                recordInfoText
            )
        }
        if (recording) {
            recordDuration = status.recordDuration
            TPViewUtils.setText(
                recordInfoText,
                TPTimeUtils.formatTimeToString(
                    recordDuration,
                    TimeConstants.TimeFormat.FORMAT_SHOW_HOUR
                )
            )
        }
        MethodTrace.exit(61602)
    }

    /**
     * Callers switch audio on one cell; turning it off also stops a running recording so nothing
     * keeps recording on a cell without the tab bar.
     */
    fun setAudioEnabled(enabled: Boolean) {
        MethodTrace.enter(61298)
        isSoundOn = enabled
        val mode = if (enabled) View.VISIBLE else View.GONE
        TPViewUtils.setVisibility(mode, tabbarLayout, deviceSelectedRect)
        player?.let {
            // Volume is left alone while the player is in stop status.
            if (!it.isInStopStatus) {
                player?.setVolume(if (enabled) 1.0f else 0.0f)
            }
            if (!enabled && isRecording(it.getPlayerStatus())) {
                it.stopRecord(TPDeviceInfoStorageContext.getIPCBizMediaDelegate())
                showToast(ResourceIds.recordingStopped)
            }
        }
        MethodTrace.exit(61298)
    }

    /**
     * Status comes from the owner rather than the player, and the quality callback is bound again
     * on each refresh.
     */
    fun refreshStatus() {
        MethodTrace.enter(61287)
        val status = listener?.getPlayerStatus(adapterPosition)
        if (status != null) {
            updateStatus(status)
        } else {
            setCellVisible(true)
        }
        bindQualityCallback()
        MethodTrace.exit(61287)
    }

    private fun bindQualityCallback() {
        MethodTrace.enter(61305)
        // The owner calls this with a prepared flag and quality, which go to setDataStrength;
        // cellView may be null by then, so the call is skipped.
        listener?.bindPlayerStatusCallback(adapterPosition) { prepared, quality ->
            MethodTrace.enter(61230)
            cellView?.setDataStrength(prepared, quality)
            MethodTrace.exit(61230)
        }
        MethodTrace.exit(61305)
    }

    override fun onClickPlay(view: TorbeTixView?) {
        MethodTrace.enter(61391)
        val current = player
        // Paused (3) resumes in place without restarting the stream.
        if (current != null && current.getPlayerStatus().channelStatus == 3) {
            current.playResume()
            MethodTrace.exit(61391)
            return
        }
        val manager = IPCPlayerManager
        val remindState = manager.getRemindState()
        // With network type 3, remind state 4 clears the usage and then allows it, state 2 only
        // allows it, and any other state changes nothing before the restart.
        if (manager.getNetworkType() == 3) {
            if (remindState == 4 || remindState == 2) {
                if (remindState == 4) {
                    manager.clearCellularTrafficUsage()
                }
                manager.allowCellularTrafficUsage()
            }
        }
        onRestartPlay()
        MethodTrace.exit(61391)
    }

    override fun onWakeUpClick(view: TorbeTixView?) {
        MethodTrace.enter(61396)
        listener?.onWakeUpClicked(adapterPosition)
        // Pushing status 1 through updateStatus also fires onPlayerStopped when a player is
        // attached.
        val status = PlayerAllStatus()
        with(status) { channelStatus = 1 }
        updateStatus(status)
        MethodTrace.exit(61396)
    }

    override fun onShowWakeUpHelp() {
        MethodTrace.enter(61405)
        val device = device
        if (device != null && device.isSupportWakeup) {
            // Example: wakeupTime 10 sends 15 to the owner; devices without wake-up support send
            // nothing.
            listener?.onWakeUpHelpRequested(device.wakeupTime + 5)
        }
        MethodTrace.exit(61405)
    }

    override fun onAuth(view: TorbeTixView?, authResult: Int) {
        MethodTrace.enter(61453)
        listener?.onAuthResult(adapterPosition, authResult)
        MethodTrace.exit(61453)
    }

    override fun checkWakeUpStatus(view: TorbeTixView?) {
        MethodTrace.enter(61400)
        listener?.onWakeUpCheck(adapterPosition)
        MethodTrace.exit(61400)
    }

    override fun onRelayCountDownUpdate(view: TorbeTixView?, remainingTime: Long) {
        MethodTrace.enter(61441)
        // The remaining time is stored only when the callback names a view; getRelayEndTime reads
        // the same key.
        if (view != null) {
            SPUtils.putLong(
                context,
                "count_down_" + device?.devID + device?.channelID,
                remainingTime
            )
        }
        MethodTrace.exit(61441)
    }

    override fun gotoBuyFlow() {
        MethodTrace.enter(61459)
        listener?.onBuyFlowRequested(adapterPosition)
        MethodTrace.exit(61459)
    }

    override fun gotoFlowCardRecharge(source: String?) {
        MethodTrace.enter(61462)
        listener?.onRechargeRequested(adapterPosition)
        MethodTrace.exit(61462)
    }

    override fun gotoOfflineHelp() {
        MethodTrace.enter(61464)
        listener?.onOfflineHelpRequested(adapterPosition)
        MethodTrace.exit(61464)
    }

    override fun onRelayCountDownFinish(view: TorbeTixView?) {
        MethodTrace.enter(61452)
        // When the countdown ends, the cell releases its video.
        releaseVideo()
        MethodTrace.exit(61452)
    }

    override fun getRelayEndTime(view: TorbeTixView?): Long {
        MethodTrace.enter(61450)
        if (view != null) {
            val key = "count_down_" + device?.devID + device?.channelID
            // Returns -1 when nothing is stored under the key, or when view is null.
            val endTime = SPUtils.getLong(context, key, -1L)
            MethodTrace.exit(61450)
            return endTime
        }
        MethodTrace.exit(61450)
        return -1L
    }

    override fun onClick(view: View?) {
        MethodTrace.enter(61376)
        TrackProxy.onViewClicked(view)
        when (view?.id) {
            // Registers for capture results before taking the snapshot so the result reaches
            // onSelectionChanged, records the snapshot time with the album service, then starts
            // the fade animation.
            IdRes.sync_player_snapshot_iv -> {
                registerEventBus()
                ServiceLocator.getAlbumService().setLastSnapshotTime(System.currentTimeMillis())
                player?.snapShot(
                    TPDeviceInfoStorageContext.getIPCBizMediaDelegate(),
                    0
                )

                snapshotAnimatorView.startFadeOut()
            }

            IdRes.sync_player_play_iv -> {
                player?.let {
                    // Playing (2) pauses, with a toast if the status still shows recording; paused
                    // (3) resumes; other statuses do nothing.
                    when (it.getPlayerStatus().channelStatus) {
                        2 -> {
                            it.playPause()
                            if (isRecording(it.getPlayerStatus())) {
                                showToast(ResourceIds.recordingStopped)
                            }
                        }

                        3 -> {
                            it.playResume()
                        }
                    }
                }
            }

            IdRes.sync_player_record_iv -> {
                // Registers for capture results so the saved or failed recording comes back to
                // onSelectionChanged.
                if (!ServiceLocator.getAlbumService().isCaptureListenerRegistered(this)) {
                    ServiceLocator.getAlbumService().registerCaptureListener(this)
                }
                player?.let {
                    if (isRecording(it.getPlayerStatus())) {
                        it.stopRecord(TPDeviceInfoStorageContext.getIPCBizMediaDelegate())
                    } else {
                        it.startRecord(
                            TPDeviceInfoStorageContext.getIPCBizMediaDelegate()
                        )
                    }
                }
            }

            IdRes.sync_player_fluency_tv -> {
                switchQuality()
            }

            IdRes.sync_player_volume_iv -> {
                player?.let {
                    // Toggles from the player's current volume; isVolumeUserSet becomes true when
                    // this click mutes.
                    val muted = isMuted(it.getPlayerStatus())
                    it.setVolume(if (muted) 1.0f else 0.0f)
                    isVolumeUserSet = !muted
                }
            }
        }
        MethodTrace.exit(61376)
    }

    /**
     * Cycles quality: 0 to 1, 1 to 2 when the device supports a third stream and otherwise to 0, 2
     * to 0; any other value sends -1 to changeQuality and shows no toast, since messageId stays 0.
     */
    private fun switchQuality() {
        MethodTrace.enter(61585)
        player?.let {
            val quality = it.getPlayerStatus().quality
            var targetQuality = 0
            val messageId = when (quality) {
                0 -> {
                    targetQuality = 1
                    ResourceIds.qualitySwitchedTo1
                }

                1 -> {
                    val fluency = device?.isSupportThirdStream ?: false
                    targetQuality = if (fluency) {
                        2
                    } else {
                        0
                    }
                    if (fluency) ResourceIds.qualitySwitchedTo2 else ResourceIds.qualitySwitchedTo0
                }

                2 -> {
                    targetQuality = 0
                    ResourceIds.qualitySwitchedTo0
                }

                else -> {
                    targetQuality = -1
                    0
                }
            }
            it.changeQuality(targetQuality)
            if (messageId != 0) {
                showToast(messageId)
            }
        }
        MethodTrace.exit(61585)
    }

    override fun onClick(view: TorbeTixView?, e: MotionEvent) {
        MethodTrace.enter(61381)
        // A single tap on the video only tells cellListener which position was touched.
        cellListener?.onCellTouched(adapterPosition)
        MethodTrace.exit(61381)
    }

    override fun onDoubleClick(view: TorbeTixView?, width: Int, height: Int) {
        MethodTrace.enter(61383)
        // Releases this cell's video before the owner handles the double click.
        releaseVideo()
        listener?.onCellDoubleClicked(adapterPosition)
        MethodTrace.exit(61383)
    }

    fun refreshRelayState() {
        MethodTrace.enter(61470)
        // Status layout updates apply only to LTE devices in listType 0.
        if (isLteListAvailable()) {
            listener?.let { cellListener ->
                val captureInfo = cellListener.getCaptureInfo(adapterPosition)
                if (captureInfo != null) {
                    cellView?.showStatusLayout(
                        captureInfo.first,
                        true,
                        captureInfo.second
                    )
                }
            }
        }
        MethodTrace.exit(61470)
    }

    private fun showToast(messageResId: Int) {
        MethodTrace.enter(61561)
        // Toasts show only when the context is a CommonBaseActivity; otherwise the message is
        // dropped silently.
        val activity = context as? CommonBaseActivity
        if (activity != null) {
            activity.showToast(activity.getString(messageResId))
        }
        MethodTrace.exit(61561)
    }

    /**
     * Called by the album service once a snapshot (isCapture false) or recording (isCapture true)
     * has been saved or has failed; the work is posted to the preview layout's queue so every view
     * change runs on the UI thread.
     */
    override fun onSelectionChanged(
        messageType: Int,
        isCapture: Boolean,
        indexFileUrl: String,
        saveFileUrls: Array<String>,
        handleArray: LongArray
    ) {
        MethodTrace.enter(61409)
        val result = messageType
        val url = indexFileUrl
        val urls = saveFileUrls
        capturePreviewLayout.post {
            MethodTrace.enter(61659)
            if (isCapture) {
                // Forces recordStatus 0 so updateStatus disables the record button and hides the
                // timer; without a player a fresh status is used.
                val status = player?.getPlayerStatus() ?: PlayerAllStatus()
                with(status) { recordStatus = 0 }
                updateStatus(status)

                when (result) {
                    // Result 0 with at least one saved url shows a preview of the first url;
                    // recording results 1 to 4 each have their own message and any other code gets
                    // the default.
                    0 -> {
                        if (urls.isNotEmpty()) {
                            showCapturePreview(true, url, urls.firstOrNull())
                        }
                    }

                    1 -> showToast(ResourceIds.recordSaveError1)
                    2 -> showToast(ResourceIds.recordSaveError2)
                    3 -> showToast(ResourceIds.recordSaveError3)
                    4 -> showToast(ResourceIds.recordSaveError4)
                    else -> showToast(ResourceIds.recordSaveErrorDefault)
                }
            } else {
                when (result) {
                    0 -> {
                        if (urls.isNotEmpty()) {
                            showCapturePreview(false, url, urls.firstOrNull())
                        }
                    }

                    // For snapshots only result 1 has its own message; any other non-zero result
                    // gets the default.
                    1 -> showToast(ResourceIds.snapshotSaveError1)
                    else -> showToast(ResourceIds.snapshotSaveErrorDefault)
                }
            }
            MethodTrace.exit(61659)
        }
        MethodTrace.exit(61409)
    }

    /**
     * Does nothing without a bound device; a null preview url becomes an empty string.
     */
    private fun showCapturePreview(isCapture: Boolean, saveUrl: String, previewUrl: String?) {
        MethodTrace.enter(61531)
        val currentDevice = device
        if (currentDevice != null) {
            val previewInfo = CapturePreviewInfo(
                previewUrl ?: "",
                currentDevice.playerHeightWidthRatio,
                currentDevice.getScreenDisplayRatioStr(),
                currentDevice.isSupportPrivacyProtection,
                currentDevice.isSpecialPlayerDisplayRatio || currentDevice.isSupportCorridor
            )
            val previewList = ArrayList<CapturePreviewInfo>(listOf(previewInfo))
            // Any earlier preview's pending capture is saved before pendingCapture is replaced, so
            // a new result never drops the previous one.
            dismissCapturePreview()
            pendingCapture = Triple(isCapture, saveUrl, previewList)
            TPViewUtils.setVisibility(View.VISIBLE, capturePreviewLayout)
            // Recordings show the last recordDuration as an Int; snapshots pass 0.
            val duration = if (isCapture) recordDuration.toInt() else 0
            capturePreviewLayout.showPreviewList(isCapture, duration, previewList)
            capturePreviewLayout.setOnClickListener { view ->
                showSaveCaptureDialog(isCapture, duration, saveUrl, previewList, view)
            }
            scheduleHideCapture()
        }
        MethodTrace.exit(61531)
    }

    private fun showSaveCaptureDialog(
        isCapture: Boolean,
        duration: Int,
        saveUrl: String,
        previewList: ArrayList<CapturePreviewInfo>,
        view: View
    ) {
        MethodTrace.enter(61670)
        val activity: FragmentActivity? = context as? FragmentActivity
        if (activity != null) {
            SaveCaptureDialog(isCapture, duration, saveUrl, previewList, activity).show(
                activity.supportFragmentManager,
                "save_capture_dialog"
            )
        }
        // Cancelling the timer and clearing pendingCapture leave this capture to the dialog, so
        // hideRunnable and dismissCapturePreview do not save it again.
        handler.removeCallbacks(hideRunnable)
        TPViewUtils.setVisibility(View.GONE, capturePreviewLayout)
        pendingCapture = null
        MethodTrace.exit(61670)
    }

    private fun scheduleHideCapture() {
        MethodTrace.enter(61555)
        // Removing first keeps at most one hide queued, so each new preview restarts the
        // two-second delay.
        handler.removeCallbacks(hideRunnable)
        handler.postDelayed(hideRunnable, 2000L)
        MethodTrace.exit(61555)
    }

    private fun savePendingCapture() {
        MethodTrace.enter(61549)
        val pending = pendingCapture
        if (pending != null) {
            // Setting pendingCapture to null afterwards means a given capture is saved at most
            // once, whichever path reaches here first.
            val saved = ServiceLocator.getAlbumService().saveCapture(
                pending.first,
                pending.second,
                pending.third
            )
            if (saved) {
                showToast(ResourceIds.captureSaved)
            } else {
                showToast(ResourceIds.captureSaveFailed)
            }
            pendingCapture = null
        }
        MethodTrace.exit(61549)
    }

    private fun registerEventBus() {
        MethodTrace.enter(61594)
        // Checks before registering, so repeated snapshot clicks do not register the holder twice.
        if (!ServiceLocator.getAlbumService().isCaptureListenerRegistered(this)) {
            ServiceLocator.getAlbumService().registerCaptureListener(this)
        }
        MethodTrace.exit(61594)
    }

    /**
     * Saves any pending capture right away and cancels the timed hide, but leaves the layout's
     * visibility as it is.
     */
    fun dismissCapturePreview() {
        MethodTrace.enter(61537)
        if (capturePreviewLayout.visibility == View.VISIBLE || pendingCapture != null) {
            handler.removeCallbacks(hideRunnable)
            savePendingCapture()
        }
        MethodTrace.exit(61537)
    }

    companion object {
        init {
            // The companion's init runs once when the class is initialized; it only records trace
            // entry and exit.
            MethodTrace.enter(61675)
            MethodTrace.exit(61675)
        }
    }
}
