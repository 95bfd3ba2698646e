package com.jaltatia.filelistplaybackimpl.base

import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.view.DragEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.adapter.PlaybackSpeedAdapter
import app.base.BaseUiViewModel
import app.res.StringRes
import app.playback.filelist.FileListBaseViewModel
import app.ui.binding6.ActivityFragmentPlaybackBinding
import com.jaltatia.datepickerlibrary.date.TPDatePickerDialog
import com.jaltatia.filelistplaybackimpl.filelist.FragmentLandscapeDialog
import com.jaltatia.tpdatastatistics.DataRecordUtils
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.uifoundation.view.DragableLocator
import com.jaltatia.tplibcomm.ui.view.TorbeTixView
import com.jaltatia.tpplayexport.bean.FeatureSpec
import com.jaltatia.uifoundation.dialog.showByManager
import com.jaltatia.uifoundation.view.TitleBar
import com.jaltatia.ipc.R
import com.jaltatia.util.TPViewUtils
import export.ui.DialogState
import viewmodel.FileListViewModelProvider

/**
 * A cloud playback screen that shows one fragment (the event list or the time axis, from
 * createFragment and getFragmentTag) under its player cell, with the portrait tool bar (screenshot,
 * record, download progress), the speed list and, in landscape, the time axis dialog. The screen
 * builds its view model in createViewModel; the list fragment reads it through
 * getFileListViewModel. The device and channel come in the "extra_cloud_device_id" and
 * "extra_channel_id" extras.
 */
abstract class BaseFragmentPlaybackActivity : CommonBaseActivity<ViewBinding>(), FileListViewModelProvider,
    View.OnClickListener, PlaybackSpeedAdapter.OnSpeedClickListener, SeekBar.OnSeekBarChangeListener,
    TorbeTixView.CellViewCallback {

    private lateinit var uiViewModel: BaseUiViewModel
    private var speedAdapter: PlaybackSpeedAdapter? = null
    private var stayStartTime = SystemClock.elapsedRealtime()
    private var torbeTixView: TorbeTixView? = null

    abstract fun createViewModel(): BaseUiViewModel

    /** The list or time axis fragment for the current mode, and the tag it is shown under. */
    abstract fun createFragment(isLandscapeMode: Boolean): Fragment
    abstract fun getFragmentTag(): String

    override fun createBinding(): ViewBinding = ActivityFragmentPlaybackBinding.inflate(layoutInflater)

    override fun initView() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        uiViewModel = createViewModel()
        // The view model reads the device channel of the extras and plays on a player of this screen.
        getFileListViewModel().initParams(getCurrentDeviceId(), getCurrentChannelId(), getListType())
        getFileListViewModel().initPlayer(this)
        initData2(savedInstanceState)
        initViews(savedInstanceState)
        observeViewModel()
    }

    fun getUiViewModel(): BaseUiViewModel = uiViewModel

    override fun getFileListViewModel(): FileListBaseViewModel = uiViewModel as FileListBaseViewModel

    open fun getViewModel(): FileListBaseViewModel = getFileListViewModel()

    open fun initData2(savedInstanceState: Bundle?) {}

    open fun initViews(savedInstanceState: Bundle?) {
        updateNavigationTitleBar(false)
        if (!shouldShowTitleBackground()) {
            getTitleBar()?.setBackgroundColor(Color.TRANSPARENT)
        }
        refreshTitleBarRight(false)
        if (!isRecordEnabled()) {
            TPViewUtils.setVisibility(View.GONE, getRecordButton())
        }
        if (!isExtraToolEnabled()) {
            TPViewUtils.setVisibility(View.GONE, getExtraToolView())
        }
        TPViewUtils.setOnClickListenerTo(this, getScreenshotButton(), getRecordButton(), getBottomEndView())
        addPlayerCell()
        showFragment()
        loadThumbnail()
        refreshAutoHideViews()
    }

    /** Loading, dismiss and toast states of the view model, as BaseVMActivity shows them. */
    open fun observeViewModel() {
        uiViewModel.baseUiStateLiveData.observe(this) { uiModel ->
            uiModel.loadingMessage?.let { showLoading(it) }
            if (uiModel.isDismissLoading) {
                dismissLoading()
            }
            uiModel.toastMessage?.let { showToast(it) }
        }
        getFileListViewModel().playerStatusLiveSource.observe(this) { status ->
            status?.let {
                // The screen sees the status first: it may read it otherwise (handlePlayerStatus).
                handlePlayerStatus(it)
                getTorbeTixView()?.updateStatus(false, true, it)
            }
        }
        getFileListViewModel().getMainRenderViewData().observe(this) { renderView ->
            val cell = getTorbeTixView() ?: return@observe
            if (renderView != null) {
                cell.setVideoView(renderView)
            } else {
                cell.releaseVideoView()
            }
        }
    }

    /** The page's dialog state: a dismiss or a hidden dialog ends the loading shown for it. */
    fun dispatchPageState(state: DialogState) {
        when (state) {
            is DialogState.DialogShowState -> if (state.isShow) showLoading("") else dismissLoading()
            else -> dismissLoading()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // CommonBaseActivity made a new binding for the new orientation: it is shown and set up again.
        setContentView(binding.root)
        initViews(null)
        if (isLandscape2() && isLandscapeDialogShown()) {
            showLandscapeDialog()
        } else {
            getLandscapeDialog()?.dismissAllowingStateLoss()
        }
    }

    /** Replaces the shown fragment with the one createFragment gives for the current mode. */
    fun showFragment() {
        val containerId = getPlaybackBinding()?.fragmentContainer?.id ?: return
        val fragment = createFragment(isLandscape2())
        supportFragmentManager.beginTransaction()
            .replace(containerId, fragment, getFragmentTag())
            .commitAllowingStateLoss()
        currentFragment = fragment
    }

    private fun getPlaybackBinding(): ActivityFragmentPlaybackBinding? = binding as? ActivityFragmentPlaybackBinding

    fun getTitleBar(): TitleBar? = getPlaybackBinding()?.titleBar
    fun getTorbeTixView(): TorbeTixView? = torbeTixView
    fun getScreenshotButton(): ImageView? = getPlaybackBinding()?.screenshotButton
    fun getRecordButton(): ImageView? = getPlaybackBinding()?.recordButton
    fun getPortraitToolView(): View? = getPlaybackBinding()?.portraitToolLayout
    fun getExtraToolView(): View? = getPlaybackBinding()?.extraToolLayout
    fun getBottomToolView(): View? = getPlaybackBinding()?.bottomToolLayout
    fun getBottomStartView(): View? = getPlaybackBinding()?.bottomStartView
    fun getBottomEndView(): View? = getPlaybackBinding()?.bottomEndView
    fun getProgressButton(): ProgressBar? = getPlaybackBinding()?.downloadProgressBar

    /** The orientation as the screens read it (CommonBaseActivity.isLandscape2). */
    val isLandscape: Boolean get() = isLandscape2()

    fun getCurrentDeviceId(): String = intent.getStringExtra("extra_cloud_device_id") ?: ""
    fun getCurrentChannelId(): Int = intent.getIntExtra("extra_channel_id", 0)
    fun getListType(): Int = intent.getIntExtra("extra_list_type", 0)
    fun getEntranceType(): Long = intent.getLongExtra("extra_entrance_type", 0L)

    /** Shows the player cell over the fragment (the time axis mode) and shows that mode's fragment. */
    fun expandTorbeTix() {
        TPViewUtils.setVisibility(View.VISIBLE, getPlaybackBinding()?.playerLayout)
        showFragment()
    }

    /** Hides the player cell (the list mode), stops the playing event and shows the list fragment. */
    fun collapseTorbeTix() {
        TPViewUtils.setVisibility(View.GONE, getPlaybackBinding()?.playerLayout)
        getFileListViewModel().pausePlayback()
        showFragment()
    }

    fun setSpeedAdapter(adapter: PlaybackSpeedAdapter) {
        speedAdapter = adapter
        getPlaybackBinding()?.speedList?.let {
            it.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            it.adapter = adapter
        }
    }

    fun getSpeedAdapter(): PlaybackSpeedAdapter? = speedAdapter

    /** A speed of the list is played at once and marked selected. */
    override fun onSpeedClick(position: Int) = selectSpeed(position)

    fun selectSpeed(position: Int) {
        val adapter = speedAdapter ?: return
        adapter.getSpeed(position)?.let { getFileListViewModel().setPlaybackScaleBean(it) }
        adapter.setSelectedIndex(position)
        adapter.notifyDataSetChanged()
    }

    /** Whether an event plays: the speed list is offered only then. */
    open fun updatePlayStatus(playing: Boolean) {
        TPViewUtils.setVisibility(if (playing) View.VISIBLE else View.GONE, getPlaybackBinding()?.speedList)
    }

    fun getLandscapeDialog(): FragmentLandscapeDialog? =
        supportFragmentManager.findFragmentByTag(FragmentLandscapeDialog.getTag()) as? FragmentLandscapeDialog

    /** The landscape dialog moved the shown day: the fragment is made again for it. */
    fun requestDataRefresh() {
        showFragment()
    }

    open fun onPlaybackDateChanged() {
        updateCenterTitle(true)
    }

    /** The landscape dialog covers the player's side: the landscape controls hide under it. */
    open fun onLandscapeDialogViewCreated() {
        hideLandscapeControls()
    }

    /** The landscape day buttons: the next day only up to today. */
    fun refreshLandscapeDateBar() {
        val viewModel = getFileListViewModel()
        getLandscapeDialog()?.setButtonsEnabled(true, viewModel.currentTimeMillis < viewModel.getTodayStartTime())
    }

    /** The day picker the landscape date label opens: the picked day becomes the shown one. */
    fun toggleDatePickerClick() {
        val picker = TPDatePickerDialog.Builder()
            .setDateSetListener(object : TPDatePickerDialog.OnDateSetListener {
                override fun onDateSet(view: TPDatePickerDialog, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                    getFileListViewModel().setCalendarDate(year, monthOfYear, dayOfMonth)
                    view.dismiss()
                    requestDataRefresh()
                }

                // Every day may be picked, as on the playback list screen.
                override fun canSelectDate(year: Int, monthOfYear: Int, dayOfMonth: Int): Boolean = true
            })
            .build()
        picker.setDateMillis(getFileListViewModel().currentTimeMillis)
        picker.showByManager(this, supportFragmentManager, "fragment_playback_date_picker", false)
    }

    /** The landscape dialog's two fullscreen buttons stand for the tool bar's screenshot and record buttons. */
    fun onFullscreenPrimaryClick() = onScreenshotClick()
    fun onFullscreenSecondaryClick() = onRecordClick()

    private fun showLandscapeDialog() {
        if (getLandscapeDialog() == null) {
            FragmentLandscapeDialog.newInstance().show(supportFragmentManager, FragmentLandscapeDialog.getTag())
        }
    }

    fun showLandscapeControls() {
        if (isLandscape2()) {
            hintViewsVisible = true
            TPViewUtils.setVisibility(View.VISIBLE, getTitleBar(), getBottomToolView())
        }
    }

    fun hideLandscapeControls() {
        if (isLandscape2()) {
            hintViewsVisible = false
            TPViewUtils.setVisibility(View.GONE, getTitleBar(), getBottomToolView())
        }
    }

    /** Before a download: the progress bar shows from 0. */
    fun prepareForDownload() {
        getProgressButton()?.progress = 0
        TPViewUtils.setVisibility(View.VISIBLE, getProgressButton())
    }

    /** A dismissed dialog: the loading shown over the player ends. */
    fun setDialogDismissed(dismissed: Boolean) {
        if (dismissed) {
            dismissLoading()
        }
    }

    /**
     * Records how long the page stayed in the orientation it leaves (isPortrait is the new one), in
     * seconds, under eventId, and starts timing the new one.
     */
    fun updateStayDurationEvent(eventId: String, isPortrait: Boolean) {
        val now = SystemClock.elapsedRealtime()
        val data = HashMap<String, String>(3)
        data["devId"] = getCurrentDeviceId()
        data["orientation"] = if (isPortrait) "landscape" else "portrait"
        data["duration"] = ((now - stayStartTime) / 1000).toString()
        DataRecordUtils.recordEvent(eventId, this, data)
        stayStartTime = now
    }

    override fun onClick(v: View) {
        when (v) {
            getScreenshotButton() -> onLeftActionClick()
            getRecordButton() -> onRightActionClick()
            getBottomEndView() -> toggleFishMode()
        }
    }

    open fun getDeviceName(): String = getCurrentDeviceId()
    open fun updateCenterTitle(isRefresh: Boolean) {
        getTitleBar()?.updateCenterText(getDeviceName())
    }
    open fun refreshTitleBarRight(isLoading: Boolean) {}
    open fun isLandscapeDialogShown(): Boolean = false
    open fun isRecordEnabled(): Boolean = true
    open fun isExtraToolEnabled(): Boolean = true
    open fun onFileListUpdated() {}
    open fun onDataLoaded() {}
    open fun onMoreClicked() {}
    open fun onCloudStorageEventChanged(event: CloudStorageEvent?, isSelected: Boolean) {}
    open fun onDialogCancel() {}
    open fun onScreenshotClick() {}
    open fun onRecordClick() {}
    open fun onDownloadCurrentClicked() {}
    open fun onTimeAxisBackClicked() {}
    open fun onFullScreenToggle() {}

    /** The tool bar's two buttons: the screenshot (left) and record (right) actions, or what a screen makes of them. */
    open fun onLeftActionClick() = onScreenshotClick()
    open fun onRightActionClick() = onRecordClick()

    /** Runs tool bar action 1 (the left button's) or 2 (the right button's). */
    open fun executeAction(action: Int) {
        when (action) {
            1 -> onScreenshotClick()
            2 -> onRecordClick()
        }
    }

    /** The title bar: back on the left and the screen's title; force marks a refreshed title. */
    open fun updateNavigationTitleBar(force: Boolean) {
        getTitleBar()?.updateLeftImage { onBackPressed() }
        updateCenterTitle(force)
    }

    open fun shouldShowTitleBackground(): Boolean = true

    /** A control panel fragment a screen puts over its player; none by default. */
    open fun createControlFragment(justInflate: Boolean): Fragment? = null

    /** The event's cover shown before it plays; this base shows none of its own. */
    open fun loadThumbnail() {}

    // The views that a tap on the player shows and hides together (the landscape controls, and
    // what a screen adds in addExtraAutoHideViews).
    private val autoHideViews = ArrayList<View>()
    private var hintViewsVisible = true

    fun getAutoHideViews(): MutableList<View> = autoHideViews

    open fun addExtraAutoHideViews() {}
    open fun removeExtraAutoHideViews() {}

    fun refreshAutoHideViews() {
        autoHideViews.clear()
        hintViewsVisible = true
        if (isLandscape2()) {
            listOfNotNull(getTitleBar(), getBottomToolView()).forEach { autoHideViews.add(it) }
        }
        removeExtraAutoHideViews()
        addExtraAutoHideViews()
    }

    fun isBottomViewVisible(): Boolean = hintViewsVisible

    /** Shows the hidden auto-hide views, or hides the shown ones. */
    open fun toggleHintView() {
        hintViewsVisible = !hintViewsVisible
        updateViewsVisibility(hintViewsVisible, *autoHideViews.toTypedArray())
    }

    fun updateViewsVisibility(visible: Boolean, vararg views: View?) {
        TPViewUtils.setVisibility(if (visible) View.VISIBLE else View.GONE, *views)
    }

    fun getCollectButton(): View? = findViewById(R.id.collectButton)
    fun getDeleteButton(): View? = findViewById(R.id.deleteButton)

    /** The multi-vision comparison button; these screens' layouts hold none. */
    open fun getComparisonButton(): View? = null

    /**
     * The player's status: the features that need a playing event (snapshot, record, speed,
     * favourite) are offered while it plays.
     */
    open fun handlePlayerStatus(playerStatus: IPCAppBaseConstants.PlayerAllStatus) {
        val playing = playerStatus.channelStatus == 2
        updateFeatureSpecs(
            FeatureSpec(playing), FeatureSpec(playing), FeatureSpec(playing), FeatureSpec(false),
            FeatureSpec(playing && isFishEyeSupported()), FeatureSpec(playing),
            FeatureSpec(playing && getFileListViewModel().isFavoriteSupported()), FeatureSpec(false)
        )
    }

    open fun updateFeatureSpecs(
        playSpec: FeatureSpec, snapshotSpec: FeatureSpec, recordSpec: FeatureSpec,
        voiceSpec: FeatureSpec, fishSpec: FeatureSpec, speedSpec: FeatureSpec,
        favorSpec: FeatureSpec, splitScreenSpec: FeatureSpec
    ) {
        TPViewUtils.setEnabled(speedSpec.enable, getPlaybackBinding()?.speedList)
        TPViewUtils.setEnabled(favorSpec.enable, getCollectButton())
    }

    open fun isFishEyeSupported(): Boolean = getFileListViewModel().isFishEyeSupported()

    /** The mode button of the landscape bar; this base has no fish-eye modes to switch. */
    open fun toggleFishMode() {}

    open fun switchPlaybackDate() = toggleDatePickerClick()

    open fun canPlayNext(isForward: Boolean): Boolean {
        val viewModel = getFileListViewModel()
        return viewModel.getEventNext(if (isForward) 1 else -1, viewModel.getCurrentEventStartTime()) != null
    }

    /** Puts the cover the screen gives (onAttachCoverBitmap) over the player cell. */
    fun invalidateCover() {
        val cell = getTorbeTixView() ?: return
        onAttachCoverBitmap(cell)?.let { cell.setCoverBitmap(it) }
        cell.setCoverVisible(true)
    }

    /** The player cell of the event, in the player container of the layout (none in other layouts). */
    private fun addPlayerCell() {
        val container = getPlaybackBinding()?.playerLayout
        torbeTixView = container?.let {
            TorbeTixView(this, true, 0, true, this).also { cell ->
                it.removeAllViews()
                it.addView(cell, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                // A cell made again for a new orientation shows the video the player already renders.
                getFileListViewModel().getMainRenderViewData().value?.let { view -> cell.setVideoView(view) }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::uiViewModel.isInitialized) {
            getFileListViewModel().releasePlayer()
        }
    }

    // The player cell's callbacks: a tap shows or hides the controls, a tap on play plays or pauses
    // the event, retry plays it again; the device screens' entries (cards, SD card, wake-up, lens
    // mask ...) have no place on a recorded event.
    override fun onClick(view: TorbeTixView, event: MotionEvent) = toggleHintView()
    override fun onClickPlay(view: TorbeTixView) = getFileListViewModel().togglePlayPause()
    override fun onRetryClicked(view: TorbeTixView) = getFileListViewModel().restartCurrentPlay()
    override fun onPlayByCellular(view: TorbeTixView) = getFileListViewModel().allowCellularPlay()
    override fun onAttachCoverBitmap(view: TorbeTixView): Bitmap? = null
    override fun onGetScaleMode(view: TorbeTixView): Int = 0
    override fun onLongClick(view: TorbeTixView) {}
    override fun onLongClickUp(view: TorbeTixView) {}
    override fun onGetNoStreamResource(view: TorbeTixView): Int = StringRes.noStreamTip
    override fun onGetVideoDisplayRatio(view: TorbeTixView): Float = 0.5625f
    override fun onGetCoverRatio(view: TorbeTixView): String? = null
    override fun onGetCoverMarginTop(view: TorbeTixView): Int = 0
    override fun onGetVideoVerticalOffset(view: TorbeTixView): Int = 0
    override fun onGetIfAlwaysSendActionDown(view: TorbeTixView): Boolean = false
    override fun onGetIsForeground(view: TorbeTixView): Boolean = true
    override fun onGetIfShowAddWhenNotOccupy(): Boolean = false
    override fun getCustomProgressText(progress: Int): String? = null
    override fun getInfoPosition(): Int = 0
    override fun shouldShowMute(): Boolean = false
    override fun shouldShowRecordTime(view: TorbeTixView): Boolean = false
    override fun onShowLocator(view: TorbeTixView, x: Float, y: Float, scaleSquareWidth: Float, scaleSquareHeight: Float) {}
    override fun onClickAddVideo(view: TorbeTixView) {}
    override fun onDown(view: TorbeTixView) {}
    override fun onFocusChange(view: TorbeTixView, hasFocus: Boolean) {}
    override fun onDoubleClick(view: TorbeTixView, x: Int, y: Int) {}
    override fun onSingleTouch(view: TorbeTixView, key: Int, xPercent: Int, yPercent: Int) {}
    override fun onDoubleTouch(view: TorbeTixView, key: Int, x0Percent: Int, y0Percent: Int, x1Percent: Int, y1Percent: Int) {}
    override fun onDrag(view: TorbeTixView, event: DragEvent): Boolean = false
    override fun onShowNoSdcardLayout(view: TorbeTixView) {}
    override fun onShowBlueTooth(view: TorbeTixView) {}
    override fun onShowOsd(view: TorbeTixView) {}
    override fun onShowWakeUpHelp() {}
    override fun onDeviceOffline(view: TorbeTixView, finishCode: Int) {}
    override fun onAuth(view: TorbeTixView, finishReason: Int) {}
    override fun onLocatorTouchDown(torbeTixView: TorbeTixView, vcvLocator: DragableLocator, x: Float, y: Float) {}
    override fun onLocatorTouchUp(torbeTixView: TorbeTixView, vcvLocator: DragableLocator, x: Float, y: Float) {}
    override fun updateLensMaskInfo(view: TorbeTixView) {}
    override fun onWakeUpFail() {}
    override fun onWakeUpClick(view: TorbeTixView) {}
    override fun gotoLensMaskSchedule() {}
    override fun gotoDoorbellHostOfflineHelp() {}
    override fun gotoFlowCardRecharge(cardId: String) {}
    override fun gotoOfflineHelp() {}
    override fun gotoBuyFlow() {}
    override fun gotoSetPassword() {}
    override fun gotoEnableCloudStorage() {}
    override fun buySdcard() {}
    override fun goSdcardStatus() {}

    /** A progress bar of the event: the player's progress stays while it is dragged, then seeks. */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        getFileListViewModel().setProgressLocked(true)
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        val viewModel = getFileListViewModel()
        viewModel.setProgressLocked(false)
        viewModel.seekToTime(viewModel.getCurrentEventStartTime() + seekBar.progress)
    }
}
