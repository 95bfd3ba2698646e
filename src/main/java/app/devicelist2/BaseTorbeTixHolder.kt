/*
 * Shows one device's live video preview as a list row and handles every callback of its video cell
 * and of its player. bind must run first: it stores the context and device, sets the name text and
 * places a fresh TorbeTixView in the player layout. createPlayer, usually reached through
 * startPlay, builds one IPCMediaPlayer per holder and registers the holder as its video listener.
 * The player's video-view and status events then flow into the TorbeTixView. Rebinding reuses the
 * existing player for the new device, with needsRestart guarding the status checks until playback
 * starts again. The Listener receives clicks, cover bitmaps, OSD time and player creation, keyed
 * by adapter position.
 */
package app.devicelist2

import android.content.Context
import android.graphics.Bitmap
import android.view.DragEvent
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.device.DeviceInfo2
import app.res.ColorRes
import app.deviceadd.IdRes
import app.resources.ResourceIds
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.media.RobotMapView
import com.jaltatia.media.TPTextureGLRenderView
import com.jaltatia.media.jni.TPDisplayInfoFishEye
import com.jaltatia.storage.SPUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants.PlayerAllStatus
import com.jaltatia.tplibcomm.player.IPCMediaPlayer
import com.jaltatia.tplibcomm.player.IPCPlayerManager
import com.jaltatia.tplibcomm.ui.view.TorbeTixView
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.uifoundation.view.DragableLocator
import com.jaltatia.util.TPViewUtils
import devicelist.ServiceLocator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tracelog.MethodTrace

open class BaseTorbeTixHolder(itemView: View) : BaseRecyclerViewHolder(itemView), TorbeTixView.CellViewCallback,
    IPCMediaPlayer.OnVideoChangeListener {
    /**
     * Set only by bind. While it is null, createPlayer makes no player and getCustomProgressText
     * returns null.
     */
    var context: Context? = null
        private set

    private val syncPlayerLayout: FrameLayout
    private val deviceNameView: TextView
    var torbeTixView: TorbeTixView? = null
        private set
    /**
     * True when the bound device's listType equals 1. It is only passed to showLoadFailed when the
     * device goes offline.
     */
    private var isListTypeOne = false

    /**
     * 已有播放器时重新绑定设备置true, 开始播放后复位
     */
    private var needsRestart = false

    var device: DeviceInfo2? = null
        private set
    var listener: Listener? = null
        private set
    /**
     * Created lazily once per holder and kept across bind calls; a later bind retargets it with
     * updateDeviceInfo instead of replacing it, and release does not clear it.
     */
    var player: IPCMediaPlayer? = null
        private set

    init {
        MethodTrace.begin(75681)
        syncPlayerLayout = itemView.findViewById(IdRes.sync_player_layout)
        deviceNameView = itemView.findViewById(IdRes.device_name_tv)
        MethodTrace.end(75681)
    }

    /**
     * Subclasses return false to turn off the automatic quality change in updateStatus.
     */
    open fun isQualityAdjustable(): Boolean {
        return true
    }

    /**
     * Every call adds a new TorbeTixView at index 0, under the layout's other children. release()
     * removes all of them.
     */
    open fun bind(context: Context, device: DeviceInfo2) {
        MethodTrace.begin(75709)
        this.context = context
        this.device = device
        val listType = device.listType
        isListTypeOne = listType == 1
        TPViewUtils.setText(deviceNameView, device.deviceName)
        //播放层
        val torbeTixView = TorbeTixView(context, true, 0, true, this)
        torbeTixView.setIsCellViewHasMargin(false)
        torbeTixView.setLayoutMargin(0)
        torbeTixView.setVideoViewBackgroundColor(ColorRes.video_view_background)
        torbeTixView.setDeviceIsShareFromOthers(device.isShareFromOthers)
        this.torbeTixView = torbeTixView
        // The -1, -1 layout params are MATCH_PARENT, so the video cell fills the layout.
        syncPlayerLayout.addView(torbeTixView, 0, FrameLayout.LayoutParams(-1, -1))
        // Only a player left over from an earlier bind gets here. needsRestart is set before
        // stopping so that isReconnecting ignores stale status until the next startPlay. Playback
        // is not restarted here.
        player?.also {
            needsRestart = true
            stopPlay()
            it.updateDeviceInfo(device.devID, device.channelID, listType)
        }
        MethodTrace.end(75709)
    }

    fun attachListener(listener: Listener) {
        MethodTrace.begin(75712)
        this.listener = listener
        MethodTrace.end(75712)
    }

    private fun isStopped(): Boolean {
        MethodTrace.begin(75859)
        // A holder with no player counts as stopped, so stopPlay then does nothing.
        val stopped = player?.isInStopStatus() ?: true
        MethodTrace.end(75859)
        return stopped
    }

    open fun createPlayer() {
        MethodTrace.begin(75855)
        // The early return keeps exactly one player per holder, whatever calls this.
        if (player != null) {
            MethodTrace.end(75855)
            return
        }
        val device = this.device
        val context = this.context
        // Without both device and context no player is made, and startPlay's player?.apply
        // afterwards does nothing.
        if (device != null && context != null) {
            player = IPCMediaPlayer(
                context,
                device.devID,
                device.channelID,
                false,
                device.listType
            ).also {
                it.videoViewChangeListener = this
                // The listener hears of the player only at creation, not when a later bind
                // retargets it.
                listener?.onPlayerCreated(it)
            }
        }
        MethodTrace.end(75855)
    }

    private fun isPlaying(): Boolean {
        MethodTrace.begin(75872)
        var playing = false
        val playerStatus = player?.getPlayerStatus()
        // Only channelStatus 1 counts as playing; a missing player or status gives false.
        if (playerStatus != null && playerStatus.channelStatus == 1) {
            playing = true
        }
        MethodTrace.end(75872)
        return playing
    }

    private fun isConnecting(): Boolean {
        MethodTrace.begin(75863)
        var connecting = false
        val playerStatus = player?.getPlayerStatus()
        // channelStatus 2 or 3 counts as connecting.
        if (playerStatus != null && (playerStatus.channelStatus == 2 || playerStatus.channelStatus == 3)) {
            connecting = true
        }
        MethodTrace.end(75863)
        return connecting
    }

    /**
     * Stops preview, frees the current cell's video view and removes all children of the layout,
     * including cells left by repeated binds. The player object survives for reuse by the next
     * bind.
     */
    open fun release() {
        MethodTrace.begin(75745)
        stopPlay()
        torbeTixView?.releaseVideoView()
        syncPlayerLayout.removeAllViews()
        MethodTrace.end(75745)
    }

    fun isReconnecting(): Boolean {
        MethodTrace.begin(75876)
        var reconnecting = false
        val playerStatus = player?.getPlayerStatus()
        // Status 4 or 5 counts as reconnecting, except while needsRestart is set after a rebind.
        // This keeps a status left over from the previous device from blocking startPlay.
        if (playerStatus != null && !needsRestart && (playerStatus.channelStatus == 4
                    || playerStatus.channelStatus == 5)
        ) {
            reconnecting = true
        }
        MethodTrace.end(75876)
        return reconnecting
    }

    /**
     * 是否显示录制时间
     */
    override fun shouldShowRecordTime(cellView: TorbeTixView?): Boolean {
        return false
    }

    /**
     * 是否显示视频底部的mute按钮
     */
    override fun shouldShowMute(): Boolean {
        return false
    }

    /**
     * 录制中
     */
    override fun onRecording(allStatus: PlayerAllStatus) {
        MethodTrace.begin(75758)
        MethodTrace.end(75758)
    }

    /**
     * 音量控制改变
     */
    override fun onVolumeChange(allStatus: PlayerAllStatus) {
        MethodTrace.begin(75756)
        MethodTrace.end(75756)
    }

    /**
     * 尝试重启播放
     */
    override fun onRestartPlay() {
        MethodTrace.begin(75755)
        // Passing true lets startPlay go ahead even while the player reports reconnecting.
        startPlay(true)
        MethodTrace.end(75755)
    }

    /**
     * 视频View添加时的回调
     * @param videoView 视频View
     * @param player    播放器
     */
    override fun onVideoViewAdd(videoView: TPTextureGLRenderView, player: IPCMediaPlayer) {
        MethodTrace.begin(75751)
        // The video view is attached and the fish-eye settings are applied inside a coroutine on
        // Dispatchers.Main.
        CoroutineScope(Dispatchers.Main).launch {
            torbeTixView?.setVideoView(videoView)
            applyFishEyeDisplay(videoView)
        }
        MethodTrace.end(75751)
    }

    override fun onMapViewAdd(mapView: RobotMapView, player: IPCMediaPlayer) {
        MethodTrace.begin(75752)
        MethodTrace.end(75752)
    }

    /**
     * 视频View移除时的回调
     */
    override fun onVideoViewRemove() {
    }

    /**
     * 状态更新
     * @param allStatus 设备的播放状态
     */
    override fun updateStatus(allStatus: PlayerAllStatus) {
        MethodTrace.begin(75768)
        torbeTixView?.updateStatus(false, true, allStatus)
        // The check needs quality to be non-zero and bit 0x80000 of statusChangeModule to be set;
        // only then is quality 0 requested. Example: quality 2 with module 0x80001 calls
        // changeQuality(0), while module 0x1 leaves the quality alone.
        if (isQualityAdjustable() && player != null) {
            if (0 != allStatus.quality) {
                if (allStatus.statusChangeModule and 0x80000 > 0) {
                    player?.changeQuality(0)
                }
            }
        }
        MethodTrace.end(75768)
    }

    /**
     * TorbeTixView整块区域背景点击事件
     */
    override fun onClick(view: TorbeTixView?, event: MotionEvent) {
        MethodTrace.begin(75771)
        // Preview stops before the row position goes to the listener.
        stopPlay()
        listener?.onPlayerClicked(adapterPosition)
        MethodTrace.end(75771)
    }

    override fun getInfoPosition(): Int {
        return 0
    }

    override fun onShowLocator(
        view: TorbeTixView?,
        left: Float, top: Float,
        x: Float, y: Float,
    ) {
    }

    /**
     * 开始播放
     * @param restart 是否需要强行重启
     */
    open fun startPlay(restart: Boolean = false) {
        MethodTrace.begin(75728)
        // Without a player, one is created and started. Otherwise the call returns when playing or
        // connecting, or when reconnecting without restart. Example: status 4 with restart false
        // returns early, while restart true calls startPreview again. The stream argument is 2 for
        // third-stream devices, else 1, and volume is forced to 0.
        if (player == null) {
            createPlayer()
        } else if (isPlaying() || isConnecting() || (isReconnecting() && !restart)) {
            MethodTrace.end(75728)
            return
        }
        player?.apply {
            startPreview(
                TPDeviceInfoStorageContext.getIPCBizMediaDelegate(),
                if (device?.isSupportThirdStream == true) 2 else 1
            )
            setVolume(0f)
        }
        // Clearing the flag after preview starts lets isReconnecting report status 4 and 5 again.
        if (needsRestart) {
            needsRestart = false
        }
        MethodTrace.end(75728)
    }

    /**
     * 结束播放
     */
    fun stopPlay() {
        MethodTrace.begin(75743)
        // stopPreview is only sent to an existing player that is not already in stop status.
        if (!isStopped()) {
            player?.stopPreview()
        }
        MethodTrace.end(75743)
    }

    /**
     * 点击播放按钮
     */
    override fun onClickPlay(cellView: TorbeTixView?) {
        MethodTrace.begin(75777)
        startPlay()
        MethodTrace.end(75777)
    }

    /**
     * 允许使用移动网络播放
     */
    override fun onPlayByCellular(view: TorbeTixView?) {
        MethodTrace.begin(75799)
        player?.allowCellularPlay()
        MethodTrace.end(75799)
    }

    /**
     * 重试播放
     */
    override fun onRetryClicked(view: TorbeTixView?) {
        MethodTrace.begin(75788)
        startPlay(true)
        MethodTrace.end(75788)
    }

    /**
     * 设备掉线
     */
    override fun onDeviceOffline(cellView: TorbeTixView?, extra: Int) {
        MethodTrace.begin(75794)
        // Shows the load-failed state, passing the listType-1 flag and whether the device is an
        // NVR.
        torbeTixView?.showLoadFailed(isListTypeOne, device?.isNVR == true)
        MethodTrace.end(75794)
    }

    override fun onGetIfAlwaysSendActionDown(v: TorbeTixView?): Boolean {
        return false
    }

    /**
     * 获取封面的比例
     */
    override fun onGetCoverRatio(cellView: TorbeTixView?): String {
        MethodTrace.begin(75810)
        // Corridor devices use "9:16" when vertical and "16:9" otherwise. Other devices use their
        // own ratio string, and with no device the result is "16:9".
        val ratio: String = device?.let {
            if (it.isSupportCorridor) {
                if (it.isCorridorVertical) "9:16" else "16:9"
            } else {
                it.screenDisplayRatioStr
            }
        } ?: "16:9"
        MethodTrace.end(75810)
        return ratio
    }

    /**
     * 获取封面图
     */
    override fun onAttachCoverBitmap(view: TorbeTixView?): Bitmap? {
        MethodTrace.begin(75830)
        val bitmap: Bitmap? = listener?.getCoverBitmap(adapterPosition)
        MethodTrace.end(75830)
        return bitmap
    }

    /**
     * 视频播放比例
     */
    override fun onGetVideoDisplayRatio(view: TorbeTixView?): Float {
        MethodTrace.begin(75816)
        // This is height over width, the inverse of the cover string. A vertical corridor gives
        // 16/9 = 1.7777778 and a horizontal one 9/16 = 0.5625. Others use playerHeightWidthRatio,
        // and no device gives 0.5625.
        val ratio: Float = device?.let {
            if (it.isSupportCorridor) {
                if (it.isCorridorVertical) 1.7777778f else 0.5625f
            } else {
                it.playerHeightWidthRatio
            }
        } ?: 0.5625f
        MethodTrace.end(75816)
        return ratio
    }

    /**
     * 获取显示比例
     */
    override fun onGetPreviewMainRatio(view: TorbeTixView): Float {
        MethodTrace.begin(75818)
        // Unlike onGetVideoDisplayRatio, this ignores corridor mode, and with no device it falls
        // back to 0f.
        val ratio: Float = device?.playerHeightWidthRatio ?: 0f
        MethodTrace.end(75818)
        return ratio
    }

    /**
     * 获取缩放模式
     */
    override fun onGetScaleMode(view: TorbeTixView?): Int {
        MethodTrace.begin(75826)
        // Mode 1 applies only to devices that are not fish-eye and have a special display ratio;
        // every other case, including a null device, gives 0.
        val result = if (device?.let { !it.isSupportFishEye && it.isSpecialPlayerDisplayRatio } == true) 1 else 0
        MethodTrace.end(75826)
        return result
    }

    /**
     * 根据进度获取自定义进度文案
     */
    override fun getCustomProgressText(percentage: Int): String? {
        MethodTrace.begin(75834)
        val text: String? =
            context?.getString(
                if (percentage < 96) ResourceIds.custom_progress_text else ResourceIds.custom_progress_text_final
            )
        MethodTrace.end(75834)
        return text
    }

    /**
     * 设置密码
     */
    override fun gotoSetPassword() {
        MethodTrace.begin(75837)
        listener?.also {
            it.onSetPasswordRequested(adapterPosition)
        }
        MethodTrace.end(75837)
    }

    override fun updateLensMaskInfo(view: TorbeTixView?) {
    }

    override fun gotoLensMaskSchedule() {
    }

    override fun gotoOfflineHelp() {
    }

    /**
     * 唤醒失败
     */
    override fun onWakeUpFail() {
    }

    override fun gotoFlowCardRecharge(simId: String?) {
    }

    override fun gotoEnableCloudStorage() {
    }

    override fun onDrag(cellView: TorbeTixView?, event: DragEvent?): Boolean {
        return false
    }

    /**
     * 获取封面显示区域顶部距离Margin的偏移量
     */
    override fun onGetCoverMarginTop(view: TorbeTixView?): Int {
        return 0
    }

    /**
     * 视频垂直偏移量
     */
    override fun onGetVideoVerticalOffset(view: TorbeTixView?): Int {
        return 0
    }

    override fun onFocusChange(cellView: TorbeTixView?, focused: Boolean) {
    }

    override fun onDoubleTouch(view: TorbeTixView?, x: Int, y: Int, offsetX: Int, offsetY: Int,
                               iResultNum: Int) {
    }

    override fun onLongClick(view: TorbeTixView?) {
    }

    override fun onLongClickUp(view: TorbeTixView?) {
    }

    override fun onDoubleClick(view: TorbeTixView?, offsetX: Int, offsetY: Int) {
    }

    override fun onSingleTouch(cellView: TorbeTixView?, offsetX: Int, offsetY: Int, action: Int) {
    }

    override fun onShowBlueTooth(view: TorbeTixView?) {
    }

    override fun onShowWakeUpHelp() {
    }

    override fun onDataReceived() {
    }

    override fun onDown(view: TorbeTixView?) {
    }

    override fun onGetIfShowAddWhenNotOccupy(): Boolean {
        return false
    }

    override fun onGetIsForeground(view: TorbeTixView?): Boolean {
        return true
    }

    override fun onGetNoStreamResource(view: TorbeTixView?): Int {
        return 0
    }

    override fun onWakeUpClick(view: TorbeTixView?) {
    }

    override fun onAuth(view: TorbeTixView?, authResult: Int) {
    }

    override fun onClickAddVideo(cellView: TorbeTixView?) {
    }

    /**
     * 显示OSD, 回传当前播放时间
     */
    override fun onShowOsd(view: TorbeTixView?) {
        MethodTrace.begin(75804)
        // Reports playTime from the player status, or 0 when there is no player or status.
        listener?.onOsdUpdate(adapterPosition, view, player?.getPlayerStatus()?.playTime ?: 0L)
        MethodTrace.end(75804)
    }

    override fun onLocatorTouchDown(
        view: TorbeTixView?,
        locator: DragableLocator?,
        x: Float, y: Float,
    ) {
    }

    override fun onLocatorTouchUp(
        view: TorbeTixView?,
        locator: DragableLocator?,
        x: Float, y: Float,
    ) {
    }

    override fun onVideoProgressUpdate(callbackRelativeTime: Long) {
    }

    override fun onShowNoSdcardLayout(v: TorbeTixView?) {
    }

    override fun gotoBuyFlow() {
    }

    override fun gotoDoorbellHostOfflineHelp() {
    }

    override fun goSdcardStatus() {
    }

    override fun buySdcard() {
    }

    /**
     * 鱼眼设备: 根据安装方式设置显示模式和鱼眼参数
     */
    private fun applyFishEyeDisplay(cellVideo: TPTextureGLRenderView) {
        MethodTrace.begin(75889)
        // Non-fish-eye devices return here. For fish-eye ones, the saved display mode (default 0,
        // stored per device, channel and account) is corrected by the install style through
        // fixDisplayModeByInstallMode. The device's circle geometry is then applied to the render
        // view.
        device?.let {
            if (!it.isSupportFishEye) {
                MethodTrace.end(75889)
                return
            }
            val installMode = TPDeviceInfoStorageContext.getInstallStyle(
                BaseApplication.instance,
                it.deviceID,
                it.channelID,
                ServiceLocator.getAccountService().getAccountName()
            )
            cellVideo.setDisplayMode(
                IPCPlayerManager.fixDisplayModeByInstallMode(
                    installMode, SPUtils.getInt(
                        BaseApplication.instance,
                        getDisplayModeKey(),
                        0
                    )
                )
            )
            cellVideo.setDisplayInfo(
                TPDisplayInfoFishEye(
                    it.isFishEyeCircle,
                    it.isFishEyeCenterCalibration,
                    it.fishEyeInvalidPixelRatio,
                    it.fishEyeCirlceCenterX,
                    it.fishEyeCircleCenterY,
                    it.fishEyeRadius
                )
            )
        }
        MethodTrace.end(75889)
    }

    private fun getDisplayModeKey(): String {
        MethodTrace.begin(75891)
        // The key is built from devID, channelID and the account name. The only caller runs it
        // inside device?.let, so the fallback is not used there.
        val result = device?.let {
            IPCPlayerManager.getDisplayModeKey(
                it.devID,
                it.channelID,
                ServiceLocator.getAccountService().getAccountName()
            )
        } ?: ""
        MethodTrace.end(75891)
        return result
    }

    /**
     * Callbacks identify the row by adapterPosition. onSetPasswordRequested has a default no-op,
     * so implementers may leave it out.
     */
    interface Listener {
        fun getCoverBitmap(position: Int): Bitmap?
        fun onOsdUpdate(position: Int, view: TorbeTixView?, relativeTime: Long)
        fun onSetPasswordRequested(position: Int) = Unit
        fun onPlayerCreated(player: IPCMediaPlayer)
        fun onPlayerClicked(position: Int)
    }

    companion object
}
