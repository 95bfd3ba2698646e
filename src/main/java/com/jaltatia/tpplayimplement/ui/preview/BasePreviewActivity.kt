package com.jaltatia.tpplayimplement.ui.preview

import android.graphics.Bitmap
import android.os.Bundle
import android.util.SparseArray
import android.view.DragEvent
import android.view.MotionEvent
import android.view.OrientationEventListener
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import app.constants.PlayEntranceType
import app.device.DeviceInfo2
import app.status.StatusLabel
import app.ui.CellPagerAdapter
import com.jaltatia.ipc.R
import com.jaltatia.media.TPTextureGLRenderView
import com.jaltatia.phone.permission.PermissionListener
import com.jaltatia.storage.SPUtils
import com.jaltatia.tplibcomm.bean.VideoConfigureBean
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tpplayexport.bean.PresetBean
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBean
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.uifoundation.view.DragableLocator
import com.jaltatia.tplibcomm.ui.view.TorbeTixView
import com.jaltatia.tpplayimplement.ui.VideoViewModel
import com.jaltatia.uifoundation.view.TitleBar
import com.jaltatia.uifoundation.viewpager.VideoPager

/**
 * Base of the live-view screens (PreviewActivity, DoorbellCallActivity): the screen's binding and
 * view model, its player cells in a video pager, each cell's window in the view model's window
 * controller, and the hooks the screens override. A cell's position in the pager is its window.
 * The window controller's status reports reach the screen as updateGlobalStatus and
 * handleMicrophonePlayerStatus.
 */
abstract class BasePreviewActivity<B : ViewBinding, VM : VideoViewModel> : BaseVMActivity<VM, B>(),
    TorbeTixView.CellViewCallback, TorbeTixView.RelayCountDownListener, CellPagerAdapter.CellCallback, View.OnClickListener, PermissionListener,
    com.jaltatia.windowcontroller.WindowController.WindowControllerListener {

    @JvmField var titleBar: TitleBar? = null
    @JvmField var videoPager: VideoPager? = null
    @JvmField var cellAdapter: CellPagerAdapter? = null
    @JvmField var cellStatuses: Array<StatusLabel?> = arrayOfNulls(0)
    @JvmField var selectedPosition = 0
    /** Cover images by the view model's cover key, shown while a cell has no picture. */
    @JvmField val coverBitmaps = HashMap<String, Bitmap>()
    @JvmField var fishEyeLayout: View? = null
    @JvmField var dialogFragment: DialogFragment? = null
    lateinit var orientationListener: OrientationEventListener

    /** The render view the window controller added for each window. */
    private val renderViews = SparseArray<TPTextureGLRenderView>()

    /** The display mode of each window (0 normal, 6 fish-eye). */
    private val displayModes = HashMap<Int, Int>()

    abstract fun createViewBinding(): B

    override fun createBinding(): B = createViewBinding()

    /** The launch intent's devices, channels, groups, list type, video config and entrance go to the view model. */
    open fun initData2(savedInstanceState: Bundle?) {
        viewModel.listType3 = intent.getIntExtra("extra_list_type", 0)
        viewModel.setupVideo(
            intent.getStringArrayExtra("extra_device_id") ?: arrayOf(), intent.getIntArrayExtra("extra_channel_id") ?: intArrayOf(),
            intent.getStringArrayExtra("extra_group_id") ?: arrayOf(), 0,
            intent.getParcelableExtra("extra_video_config") ?: VideoConfigureBean(), true, 0L,
            intent.getSerializableExtra("extra_play_entrance_type") as? PlayEntranceType ?: PlayEntranceType.Home
        )
    }

    override fun initData(savedInstanceState: Bundle?) = initData2(savedInstanceState)

    open fun getStatusBarColorRes(): Int = super.getStatusBarColor()

    override fun getStatusBarColor(): Int = getStatusBarColorRes()

    /** The doorbell's call screen answers true: it plays one call and keeps no preview state. */
    open fun isDoorbellCallPage(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        orientationListener = object : OrientationEventListener(this) {
            override fun onOrientationChanged(orientation: Int) {}
        }
        super.onCreate(savedInstanceState)
        viewModel.getWindowController().windowControllerListener = this
    }

    /** The screen back in front brings its windows to the foreground again (the player library plays them). */
    override fun onResume() {
        super.onResume()
        if (viewModel.isNeedForegroundUpdate()) {
            viewModel.getWindowController().setForeground(viewModel.getForegroundWindows(), viewModel.playbackTime2)
        }
    }

    override fun onDestroy() {
        orientationListener.disable()
        viewModel.getWindowController().clearWindowControllerListener(this)
        super.onDestroy()
    }

    /** The device of the selected window. */
    open fun deviceInfo(): DeviceInfo2 = viewModel.getCurrentDevice()

    open fun initPortraitLayout() {}

    open fun refreshPlayViews() {
        refreshDeviceViews()
    }

    open fun refreshDeviceViews() {}

    fun getCurrentWindowIndex(): Int = viewModel.getSelectedWindow2()

    /** The cell that shows a window: the cell at the window's position. */
    open fun getCellIndex(channel: Int): Int = channel

    open fun getCellView(channel: Int): TorbeTixView? = cellAdapter?.getCellView(getCellIndex(channel))

    /** The window a cell shows. */
    fun windowOf(view: TorbeTixView?): Int = view?.let { cellAdapter?.getCellPosition(it) } ?: -1

    /**
     * Lays the pager out as cellCount cells in rows by columns (an adapter of the screen's own is
     * kept) and, with resetWindowConfig, selects the first window again.
     */
    open fun setupVideoGrid(cellCount: Int, rowCount: Int, columnCount: Int, resetWindowConfig: Boolean) {
        val adapter = cellAdapter ?: CellPagerAdapter(this, rowCount, columnCount, cellCount, this, this).also { cellAdapter = it }
        if (adapter.javaClass == CellPagerAdapter::class.java) {
            adapter.setGridSize(rowCount, columnCount, cellCount)
        }
        if (resetWindowConfig) {
            selectedPosition = 0
        }
        videoPager?.adapter = adapter
    }

    override fun onClick(v: View) {}

    fun getDisplayMode(windowIndex: Int): Int = displayModes[windowIndex] ?: 0

    /** The display mode picked for the selected window. */
    open fun onDisplayModeSelected(channel: Int) {
        switchDisplayMode(channel)
    }

    /** Moves the selected window to the mode, or back to the normal mode when it is shown already. */
    open fun switchDisplayMode(mode: Int) {
        val window = getCurrentWindowIndex()
        val next = if (getDisplayMode(window) == mode) 0 else mode
        displayModes[window] = next
        onDisplayModeChanged(next)
    }

    open fun onDisplayModeChanged(mode: Int) {}

    open fun handleFishEyeMode() {
        fishEyeLayout?.visibility = View.VISIBLE
    }

    open fun initFishEyeViews() {}

    /** The icon of a window's display-mode button: the fish-eye one, greyed while the window cannot switch. */
    open fun getDisplayModeIcon(windowIndex: Int, enabled: Boolean): Int =
        if (enabled) R.drawable.selector_title_bar_fish_origin_image_dark else R.drawable.title_bar_fish_origin_image_dark_dis

    /** The label of a window's display-mode button: the picture as shot, or corrected (fish-eye). */
    open fun getDisplayModeText(windowIndex: Int): String =
        getString(if (getDisplayMode(windowIndex) == 0) R.string.displayModeOriginal else R.string.displayModeCorrected)

    /** A window's status as the controller reports it (the view model has kept it already). */
    open fun updateGlobalStatus(channelIndex: Int, isFullScreen: Boolean, status: IPCAppBaseConstants.PlayerAllStatus) {}

    open fun handleMicrophonePlayerStatus(channelIndex: Int, isFullScreen: Boolean, status: IPCAppBaseConstants.PlayerAllStatus, force: Boolean) {}

    open fun onCellPlayFailed(torbeTixView: TorbeTixView) {}

    open fun onAuthCancel() {}

    open fun onAuthSuccess() {
        viewModel.playSelected()
    }

    open fun onAuthFailed() {}

    // The screens' hooks (the preview screen overrides them, its fragments call the preset ones
    // through this base). The base adds nothing of its own: a hook does nothing, a check lets the
    // screen go on.
    /** The preview base's own observers: the page's observeViewModels, before the page's others. */
    override fun observeViewModel() {
        super.observeViewModel()
        observeViewModels()
    }

    open fun observeViewModels() {}
    open fun updateLayout() {}
    open fun updateSupportFeature() {}
    open fun updateFeatureStatus(showFeature: Boolean) {}
    open fun refreshFeatureData() {}
    open fun switchOptionMode(optionMode: Int) {}
    open fun updateLandscapeOptionViews(landscape: Boolean) {}
    open fun adjustSoftInputMode() {}
    open fun handleStop() {}
    open fun handleForegroundAction() {}
    open fun handleMotorCalibration(channel: Int) {}
    open fun onPreviewReady() {}
    open fun onFoldChanged(isFold: Boolean) {}
    open fun onToolbarVisibilityChanged(visible: Boolean) {}
    open fun onTouchModeChanged(isNormalMode: Boolean) {}
    open fun onFrameSizeChanged(frameWidth: Int, frameHeight: Int, rotation: Int, isStill: Boolean, isPlatform: Boolean) {}
    open fun onWindowStateChanged(style: Int, windowState: Int) {}
    open fun onStreamTypeSwitched(streamType: Int, mode: Int) {}
    open fun onPlayerStatusUpdated(windowIndex: Int, status: IPCAppBaseConstants.PlayerAllStatus) {}
    open fun onPlayerStatusChanged(playerIndex: Int, fromOuterCall: Boolean, status: IPCAppBaseConstants.PlayerAllStatus) {}
    open fun onRenderViewAdded(windowIndex: Int, renderView: TPTextureGLRenderView) {}
    /** The render view of a window, once the window controller has added it. */
    fun getRenderView(windowIndex: Int): TPTextureGLRenderView? = renderViews.get(windowIndex)
    open fun onCellSelected(cellView: TorbeTixView) {}
    open fun onCellUnselected(cellView: TorbeTixView) {}
    open fun isCellSelectable(cellView: TorbeTixView): Boolean = true
    open fun onTorbeTixBound(mainTorbeTixView: TorbeTixView) {}
    // A cell's relay count-down: its end time is kept per device channel under the key the
    // floating window (BaseNorlaLioWindow) keeps it, so either screen goes on with it; -1 is none.
    // When it runs out, the cell's window stops.
    override fun isRelayCountDownEnabled(): Boolean = true

    private fun relayCountDownKey(view: TorbeTixView): String {
        val window = windowOf(view)
        return "count_down_" + viewModel.getDeviceID2(window) + viewModel.getChannelId4(window)
    }

    override fun getRelayEndTime(view: TorbeTixView): Long = SPUtils.getLong(this, relayCountDownKey(view), -1)

    override fun onRelayCountDownUpdate(view: TorbeTixView, endTime: Long) {
        SPUtils.putLong(this, relayCountDownKey(view), endTime)
    }

    override fun onRelayCountDownFinish(view: TorbeTixView) {
        viewModel.getWindowController().stop(intArrayOf(windowOf(view)))
    }

    /** Set by the motor panel's fragments before they open one of the preview's own sub pages (cruise, multi-point, preset settings). */
    var isJumpToSubPage = false

    /** The motor panel's tab of the given type (1: presets) is opened; the screen holding the panel does it. */
    open fun openPresetPage(tabType: Int, fromCruise: Boolean) {}

    // A fish-eye device cruises in the renderer, not the motor: the motor panel's cruise type,
    // drawn by the current window's render view while the cruise is on (0 there is off).
    var fisheyeCruiseType = 0
        set(value) {
            field = value
            if (isFisheyeCruiseEnabled) applyFisheyeCruise()
        }

    var isFisheyeCruiseEnabled = false
        set(value) {
            field = value
            applyFisheyeCruise()
        }

    private fun applyFisheyeCruise() {
        getRenderView(getCurrentWindowIndex())?.setFishEyeCruise(if (isFisheyeCruiseEnabled) fisheyeCruiseType else 0)
    }

    open fun refreshFlowCardState(cellView: TorbeTixView, flowCardInfo: FlowCardInfoBean?) {}
    open fun isScaleModeAllowed(device: DeviceInfo2): Boolean = true
    open fun isArModeReady(): Boolean = true
    open fun isCellNortaTroEnabled(window: Int): Boolean = false
    open fun getNortaTroListView(): View? = null
    open fun onNortaTroFinished() {}
    open fun scrollToEmptyWindow(): Boolean = false
    open fun onPassengerDataClick(bothName: String, type: Int) {}
    open fun onPresetSelected(presetBean: PresetBean) {}
    open fun onPresetSnapshotted(uri: String) {}
    open fun onPermissionsResult(permissions: Array<String>, grantResults: IntArray, resultFlags: IntArray, deniedPermissions: Array<String>) {}

    override fun onPermissionGranted(list: List<String>) {}

    override fun onPermissionDenied(list: List<String>, never: Boolean) {}

    // Window controller reports: the view model keeps each window's status, the screen shows it. The flag marks a
    // microphone's report (its status is the one getPlayerStatus gives with the flag), as the screen's refresh after a
    // rotation reads the two (onPlayerStatusChanged, handleMicrophonePlayerStatus).
    override fun onWindowStatusChange(windowIndex: Int, isPlaying: Boolean, playerAllStatus: IPCAppBaseConstants.PlayerAllStatus): Int {
        val selected = windowIndex == getCurrentWindowIndex()
        if (isPlaying) {
            handleMicrophonePlayerStatus(windowIndex, selected, playerAllStatus, false)
            return 0
        }
        onPlayerStatusUpdated(windowIndex, playerAllStatus)
        viewModel.handleChannelStatus(windowIndex, playerAllStatus)
        updateGlobalStatus(windowIndex, selected, playerAllStatus)
        onPlayerStatusChanged(windowIndex, viewModel.getWindowController().isWindowOccupied(windowIndex), playerAllStatus)
        return 0
    }

    override fun onPlayBefore2(windowIndex: Int): Boolean = true
    override fun onCreateSubView(windowIndex: Int): Boolean = false
    override fun isNeedToSetVertexCoordinatesUpdateListener2(windowIndex: Int): Boolean = false
    override fun isNeedToSetSubViewVertexCoordinatesUpdateListener2(windowIndex: Int): Boolean = false
    override fun onProgramAdd2(windowIndex: Int, view: TPTextureGLRenderView?, screenshotRenderView: TPTextureGLRenderView?): Int {
        view?.let {
            renderViews.put(windowIndex, it)
            onRenderViewAdded(windowIndex, it)
        }
        return 0
    }
    override fun onExtraInfo2(windowIndex: Int, errcode: Int, numberTag: Long, value: Double) {}
    override fun onConfirmNetwork2(windowIndex: Int, channelID: Long) {}

    // Pager: the cells are the windows.
    override fun getFocusedIndex(): Int = getCurrentWindowIndex()
    override fun onCellCreated(index: Int) {}
    override fun onCellAttached(index: Int) {}
    override fun onCellDestroyed(index: Int) {}
    override fun getCellCount(): Int = viewModel.deviceIDs.size

    // Cell callbacks: a tap plays the cell's window, retry plays it again, a password prompt is the screen's.
    override fun onClickPlay(view: TorbeTixView) {
        viewModel.startPlay(intArrayOf(windowOf(view)))
    }

    override fun onRetryClicked(view: TorbeTixView) {
        viewModel.startPlay(intArrayOf(windowOf(view)))
    }

    override fun onAuth(view: TorbeTixView, finishReason: Int) {}
    override fun gotoSetPassword() {}
    override fun onGetScaleMode(view: TorbeTixView): Int = 0
    /** 9:16, the height-to-width ratio of 16:9 video. */
    override fun onGetVideoDisplayRatio(view: TorbeTixView): Float = 0.5625f
    override fun onAttachCoverBitmap(view: TorbeTixView): Bitmap? = null
    override fun onGetIsForeground(view: TorbeTixView): Boolean = viewModel.getForegroundWindows().contains(windowOf(view))
    override fun onShowLocator(view: TorbeTixView, x: Float, y: Float, scaleSquareWidth: Float, scaleSquareHeight: Float) {}
    override fun onClickAddVideo(view: TorbeTixView) {}
    override fun onDown(view: TorbeTixView) {}
    override fun onFocusChange(view: TorbeTixView, hasFocus: Boolean) {
        if (hasFocus) onCellSelected(view) else onCellUnselected(view)
    }
    override fun onDoubleClick(view: TorbeTixView, x: Int, y: Int) {}
    override fun onSingleTouch(view: TorbeTixView, key: Int, xPercent: Int, yPercent: Int) {}
    override fun onDoubleTouch(view: TorbeTixView, key: Int, x0Percent: Int, y0Percent: Int, x1Percent: Int, y1Percent: Int) {}
    override fun onDrag(view: TorbeTixView, event: DragEvent): Boolean = false
    override fun onShowNoSdcardLayout(view: TorbeTixView) {}
    override fun onShowBlueTooth(view: TorbeTixView) {}
    override fun onShowOsd(view: TorbeTixView) {}
    override fun onShowWakeUpHelp() {}
    override fun onDeviceOffline(view: TorbeTixView, finishCode: Int) {}
    override fun getCustomProgressText(progress: Int): String? = null
    override fun onLongClick(view: TorbeTixView) {}
    override fun onPlayByCellular(view: TorbeTixView) {}
    override fun onClick(view: TorbeTixView, event: MotionEvent) {}
    override fun onLongClickUp(view: TorbeTixView) {}
    override fun onLocatorTouchDown(torbeTixView: TorbeTixView, vcvLocator: DragableLocator, x: Float, y: Float) {}
    override fun onLocatorTouchUp(torbeTixView: TorbeTixView, vcvLocator: DragableLocator, x: Float, y: Float) {}
    override fun getInfoPosition(): Int = 0
    override fun updateLensMaskInfo(view: TorbeTixView) {}
    override fun onWakeUpFail() {}
    override fun onWakeUpClick(view: TorbeTixView) {}
    override fun shouldShowMute(): Boolean = false
    override fun shouldShowRecordTime(view: TorbeTixView): Boolean = false
    override fun gotoLensMaskSchedule() {}
    override fun gotoDoorbellHostOfflineHelp() {}
    override fun gotoFlowCardRecharge(cardId: String?) {}
    override fun onGetIfShowAddWhenNotOccupy(): Boolean = false
    override fun gotoOfflineHelp() {}
    override fun gotoBuyFlow() {}
    override fun gotoEnableCloudStorage() {}
    override fun buySdcard() {}
    override fun goSdcardStatus() {}
    override fun onGetNoStreamResource(view: TorbeTixView): Int = 0
    override fun onGetIfAlwaysSendActionDown(view: TorbeTixView): Boolean = false
    override fun onGetVideoVerticalOffset(view: TorbeTixView): Int = 0
    override fun onGetCoverRatio(view: TorbeTixView): String? = null
    override fun onGetCoverMarginTop(view: TorbeTixView): Int = 0
}
