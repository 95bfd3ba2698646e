/*
 * Adapts the player view model to multi-sensor devices that can show several sensors as one
 * stitched picture. createPlayer builds an IPCSyncMediaPlayer and installs a
 * MultiSensorStitchPreviewController, and most methods read cells, channels and indices from that
 * controller. Before the controller exists, they fall back to empty arrays, -1, 0 or the
 * superclass. While the stitch flag in the player state is on, cache keys, cover URIs and ratios
 * come from the stitch controller and the device's backend stitch capability; otherwise they come
 * from the superclass. switchStitch flips that flag and restarts playback, either at once or later
 * from updateStatus.
 */
package multisensor

import app.device.DeviceInfo2
import app.playback.MediaPlayerTorbeTixViewModel
import app.playback.ServiceLocator
import app.playback.StatusProvider
import app.video.event.UiEvent
import app.torbetix.VideoPlayAction
import com.jaltatia.media.TPTextureGLRenderView
import com.jaltatia.tplibcomm.bean.VideoOptimizePageIndicator
import com.jaltatia.tplibcomm.bean.VideoOptimizeSwitchType
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tplibcomm.player.IPCMediaPlayer
import com.jaltatia.tplibcomm.player.IPCPlayerManager
import com.jaltatia.tplibcomm.player.IPCSyncMediaPlayer
import com.jaltatia.tplibcomm.player.StitchSourceParam

abstract class StitchAwarePlayer(key: String) : MediaPlayerTorbeTixViewModel(key), StatusProvider {

  companion object

  /** 适配多传感器播放列表 用于播放地址拼接 */
  override fun getStitchChannelIds(): IntArray {
    // Channel ids come from the controller only while live is enabled; otherwise, or without a
    // controller, the result is an empty array.
    if (isLiveEnabled()) {
      return getStitchController()?.getIndexRange() ?: IntArray(0)
    }
    return IntArray(0)
  }

  fun updateStitchMap(standartW: Int, standartH: Int) {
    // Returns early if the lazy player has not been created yet.
    if (!playerLazy.isInitialized()) return
    if (!getPlayerState().isStitchOn()) return
    // Nothing happens when the player is not an IPCSyncMediaPlayer.
    getSyncPlayer()?.updateStitchMap(standartW, standartH)
  }

  fun switchStitch(isOpen: Boolean) {
    if (!getDeviceInfo().isSupportBackendStitchCapability) return
    // Asking for the mode that is already set is a no-op, so repeated calls never restart
    // playback.
    if (getPlayerState().isStitchOn() == isOpen) return
    val isStoped = getPlayer().isInStopStatus()
    if (!isStoped) {
      stopPlay()  // 先停止播放
    }
    // The flag flips while playback is stopped, and the cell reselection and device event that
    // follow run under the new mode.
    getPlayerState().setStitchOn(isOpen)
    selectCell(getStitchController()?.selectedIndex ?: 0)
    val deviceInfo = getDeviceInfo()
    sendTorbeTixEvent(UiEvent.UpdateSelectedDevice(deviceInfo.devID, deviceInfo.channelID, deviceInfo.listType))
    getPlayer().resetPlayType()
    // A player that was already stopped restarts immediately; a running one restarts only once
    // updateStatus sees the pending flag.
    if (isStoped) {
      startPlay()
    } else {
      stitchSwitchPending = true  // 等停止状态回调后再重新播放
    }
  }

  override fun createPlayer(): IPCMediaPlayer {
    return createSyncPlayer()
  }

  /**
   * Int.MIN_VALUE is the result when there is no sync player or it returns null.
   */
  override fun indexForTime(time: Long): Int = getSyncPlayer()?.getChannelIdByRenderHandle(time) ?: Int.MIN_VALUE

  fun selectStitchIndex(index: Int) {
    getStitchController()?.let { controller ->
      controller.selectWindow(index)
      // The channel follows the main channel of the newly selected window.
      updateChannelId(controller.getWindowMainChannelId(index))
    }
  }

  fun releaseStitchIndices() {
    val indexRange = getStitchController()?.getIndexRange() ?: IntArray(0)
    // Stops every cell in the controller's range; without a controller, nothing is stopped.
    for (i in indexRange) {
      stop(i, null, false)
    }
  }

  override fun isChannelEnabled(i: Int): Boolean {
    val sensorStitchController = getStitchController()
    val isSecondaryChannel = sensorStitchController?.isInSecondaryGroup(i) ?: false
    // Channels in the controller's secondary group are always disabled; all other channels defer
    // to the superclass.
    return if (!isSecondaryChannel) super.isChannelEnabled(i) else false
  }

  var stitchEnabled = false
  /**
   * Set by switchStitch when playback was running, and cleared in updateStatus right after the
   * restart.
   */
  private var stitchSwitchPending = false

  open fun createSyncPlayer(): IPCSyncMediaPlayer {
    // The controller is installed before the player is built so the player opens on the
    // controller's current main channel; each call replaces the previous controller.
    val controller = MultiSensorStitchPreviewController(this)
    setStitchController(controller)
    val channelId = controller.getCurrentMainChannelId()
    return IPCSyncMediaPlayer(getAppContext(), getCurrentDeviceId(), channelId, false, getCurrentListType())
  }

  override fun getCellCacheKey(index: Int): String {
    // In stitch mode the key depends only on the index, for example index 2 gives
    // "stitch_cover_cell_2".
    return if (getPlayerState().isStitchOn()) "stitch_cover_cell_" + index else super.getCellCacheKey(index)
  }

  fun getCurrentCellCacheKey(index: Int): String {
    val controller = getStitchController()
    // Built from the controller's selected index, with 0 when there is no controller.
    return getCellCacheKey(controller?.selectedIndex ?: 0)
  }

  override fun getPlayerStatus(cellIndex: Int, isPrepare: Boolean, needStitchInfo: Boolean): IPCAppBaseConstants.PlayerAllStatus {
    // 没有现成状态时，按通道和渲染句柄从播放器获取
    return getCachedPlayerStatus(cellIndex, needStitchInfo) ?: run {
      val channelId = getChannelId(cellIndex)
      // The render handle falls back to 0L when there is no sync player or the lookup returns
      // null.
      val curRenderHandle = getSyncPlayer()?.getRenderHandleByChannelId(channelId) ?: 0L
      getPlayer().getPlayerStatus(channelId, curRenderHandle, isPrepare, needStitchInfo)
    }
  }

  override fun getCoverUri(cellIndex: Int): String {
    return if (getPlayerState().isStitchOn()) {
      // Source params are rebuilt on every call; a missing controller, an out-of-range cellIndex,
      // missing channels or no cover all end in the empty-string result.
      val curInfo: StitchSourceParam? = getStitchController()?.buildSourceParams()?.getOrNull(cellIndex)
      val channelIds = curInfo?.channels?.toIntArray()
      val coverStr = channelIds?.let { IPCPlayerManager.getDeviceStitchCover(getCurrentDeviceId(), it) }
      coverStr ?: ""
    } else {
      super.getCoverUri(cellIndex)
    }
  }

  override fun getMainRatio(channelId: Int): Float {
    return if (getPlayerState().isStitchOn()) {
      // Every channel gets the same stitch display ratio from the device capability.
      getDeviceInfo().backendStitchCapability.getStitchDisplayRatio()
    } else {
      super.getMainRatio(channelId)
    }
  }

  override fun getCoverDimensionRatio(channelId: Int): String {
    return if (getPlayerState().isStitchOn()) {
      getDeviceInfo().backendStitchCapability.getStitchDisplayRatioStr()
    } else {
      super.getCoverDimensionRatio(channelId)
    }
  }

  fun getCellRatio(channelId: Int): Float {
    return if (getPlayerState().isStitchOn()) {
      // The stitch branch goes through the override above, while the other branch calls the
      // superclass directly.
      getMainRatio(channelId)
    } else {
      super.getMainRatio(channelId)
    }
  }

  /** 渲染层显示的view数量*/
  override fun getCellTotal(): Int {
    // Uses the controller's range size whenever a controller exists, even with stitch off; the
    // superclass count is used only without one.
    return getStitchController()?.getIndexRange()?.size ?: super.getCellTotal()
  }

  fun getCellCountForStitch(channelId: Int): Int {
    return if (getPlayerState().isStitchOn()) {
      // A stitched picture always takes a single cell.
      1
    } else {
      getCellTotal()
    }
  }

  override fun bindVideoView(cellIndex: Int, videoView: TPTextureGLRenderView, refresh: Boolean) {
    super.bindVideoView(cellIndex, videoView, refresh)
    // Runs after the base binding, and turns the ratio advisor off only for multi-sensor devices.
    if (getPlayerState().isMultiSensor()) {
      videoView.setRatioAdvisorEnabled(false)
    }
  }

  override fun isStitchMode(): Boolean = getPlayerState().isStitchOn()

  /** 最多只初始化一个 */
  fun getMaxCellCount(): Int {
    return 1
  }

  /** cell 对应的通道ID */
  override fun getChannelId(cellIndex: Int): Int {
    return getStitchController()?.getWindowMainChannelId(cellIndex) ?: -1
  }

  override fun findCellIndex(cellCacheKeyBefore: String): Int? {
    return if (getPlayerState().isStitchOn()) {
      // In stitch mode the cached key is ignored and the current cell is kept.
      getCurrentCellIndex()
    } else {
      super.findCellIndex(cellCacheKeyBefore)
    }
  }

  fun getSourceIndex(channelId: Int): Int {
    return getStitchController()?.findSourceIndex(channelId) ?: -1
  }

  fun isStitchActive(): Boolean {
    return isLiveEnabled()
  }

  fun isCellSwitchEnabled(): Boolean = false

  override fun updateStatus(
    playerAllStatus: IPCAppBaseConstants.PlayerAllStatus, renderHandle: Long,
    needCheck: Boolean,
  ) {
    // Only an unchecked update with channelStatus 6 during a pending switch triggers the restart;
    // that update is consumed and never reaches the superclass.
    if (!needCheck && stitchSwitchPending && playerAllStatus.channelStatus == 6) {
      startPlay()
      stitchSwitchPending = false
    } else {
      super.updateStatus(playerAllStatus, renderHandle, needCheck)
    }
  }

  fun getSyncPlayer(): IPCSyncMediaPlayer? {
    // Returns null when the player is some other IPCMediaPlayer.
    return getPlayer() as? IPCSyncMediaPlayer
  }

  override fun onVideoOptimizeChanged(
    isOptimized: Boolean,
    switchType: VideoOptimizeSwitchType,
    pageIndicator: VideoOptimizePageIndicator?,
  ) {
    super.onVideoOptimizeChanged(isOptimized, switchType, pageIndicator)
    // After optimization, if the current cell shows another channel than the play info, the cell
    // whose source holds that channel is selected; without a controller nothing changes.
    if (isOptimized && getChannelId(getCurrentCellIndex()) != getPlayInfo().devicesInfo.channelID) {
      val index = getStitchController()?.findSourceIndex(getPlayInfo().devicesInfo.channelID)
      index?.let {
        selectCell(it)
      }
    }
  }

  override fun getWindowInfo2(cellIndex: Int): DeviceInfo2 {
    // A cellIndex of -1 looks up the device for the play-info channel through ServiceLocator; any
    // other index reads the device at that cell.
    return if (cellIndex == -1) {
      ServiceLocator.getDeviceInfoForVideoPlayServiceRef().getDeviceInfo(getCurrentDeviceId(), getPlayInfo().devicesInfo.channelID, getCurrentListType())
    } else {
      getDeviceAt(cellIndex)
    }
  }

  fun handleMultiSensorAmplify(x: Int, y: Int, width: Int, height: Int, isAmplify: Boolean): Boolean {
    // x is used as the source index; the call returns true and emits the switch event only for a
    // secondary multi source, otherwise false and nothing is done.
    val isSecondaryChannel = getStitchController()?.isSecondaryMultiSource(x) ?: false
    if (isSecondaryChannel) {
      sendVMEvent(VideoPlayAction.SwitchMultiSensorAmplify(x))
      notifyLayoutChanged()
      return true
    }
    return false
  }
}
