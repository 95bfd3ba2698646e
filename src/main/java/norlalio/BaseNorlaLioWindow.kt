/*
 * A floating picture-in-picture window that plays one device channel through an IPCMediaPlayer and
 * shows it in a TorbeTixView cell. prepareWindow drives setup: the subclass builds the window,
 * then device and stream settings are copied from the attached FloatWindowController, a display
 * ratio is derived, and the window and player are created. The player reports back through
 * VideoChangeListener, which attaches render views to the cell and routes status updates into
 * onPlayerStatusChanged. Most cell callbacks return fixed defaults, while the relay countdown end
 * time is kept in SPUtils under a key built from devId and channelId. Shown and hidden events go
 * out through windowListener, and closing resets the controller, so its fields must be filled
 * again before the next prepareWindow.
 */
package norlalio

import android.graphics.Bitmap
import android.os.Bundle
import android.view.DragEvent
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.device.DeviceInfo2
import app.devicehelper.UiHelper
import app.res.ColorRes
import app.res.StringRes
import app.res.ViewIds
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.media.RobotMapView
import com.jaltatia.media.TPTextureGLRenderView
import com.jaltatia.storage.SPUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tplibcomm.player.IPCMediaPlayer
import com.jaltatia.tplibcomm.ui.view.TorbeTixView
import com.jaltatia.tpplayexport.router.DeviceInfoServiceForPlay
import com.jaltatia.uifoundation.floatwindow.BaseFloatWindow
import com.jaltatia.uifoundation.view.DragableLocator
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPTransformUtils
import com.jaltatia.util.TPViewUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tracelog.MethodTrace
import java.util.Locale

abstract class BaseNorlaLioWindow : BaseFloatWindow(BaseApplication.BASEINSTANCE.baseContext), TorbeTixView.CellViewCallback, TorbeTixView.RelayCountDownListener {

    /**
     * Set true by createPlayer and startPlay.
     */
    var playerStarted = false
    /**
     * Height divided by width of the video area; 0.5625 (9/16) is the default and the one value
     * applyRatio leaves untouched.
     */
    var ratio = 0.5625f

    var cellView: TorbeTixView? = null
        protected set
    /**
     * -1 means unset; it is only replaced from the controller when the device supports fisheye.
     */
    protected var displayMode = -1

    var deviceInfo: DeviceInfo2? = null
        protected set
    /**
     * devId and channelId are copied from the device info in prepareWindow and together form the
     * SPUtils countdown key.
     */
    var devId = ""
        protected set
    var channelId = -1
    /**
     * Filled from the controller's channelId string, not from the device's numeric channel.
     */
    var streamType = "0"
        protected set
    /**
     * Taken from the controller's windowType; passed to IPCMediaPlayer, and a value of 1 changes
     * the offline display.
     */
    var playerType = -1
        private set
    var player: IPCMediaPlayer? = null
    var controller: FloatWindowController? = null
    var extras: Bundle? = null
        private set


    /**
     * Resolved through ARouter only on first access, by DeviceInfoServiceLoader.
     */
    private val deviceInfoService by lazy(DeviceInfoServiceLoader)
    fun prepareWindow() {
        buildWindow()
        // When the controller or its deviceInfo is null, the let block below is skipped, so no
        // window or player is created after buildWindow.
        deviceInfo = controller?.deviceInfo

        deviceInfo?.let {deviceInfo  ->
            devId = deviceInfo.devID
            channelId = deviceInfo.channelID
            // The Elvis fallbacks keep the current value when the controller field is null.
            playerType = controller?.windowType ?: playerType
            streamType = controller?.channelId ?: streamType
            extras = controller?.extras
            // Ratio is chosen by device kind in order fisheye, corridor, other; e.g. a fisheye
            // device in display mode 9 gets 1.7777778 (16/9), while modes other than 4 or 9 get a
            // square 1.0.
            ratio = if (deviceInfo.isSupportFishEye) {
                displayMode = controller?.displayMode ?: displayMode
                when (displayMode) {
                    4 ->
                        0.5625f
                    9 ->
                        1.7777778f
                    else -> 1.0f
                }
            } else if (deviceInfo.isSupportCorridor) {
                // Corridor mode comes from the flip and rotate settings; types 0 and 1 give a tall
                // 16/9 view, every other type gives 9/16.
                val type = UiHelper.getCorridorMode(deviceInfo.imageSwitchFlipType, deviceInfo.imageSwitchRotateType)
                if (type == 0 || type == 1) {
                    1.7777778f
                } else {
                    0.5625f
                }
            } else {
                if (deviceInfo.isOnlySupport4To3Ratio) {
                    0.75f
                } else {
                    // Devices without a fixed 4:3 limit use their own reported height-to-width
                    // ratio.
                    deviceInfo.playerHeightWidthRatio
                }
            }

            // The window is created before the player, so the player's render view and onShow act
            // on an existing window.
            createWindow()
            createPlayer()
        }
    }


    abstract fun buildWindow()

    /**
     * Releases any earlier player first, so calling prepareWindow again replaces rather than
     * duplicates the stream.
     */
    open fun createPlayer() {
        player?.release()
        player = IPCMediaPlayer(context, devId, channelId, false, playerType, controller?.startTime)
        player?.isFloatWindow = true
        player?.videoViewChangeListener = videoChangeListener
        player?.registerListener(controller?.endTime)
        // A render view already held by the controller is attached at once instead of waiting for
        // onVideoViewAdd.
        controller?.videoView?.let {
            setRenderView(it)
        }
        // A stopped player is started, one whose channelStatus is 3 is resumed, and any other
        // state is left as it is.
        if (player?.isInStopStatus() == true) {
            startPlay()
        } else if (player?.getPlayerStatus()?.channelStatus == 3) {
            resumePlay()
        }
        playerStarted = true
        // Ends in onShow, which notifies windowListener that the window is shown.
        onShow()

    }

    /**
     * The view's displayMode is overwritten with the window's only when the view's own value is
     * not -1, and the view is made non-opaque in that same case; the view is handed to cellView
     * either way.
     */
    fun setRenderView(renderView: TPTextureGLRenderView) {
        renderView.let {
            it.displayMode.takeIf { it != -1 }?.let { _ ->
                it.displayMode = displayMode
                it.setOpaque(false)
            }
            cellView?.setVideoView(renderView)
        }
    }


    override fun onShow() {
        super.onShow()
        windowListener?.onWindowShown()
    }

    /**
     * After notifying the listener, controller.reset clears the stored device data and video view.
     */
    override fun onClose() {
        super.onClose()
        windowListener?.onWindowHidden()
        controller?.reset()
    }

    open fun startPlay() {
        // Starts the live preview with the shared media delegate.
        player?.startPreview(TPDeviceInfoStorageContext.getIPCBizMediaDelegate(), 0)
        playerStarted = true
    }

    open fun pausePlay() {
        player?.playPause()
    }

    open fun resumePlay() {
        player?.playResume()
    }

    /**
     * Hook for subclasses; empty by default.
     */
    open fun refresh() {
    }

    /**
     * Counts as playing only when channelStatus is 2; with no player it returns false.
     */
    fun isPlaying(): Boolean {
        val status = player?.getPlayerStatus()
        return status != null && status.channelStatus == 2
    }

    /**
     * Creates the cell in PIP mode with no margin, routes its touches to the window's touch
     * listener and applies the current ratio to the layout.
     */
    override fun initView() {
        cellView = TorbeTixView(context, true, 0, this)
        cellView?.setIsCellViewHasMargin(false)
        cellView?.setOnRelayCountDownListener(this)
        cellView?.setVideoViewBackgroundColor(ColorRes.player_background)
        cellView?.setPIPMode(true)
        TPViewUtils.setOnTouchListener(windowTouchListener, cellView)
        applyRatio()
    }


    override fun isRelayCountDownEnabled(): Boolean {
        return true
    }

    /**
     * Reads the stored relay end time, e.g. devId "abc" on channel 1 reads key "count_down_abc1";
     * returns -1 when nothing is stored or the view is null.
     */
    override fun getRelayEndTime(torbeTixView: TorbeTixView?): Long {
        return torbeTixView?.let {
            val countDownKey = "count_down_" + devId + channelId
            return@let SPUtils.getLong(context, countDownKey, -1)
        } ?: -1
    }

    /**
     * Writes the end time under the same key getRelayEndTime reads, so a recreated window for the
     * same channel sees the same countdown.
     */
    override fun onRelayCountDownUpdate(torbeTixView: TorbeTixView?, endTime: Long) {
        torbeTixView?.let {
            val countDownKey = "count_down_" + devId + channelId
            SPUtils.putLong(context, countDownKey, endTime)
        }
    }

    /**
     * When the relay countdown ends, playback is stopped.
     */
    override fun onRelayCountDownFinish(torbeTixView: TorbeTixView?) {
        player?.playStop()
    }

    override fun getCustomProgressText(progressType: Int): String {
        return context.getString(StringRes.loading)
    }

    override fun onAuth(cellView: TorbeTixView?, errorCode: Int) {
    }

    override fun onAttachCoverBitmap(torbeTixView: TorbeTixView?): Bitmap? {
        return null
    }

    override fun onRetryClicked(torbeTixView: TorbeTixView?) {
        startPlay()
    }

    override fun onClick(torbeTixView: TorbeTixView?, motionEvent: MotionEvent) {
    }

    override fun onLongClick(torbeTixView: TorbeTixView?) {
    }

    /**
     * Does nothing without a player; otherwise starts from stop or resumes.
     */
    override fun onClickPlay(torbeTixView: TorbeTixView?) {
        if (player != null) {
            if (player?.isInStopStatus() == true) {
                startPlay()
            } else {
                resumePlay()
            }
        }
    }

    override fun onDeviceOffline(torbeTixView: TorbeTixView?, errorCode: Int) {
        // The first flag passed to showLoadFailed is true only when playerType is 1.
        torbeTixView?.showLoadFailed(playerType == 1, deviceInfo?.isNVR ?: false)
    }

    override fun gotoSetPassword() {
    }

    override fun gotoFlowCardRecharge(supplierType: String) {
    }

    override fun buySdcard() {
    }

    override fun goSdcardStatus() {
    }

    override fun gotoOfflineHelp() {
    }

    override fun gotoDoorbellHostOfflineHelp() {
    }

    /**
     * The overrides from here to onClickAddVideo answer the cell with fixed defaults or do
     * nothing, apart from the cellular, preview ratio and display ratio callbacks.
     */
    override fun getInfoPosition(): Int {
        return 0
    }

    override fun onGetScaleMode(torbeTixView: TorbeTixView?): Int {
        return 0
    }

    override fun onGetCoverRatio(torbeTixView: TorbeTixView?): String? {
        return null
    }

    override fun onLocatorTouchDown(torbeTixView: TorbeTixView?, dragableLocator: DragableLocator?, x: Float, y: Float) {
    }

    override fun onLocatorTouchUp(torbeTixView: TorbeTixView?, dragableLocator: DragableLocator?, x: Float, y: Float) {
    }

    override fun onGetNoStreamResource(torbeTixView: TorbeTixView?): Int {
        return 0
    }

    override fun onPlayByCellular(torbeTixView: TorbeTixView?) {
        // Lets the player continue on a cellular connection after the user agrees.
        player?.allowCellularPlay()
    }

    override fun onGetIfAlwaysSendActionDown(torbeTixView: TorbeTixView?): Boolean {
        return false
    }

    override fun onGetIfShowAddWhenNotOccupy(): Boolean {
        return false
    }

    override fun onFocusChange(torbeTixView: TorbeTixView?, hasFocus: Boolean) {
    }

    override fun updateLensMaskInfo(torbeTixView: TorbeTixView?) {
    }

    override fun gotoLensMaskSchedule() {
    }

    override fun onShowWakeUpHelp() {
    }

    override fun gotoEnableCloudStorage() {
    }

    override fun onGetCoverMarginTop(torbeTixView: TorbeTixView?): Int {
        return 0
    }

    override fun onShowLocator(torbeTixView: TorbeTixView?, x: Float, y: Float, width: Float, height: Float) {
    }

    override fun onGetIsForeground(torbeTixView: TorbeTixView?): Boolean {
        return true
    }

    override fun shouldShowRecordTime(cellView: TorbeTixView?): Boolean {
        return false
    }

    override fun onGetPreviewMainRatio(torbeTixView: TorbeTixView?): Float {
        // Returns the device's raw ratio, not the derived ratio, and 0 when no device info is set.
        return deviceInfo?.playerHeightWidthRatio ?: 0f
    }

    override fun onShowNoSdcardLayout(torbeTixView: TorbeTixView?) {
    }

    override fun onGetVideoDisplayRatio(torbeTixView: TorbeTixView?): Float {
        // Gives the cell the ratio derived in prepareWindow.
        return ratio
    }

    override fun onSingleTouch(torbeTixView: TorbeTixView?, x: Int, y: Int, pointerCount: Int) {
    }

    override fun onDoubleClick(torbeTixView: TorbeTixView?, x: Int, y: Int) {
    }

    override fun onDoubleTouch(torbeTixView: TorbeTixView?, x: Int, y: Int, deviceWidth: Int, deviceHeight: Int, pointerCount: Int) {
    }

    override fun onDown(torbeTixView: TorbeTixView?) {
    }

    override fun onLongClickUp(torbeTixView: TorbeTixView?) {
    }

    override fun onDrag(torbeTixView: TorbeTixView?, event: DragEvent?): Boolean {
        return false
    }

    override fun onShowBlueTooth(cellView: TorbeTixView?) {
    }

    override fun onGetVideoVerticalOffset(torbeTixView: TorbeTixView?): Int {
        return 0
    }

    override fun onWakeUpFail() {
    }

    override fun gotoBuyFlow() {
    }

    override fun shouldShowMute(): Boolean {
        return false
    }

    override fun onClickAddVideo(torbeTixView: TorbeTixView?) {
    }

    /**
     * Rewrites the video_container dimension ratio on a cloned ConstraintSet and applies it back;
     * nothing happens for 0.5625 or when contentView is not a ConstraintLayout. Each string is
     * width:height, so ratio 0.75 gives "4:3", and 1.7777778 matches no fixed case and gives
     * "1:1.78".
     */
    fun applyRatio() {
        if (!TPTransformUtils.equalsFloat(ratio, 0.5625f) && contentView != null) {
            (contentView as? ConstraintLayout)?.let {
                with(ConstraintSet()) {
                    clone(it)
                    setDimensionRatio(ViewIds.video_container,
                        when {
                            TPTransformUtils.equalsFloat(ratio, 1f) -> "1:1"
                            TPTransformUtils.equalsFloat(ratio, 3f/4) -> "4:3"
                            TPTransformUtils.equalsFloat(ratio, 4f/3) -> "3:4"
                            TPTransformUtils.equalsFloat(ratio, 9/32f) -> "32:9"
                            // String.format uses Locale.US, so the decimal separator is always a
                            // dot.
                            !TPTransformUtils.equalsFloat(ratio, 0.5625f) -> "1:${String.format(Locale.US, "%.2f", ratio)}"
                            else -> "9:16"
                        }
                    )
                    applyTo(it)
                }
            }
        }
    }

    override fun onShowOsd(torbeTixView: TorbeTixView?) {
        // Shows the play time in the cell only for fisheye devices whose status has a positive
        // playTime, after swapping the week label for its alias.
        deviceInfo?.let {deviceInfo ->
            if (deviceInfo.isSupportFishEye) {
                val status = player?.getPlayerStatus()
                if (status != null && status.playTime > 0L) {
                    val text =
                        TPTimeUtils.getTimeStringWithTimeZone(
                            context.getString(StringRes.shared_lookback_osd_time_format),
                            status.playTime
                        )
                    cellView?.setTimeTextWithStyle(
                        text.replace(
                            context.getString(StringRes.common_week),
                            context.getString(StringRes.common_week_alias)
                        ), true
                    )
                }
            }
        }
    }

    /**
     * Every status is passed to the cell first; further handling stops while wakeUpStatus is not
     * -1.
     */
    open fun onPlayerStatusChanged(playerAllStatus: IPCAppBaseConstants.PlayerAllStatus) {
        cellView?.updateStatus(false, true, playerAllStatus)
        if (playerAllStatus.wakeUpStatus != -1) {
            return
        }
        // Only a visible window with channelStatus 5, 4 or 0 reacts, by finish reason: 0 shows
        // retry, 5 shows the no-SD-card text, 31 shows loading; other reasons change nothing.
        if (isShowing() && (
                    playerAllStatus.channelStatus == 5
                    || playerAllStatus.channelStatus == 4
                    || playerAllStatus.channelStatus == 0
                            )
        ) {
            when (playerAllStatus.channelFinishReason) {
                0 -> {
                    cellView?.showRetryStatus()
                }
                5 -> {
                    cellView?.showNoSdcardText()
                }
                31 -> {
                    cellView?.showLoadingOnly()
                }
            }
        }
    }

    /**
     * Registered on each new player in createPlayer.
     */
    private val videoChangeListener = VideoChangeListener()


    /**
     * Function object used as the lazy initializer; it looks the service up by route path and
     * casts the result, so a null or different result throws on first access. MethodTrace enter
     * and exit calls bracket each step with matching ids.
     */
    private  object  DeviceInfoServiceLoader: () -> DeviceInfoServiceForPlay {
        override fun invoke(): DeviceInfoServiceForPlay {
            MethodTrace.enter(52480)
            val ret = loadService()
            MethodTrace.exit(52480)
            return ret
        }

        private fun loadService(): DeviceInfoServiceForPlay {
            MethodTrace.enter(52476)
            val ret = ARouter.getInstance().build("/DevInfoManager/DevInfoForPlay").navigation() as DeviceInfoServiceForPlay
            MethodTrace.exit(52476)
            return ret
        }
    }

    /**
     * Bridges player events into the window: new render views, restart requests and status
     * updates, while the other callbacks only trace or do nothing.
     */
    private inner class VideoChangeListener : IPCMediaPlayer.OnVideoChangeListener {
        override fun onVideoViewAdd(video: TPTextureGLRenderView, player: IPCMediaPlayer) {
            MethodTrace.enter(52539)
            // Each added view is attached from a coroutine launched on Dispatchers.Main, so
            // setRenderView runs on the main thread.
            CoroutineScope(Dispatchers.Main).launch {
                setRenderView(video)
            }
            MethodTrace.exit(52539)
        }
        override fun onVideoViewRemove() {
        }

        override fun onMapViewAdd(mapView: RobotMapView, player: IPCMediaPlayer) {
            MethodTrace.enter(52540)

            MethodTrace.exit(52540)
        }

        override fun onRestartPlay() {
            MethodTrace.enter(52541)
            // A restart request from the player goes through startPlay, which also sets
            // playerStarted.
            startPlay()
            MethodTrace.exit(52541)
        }

        override fun onVolumeChange(playerStatus: IPCAppBaseConstants.PlayerAllStatus) {
            MethodTrace.enter(52545)
            MethodTrace.exit(52545)
        }

        override fun onDataReceived() {
        }

        override fun onRecording(playerStatus: IPCAppBaseConstants.PlayerAllStatus) {
            MethodTrace.enter(52548)
            MethodTrace.exit(52548)
        }

        override fun onVideoProgressUpdate(currentTime: Long) {
        }

        override fun updateStatus(status: IPCAppBaseConstants.PlayerAllStatus) {
            MethodTrace.enter(52551)
            onPlayerStatusChanged(status)
            MethodTrace.exit(52551)
        }
    }

    /**
     * Set by FloatWindowController.showWindow when it creates the window.
     */
    interface WindowListener {
        fun onWindowShown()

        fun onWindowHidden()
    }

    var windowListener: WindowListener? = null
}
