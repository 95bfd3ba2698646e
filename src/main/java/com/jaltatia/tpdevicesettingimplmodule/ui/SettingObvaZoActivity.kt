/*
 * Hosts a settings screen with two switches (one bound to ObvaZoViewModel.config, one to a shared
 * people-detection cache entry) and a rectangular selected area drawn over the device video.
 * Intent extras feed initData, which prepares the ObvaZoViewModel and the player view model;
 * initViews then builds either the portrait layout or the landscape confirm/cancel bar and adds a
 * TorbeTixView and a RatioRectAreaView to the player container. setEditMode switches between a
 * summary view (cover image and switches) and an edit view (live player, reset and rotate
 * buttons). The area is kept in the view model as fractions of the video area: refreshRatioArea
 * turns them into pixels and saveSelectedArea turns pixels back into fractions. Back navigation
 * returns result code 1 with flags telling the caller what changed.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import app.devicehelper.AppRecoveryUtils
import app.track2.TrackProxy
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.DragEvent
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.image.PictureUtils
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.tplibcomm.ui.dialog.CommonWithPicEditTextDialog
import com.jaltatia.tplibcomm.ui.view.TorbeTixView
import com.jaltatia.uifoundation.view.DragableLocator
import com.jaltatia.uifoundation.view.RatioRectAreaView
import com.jaltatia.uifoundation.view.SettingItemView
import com.jaltatia.uifoundation.view.TitleBar
import com.jaltatia.util.TPViewUtils
import devicecallback.DeviceOperationCallback
import ui.binding2.ChannelSettingBinding
import app.dialog.PlayerForSettingViewModel
import app.res.ColorRes
import helper.DetectionType
import devicesetting.SettingMsgDetectionImp
import res.DrawableIds
import app.res.StringRes
import app.res.ViewIds
import tracelog.MethodTrace
import app.devicesetting.viewmodel.ObvaZoViewModel

class SettingObvaZoActivity : BaseVMActivity<ObvaZoViewModel, ChannelSettingBinding>(),
    SettingItemView.OnItemViewClickListener, TorbeTixView.CellViewCallback,
    DeviceOperationCallback, SettingChannelTabSelectView.ChannelSelectListener {

    /**
     * Created on first access and scoped to this activity through ViewModelProvider, so the same
     * instance survives configuration changes; initData is the first place that reads it.
     */
    private val lazyPlayerViewModel: PlayerForSettingViewModel by lazy {
        MethodTrace.enter(103726)
        val value = ViewModelProvider(this).get(PlayerForSettingViewModel::class.java)
        MethodTrace.exit(103726)
        value
    }
    private var playerContainer: FrameLayout? = null
    private var torbeTix: TorbeTixView? = null
    private var ratioRectArea: RatioRectAreaView? = null
    private var titleBar: TitleBar? = null
    private var rightText: TextView? = null
    private var leftText: TextView? = null
    /**
     * Starts disabled in initData; setEditMode enables it only while editing and disables it
     * otherwise.
     */
    private var orientationListener: TPScreenUtils.OrientationListener? = null
    private var resetButton: View? = null
    private var rotateButton: View? = null
    private var coverImage: ImageView? = null
    private var obvaZoItem: SettingItemView? = null
    private var peopleDetectionItem: SettingItemView? = null
    private var channelItem: SettingItemView? = null
    private var editOnlyText: TextView? = null
    private var tipText: TextView? = null
    /**
     * These two flags are reported to the caller as intent extras in onBackPressed; once set,
     * nothing here clears them.
     */
    private var obvaZoChanged = false
    private var peopleDetectionChanged = false
    /**
     * Channel index from the last onAuth call, kept so that a failed password check can reopen the
     * dialog for the same channel.
     */
    private var authChannelIndex = 0
    /**
     * Inset between the player container and the TorbeTixView on every side; videoAreaWidth and
     * videoAreaHeight subtract it twice.
     */
    private val edgePadding = TPScreenUtils.dp2px(16)
    private val doubleEdgePadding = edgePadding * 2
    /**
     * Defaults to true when the extra is absent; isMultiChannelMode requires it.
     */
    private var fromSettings = true
    private var editMode = false
    /**
     * Result of the recovery hook in onCreate, passed to restoreActivity in onDestroy.
     */
    private var hookHandled = false

    override fun createBinding() = inflateBinding()

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(103736)
        // A missing device id becomes an empty string. A missing channel id or list type becomes
        // -1, and loadCoverImage treats channel -1 as the device itself.
        val deviceId = intent.getStringExtra(EXTRA_DEVICE_ID).orEmpty()
        val channelId = intent.getIntExtra(EXTRA_CHANNEL_ID, -1)
        val listType = intent.getIntExtra(EXTRA_LIST_TYPE, -1)
        fromSettings = intent.getBooleanExtra(EXTRA_IS_FROM_SETTING, true)
        // The view model must be initialised before the player, because the device getter reads
        // the device from the view model.
        viewModel.initForDevice(deviceId, channelId, listType)
        playerViewModel.initPlayer(this, device, channelId, listType)
        orientationListener = TPScreenUtils.OrientationListener(this).also { it.disable() }
        MethodTrace.exit(103736)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(103735)
        // Also runs again from onConfigurationChanged, so every view reference is looked up afresh
        // for the new orientation.
        setFullScreen(isLandscape)
        if (isLandscape) {
            rightText = findViewById(ViewIds.landscapeConfirmText)
            leftText = findViewById(ViewIds.landscapeCancelText)
        } else {
            val channels = device.supportObvaZoChannels
            if (isMultiChannelMode) {
                binding.channelTabs?.let { tabs ->
                    tabs.bindDevice(device, viewModel.channelId, ArrayList(channels))
                    tabs.setListener(this)
                }
            }

            titleBar = findViewById<TitleBar>(ViewIds.titleBar)?.apply {
                updateDividerVisibility(View.GONE)
                updateLeftImage(DrawableIds.titleBarBack) {
                    MethodTrace.enter(103760)
                    onBackPressed()
                    MethodTrace.exit(103760)
                }
                // Taking the confirm and cancel texts from the title bar lets onClick handle them
                // by the title bar ids in portrait and by the landscape ids in landscape.
                this@SettingObvaZoActivity.rightText = this.getRightText() as? TextView
                this@SettingObvaZoActivity.leftText = this.getLeftTv()
            }
            obvaZoItem = findViewById<SettingItemView>(ViewIds.obvaZoItem)?.apply {
                setSingleLineWithSwitchStyle()
                updateBackground(ContextCompat.getDrawable(this@SettingObvaZoActivity, ColorRes.obvaZoItemBackground))
                initSwitchStatus(viewModel.config.enabled)
                val tvTitle = this.getTitleTv()
                tvTitle.textSize = 32f
                tvTitle.typeface = Typeface.DEFAULT_BOLD
                TPViewUtils.setTextColor(tvTitle, ContextCompat.getColor(this@SettingObvaZoActivity, ColorRes.itemTitleText))
                setOnItemViewClickListener(this@SettingObvaZoActivity)
                // Removes only the vertical padding of the item's inner container and keeps the
                // horizontal padding.
                findViewById<View>(ViewIds.itemViewsContainerLayout)?.let { pw ->
                    pw.setPadding(pw.paddingLeft, 0, pw.paddingRight, 0)
                }
            }
            channelItem = findViewById<SettingItemView>(ViewIds.editAreaItem)?.apply {
                updateRightTv(getString(StringRes.editAreaEntry))
                updateBackground(ContextCompat.getDrawable(this@SettingObvaZoActivity, DrawableIds.itemBackground))
                setOnItemViewClickListener(this@SettingObvaZoActivity)
            }
            peopleDetectionItem = findViewById<SettingItemView>(ViewIds.peopleDetectionItem)?.apply {
                setSingleLineWithSwitchStyle()
                initSwitchStatus(peopleDetection()?.enabled ?: false)
                updateBackground(ContextCompat.getDrawable(this@SettingObvaZoActivity, DrawableIds.itemBackground))
                setOnItemViewClickListener(this@SettingObvaZoActivity)
            }
            editOnlyText = findViewById(ViewIds.editOnlyText)
            tipText = findViewById(ViewIds.tipText)
        }

        updatePlayerLayout()
        coverImage = findViewById(ViewIds.coverImage)
        // Inserted at index 0 so that the area view added afterwards is drawn on top of the video.
        // The edgePadding margins match the inset that videoAreaWidth and videoAreaHeight
        // subtract.
        torbeTix = TorbeTixView(this, true, 0, true, this).apply {
            setIsCellViewHasMargin(false)
            playerContainer?.addView(this, 0, FrameLayout.LayoutParams(-1, -1).also { it.setMargins(edgePadding, edgePadding, edgePadding, edgePadding) })
        }
        loadCoverImage()
        // Added with wrap-content size; refreshRatioArea sets its real margins and size later.
        ratioRectArea = RatioRectAreaView(this, device.playerHeightWidthRatio).also { area ->
            playerContainer?.addView(area, -2, -2)
        }
        resetButton = findViewById(ViewIds.resetButton)
        rotateButton = findViewById<View>(ViewIds.rotateButton)
        // onClick tells these views apart by id; the confirm and cancel texts may be null here,
        // depending on the orientation branch taken above.
        TPViewUtils.setOnClickListenerTo(this, rightText, leftText, resetButton, rotateButton)
        // Reapplies the current mode without toggling it, so a rebuild after a rotation keeps the
        // screen in the same mode.
        setEditMode(editMode)
        MethodTrace.exit(103735)
    }

    override fun observeViewModel() {
        MethodTrace.enter(103738)
        super.observeViewModel()
        playerViewModel.getVideoViewLiveData().observe(this) { videoView ->
            MethodTrace.enter(103761)
            torbeTix?.setVideoView(videoView)
            MethodTrace.exit(103761)
        }
        playerViewModel.getStatusLiveData().observe(this) { status ->
            MethodTrace.enter(103762)
            // Status updates change the player cell, the reset button and the area visibility only
            // while editing. A channelStatus of 2 is what the code treats as playing: reset is
            // enabled and the area is shown only in that state.
            if (editMode) {
                torbeTix?.updateStatus(false, true, status)
                val isPlaying = status.channelStatus == 2
                TPViewUtils.setEnabled(isPlaying, resetButton)
                TPViewUtils.setVisibility(if (isPlaying) View.VISIBLE else View.GONE, ratioRectArea)
            }
            MethodTrace.exit(103762)
        }
        // Completes the password flow begun in onAuth and devReqAuthenticatePwd: on success
        // playback restarts if it had stopped, otherwise the error dialog reopens for the stored
        // channel index.
        playerViewModel.getPasswordResultLiveData().observe(this) { isAuthSucceed ->
            MethodTrace.enter(103763)
            if (isAuthSucceed) {
                playerViewModel.restartPlayIfStopped()
            } else {
                showPasswordErrorDialog(this, device, viewModel.streamId, authChannelIndex)
            }
            MethodTrace.exit(103763)
        }
        // The people-detection switch changes only when this result arrives, not on the click
        // itself; the shared cache entry is updated as well, and the change is flagged for the
        // caller.
        viewModel.getSwitchResultLiveData().observe(this) { enabled ->
            MethodTrace.enter(103764)
            peopleDetection()?.enabled = enabled
            peopleDetectionItem?.updateSwitchStatus(enabled)
            peopleDetectionChanged = true
            MethodTrace.exit(103764)
        }
        MethodTrace.exit(103738)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        MethodTrace.enter(103742)
        // Stores the area on screen as fractions before the views are rebuilt, so the new layout
        // can place it again. The zero-size check keeps the divisions below from dividing by zero.
        ratioRectArea?.let { area ->
            if (area.visibility == View.VISIBLE && videoAreaWidth != 0 && videoAreaHeight != 0) {
                viewModel.setSelectedAreaRatio((area.width - doubleEdgePadding).toFloat() / videoAreaWidth)
                viewModel.setSelectedAreaLocation(
                    Pair(
                        area.left.toFloat() / videoAreaWidth,
                        area.top.toFloat() / videoAreaHeight
                    )
                )
            }
        }
        super.onConfigurationChanged(newConfig)
        // The video view is detached before initViews creates a new TorbeTixView. It is then
        // re-attached only in edit mode, because the player is shown only while editing.
        torbeTix?.releaseVideoView()
        initViews(null)
        if (editMode) {
            playerViewModel.getVideoViewLiveData().value?.let { videoView ->
                torbeTix?.setVideoView(videoView)
            }
        }
        MethodTrace.exit(103742)
    }

    /**
     * The view model is reloaded first, so the channelId, streamId and config read by the later
     * steps already belong to the new channel. A running preview is stopped before the player is
     * re-initialised for that channel.
     */
    override fun onChannelSelected(channelId: Int) {
        MethodTrace.enter(103759)
        viewModel.reloadForChannel(channelId)
        torbeTix?.releaseVideoView()
        if (!playerViewModel.isPlayerStopped()) {
            playerViewModel.stopPreview()
        }
        playerViewModel.initPlayer(this, device, viewModel.channelId, viewModel.streamId)
        obvaZoItem?.updateSwitchStatus(viewModel.config.enabled)
        refreshRatioArea()
        updatePlayerLayout()
        loadCoverImage()
        MethodTrace.exit(103759)
    }

    override fun onClick(view: View) {
        MethodTrace.enter(103741)
        TrackProxy.onViewClicked(view)
        super.onClick(view)
        val id = view.id
        if (id == ViewIds.resetButton) {
            // Resets both the config's area and the view model's working area before the redraw.
            viewModel.config.resetSelectedArea()
            viewModel.resetSelectedArea()
            refreshRatioArea()
        } else if (id == ViewIds.rotateButton) {
            // Requests the opposite fixed orientation; onConfigurationChanged then rebuilds the
            // layout.
            requestedOrientation = if (isLandscape) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else if (id == ViewIds.titleBarConfirmText || id == ViewIds.landscapeConfirmText) {
            // Saves before toggling, because setEditMode calls viewModel.resetSelectedArea when it
            // leaves edit mode.
            saveSelectedArea()
            setEditMode()
        } else if (id == ViewIds.titleBarCancelText || id == ViewIds.landscapeCancelText) {
            setEditMode(false)
        }
        MethodTrace.exit(103741)
    }

    override fun onItemViewClicked(itemView: SettingItemView) {
        MethodTrace.enter(103739)
        if (itemView.id == ViewIds.editAreaItem) {
            setEditMode()
        }
        MethodTrace.exit(103739)
    }

    /**
     * The people-detection branch sends the inverted current cache value to setObvaZoEnabled and
     * leaves updating the switch to the getSwitchResultLiveData observer.
     */
    override fun onItemSwitchClicked(itemView: SettingItemView) {
        MethodTrace.enter(103740)
        val id = itemView.id
        if (id == ViewIds.obvaZoItem) {
            viewModel.toggleEnabled()
            obvaZoItem?.updateSwitchStatus(viewModel.config.enabled)
            obvaZoChanged = true
        } else if (id == ViewIds.peopleDetectionItem) {
            val enabled = peopleDetection()?.enabled ?: false
            viewModel.setObvaZoEnabled(enabled.not())
        }
        MethodTrace.exit(103740)
    }

    override fun onBackPressed() {
        MethodTrace.enter(103737)
        // Back first leaves landscape, then leaves edit mode, and only then finishes the activity.
        when {
            isLandscape -> requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            editMode -> setEditMode()
            else -> {
                if (obvaZoChanged || peopleDetectionChanged) {
                    val intent = Intent().apply {
                        putExtra("update_super_definition_config", obvaZoChanged)
                        putExtra("update_people_detection_status", peopleDetectionChanged)
                    }
                    // The result code is 1 in both branches; only the extras differ.
                    setResult(1, intent)
                } else {
                    setResult(1)
                }
                finish()
            }
        }
        MethodTrace.exit(103737)
    }

    override fun getCustomProgressText(progress: Int) = null

    override fun onClick(v: TorbeTixView?, event: MotionEvent) {
        MethodTrace.enter(103752)
        MethodTrace.exit(103752)
    }

    /**
     * This method and the other cell-view callbacks below with empty bodies or constant returns do
     * nothing on this screen, or hand the cell a fixed default.
     */
    override fun goSdcardStatus() {}

    override fun onDown(v: TorbeTixView?) {}

    override fun onLongClickUp(v: TorbeTixView?) {}

    override fun onDrag(v: TorbeTixView?, event: DragEvent?) = false

    override fun gotoFlowCardRecharge(url: String?) {}

    override fun onWakeUpClick(v: TorbeTixView?) {}

    override fun onLocatorTouchUp(
        v: TorbeTixView?,
        locator: DragableLocator?,
        width: Float,
        height: Float
    ) {
    }

    override fun onShowNoSdcardLayout(v: TorbeTixView?) {}

    override fun onWakeUpFail() {}

    override fun gotoDoorbellHostOfflineHelp() {}

    override fun getInfoPosition() = 0

    override fun onSingleTouch(v: TorbeTixView?, x: Int, y: Int, flag: Int) {}

    override fun onDoubleClick(v: TorbeTixView?, x: Int, y: Int) {}

    override fun shouldShowMute() = false

    override fun gotoLensMaskSchedule() {}

    override fun onGetIfShowAddWhenNotOccupy() = false

    override fun onDoubleTouch(
        v: TorbeTixView?,
        scaleType: Int,
        zoom1: Int,
        zoom2: Int,
        startX: Int,
        startY: Int
    ) {
    }

    override fun onFocusChange(v: TorbeTixView?, hasFocus: Boolean) {}

    override fun onGetVideoVerticalOffset(v: TorbeTixView?) = 0

    override fun onGetNoStreamResource(v: TorbeTixView?) = 0

    override fun gotoOfflineHelp() {}

    override fun gotoSetPassword() {}

    override fun onLongClick(v: TorbeTixView?) {}

    override fun onGetCoverMarginTop(v: TorbeTixView?) = 0

    override fun onLocatorTouchDown(
        v: TorbeTixView?,
        locator: DragableLocator?,
        width: Float,
        height: Float
    ) {
    }

    override fun buySdcard() {}

    override fun onShowLocator(
        v: TorbeTixView?,
        x: Float,
        y: Float,
        width: Float,
        height: Float
    ) {
    }

    override fun gotoBuyFlow() {}

    override fun onClickPlay(v: TorbeTixView?) {}

    override fun updateLensMaskInfo(v: TorbeTixView?) {}

    override fun gotoEnableCloudStorage() {}

    override fun onGetIfAlwaysSendActionDown(v: TorbeTixView?) = false

    override fun onShowWakeUpHelp() {}

    override fun shouldShowRecordTime(v: TorbeTixView?) = false

    override fun onAttachCoverBitmap(v: TorbeTixView?) = null

    override fun onGetIsForeground(v: TorbeTixView?) = true

    override fun onClickAddVideo(cell: TorbeTixView?) {}

    /**
     * A retry from the cell restarts playback only if the player is stopped.
     */
    override fun onRetryClicked(v: TorbeTixView?) {
        MethodTrace.enter(103753)
        playerViewModel.restartPlayIfStopped()
        MethodTrace.exit(103753)
    }

    override fun onGetScaleMode(v: TorbeTixView?) = 0

    override fun devReqAuthenticatePwd(password: String) {
        MethodTrace.enter(103743)
        playerViewModel.authenticatePassword(password)
        MethodTrace.exit(103743)
    }

    override fun onDeviceOffline(v: TorbeTixView?, channelIndex: Int) {
        MethodTrace.enter(103754)
        // The first flag is true only for stream id 1, and the second comes from the device's NVR
        // flag.
        v?.showLoadFailed(viewModel.streamId == 1, device.isNVR)
        MethodTrace.exit(103754)
    }

    override fun onShowBlueTooth(v: TorbeTixView?) {}

    /**
     * Both ratio callbacks return the same height/width ratio that updatePlayerLayout uses, so the
     * video fits the container that was sized for it.
     */
    override fun onGetVideoDisplayRatio(v: TorbeTixView?): Float {
        MethodTrace.enter(103756)
        val ratio = device.playerHeightWidthRatio
        MethodTrace.exit(103756)
        return ratio
    }

    override fun onGetPreviewMainRatio(v: TorbeTixView?): Float {
        MethodTrace.enter(103757)
        val ratio = device.playerHeightWidthRatio
        MethodTrace.exit(103757)
        return ratio
    }

    override fun onPlayByCellular(v: TorbeTixView?) {
        MethodTrace.enter(103755)
        playerViewModel.enableCellularPlay()
        MethodTrace.exit(103755)
    }

    /**
     * Records the channel index so that the password-result observer can show its error dialog for
     * the same channel.
     */
    override fun onAuth(cell: TorbeTixView?, channelIndex: Int) {
        MethodTrace.enter(103758)
        authChannelIndex = channelIndex
        showInputPwdDialog(this, device, viewModel.streamId, channelIndex)
        MethodTrace.exit(103758)
    }

    override fun onShowOsd(v: TorbeTixView?) {}

    override fun onGetCoverRatio(v: TorbeTixView?): String? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(103776)
        // When the recovery helper reports that it handled the start, super.onCreate is skipped;
        // the flag is kept for onDestroy.
        hookHandled = AppRecoveryUtils.recoverAndFinish(this)
        if (hookHandled) {
            MethodTrace.exit(103776)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(103776)
    }

    override fun createViewModel() = createObvaZoViewModel()

    override fun onDestroy() {
        MethodTrace.enter(103777)
        // Uses the flag from onCreate; when restoreActivity returns true, super.onDestroy is
        // skipped.
        if (AppRecoveryUtils.restoreActivity(this, hookHandled)) {
            MethodTrace.exit(103777)
            return
        }
        super.onDestroy()
        MethodTrace.exit(103777)
    }

    /**
     * Player container width minus the inset on both sides, never below 0; it is 0 when the
     * container is missing or not yet laid out.
     */
    val videoAreaWidth: Int
        get() {
            MethodTrace.enter(103731)
            val value = ((playerContainer?.width ?: 0) - doubleEdgePadding).coerceAtLeast(0)
            MethodTrace.exit(103731)
            return value
        }

    val videoAreaHeight: Int
        get() {
            MethodTrace.enter(103732)
            val value = ((playerContainer?.height ?: 0) - doubleEdgePadding).coerceAtLeast(0)
            MethodTrace.exit(103732)
            return value
        }

    private val isLandscape: Boolean
        get() = isLandscape2()

    /** The channel's people detection entry in the shared detection cache (type 3, as the view model sets it). */
    private fun peopleDetection() = SettingManagerContext.instance.getSmartDetectionMap()?.get(
        SettingMsgDetectionImp.getDetectionKey(device.devID, viewModel.channelId, viewModel.streamId, DetectionType.PEOPLE_DETECTION.ordinal)
    )

    /**
     * Read from the view model on every access, so after reloadForChannel it returns the view
     * model's current device.
     */
    private val device: DeviceForSetting
        get() {
            MethodTrace.enter(103729)
            val value = viewModel.getCurrentDevice()
            MethodTrace.exit(103729)
            return value
        }

    val playerViewModel: PlayerForSettingViewModel
        get() {
            MethodTrace.enter(103730)
            val value = lazyPlayerViewModel
            MethodTrace.exit(103730)
            return value
        }

    fun inflateBinding(): ChannelSettingBinding {
        MethodTrace.enter(103733)
        val value = ChannelSettingBinding.inflate(layoutInflater)
        MethodTrace.exit(103733)
        return value
    }

    fun createObvaZoViewModel(): ObvaZoViewModel {
        MethodTrace.enter(103734)
        val value = ViewModelProvider(this).get(ObvaZoViewModel::class.java)
        MethodTrace.exit(103734)
        return value
    }

    /**
     * Sizes the player container from the real screen size and the device's height/width ratio. In
     * portrait the width is the full screen width and the height is the inner width times the
     * ratio plus the insets: with a width of 1080, an inset of 48 and a ratio of 0.5625, that is
     * 984 × 0.5625 + 96 = 649. In landscape the height is fixed first and the width derived from
     * it; if the result is wider than the screen minus 64dp and the status bar, the width is fixed
     * instead.
     */
    private fun updatePlayerLayout() {
        MethodTrace.enter(103745)
        var width = TPScreenUtils.getRealScreenSize(this)[0]
        var height = TPScreenUtils.getRealScreenSize(this)[1]
        val playerLayout = findViewById<FrameLayout>(ViewIds.playerContainer)
        playerContainer = playerLayout
        playerLayout?.let {
            val layoutParams = it.layoutParams as RelativeLayout.LayoutParams
            val ratio = device.playerHeightWidthRatio
            if (isLandscape) {
                // A non-positive ratio falls back to the full screen width. Example: a height of
                // 1080, an inset of 48 and a ratio of 0.5625 give 984 / 0.5625 + 96 = 1845.
                val targetWidth = if (ratio > 0f) {
                    ((height - doubleEdgePadding) / ratio + doubleEdgePadding).toInt()
                } else {
                    width
                }
                // Centres the player in the space left after 64dp has been reserved on the
                // screen's width.
                layoutParams.rightMargin = (width - TPScreenUtils.dp2px(64) - targetWidth) / 2
                layoutParams.topMargin = 0
                width = width - TPScreenUtils.dp2px(64) - TPScreenUtils.getStatusBarHeight(this)
                if (targetWidth > width) {
                    // Too wide for the available space: fit to width and center vertically
                    val targetHeight = ((width - doubleEdgePadding) * ratio + doubleEdgePadding).toInt()
                    layoutParams.rightMargin = 0
                    layoutParams.topMargin = (height - targetHeight) / 2
                    height = targetHeight
                } else {
                    width = targetWidth
                }
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
            } else {
                // A ratio of 0 leaves a height of only the two insets.
                height = ((width - doubleEdgePadding) * ratio + doubleEdgePadding).toInt()
            }
            layoutParams.width = width
            layoutParams.height = height
            it.layoutParams = layoutParams
        }
        MethodTrace.exit(103745)
    }

    /**
     * True only when the screen was opened from settings, the device is a multi-sensor strict IPC
     * and it supports more than one channel for this feature.
     */
    val isMultiChannelMode: Boolean
        get() {
            MethodTrace.enter(103751)
            val enabled = fromSettings && device.isMultiSensorStrictIPC() && device.supportObvaZoChannels.size > 1
            MethodTrace.exit(103751)
            return enabled
        }

    /**
     * Called without an argument, it toggles the mode. The area is refreshed with the new mode
     * first, and the views and player are then switched to match it.
     */
    fun setEditMode(edit: Boolean = !editMode) {
        MethodTrace.enter(103749)
        editMode = edit
        refreshRatioArea()
        TPViewUtils.setVisibility(if (editMode) View.GONE else View.VISIBLE, channelItem, coverImage, obvaZoItem)
        TPViewUtils.setVisibility(if (editMode) View.VISIBLE else View.GONE, resetButton, torbeTix, rotateButton, editOnlyText)
        // The player is told it is in the background whenever the screen is not editing.
        playerViewModel.setInBackground(editMode.not())
        if (editMode) {
            playerViewModel.restartPlayIfStopped()
            titleBar?.let { bar ->
                bar.updateLeftImage(0, null)
                bar.updateLeftText(getString(StringRes.editCancel)) {
                    MethodTrace.enter(103766)
                    viewModel.resetSelectedArea()
                    setEditMode()
                    MethodTrace.exit(103766)
                }
                bar.updateRightText(getString(StringRes.editSave), ContextCompat.getColor(this, ColorRes.titleBarConfirmText), this)
            }
            TPViewUtils.setText(tipText, getString(StringRes.editAreaTip))
            // Channel tabs are hidden while editing and shown again on exit only in multi-channel
            // mode.
            TPViewUtils.setVisibility(View.GONE, binding.channelTabs)
        } else {
            playerViewModel.stopPreview()
            titleBar?.let { bar ->
                bar.updateLeftText(null).updateRightText(null)
                bar.updateLeftImage(DrawableIds.titleBarBack) {
                    MethodTrace.enter(103767)
                    onBackPressed()
                    MethodTrace.exit(103767)
                }
            }
            TPViewUtils.setText(tipText, getString(StringRes.obvaZoTip))
            if (isLandscape) {
                // Leaving edit mode in landscape also requests portrait, since the landscape
                // layout offers only editing.
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
            viewModel.resetSelectedArea()
            if (isMultiChannelMode) {
                TPViewUtils.setVisibility(View.VISIBLE, binding.channelTabs)
            }
        }
        if (editMode) {
            orientationListener?.enable()
        } else {
            orientationListener?.disable()
        }
        MethodTrace.exit(103749)
    }

    /**
     * Turns the stored fractions into margins and size. While editing, the view's box is grown by
     * edgePadding on each side around the selection; otherwise its margins are shifted by the
     * inset so the box lines up with the video. Example: a 1000×562 video area, ratio 0.5,
     * location (0.2, 0.1) and an inset of 48 give margins of 200/56 and a size of 596×377 while
     * editing, or margins of 248/104 and a size of 500×281 otherwise.
     */
    private fun refreshRatioArea() {
        MethodTrace.enter(103747)
        val ratio = viewModel.getSelectedAreaRatio(editMode)
        val location = viewModel.getSelectedAreaLocation(editMode)
        val startX = location.first.toFloat()
        val startY = location.second.toFloat()
        val area = ratioRectArea ?: run {
            MethodTrace.exit(103747)
            return
        }
        // Outside edit mode the area is always visible; while editing it is visible only in status
        // 2, the same rule the status observer applies.
        TPViewUtils.setVisibility(if (!editMode || playerViewModel.getStatusLiveData().value?.channelStatus == 2) View.VISIBLE else View.GONE, area)
        area.setCanBeEdit(editMode)
        // Uses the same ratio on both axes, so the selection keeps the proportions of the video
        // area.
        area.setMinMultiple(0.2f)
        area.updateFocusableStatus(editMode)
        // Posted so that the margins are computed after the container's next layout pass, when
        // videoAreaWidth and videoAreaHeight are no longer 0.
        playerContainer?.post {
            MethodTrace.enter(103765)
            val params = area.layoutParams as FrameLayout.LayoutParams
            params.leftMargin = (videoAreaWidth * startX).toInt() + if (editMode) 0 else edgePadding
            params.topMargin = (videoAreaHeight * startY).toInt() + if (editMode) 0 else edgePadding
            params.width = (videoAreaWidth * ratio).toInt() + if (editMode) doubleEdgePadding else 0
            params.height = (videoAreaHeight * ratio).toInt() + if (editMode) doubleEdgePadding else 0
            area.layoutParams = params
            MethodTrace.exit(103765)
        }
        MethodTrace.exit(103747)
    }

    /**
     * Reverses the edit-mode mapping of refreshRatioArea: a 596 px wide view at left 200 in a 1000
     * px area gives a ratio of (596 − 96) / 1000 = 0.5 and a startX of 0.2. Only the width is used
     * for the ratio. When the video area has no size, nothing is saved and obvaZoChanged stays
     * unchanged.
     */
    private fun saveSelectedArea() {
        MethodTrace.enter(103748)
        if (videoAreaWidth <= 0 || videoAreaHeight <= 0) {
            MethodTrace.exit(103748)
            return
        }
        ratioRectArea?.let { area ->
            val ratio = (area.width - doubleEdgePadding).toFloat() / videoAreaWidth.toFloat()
            val startX = area.left.toFloat() / videoAreaWidth.toFloat()
            val startY = area.top.toFloat() / videoAreaHeight.toFloat()
            viewModel.updateSelectedArea(ratio, Pair(startX, startY))
            obvaZoChanged = true
        }
        MethodTrace.exit(103748)
    }

    private fun loadCoverImage() {
        MethodTrace.enter(103746)
        // Channel -1 uses the device's own cover; otherwise the channel's cover is used, and it is
        // null when the channel is not found.
        val coverUri = if (viewModel.channelId == -1) {
            device.getCoverUri()
        } else {
            device.getChannelBeanByID(viewModel.channelId)?.getCoverUri()
        }
        // A null or empty URI leaves the cover as a plain background color.
        if (!TextUtils.isEmpty(coverUri)) {
            PictureUtils.loadImg(BaseApplication.getApp(), coverUri, coverImage)
        } else {
            TPViewUtils.setBackgroundColor(coverImage, ContextCompat.getColor(this, ColorRes.coverBackground))
        }
        MethodTrace.exit(103746)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(103744)
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only this request code together with result code 1: the dialog tagged
        // "media_encrypt_dialog" is dismissed, if present, and playback restarts if it had
        // stopped.
        if (resultCode == 1 && requestCode == 407) {
            val dialog = supportFragmentManager.findFragmentByTag("media_encrypt_dialog")
            (dialog as? CommonWithPicEditTextDialog)?.dismiss()
            playerViewModel.restartPlayIfStopped()
        }
        MethodTrace.exit(103744)
    }

    companion object {
        private const val EXTRA_DEVICE_ID = "extra_device_id"
        private const val EXTRA_CHANNEL_ID = "extra_channel_id"
        private const val EXTRA_LIST_TYPE = "extra_list_type"
        private const val EXTRA_IS_FROM_SETTING = "extra_is_from_setting"

        /**
         * Both launch paths put the same four extras and use request code 419; the result comes
         * back with code 1 from onBackPressed.
         */
        fun launch(activity: Activity, deviceId: String, channelId: Int, listType: Int, fromSettings: Boolean) {
            MethodTrace.enter(103722)
            val intent = Intent(activity, SettingObvaZoActivity::class.java).apply {
                putExtra(EXTRA_DEVICE_ID, deviceId)
                putExtra(EXTRA_CHANNEL_ID, channelId)
                putExtra(EXTRA_LIST_TYPE, listType)
                putExtra(EXTRA_IS_FROM_SETTING, fromSettings)
            }
            activity.startActivityForResult(intent, 419)
            MethodTrace.exit(103722)
        }

        @JvmStatic
        fun launchFromFragment(fragment: Fragment, deviceId: String, channelId: Int, listType: Int) {
            MethodTrace.enter(103725)
            launchFromFragmentWithOptions(fragment, deviceId, channelId, listType)
            MethodTrace.exit(103725)
        }

        fun launchFromFragmentWithOptions(
            fragment: Fragment,
            deviceId: String,
            channelId: Int,
            listType: Int,
            fromSettings: Boolean = true
        ) {
            MethodTrace.enter(103723)
            val intent = Intent(fragment.activity, SettingObvaZoActivity::class.java).apply {
                putExtra(EXTRA_DEVICE_ID, deviceId)
                putExtra(EXTRA_CHANNEL_ID, channelId)
                putExtra(EXTRA_LIST_TYPE, listType)
                putExtra(EXTRA_IS_FROM_SETTING, fromSettings)
            }
            fragment.startActivityForResult(intent, 419)
            MethodTrace.exit(103723)
        }
    }
}
