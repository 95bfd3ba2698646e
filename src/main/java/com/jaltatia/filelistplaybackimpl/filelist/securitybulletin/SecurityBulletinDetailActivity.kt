/*
 * Plays one security-bulletin event opened from another screen, on top of the base playback
 * screen, with frame-step buttons, a save button and an AI description. start() puts the device,
 * channel and event timestamp into the intent. initData2 reads the timestamp and asks the view
 * model for highlight timestamps. initViews builds the bottom bar, either inflated in landscape or
 * taken from the portrait layout, and observeViewModel ties LiveData to button states, download
 * retries and deferred actions. performAction waits for cloud record groups to load by storing
 * pendingChannelId and calling reloadAllMonths; handleDeleteState runs the stored action when the
 * progress LiveData reports 2.
 */
package com.jaltatia.filelistplaybackimpl.filelist.securitybulletin

import app.devicehelper.AppRecoveryUtils
import app.devicehelper.AppUtils
import app.aianalysis.showVideoFeedbackDialog
import app.track2.TrackProxy
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import app.playback.cache.PlaybackCache
import com.jaltatia.ipc.R
import app.res.ids4.ServiceLocator
import app.ui.binding6.ConstraintPanelBinding
import com.jaltatia.media.TPTextureGLRenderView
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tplibcomm.ui.view.TorbeTixView
import com.jaltatia.tpplayexport.bean.FeatureSpec
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPViewUtils
import app.velnodor.FeedbackVideoType as HighlightType
import app.velnodor.FeedbackPage as PageSource
import app.monitor.PrefsProvider
import tracelog.MethodTrace
import com.jaltatia.filelistplaybackimpl.filelist.cloudstorage.CloudStoragePlaybackActivity
import sytato.SytaToViewModel

class SecurityBulletinDetailActivity : SecurityBulletinPlaybackActivity() {
    private var bottomBar: View? = null
    private var clipStartButton: TextView? = null
    private var clipEndButton: TextView? = null
    private var saveButton: TextView? = null
    /**
     * Event timestamp from the intent, or 0 when the extra is absent. It feeds the title date, the
     * deletion check in onActivityResult and the feedback dialog.
     */
    private var selectedTimestamp = 0L
    /**
     * Frame grabbed in handlePlayerStatus. onAttachCoverBitmap hands it out only while the view
     * model is at the live edge.
     */
    private var coverBitmap: Bitmap? = null
    /**
     * Argument of a performAction call that is waiting for record groups to load.
     * handleDeleteState clears it on state 1 and runs it, then clears it, on state 2.
     */
    private var pendingChannelId: Int? = null
    private var aiMessageView: TextView? = null
    private var aiDetailButton: TextView? = null
    /**
     * True when AppRecoveryUtils.recoverAndFinish took over onCreate; onDestroy passes it to
     * restoreActivity.
     */
    private var redirected = false

    // The screen's view model: the security bulletin one that SecurityBulletinPlaybackActivity makes.
    private val viewModel: SytaToViewModel
        @JvmName("getSytaToViewModel") get() = getUiViewModel() as SytaToViewModel

    companion object {
        /**
         * The channel is clamped so a negative id such as -1 is sent as 0. Request code 4002 lets
         * the caller match this screen's result in its own onActivityResult.
         */
        fun start(activity: Activity, cloudDeviceId: String, channelId: Int, timestamp: Long) {
            MethodTrace.begin(90086)
            val intent = Intent(activity, SecurityBulletinDetailActivity::class.java).apply {
                putExtra("extra_cloud_device_id", cloudDeviceId)
                putExtra("extra_channel_id", channelId.coerceAtLeast(0))
                putExtra("security_bulletin_is_single_play_from_other_page", true)
                putExtra("security_bulletin_selected_timestamps", timestamp)
            }
            activity.startActivityForResult(intent, 4002)
            MethodTrace.end(90086)
        }
    }

    /**
     * In portrait, ConstraintPanelBinding supplies the bottom_bar, device_brief_tv and
     * ai_detail_btn views that initViews looks up in that orientation.
     */
    override fun createBinding(): ViewBinding {
        MethodTrace.begin(90091)
        return if (isLandscape) {
            super.createBinding()
        } else {
            ConstraintPanelBinding.inflate(layoutInflater)
        }.also {
            MethodTrace.end(90091)
        }
    }

    override fun initData2(extras: Bundle?) {
        MethodTrace.begin(90094)
        super.initData2(extras)
        // Read after super.initData2 and stored before loadHighlightTimestamps receives it.
        selectedTimestamp =
            intent.getLongExtra("security_bulletin_selected_timestamps", 0L)
        viewModel.loadHighlightTimestamps(getCurrentDeviceId(), getCurrentChannelId(), selectedTimestamp)
        viewModel.isRecordOnly = true
        MethodTrace.end(90094)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.begin(90098)
        super.initViews(savedInstanceState)
        getTorbeTixView()?.setIsCellViewHasMargin(false)
        if (isLandscape) {
            // Inflated with a null parent, so the layout's own root params are dropped; the
            // explicit params below replace them.
            bottomBar = LayoutInflater.from(this).inflate(R.layout.playback_security_bulletin_clip_bottom_bar, null)
            // If playback_controllers_root is missing, the bar is never attached, but its buttons
            // are still looked up and wired below.
            findViewById<ConstraintLayout>(R.id.playback_controllers_root)?.let { root ->
                val layoutParams =
                    ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                        // The bottomToBottom constraint anchors the bar to the parent, and the 64dp margin
                        // lifts it above the bottom edge.
                        bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        bottomMargin = TPScreenUtils.dp2px(64)
                    }
                root.addView(bottomBar, layoutParams)
            }
            findViewById<View>(R.id.playback_keep_screen_switcher_container)?.run {
                // The cast requires the keep-screen container to sit directly in a
                // ConstraintLayout.
                val params = layoutParams as ConstraintLayout.LayoutParams
                params.marginEnd = TPScreenUtils.dp2px(24)
                layoutParams = params
            }
        } else {
            bottomBar = findViewById(R.id.bottom_bar)
            aiMessageView = findViewById(R.id.device_brief_tv)
            aiDetailButton = findViewById(R.id.ai_detail_btn)
            // In portrait, a tap on the controller area goes through handleBarClick to
            // toggleHintView.
            TPViewUtils.setOnClickListenerTo(this@SecurityBulletinDetailActivity::handleBarClick, findViewById<View>(R.id.playback_controllers_root))
            TPViewUtils.setOnClickListenerTo(this@SecurityBulletinDetailActivity, aiDetailButton)
            refreshAiMessage()
        }
        // Both orientations use the same ids. device_name_tv steps back, detail_tv steps forward
        // and events_count_tv opens the event, as routed in onClick.
        bottomBar?.run {
            clipStartButton = findViewById(R.id.device_name_tv)
            clipEndButton = findViewById(R.id.detail_tv)
            saveButton = findViewById(R.id.events_count_tv)
            TPViewUtils.setOnClickListenerTo(this@SecurityBulletinDetailActivity, clipStartButton, clipEndButton, saveButton)
            // Seeds the save button from the current LiveData value, where null counts as false.
            // updateSaveButton keeps it current afterwards.
            TPViewUtils.setEnabled(viewModel.getHasHighlightImagesLive().value == true, saveButton)
        }
        updateViewsVisibility(
            false,
            bottomBar,
            findViewById<View>(R.id.playback_title_layout),
            findViewById<View>(R.id.playback_progress_layout),
            findViewById<View>(R.id.playback_control_layout),
            findViewById<View>(R.id.playback_speed_layout)
        )
        // Landscape restyles the three buttons with bar backgrounds, shared text colours, and
        // previous/next icons on the start and end buttons.
        if (isLandscape) {
            TPViewUtils.setBackground(
                clipStartButton,
                ContextCompat.getDrawable(this, R.drawable.playback_bg_bottom_bar_button)
            )
            TPViewUtils.setBackground(clipEndButton, ContextCompat.getDrawable(this, R.drawable.playback_bg_bottom_bar_button))
            TPViewUtils.setBackground(saveButton, ContextCompat.getDrawable(this, R.drawable.playback_bg_bottom_bar_button))
            val buttonTextColor = ContextCompat.getColorStateList(this, R.color.normal_text)
            TPViewUtils.setTextColor(clipStartButton, buttonTextColor)
            TPViewUtils.setTextColor(clipEndButton, buttonTextColor)
            TPViewUtils.setTextColor(saveButton, buttonTextColor)
            clipStartButton?.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(this, R.drawable.multivision_playback_pre_image_icon), null, null, null
            )
            clipEndButton?.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(this, R.drawable.multivision_playback_next_image_icon),
                null
            )

            // Hides the portrait brief and device bar containers when the landscape layout
            // contains them.
            TPViewUtils.setVisibility(
                View.GONE,
                findViewById<View>(R.id.device_brief_container),
                findViewById<View>(R.id.device_bar_layout),
            )
        }
        updateNavigationTitleBar(true)
        // Devices reporting isOthers lose collect and delete. updateNavigationTitleBar also gives
        // them only the all-events icon.
        if (viewModel.getDevice().isOthers()) {
            TPViewUtils.setVisibility(View.GONE, getCollectButton(), getDeleteButton())
        }
        TPViewUtils.setVisibility(View.GONE, getComparisonButton(), findViewById<View>(R.id.multi_vision_comparison_portrait_layout))
        refreshAutoHideViews()
        MethodTrace.end(90098)
    }

    /**
     * Returns null for both values of justInflate.
     */
    override fun createControlFragment(justInflate: Boolean): Fragment? {
        return null
    }

    override fun observeViewModel() {
        MethodTrace.begin(90104)
        super.observeViewModel()
        viewModel.getHasHighlightImagesLive().observe(this, Observer(::updateSaveButton))
        viewModel.getPlaybackTimeLiveData2().observe(this, Observer(::updateClipButtons))
        viewModel.getDownloadStartStateLive().observe(this, Observer(::handleRetryStatus))
        // Replace the observers registered by the base class.
        viewModel.getLoadingMonthProgressLive().removeObservers(this)
        viewModel.getLoadingMonthProgressLive().observe(this, Observer(::handleDeleteState))
        viewModel.getSelectedEventLive().observe(this, Observer(::onCloudStorageEvent))
        MethodTrace.end(90104)
    }

    private fun handleBarClick(ignore: View?) {
        toggleHintView()
    }

    /**
     * Code 2 goes with the download icon and code 1 with the all-events icons, matching
     * updateNavigationTitleBar.
     */
    override fun onRightActionClick() {
        MethodTrace.begin(90106)
        performAction(2)
        MethodTrace.end(90106)
    }

    override fun toggleHintView() {
        MethodTrace.begin(90124)
        // Landscape returns before super, so the base hint toggle never runs in that orientation.
        if (isLandscape) {
            MethodTrace.end(90124)
            return
        }
        // When the bottom views are visible, the AI views are hidden. Otherwise refreshAiMessage
        // decides whether they return. updateBackground then receives the pre-toggle visibility.
        val visible = isBottomViewVisible()
        if (visible) {
            TPViewUtils.setVisibility(View.GONE, aiMessageView, aiDetailButton)
        } else {
            refreshAiMessage()
        }
        updateBackground(visible)
        super.toggleHintView()
        MethodTrace.end(90124)
    }

    override fun removeExtraAutoHideViews() {
        MethodTrace.begin(90120)
        // Only the landscape bar joins the auto-hide list; the portrait bar is never added or
        // removed here.
        if (isLandscape) {
            bottomBar?.let { v ->
                if (getAutoHideViews().contains(v)) {
                    getAutoHideViews().remove(v)
                }
            }
        }
        MethodTrace.end(90120)
    }

    override fun updateFeatureSpecs(
        playSpec: FeatureSpec, snapshotSpec: FeatureSpec, recordSpec: FeatureSpec,
        voiceSpec: FeatureSpec, fishSpec: FeatureSpec, speedSpec: FeatureSpec,
        favorSpec: FeatureSpec, splitScreenSpec: FeatureSpec
    ) {
        MethodTrace.begin(90121)
        // Favourites follow playback before the base applies the specs: if playSpec is disabled,
        // favorSpec is disabled too.
        favorSpec.enable = playSpec.enable
        super.updateFeatureSpecs(playSpec, snapshotSpec, recordSpec, voiceSpec, fishSpec, speedSpec, favorSpec, splitScreenSpec)
        MethodTrace.end(90121)
    }

    override fun addExtraAutoHideViews() {
        MethodTrace.begin(90119)
        if (isLandscape) {
            bottomBar?.let { v ->
                if (!getAutoHideViews().contains(v)) {
                    getAutoHideViews().add(v)
                }
            }
        }
        MethodTrace.end(90119)
    }

    override fun handlePlayerStatus(playerStatus: IPCAppBaseConstants.PlayerAllStatus) {
        MethodTrace.begin(90116)
        // Status 4 is rewritten to 6 in the shared status object. super is never called, so this
        // override is all the handling any status gets here.
        if (playerStatus.channelStatus == 4) {
            playerStatus.channelStatus = 6
            if (viewModel.isAtLiveEdge()) {
                // The bitmap is taken only when the main render view is a TPTextureGLRenderView;
                // any other view leaves coverBitmap null.
                coverBitmap = (viewModel.getMainRenderViewData().value as? TPTextureGLRenderView)?.bitmap
                invalidateCover()
            }
        }
        MethodTrace.end(90116)
    }

    override fun isFishEyeSupported(): Boolean {
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.begin(90092)
        super.onActivityResult(requestCode, resultCode, data)
        // Request 1601 with result 1 carries timestamps of events deleted in cloud storage, as
        // strings.
        if (requestCode == 1601
            && resultCode == 1 && data != null
        ) {
            val deletedTimestamps =
                data.getStringArrayListExtra("extra_list_deleted_in_cloud_storage")
            deletedTimestamps?.let {
                // Compared as text. For selectedTimestamp 12345, a list holding "12345" closes
                // this screen; any other list removes those events from the export list.
                if (it.contains(selectedTimestamp.toString())) {
                    finish()
                } else {
                    viewModel.removeExportEvents(it)
                }
            }
        }
        MethodTrace.end(90092)
    }

    /**
     * Intentionally empty, so no thumbnail is loaded for this screen.
     */
    override fun loadThumbnail() {
    }

    override fun onAttachCoverBitmap(torbeTix: TorbeTixView): Bitmap? {
        MethodTrace.begin(90117)
        // A cover is returned only while the play time stands at the event's end (isAtLiveEdge),
        // even when a bitmap was captured earlier.
        return (if (viewModel.isAtLiveEdge()) coverBitmap else null).also {
            MethodTrace.end(90117)
        }
    }

    override fun onClick(v: View) {
        MethodTrace.begin(90107)
        TrackProxy.instance.onViewClicked(v)
        super.onClick(v)
        // Runs after super.onClick, so the base handles its own ids first. Unknown ids fall
        // through with no extra action.
        when (v.id) {
            R.id.device_name_tv -> {
                // The start button passes false and the end button passes true; updateClipButtons
                // enables each one.
                viewModel.stepFrame(false)
            }

            R.id.detail_tv -> {
                viewModel.stepFrame(true)
            }

            R.id.events_count_tv -> {
                openDeviceDetail()
            }

            // selectedTimestamp identifies the event for the feedback dialog, tagged as a human
            // highlight from the video play page.
            R.id.ai_detail_btn -> showVideoFeedbackDialog(
                getCoroutineScope(),
                this,
                getCurrentDeviceId(),
                getCurrentChannelId(),
                selectedTimestamp,
                HighlightType.HUMAN_HIGHLIGHT.value,
                PageSource.VIDEO_PLAY_PAGE.value
            )
        }
        MethodTrace.end(90107)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        MethodTrace.begin(90118)
        super.onConfigurationChanged(newConfig)
        // After rotation, the cover is shown again if playback is still at the live edge.
        if (viewModel.isAtLiveEdge()) {
            getTorbeTixView()?.setCoverVisible(true)
        }
        MethodTrace.end(90118)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.begin(90147)
        // When recovery takes over, super.onCreate is skipped entirely and nothing else in this
        // screen is initialised.
        redirected = AppRecoveryUtils.recoverAndFinish(this)
        if (redirected) {
            MethodTrace.end(90147)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.end(90147)
    }

    override fun onDestroy() {
        MethodTrace.begin(90148)
        // When restoreActivity returns true, super.onDestroy is skipped.
        if (AppRecoveryUtils.restoreActivity(this, redirected)) {
            MethodTrace.end(90148)
            return
        }
        super.onDestroy()
        MethodTrace.end(90148)
    }

    override fun onGetScaleMode(torbeTix: TorbeTixView): Int {
        MethodTrace.begin(90123)
        // Only landscape devices that can switch scale mode read the stored per-device mode, keyed
        // with channel -1; all other cases use the base mode.
        val scaleMode = if (isLandscape && viewModel.getDevice().isSupportSwitchScaleMode()) {
            PrefsProvider.getScalePrefs().getScaleModeForChannel(
                viewModel.getDevice().getDevID(), -1
            )
        } else {
            super.onGetScaleMode(torbeTix)
        }
        MethodTrace.end(90123)
        return scaleMode
    }

    /**
     * Long presses on the player are ignored, and onLongClickUp below matches that.
     */
    override fun onLongClick(torbeTix: TorbeTixView) {
        MethodTrace.begin(90108)
        MethodTrace.end(90108)
    }

    override fun onLongClickUp(torbeTix: TorbeTixView) {
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        MethodTrace.begin(90110)
        super.onStartTrackingTouch(seekBar)
        // Starting a seek drag clears the frame swap listener that the view model holds.
        viewModel.clearFrameSwapListener()
        MethodTrace.end(90110)
    }

    override fun shouldShowTitleBackground(): Boolean {
        MethodTrace.begin(90115)
        return isLandscape.also {
            MethodTrace.end(90115)
        }
    }

    override fun toggleFishMode() {
        MethodTrace.begin(90122)
        // Cycles playback speed instead of fish-eye. With speedCount 4 and selectedIndex 3, index
        // 4 wraps to 0. An adapter with no speeds is left alone.
        getSpeedAdapter()?.run {
            if (speedCount > 0) {
                val index = selectedIndex + 1
                selectSpeed(if (index >= speedCount) 0 else index)
            }
        }
        MethodTrace.end(90122)
    }

    override fun onLeftActionClick() {
        MethodTrace.begin(90105)
        performAction(1)
        MethodTrace.end(90105)
    }

    override fun updateCenterTitle(force: Boolean) {
        MethodTrace.begin(90114)
        getTitleBar()?.let { bar ->
            if (isLandscape) {
                // Landscape clears the centre title. Portrait shows a fixed title and the event
                // date formatted from selectedTimestamp.
                bar.updateCenterText(null)
            } else {
                bar.updateCenterText(
                    getString(
                        R.string.security_bulletin_times
                    ), ContextCompat.getColor(this, R.color.video_background)
                )
                bar.updateCenterSubText(
                    TPTimeUtils.getSimpleDateFormatInGMTByTimeZone(getString(R.string.playback_date_format_y_m_d_w))
                        .format(selectedTimestamp)
                )
            }
        }
        MethodTrace.end(90114)
    }

    override fun updateNavigationTitleBar(force: Boolean) {
        MethodTrace.begin(90100)
        // The left image is set in both orientations. The right icons and centre title are set
        // only in portrait, where updateCenterTitle is called.
        getTitleBar()?.updateLeftImage(this)
        if (isLandscape) {
            getTitleBar()?.updateBackgroundResource(R.drawable.transparent)
        } else {
            getTitleBar()?.run {
                if (viewModel.getDevice().isOthers()) {
                    updateRightImage(R.drawable.playback_icon_all_events) {
                        onRightImageClick(it)
                    }
                } else {
                    updateRightImage(R.drawable.download_icon) {
                        onDownloadClick(it)
                    }
                    updateAdditionalRightImage(R.drawable.playback_icon_all_events) {
                        onAdditionalImageClick(it)
                    }
                }
            }
            updateCenterTitle(true)
        }
        MethodTrace.end(90100)
    }

    override fun switchPlaybackDate() {
    }

    /**
     * Returns true for both directions.
     */
    override fun canPlayNext(isForward: Boolean): Boolean {
        return true
    }

    private fun onDownloadClick(ignore: View?) {
        MethodTrace.begin(90135)
        performAction(2)
        MethodTrace.end(90135)
    }

    private fun onAdditionalImageClick(ignore: View?) {
        MethodTrace.begin(90136)
        performAction(1)
        MethodTrace.end(90136)
    }

    private fun onRightImageClick(ignore: View?) {
        MethodTrace.begin(90134)
        performAction(1)
        MethodTrace.end(90134)
    }

    fun openDeviceDetail() {
        MethodTrace.begin(90128)
        // Playback stops before the lookup, so it stays stopped even when the toast path is taken.
        viewModel.stopPlayback(false)
        val targetChannel = viewModel.getHighlightTimestampAtCurrent()
        // Navigates only when a highlight timestamp exists at the current position and the view
        // model has an event for it.
        if (targetChannel != null && viewModel.getEvent(targetChannel) != null) {
            CloudStoragePlaybackActivity.startAutoPlayAtTime(
                this, getCurrentDeviceId(), getCurrentChannelId(), getListType(), targetChannel,
                true
            )
        } else {
            showToast(getString(R.string.no_permission))
        }
        MethodTrace.end(90128)
    }

    fun performAction(channelId: Int) {
        MethodTrace.begin(90132)
        // An empty weekly record cache defers the action. A second call made while loading
        // replaces the pending code, so the last call wins.
        if (PlaybackCache.cloudStorageRecordGroupsWeekly.isEmpty()) {
            pendingChannelId = channelId
            viewModel.reloadAllMonths()
        } else {
            executeAction(channelId)
        }
        MethodTrace.end(90132)
    }

    private fun updateClipButtons(timeInMilliSec: Long) {
        MethodTrace.begin(90138)
        viewModel.run {
            val interval = frameIntervalMs
            // Example: frameIntervalMs 40, event start 1000, time 1030 leaves 30 ms, below 40, so
            // the start button is disabled. With event end 5000 the remaining 3970 ms enables the
            // end button, provided canSeekForward is true.
            TPViewUtils.setEnabled(
                canSeekForward() && timeInMilliSec - getCurrentEventStartTime() >= interval,
                clipStartButton
            )
            TPViewUtils.setEnabled(
                canSeekForward() && getCurrentEventEndTime() - timeInMilliSec >= interval,
                clipEndButton
            )
        }
        MethodTrace.end(90138)
    }

    fun updateBackground(isVisible: Boolean) {
        MethodTrace.begin(90125)
        // Visible bars switch to full screen with video_background; hidden bars restore the
        // can_not_click_text background.
        setFullScreen(isVisible)
        TPViewUtils.setBackgroundColor(
            findViewById<View>(R.id.playback_controllers_root), ContextCompat.getColor(
                this, if (isVisible) R.color.video_background else R.color.can_not_click_text
            )
        )
        MethodTrace.end(90125)
    }

    fun refreshAiMessage() {
        MethodTrace.begin(90131)
        // let runs on the nullable message, so a missing selected event or message gives false
        // instead of skipping the check.
        val hasAiContent =
            viewModel.getDevice().isSupportAIAnalysisInAccount() && viewModel.getSelectedEventLive()
                .value?.getAIGenerateMsg().let { msg ->
                    !msg.isNullOrEmpty()
                }
        TPViewUtils.setText(
            aiMessageView, if (hasAiContent) {
                AppUtils.buildAiDescription(
                    viewModel.getSelectedEventLive()
                        .value?.getAIGenerateMsg() ?: ""
                )
            } else ""
        )
        TPViewUtils.setVisibility(
            if (hasAiContent) View.VISIBLE else View.GONE,
            aiMessageView
        )
        // The detail button also needs a device that is not isOthers, while the message alone only
        // needs AI content.
        TPViewUtils.setVisibility(
            if (hasAiContent && !viewModel.getDevice().isOthers()) View.VISIBLE else View.GONE,
            aiDetailButton
        )
        MethodTrace.end(90131)
    }

    private fun updateSaveButton(succeed: Boolean) {
        MethodTrace.begin(90137)
        TPViewUtils.setEnabled(succeed, saveButton)
        MethodTrace.end(90137)
    }

    private fun handleRetryStatus(loadRecordResult: Int?) {
        MethodTrace.begin(90139)
        // Only result 2 starts downloading the current event; other values and null are ignored.
        if (loadRecordResult == 2) {
            viewModel.downloadCurrentEvent()
        }
        MethodTrace.end(90139)
    }

    private fun handleDeleteState(deleteState: Int?) {
        MethodTrace.begin(90144)
        when (deleteState) {
            // State 0 shows loading. States 1 and 2 dismiss it; only 2 runs the pending action.
            // Null and other values leave the loading shown and pendingChannelId unchanged.
            0 -> showLoading("")
            1 -> {
                dismissLoading()
                pendingChannelId = null
            }

            2 -> {
                dismissLoading()
                pendingChannelId?.let {
                    executeAction(it)
                    pendingChannelId = null
                }
            }
        }
        MethodTrace.end(90144)
    }

    /**
     * Each change of the selected event refreshes the AI message and button.
     */
    private fun onCloudStorageEvent(ignore: CloudStorageEvent?) {
        MethodTrace.begin(90145)
        refreshAiMessage()
        MethodTrace.end(90145)
    }
}
