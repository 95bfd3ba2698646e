/*
 * Connects page and cell logic to a shared multi-window player controller. A lazily built
 * WindowController drives playback, and its callbacks (status changes, new render views, pre-play
 * wake-up) come back to this view model. Callers work in cell indices while the controller works
 * in window indices, and toCellIndex and toWindowIndex convert between them. In multi-page mode
 * the one selected window serves every cell, and devIndexList gives the cell position of the entry
 * that window holds. Page changes load the neighbouring list entry into that window and reset the
 * foreground set, which several play, stop and refresh calls are computed from.
 */
package app.torbetix

import com.jaltatia.devicelistmanagerexport.bean.DevIndex
import com.jaltatia.log.TPLog
import com.jaltatia.media.TPTextureGLRenderView
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tplibcomm.player.IPCPlayerManager
import com.jaltatia.windowcontroller.TPWindowManager
import com.jaltatia.windowcontroller.WindowController
import app.video.event.DuplexMode
import app.video.event.PlayMode
import app.video.event.VideoQuality
import app.device.DeviceInfo2
import app.playback.ServiceLocator
import app.torbetix.CellActions.ShowDialogType

/**
 * 基于多窗口控制器（WindowController）的视频播放抽象 VM，负责：
 * - 创建 WindowController 并接收其回调（见 `windowController` 与 `onWindowStatusChange`）；
 * - 维护前台窗口集合与当前选中窗口，并围绕前台窗口进行播放/暂停/停止/恢复操作；
 * - 结合 `devIndexList` 处理多页模式下的设备切换与索引映射（见 `toCellIndex`/`toWindowIndex`）；
 * - 通过 `sendVMEvent` 向页面层反馈状态变更。
 */
public abstract class BaseWindowControllerTorbeTixViewModel(key: String) :
    BaseTorbeTixViewModel(), WindowController.WindowControllerListener {

    /**
     * 底层多窗口控制器实例，首次使用时创建。
     *
     * 创建后将当前 VM 注册为其监听器，以接收播放状态等回调。
     */
    public val windowController: WindowController by lazy {
        // The controller is built from the list type, the window type from the play params, the
        // player type from the player state and the global decode mode, so those must be ready
        // before windowController is first read.
        val instance = TPWindowManager.getInstance()
            .createController(
                getDefaultListType(),
                getPlayParams().getWindowType(),
                getPlayerState().getPlayerType(),
                IPCPlayerManager.decodeMode
            )
        // The listener is set before the lazy block returns, so callbacks fired from the first
        // controller call already reach this view model.
        instance.windowControllerListener = this
        instance
    }

    /**
     * 按顺序保存的设备条目（设备 id、通道 id、分组 id）。
     *
     * 多页模式下用于窗口索引与 cell 索引的换算，以及查找上一条/下一条设备。
     */
    public var devIndexList: ArrayList<DevIndex> = ArrayList()

    /** 当前前台窗口对应的 cell 索引集合（可能为空）。 */
    override fun getForegroundCellIndices(): IntArray = this.getForegroundWindows()
        .map { windowIndex -> windowIndex.toCellIndex() }
        .toIntArray()

    /** 关闭流量提醒，交由底层窗口控制器处理。 */
    override fun closeCellularUsageRemind(): Unit = this.windowController.closeCellularUsageRemind()

    /** 设置网络类型，透传到底层窗口控制器。 */
    override fun setNetworkType(mode: Int, networkType: Int) {
        this.windowController.setNetworkType(mode, networkType)
    }

    /** 返回列表类型，默认与 `getDefaultListType()` 一致。 */
    override fun getListType(type: Int): Int = this.getDefaultListType()

    /**
     * 刷新当前前台窗口对应的 cell，非单设备时同时重置当前页前后预加载的 cell。
     */
    public fun refreshForegroundItems() {
        // Foreground windows are converted to cells first, because refreshCell works in cell
        // indices.
        this.getForegroundWindows().forEach { windowIndex -> this.refreshCell(windowIndex.toCellIndex()) }
        // The preload cells exist only when paging through several devices, so single-device mode
        // skips the reset.
        if (!this.getPlayerState().isSingleDevice()) {
            // The boolean picks one side of the current page; both sides are reset, and a null
            // index means there is nothing to reset on that side.
            this.getPreloadCellIndex(this.getCurrentPage(), true)?.let { this.resetPreloadCell(it.toInt()) }
            this.getPreloadCellIndex(this.getCurrentPage(), false)?.let { this.resetPreloadCell(it.toInt()) }
        }
    }

    // 回调方法

    /**
     * 播放前回调：设备支持唤醒时发送唤醒事件。
     *
     * 返回 true 表示已发送唤醒事件。
     */
    override fun onPlayBefore2(windowIndex: Int): Boolean {
        // The return value tells the controller whether a wake-up was requested, so the caller can
        // hold playback until the page has handled DoWakeupBeforePlay.
        val needWakeUp = this.getWindowInfo(windowIndex).isSupportWakeup
        if (needWakeUp) {
            TPLog.d(TAG, "before Play need wakeUp")
            this.sendVMEvent(VideoPlayAction.DoWakeupBeforePlay(windowIndex.toCellIndex()))
        }
        return needWakeUp
    }

    /** 返回默认窗口索引，默认为当前选中窗口。 */
    public open fun getDefaultWindowIndex(): Int = this.getSelectedWindow()

    /** 将前台窗口置为空。 */
    override fun moveToBackground() {
        // An empty window array leaves no window in the foreground; the playback time is still
        // passed so the controller keeps its time reference.
        this.windowController.setForeground(IntArray(0), getPlayTime())
    }

    /** 将传入的 cell 索引解析为窗口索引，若为空则使用默认窗口索引。 */
    public open fun resolveWindowIndex(index: Int?): Int {
        // In multi-page mode any non-null cell maps to the selected window (see toWindowIndex), so
        // only a null index falls through to getDefaultWindowIndex.
        return index?.toWindowIndex() ?: this.getDefaultWindowIndex()
    }

    /** 解绑监听并销毁底层窗口控制器。 */
    override fun releaseWindowController() {
        // The listener is detached before removal so that no callback reaches this view model
        // while the controller is being torn down.
        this.windowController.clearWindowControllerListener(this)
        TPWindowManager.getInstance().removeController(this.windowController)
    }

    /** 将窗口索引换算为 cell 索引，多页模式下返回其在设备列表中的位置。 */
    public fun Int.toCellIndex(): Int {
        // Example: in multi-page mode, if window 0 holds the entry stored at position 3 of
        // devIndexList, the result is 3. If no entry matches, indexOf gives -1. Otherwise the
        // window index is used as the cell index.
        return if (isMultiPageMode()) getDevIndexPosition(this) else this
    }

    /** 设置当前选中窗口索引，将 cell 索引解析为窗口索引后设置。 */
    override fun setSelectedIndex(index: Int) {
        TPLog.d(
            TAG,
            "setSelectedIndex index: $index, current windowIndex ${this.getSelectedWindow()}, cellIndex ${this.getSelectedWindow().toCellIndex()}"
        )
        // In multi-page mode toWindowIndex returns the current selection, so the selection stays
        // on the same window whatever cell index is passed.
        this.setSelectedWindow(index.toWindowIndex())
    }

    /** 根据窗口索引查询底层绑定的通道 id。 */
    public fun getWindowChannelId(windowIndex: Int): Int = this.windowController.getChannelId(windowIndex)

    /** 默认返回 false。 */
    override fun isNeedToSetSubViewVertexCoordinatesUpdateListener2(index: Int): Boolean = false

    override fun isNeedToSetVertexCoordinatesUpdateListener2(windowIndex: Int): Boolean = false

    /** A window gets its sub view where the sub view's vertex listener is needed. */
    override fun onCreateSubView(windowIndex: Int): Boolean = isNeedToSetSubViewVertexCoordinatesUpdateListener2(windowIndex)

    /** The controller's windows are set up for the play info (the subclass's). */
    public open fun initPlayer() {
    }

    /** The page starts observing: the windows are set up, and their callbacks come to this view model. */
    override fun bindPlayerListener() {
        // initPlayer is empty here, so all window setup on binding comes from a subclass override.
        initPlayer()
    }

    /** 查询设备通道的默认清晰度。 */
    public fun getDefaultQuality(deviceID: String, channelID: Int): Int =
        this.getDevice(deviceID, channelID, this.getDefaultChannelId(deviceID)).defaultQuality

    /** 网络确认类型为 1 且页面可见时，停止前台窗口并切换为停止状态。 */
    override fun onConfirmNetwork2(confirmType: Int, mutex: Long) {
        // The stop only affects windows in getForegroundWindows, which is empty while the page is
        // hidden; the page is also told to show the stopped state.
        if (confirmType == 1 && this.isPageVisible()) {
            this.windowController.stop(this.getForegroundWindows())
            this.setShowDialogType(ShowDialogType.Stopped)
        }
    }

    /**
     * 页面切换：更新当前页、刷新前台窗口；多页模式下加载目标设备。
     *
     * 返回 true 表示多页模式下发生了翻页。
     */
    override fun onPageSelected(position: Int): Boolean {
        // The old page is read before setCurrentPage overwrites it, because the comparisons below
        // and getPageChangeTarget need both positions.
        val lastPosition = this.getCurrentPage()
        this.setCurrentPage(position)
        this.getPendingCellList().clear()
        if (lastPosition != position) {
            // The cell state is reset only on a real page change, so selecting the same page again
            // keeps the cell's state.
            this.resetCellState(this.getCurrentCellIndex())
        }
        TPLog.d(
            TAG,
            "### pageSelect: windowIndex ${this.getSelectedWindow()}, cellIndex ${this.getCurrentCellIndex()}, isChangingPage ${this.isChangingPage()}"
        )
        val isPageChanged: Boolean
        if (this.isMultiPageMode() && lastPosition != position) {
            TPLog.d(TAG, "### onPageSelected: lastPosition = $lastPosition, currentPosition = $position")
            // The target is worked out from the device still bound to the selected window, so this
            // must run before updateSingleWindow swaps in the new entry.
            this.getPageChangeTarget(lastPosition, position)?.let { this.updateSingleWindow(it) }
            if (this.getPlayParams().getPlayMode() == PlayMode.PREVIEW) {
                // Outside preview mode the foreground is not reset after a multi-page switch.
                this.windowController.setForeground(this.getForegroundWindows(), this.getPlayTime())
            }
            isPageChanged = true
        } else {
            this.windowController.setForeground(this.getForegroundWindows(), this.getPlayTime())
            isPageChanged = false
        }
        this.refreshForegroundItems()
        this.refreshPageViews()
        // Grid layouts also sync the selected cell. If the current cell has scrolled off the
        // foreground, the first occupied foreground cell is selected and the method returns early
        // without UpdateSelectedCell.
        if (!this.isSingleCellLayout()) {
            if (!this.getForegroundCellIndices().contains(this.getCurrentCellIndex())) {
                // 当前 cell 不在前台时，选中前台中第一个已占用的 cell
                this.getForegroundCellIndices()
                    .firstOrNull { this.isWindowOccupied(it) }
                    ?.let { this.selectCell(it) }
                return isPageChanged
            }
            this.sendVMEvent(VideoPlayAction.UpdateSelectedCell(this.getCurrentCellIndex()))
        }
        return isPageChanged
    }

    /** 获取窗口索引对应 cell 的设备信息。 */
    public fun getWindowInfo(windowIndex: Int): DeviceInfo2 = this.getDeviceAt(windowIndex.toCellIndex())

    /** 默认返回 false。 */
    override fun isNeedStopBeforePlay(index: Int): Boolean = false

    /** 将前台窗口置为空，并要求强制刷新。 */
    override fun forceClearForegroundWindows() {
        this.windowController.setForeground(IntArray(0), getPlayTime(), true)
    }

    /** 根据窗口索引查询底层绑定的设备 id。 */
    public fun getWindowDeviceId(windowIndex: Int): String = this.windowController.getDeviceID(windowIndex)

    /** 统计当前已占用窗口的数量。 */
    override fun getOccupiedWindowCount(): Int = (0 until 64)
        .filter { this.isWindowOccupied(it) }
        .size

    /** 设备列表中的首个条目，列表为空时返回占位对象。 */
    public val firstDevIndex: DevIndex
        get() = this.devIndexList.firstOrNull() ?: DevIndex("", -1, "")

    /** 将已占用窗口对应的设备 id 与通道 id 分别收集为数组。 */
    override fun getOccupiedDeviceChannels(): Pair<LongArray, IntArray> {
        // The two lists are filled in the same pass, so position i of each array describes the
        // same occupied cell.
        val deviceIdList = ArrayList<Long>()
        val channelIdList = ArrayList<Int>()
        (0 until 64)
            .filter { this.isWindowOccupied(it) }
            .forEach {
                val deviceInfo = this.getDeviceAt(it)
                deviceIdList.add(deviceInfo.deviceID)
                channelIdList.add(deviceInfo.channelID)
            }
        return Pair(
            deviceIdList.toLongArray(),
            channelIdList.toIntArray()
        )
    }

    /**
     * 获取当前前台窗口索引数组：页面不可见时为空；单窗口布局为选中窗口；否则为当前页的全部窗口。
     */
    public open fun getForegroundWindows(): IntArray {
        return when {
            // A hidden page has no foreground, so the play, stop and refresh calls that rely on
            // this method act on no window.
            !this.isPageVisible() -> IntArray(0)
            this.isSingleCellLayout() -> intArrayOf(this.windowController.selectedWindow)
            else -> {
                val windows = mutableListOf<Int>()
                for (windowIndex in 0 until 64) {
                    // The page of a window is its index divided by the cells per page. Example: in
                    // a 2x2 grid, windows 4 to 7 give 4 / 4 through 7 / 4 = 1, so page 1 returns
                    // [4, 5, 6, 7]. Only windows 0 to 63 are considered.
                    val currentPage = windowIndex / (this.getRowCount() * this.getColumnCount())
                    if (currentPage == this.getCurrentPage()) {
                        windows.add(windowIndex)
                    }
                }
                windows.toIntArray()
            }
        }
    }

    /** 默认返回 false。 */
    override fun isNeedReconnect(index: Int): Boolean = false

    /** 根据窗口索引查询底层绑定的分组 id。 */
    public fun getWindowGroupId(windowIndex: Int): String = this.windowController.getGroupId(windowIndex)

    /** 设备列表中的最后一个条目，列表为空时返回占位对象。 */
    public val lastDevIndex: DevIndex
        get() = this.devIndexList.lastOrNull() ?: DevIndex("", -1, "")

    /** 判断指定 cell 对应的窗口是否已被占用。 */
    override fun isWindowOccupied(index: Int): Boolean = this.windowController.isWindowOccupied(index.toWindowIndex())

    /** 默认返回 `getDefaultListType()`。 */
    public open fun getDefaultChannelId(deviceID: String): Int = this.getDefaultListType()

    /** 暂停当前操作窗口的播放。 */
    override fun pause() {
        this.windowController.pause(this.getOperationWindowIndexArray())
    }

    /** 默认返回 `getDefaultListType()`。 */
    public open fun getDefaultStreamIndex(index: Int): Int = this.getDefaultListType()

    /**
     * 在设备列表中查找给定条目的下一条；已处于末端且列表循环时返回首项，否则返回 null。
     */
    public fun getNextDevIndex(deviceId: String, channelId: Int, groupId: String): DevIndex? {
        val currentIndex = DevIndex(deviceId, channelId, groupId)
        // If the entry is not in the list, indexOf gives -1 and the next position is 0, so the
        // first entry is returned when the list is not empty. At the end of the list, the first
        // entry is returned only when looping; otherwise the result is null.
        val nextPosition = this.devIndexList.indexOf(currentIndex) + 1
        return if (nextPosition >= this.devIndexList.size) {
            if (this.isDevListLoop()) {
                this.firstDevIndex
            } else {
                null
            }
        } else {
            this.devIndexList[nextPosition]
        }
    }

    /** 综合当前 cell 状态、布局与双工模式，判断是否允许操作。 */
    override fun isOperationEnabled(): Boolean {
        val cellIndex = this.getCurrentCellIndex()
        // The result is false if any condition fails: zooming, fish-eye cruise, a duplex page
        // state other than invalid, or talking. In single-cell layout, a cell that is both live
        // and playing also blocks it.
        return !this.isCellZooming(cellIndex) &&
            !this.isFishEyeCruiseOn(cellIndex) &&
            (!this.isSingleCellLayout() || !this.isLiveStatus(cellIndex) || !this.isCellPlaying(cellIndex)) &&
            this.getPageState() == DuplexMode.invalid &&
            !this.isTalking()
    }

    /**
     * 将新生成的渲染视图挂载到对应 cell；窗口不在前台时返回 -1。
     */
    override fun onProgramAdd2(
        windowIndex: Int,
        sdkRenderView: TPTextureGLRenderView?,
        sdkRenderView2: TPTextureGLRenderView?
    ): Int {
        // Render views for windows outside the foreground are not attached, and -1 reports that to
        // the controller; 0 means the views were taken.
        if (!this.getForegroundWindows().contains(windowIndex)) {
            return -1
        }
        val cellIndex = windowIndex.toCellIndex()
        TPLog.d(TAG, "onProgramAdd windowIndex $windowIndex, cellIndex $cellIndex")
        TPLog.d(TAG, "foreground window index ${this.windowController.getForegroundWindowIndex()}, num ${this.windowController.foregroundWindowNum}")
        sdkRenderView?.let {
            this.setRenderView(cellIndex, it)
        }
        sdkRenderView2?.let {
            // The second render view goes to the same cell, with the extra flag set to true.
            this.setRenderView(cellIndex, it, true)
        }
        return 0
    }

    /** 通过窗口句柄反查 cell 索引。 */
    override fun getChannelIdByHandle(handler: Long): Int = this.windowController.getWindowIndex(handler).toCellIndex()

    /** 读取回放播放参数中的 `playTime`，未配置时返回 -1。 */
    public fun getPlayTime(): Long = this.getPlaybackParam()?.playTime ?: -1L

    /** 根据 cell 索引获取通道 id，多页模式下非当前 cell 取相邻设备条目。 */
    override fun getChannelId(index: Int): Int {
        // In multi-page mode a cell other than the current one is the neighbouring list entry,
        // read in the direction given by isNavigatingBackward. If there is no neighbour, the
        // selected window's own channel is used.
        if (this.isMultiPageMode() && index != this.getCurrentCellIndex()) {
            this.getAdjacentDevIndex(this.isNavigatingBackward(index))
                ?.let { return it.channelID }
        }
        return this.getWindowChannelId(index.toWindowIndex())
    }

    /**
     * 在设备列表中查找给定条目的上一条；已处于首端且列表循环时返回末项，否则返回 null。
     */
    public fun getPreviousDevIndex(deviceId: String, channelId: Int, groupId: String): DevIndex? {
        val currentIndex = DevIndex(deviceId, channelId, groupId)
        // If the entry is missing, indexOf gives -1 and the position becomes -2, so the result is
        // the last entry when looping and null otherwise.
        val previousPosition = this.devIndexList.indexOf(currentIndex) - 1
        return if (previousPosition < 0) {
            if (this.isDevListLoop()) {
                this.lastDevIndex
            } else {
                null
            }
        } else {
            this.devIndexList[previousPosition]
        }
    }

    /** 设置当前音量窗口的音量。 */
    override fun setVolume(volume: Float) {
        this.windowController.setVolume(this.getCurrentVolumeWindow(), volume)
    }

    /** 返回当前选中窗口索引。 */
    public open fun getSelectedWindow(): Int = this.windowController.selectedWindow

    /** 对当前音量窗口设置静音状态。 */
    override fun setFakeSilent(isSilent: Boolean) {
        this.windowController.setFakeSilent(intArrayOf(this.getCurrentVolumeWindow()), isSilent)
    }

    /** 多页模式下根据当前窗口计算相邻设备条目（上一条/下一条），否则返回 null。 */
    public fun getAdjacentDevIndex(isPrevious: Boolean): DevIndex? {
        // The neighbour is found from the entry now bound to the selected window, not from any
        // cell index.
        if (this.isMultiPageMode()) {
            val currentWindow = this.getSelectedWindow()
            val deviceId = this.getWindowDeviceId(currentWindow)
            val channelId = this.getWindowChannelId(currentWindow)
            val groupId = this.getWindowGroupId(currentWindow)
            return if (isPrevious) {
                this.getPreviousDevIndex(deviceId, channelId, groupId)
            } else {
                this.getNextDevIndex(deviceId, channelId, groupId)
            }
        }
        return null
    }

    /**
     * 接收底层窗口播放状态变化，换算为 cell 索引后更新状态并处理。
     *
     * 返回 0 表示已处理。
     */
    override fun onWindowStatusChange(
        index: Int,
        flag: Boolean,
        playerState: IPCAppBaseConstants.PlayerAllStatus
    ): Int {
        // The cached cell status is updated before handlePlayerStatus runs, so the handler reads
        // the new state.
        val cellIndex = index.toCellIndex()
        this.updateCellPlayerStatus(cellIndex, flag, playerState)
        TPLog.d(TAG, "onStatusChange windowIndex $index, cellIndex $cellIndex")
        this.handlePlayerStatus(cellIndex, flag, playerState)
        return 0
    }

    /** 将当前选中窗口索引换算为 cell 索引返回。 */
    override fun getSelectedIndex(): Int {
        TPLog.d(TAG, "getSelectedIndex windowIndex ${this.getSelectedWindow()}, cellIndex ${this.getSelectedWindow().toCellIndex()}")
        return this.getSelectedWindow().toCellIndex()
    }

    /** 以当前前台窗口集合重新设置前台。 */
    override fun refreshForegroundWindows() {
        val foreground = this.getForegroundWindows()
        this.windowController.setForeground(foreground, this.getPlayTime())
    }

    /**
     * 计算翻页时需要装载的设备条目，同时返回码流索引。
     *
     * prev 为上一页位置、next 为目标页位置；找不到条目时返回 null。
     */
    public fun getPageChangeTarget(prev: Int, next: Int): Pair<Int, DevIndex>? {
        val currentWindow = this.getSelectedWindow()
        val deviceId = this.getWindowDeviceId(currentWindow)
        val channelId = this.getWindowChannelId(currentWindow)
        val groupId = this.getWindowGroupId(currentWindow)
        // The stream index is taken for the selected window before the swap and returned with the
        // target, for use by updateSingleWindow.
        val defaultStream = this.getDefaultStreamIndex(currentWindow)
        // 循环时末页到首页视为向后，首页到末页视为向前
        val isPrevious = if (this.isDevListLoop()) {
            (prev != this.getDevIndexCount() - 1 || next != 0) && prev > next ||
                prev == 0 && next == this.getDevIndexCount() - 1
        } else {
            prev > next
        }
        // With 5 entries and looping on: 4 to 0 counts as forward, 0 to 4 counts as backward, and
        // 3 to 2 counts as backward. Without looping, only prev > next counts as backward.
        val targetDev = if (isPrevious) {
            this.getPreviousDevIndex(deviceId, channelId, groupId)
        } else {
            this.getNextDevIndex(deviceId, channelId, groupId)
        }
        return targetDev?.let { Pair(defaultStream, it) }
    }

    /** 以当前前台窗口集合强制重新设置前台，并重置视频视图。 */
    override fun forceRefreshForegroundWindows() {
        val foreground = this.getForegroundWindows()
        // The true flag forces the controller to apply the set even if it has not changed. The
        // cell video views are then reset to match.
        this.windowController.setForeground(foreground, this.getPlayTime(), true)
        this.resetVideoViewsForCells()
    }

    /** 对指定 cell 强制播放，仅在其窗口处于前台时生效。 */
    override fun forcePlay(index: Int) {
        // The base class is always called, but the controller is asked to play only if the window
        // is in the foreground.
        super.forcePlay(index)
        val windowIndex = index.toWindowIndex()
        if (this.getForegroundWindows().contains(windowIndex)) {
            this.windowController.forcePlay(intArrayOf(windowIndex), this.getPlayTime())
        }
    }

    /** 返回设备条目列表长度。 */
    public fun getDevIndexCount(): Int = this.devIndexList.size

    /** 根据快照类型调用底层对应的快照接口。 */
    override fun snapshot(snapshotType: Int) {
        val selectedWindow = this.getSelectedWindow()
        when (snapshotType) {
            // Normal snapshots act on the operation windows, while types 3, 5 and 6 act only on
            // the selected window; any other type does nothing.
            0 -> this.windowController.snapshotNormal(this.getOperationWindowIndexArray())
            3 -> this.windowController.snapshotPreset(selectedWindow)
            5 -> this.windowController.snapshotHeatMap(selectedWindow)
            6 -> this.windowController.snapshotSetting(selectedWindow)
        }
    }

    /** 查询窗口当前绑定的设备条目在 devIndexList 中的位置。 */
    public fun getDevIndexPosition(windowIndex: Int): Int {
        val deviceId = this.getWindowDeviceId(windowIndex)
        val channelId = this.getWindowChannelId(windowIndex)
        val groupId = this.getWindowGroupId(windowIndex)
        val devIndex = DevIndex(deviceId, channelId, groupId)
        // The position is looked up with indexOf on a DevIndex built from the window's three ids,
        // so it is -1 when no entry matches.
        return this.devIndexList.indexOf(devIndex)
    }

    /** 返回 cell 总数：单窗口布局取设备列表数量（单设备时为 1），否则固定 64 个位置。 */
    override fun getCellTotal(): Int {
        return if (this.isSingleCellLayout()) {
            // This count is also used as the last index by isNavigatingBackward, so in multi-page
            // mode it follows the length of devIndexList.
            if (this.getPlayerState().isSingleDevice()) 1 else this.getDevIndexCount()
        } else {
            64
        }
    }

    /** 判断当前是否处于分页展示的多页模式。 */
    public fun isMultiPageMode(): Boolean = this.isSingleCellLayout() && !this.getPlayerState().isSingleDevice()

    /** 设置当前选中窗口索引，直接透传到底层窗口控制器。 */
    public open fun setSelectedWindow(windowIndex: Int) {
        this.windowController.setSelectedWindow(windowIndex)
    }

    /** 返回当前用于音量控制的窗口索引，默认与选中窗口一致。 */
    public open fun getCurrentVolumeWindow(): Int = this.getSelectedWindow()

    /** 切换当前操作窗口的清晰度。 */
    override fun changeQuality(quality: VideoQuality) {
        this.windowController.changeQuality(this.getOperationWindowIndexArray(), quality.getValue())
    }

    /** 查询设备通道的 fluency 禁用标记。 */
    public fun isDisableFluency(deviceID: String, channelID: Int): Boolean =
        ServiceLocator.getDeviceService().isDisableFluency(deviceID, channelID, this.getDefaultChannelId(deviceID))

    /** 播放指定 cell；未指定时播放全部前台窗口。 */
    override fun play(index: Int?, flag: Boolean) {
        if (index != null) {
            this.windowController.play(this.getOperationWindowIndexArray(index.toWindowIndex()))
        } else {
            this.windowController.play(this.getForegroundWindows())
        }
    }

    /** 多页模式下判断目标 cell 是否位于当前 cell 之前（循环时处理首末相连）。 */
    public fun isNavigatingBackward(index: Int): Boolean {
        // Example with 5 cells, looping on and current cell 4: target 0 returns false (forward)
        // and target 3 returns true. With current cell 0, target 4 returns true.
        if (this.isMultiPageMode() && index != this.getCurrentCellIndex()) {
            if (this.isPageLoop()) {
                val lastIndex = this.getCellTotal() - 1
                if (index == 0 && this.getCurrentCellIndex() == lastIndex) {
                    return false
                }
                if (index == lastIndex && this.getCurrentCellIndex() == 0) {
                    return true
                }
            }
            return index < this.getCurrentCellIndex()
        }
        return false
    }

    /** 依据目标设备条目更新单窗口配置，用于翻页时切换设备。 */
    public fun updateSingleWindow(target: Pair<Int, DevIndex>) {
        val deviceId = target.second.devID
        val channelId = target.second.channelID
        val listType = this.getDefaultChannelId(deviceId)
        val defaultQualities = intArrayOf(this.getDevice(deviceId, channelId, listType).defaultQuality)
        val disableFluency = booleanArrayOf(ServiceLocator.getDeviceService().isDisableFluency(deviceId, channelId, listType))
        // Only the selected window is reconfigured. The quality, fluency and list type come from
        // the target device, and preview mode decides both the last two arguments.
        this.windowController.updateSingleWindowConfig(
            1,
            listType,
            arrayOf(deviceId),
            intArrayOf(channelId),
            arrayOf(target.second.groupID),
            defaultQualities,
            disableFluency,
            this.getPlayTime(),
            if (this.getPlayParams().getPlayMode() == PlayMode.PREVIEW) 64 else 0,
            this.getPlayParams().getPlayMode() == PlayMode.PREVIEW,
        )
    }

    /** 不做处理。 */
    override fun onExtraInfo2(
        channelId: Int,
        cycleMode: Int,
        cycleTime: Long,
        currentTime: Double
    ) {
    }

    /** 恢复当前操作窗口的播放。 */
    override fun resume() {
        this.windowController.resume(this.getOperationWindowIndexArray())
    }

    /** 停止指定 cell；未指定时页面可见则停止前台窗口，否则停止全部。 */
    override fun stop(index: Int?, mutex: Int?, isShowBackgroundPic: Boolean) {
        // A null mutex is sent as 0. When the page is hidden and no index is given, every window
        // is stopped instead of only the foreground ones.
        val finalMutex = mutex ?: 0
        if (index != null) {
            val windowIndex = index.toWindowIndex()
            this.windowController.stop(this.getOperationWindowIndexArray(windowIndex), finalMutex)
        } else if (this.isPageVisible()) {
            this.windowController.stop(this.getForegroundWindows(), finalMutex)
        } else {
            this.windowController.stopAll()
        }
    }

    /** 切换录像开关：正在录像则停止，否则开始。 */
    override fun switchRecord() {
        val status = this.getPlayerStatus(this.getCurrentCellIndex())
        // The current cell's record status picks the action; 1 stops recording and any other value
        // starts it.
        if (status.recordStatus == 1) {
            this.windowController.stopRecord(this.getOperationWindowIndexArray())
        } else {
            this.windowController.startRecord(this.getOperationWindowIndexArray())
        }
    }

    /** 根据 cell 索引获取设备 id，多页模式下非当前 cell 取相邻设备条目。 */
    override fun getDeviceId(index: Int): String {
        // This follows the same rule as getChannelId, so for the same cell the device and channel
        // come from the same neighbouring entry.
        if (this.isMultiPageMode() && index != this.getCurrentCellIndex()) {
            this.getAdjacentDevIndex(this.isNavigatingBackward(index))
                ?.let { return it.devID }
        }
        return this.getWindowDeviceId(index.toWindowIndex())
    }

    /** 将前台设置为仅包含当前选中窗口。 */
    override fun switchToSingleWindow() {
        super.switchToSingleWindow()
        this.windowController.setForeground(intArrayOf(this.getSelectedWindow()), getPlayTime())
    }

    /** 判断指定 cell 对应的窗口是否处于前台。 */
    override fun isForegroundWindow(index: Int): Boolean = this.getForegroundWindows().contains(index.toWindowIndex())

    /** 获取播放状态：优先取缓存状态，否则查询底层窗口控制器。 */
    override fun getPlayerStatus(
        index: Int,
        isPlaying: Boolean,
        isCheckHaveLastFrame: Boolean
    ): IPCAppBaseConstants.PlayerAllStatus {
        val windowIndex = index.toWindowIndex()
        // The cached status wins, and the controller is asked only when the cache gives null.
        // isPlaying is used only on the controller path.
        return this.getCachedPlayerStatus(index, isCheckHaveLastFrame) ?: this.windowController.getPlayerStatus(windowIndex, isPlaying, isCheckHaveLastFrame)
    }

    /** 通道因流量原因结束时：原因 17 允许使用流量，原因 18 关闭流量提醒。 */
    override fun handleCellularStatus(index: Int) {
        val status = this.getPlayerStatus(index)
        if (status.channelStatus == 5) {
            when (status.channelFinishReason) {
                17 -> this.windowController.allowCellular()
                18 -> this.windowController.closeCellularUsageRemind()
            }
        }
    }

    /** 允许/禁止指定 cell 对应窗口播放。 */
    override fun setAllowPlay(index: Int, allow: Boolean) {
        this.windowController.setAllowPlay(index.toWindowIndex(), allow)
    }

    /** 将 cell 索引转换为窗口索引，多页模式下固定为当前选中窗口。 */
    public open fun Int.toWindowIndex(): Int {
        // In multi-page mode every cell shares the selected window, so the receiver value is
        // ignored there.
        return if (isMultiPageMode()) this@BaseWindowControllerTorbeTixViewModel.getSelectedWindow() else this
    }

    /** 将前台窗口置为空。 */
    override fun clearForegroundWindows() {
        this.windowController.setForeground(IntArray(0), getPlayTime())
    }

    /** 返回操作所作用的窗口索引数组，默认为当前选中窗口。 */
    public open fun getOperationWindowIndexArray(windowIndex: Int = this.getSelectedWindow()): IntArray = intArrayOf(windowIndex)

    companion object {
        // Log tag shared by every TPLog call in this class.
        private val TAG = BaseWindowControllerTorbeTixViewModel::class.java.simpleName
    }
}
