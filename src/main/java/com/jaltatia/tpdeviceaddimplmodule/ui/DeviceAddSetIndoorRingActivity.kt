/*
 * Shows a tutorial video and poster image for setting up an indoor chime during doorbell setup,
 * and sends the user on to the next setup step or to a help page. onCreate first lets
 * AppRecoveryUtils redirect and stop early. Otherwise initData reads the intent extras and picks
 * the media from the device model, initViews wires the title bar, hint, buttons and player, and
 * observeViewModel forwards each VideoPlayerViewModel LiveData to the video view through companion
 * helpers. Control events from the video view come back through the DetailPlayerListener callbacks
 * and become view model calls, so the view model drives the player and the view only renders it.
 * The fromSetting flag, read once in initData, decides which setup controls appear and what Back
 * does.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.base.VideoPlayerViewModel
import app.crypto.DeviceAddRouter
import app.deviceadd.DeviceAddRepository
import app.res.StringRes
import app.devicehelper.AppRecoveryUtils
import app.devicehelper.OrientationController
import app.loadstate.LoadingStateHelper
import app.track2.TrackProxy
import app.ui.binding5.VideoPlaybackBinding
import com.jaltatia.image.imageloader.TPImageLoaderOptions
import com.jaltatia.image.imageloader.TPImageLoaderUtil
import com.jaltatia.media.TPTextureGLRenderView
import com.jaltatia.tplibcomm.ui.view.TPMediaVideoView
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

/**
 * Implements DetailPlayerListener so the video view's control events reach the view model; mPairId
 * and mAddType are assigned here but not declared here.
 */
class DeviceAddSetIndoorRingActivity : BaseDeviceAddActivity<VideoPlaybackBinding>(),
    TPMediaVideoView.DetailPlayerListener {
    /**
     * Kept in step by onFullScreenChange so onBackPressed can leave full screen before doing
     * anything else.
     */
    private var isFullScreen: Boolean = false

    /**
     * True when opened from device settings rather than during adding; it hides the setup button,
     * shows a Back text instead of Skip, and makes Back simply close the page.
     */
    private var fromSetting: Boolean = false
    /**
     * Null until initData runs; every use goes through ?., so a callback arriving before then does
     * nothing.
     */
    private var viewModel: VideoPlayerViewModel? = null
    /**
     * Records whether recovery redirected in onCreate, which then returned before super.onCreate;
     * onDestroy passes it back to the same utility.
     */
    private var isRedirected = false

    override fun fitsSystemWindows(): Boolean = true

    /**
     * The title layer is shown only in full screen, matching setupMedia, which hides it at start.
     */
    override fun onFullScreenChange(isFullScreen: Boolean) {
        MethodTrace.enter(48908)
        this.isFullScreen = isFullScreen
        setFullScreen(isFullScreen)
        binding.videoView.setTitleLayerVisible(isFullScreen)
        MethodTrace.exit(48908)
    }

    /**
     * Both stay empty unless initData fills them; setupMedia skips the image or the player when
     * its URL is empty.
     */
    private var videoUrl: String = ""
    private var imageUrl: String = ""

    /**
     * This and the callbacks below forward one control action each to the view model and do
     * nothing while it is null.
     */
    override fun onRestartPlay() {
        MethodTrace.enter(48899)
        viewModel?.reload()
        MethodTrace.exit(48899)
    }

    override fun onSeekTo(position: Long) {
        MethodTrace.enter(48883)
        viewModel?.seekPlayback(position)
        MethodTrace.exit(48883)
    }

    override fun onRetryStarted() {
        MethodTrace.enter(48885)
        viewModel?.startPlayback()
        MethodTrace.exit(48885)
    }

    override fun onPauseClicked() {
        MethodTrace.enter(48888)
        viewModel?.pausePlayback()
        MethodTrace.exit(48888)
    }

    override fun onResumeClicked() {
        MethodTrace.enter(48894)
        viewModel?.resumePlayback()
        MethodTrace.exit(48894)
    }

    /**
     * More, share and back events from the video view are ignored; the Back key is handled in
     * onBackPressed.
     */
    override fun onMoreClicked(isVisible: Boolean) {
    }

    override fun onRetryClicked() {
        MethodTrace.enter(48912)
        // Retry here permits playback over mobile data; restarting from the start goes through
        // onRestartPlay instead.
        viewModel?.allowMobileData()
        MethodTrace.exit(48912)
    }

    override fun onShareClicked(isConnected: Boolean) {
    }

    override fun onBackClicked() {
    }

    private fun initData() {
        MethodTrace.enter(48939)
        // Scoped to this activity, so the same view model and its player survive configuration
        // changes such as rotating to full screen.
        viewModel = ViewModelProvider(this).get(VideoPlayerViewModel::class.java)
        // Missing extras default to device id -1, list type 1 and not-from-setting.
        mPairId = intent.getLongExtra("extra_device_id", -1)
        mAddType = intent.getIntExtra("extra_list_type", 1)
        fromSetting = intent.getBooleanExtra("extra_is_from_setting", false)
        // The device's model string selects which tutorial media to show.
        val deviceForAdd = DeviceAddRepository.getDeviceForAdd(mPairId, addType)
        val model = deviceForAdd.getModel()
        // Tutorial media file chosen by doorbell model
        var filename: String = ""
        // equals with ignoreCase false is case-sensitive, so a model in different case drops to
        // the default branch; every unmatched model lands there, so filename always ends up
        // non-empty.
        if (model.equals("TL-DB13A", false) || model.equals("TL-DB13C", false)
        ) {
            filename = "TL-BL01"
        } else if (model.equals("TL-DB54H", false) || model.equals("TL-DB53H", false) || model.equals("TL-DB54H-DOUBLE-STREAM", false)
        ) {
            filename = "TL-BL03"
        } else if (model.equals("TL-DB57C-F4GE", false)) {
            filename = "TL-BL02_v2"
        } else {
            filename = "TL-BL02"
        }
        if (!TextUtils.isEmpty(filename)) {
            // Video and poster share one base path and name, differing only in extension: a name N
            // gives N.mp4 and N.jpg.
            videoUrl =
                "https://media.vendor.example/videocom/product/cat_doorbell/" + filename + ".mp4"
            imageUrl =
                "https://media.vendor.example/videocom/product/cat_doorbell/" + filename + ".jpg"
        }
        MethodTrace.exit(48939)
    }

    private fun initViews() {
        MethodTrace.enter(48943)
        // These steps read fromSetting, the URLs and viewModel, so initData must run before
        // initViews.
        setupTitleBar()
        updateHintVisibility()
        bindClickListeners()
        setupMedia()
        MethodTrace.exit(48943)
    }

    private fun observeViewModel() {
        MethodTrace.enter(49032)
        // Each LiveData is observed with this activity as lifecycle owner, so values reach the
        // video view only while it is started and observation ends at destroy; each handler goes
        // through a companion helper that writes to binding.videoView.
        viewModel?.renderViewData?.observe(this) { renderView ->
            applyVideoView(this, renderView)
        }
        viewModel?.playStateData?.observe(this) { state ->
            applyPlayState(this, state)
        }
        viewModel?.progressData?.observe(this) { duration ->
            applyTotalDuration(this, duration)
        }
        viewModel?.scrollEndData?.observe(this) { play ->
            playWhenReady(this, play)
        }
        viewModel?.seekData?.observe(this) { speed ->
            applySpeed(this, speed)
        }
        viewModel?.singleTapData?.observe(this) { pause ->
            pauseWhenRequested(this, pause)
        }
        viewModel?.durationData?.observe(this) { progress ->
            applyProgress(this, progress)
        }
        MethodTrace.exit(49032)
    }

    private fun openHelpPage() {
        MethodTrace.enter(48991)
        DeviceAddDoorbellSetIndoorHelpActivity.start(this)
        MethodTrace.exit(48991)
    }

    private fun startSetup() {
        MethodTrace.enter(48988)
        DeviceAddRouter.navigateToNextSetupStep(this, mPairId, mAddType)
        MethodTrace.exit(48988)
    }

    /**
     * From settings, Back just closes; otherwise an open full screen is left first; otherwise Back
     * moves on to the next setup step, releases the player and finishes, so it never returns to
     * the previous add step.
     */
    override fun onBackPressed() {
        MethodTrace.enter(48865)
        if (fromSetting) {
            super.onBackPressed()
        } else if (isFullScreen) {
            binding.videoView.exitFullScreen()
        } else {
            DeviceAddRouter.navigateToNextSetupStep(this, mPairId, mAddType)
            viewModel?.releasePlayer()
            finish()
        }
        MethodTrace.exit(48865)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(48850)
        // On redirect, onCreate returns before super.onCreate and before any init, so none of this
        // page's setup runs.
        isRedirected = AppRecoveryUtils.recoverAndFinish(this)
        if (isRedirected) {
            MethodTrace.exit(48850)
            return
        }
        super.onCreate(savedInstanceState)
        // Published in the companion while the page is alive and cleared in onDestroy.
        instance = this
        initData()
        initViews()
        observeViewModel()
        MethodTrace.exit(48850)
    }

    override fun onClick(v: View) {
        MethodTrace.enter(48877)
        TrackProxy.onViewClicked(v)
        super.onClick(v)
        // imageViewB, registered in setupMedia, starts playback and hides layoutC; visibility 8 is
        // View.GONE.
        if (v == binding.imageViewB) {
            viewModel?.startPlayback()
            TPViewUtils.setVisibility(8, binding.layoutC)
        }
        MethodTrace.exit(48877)
    }

    override fun onPause() {
        MethodTrace.enter(48867)
        super.onPause()
        // Playback pauses whenever the page leaves the foreground; nothing here resumes it on
        // return.
        viewModel?.pausePlayback()
        MethodTrace.exit(48867)
    }

    override fun onDestroy() {
        MethodTrace.enter(48855)
        // Mirrors onCreate: when recovery takes over, super.onDestroy is skipped and instance is
        // left unchanged.
        if (AppRecoveryUtils.restoreActivity(this, isRedirected)) {
            MethodTrace.exit(48855)
            return
        }
        super.onDestroy()
        instance = null
        MethodTrace.exit(48855)
    }

    private fun setupTitleBar() {
        MethodTrace.enter(48957)
        val ringActivity = this
        val titleBar = binding.titleBar
        // Clears the left image and hides the divider (8 is View.GONE).
        titleBar.updateLeftImage(0, null)
        titleBar.updateDividerVisibility(8)
        val deviceInfo = LoadingStateHelper.getInstance().getDeviceInfo()
        if (deviceInfo != null) {
            // Skip appears only for subtype-eight devices during adding; its handler calls
            // onBackPressed, which in that mode advances to the next step.
            if (deviceInfo.isSubtypeEight && !fromSetting) {
                titleBar.updateRightText(getString(StringRes.skip)) {
                    DeviceAddSetIndoorRingActivity.onRightTextClick(ringActivity, it)
                }
            }
        }
        if (fromSetting) {
            titleBar.updateLeftText(getString(StringRes.back)) {
                DeviceAddSetIndoorRingActivity.onLeftTextClick(ringActivity, it)
            }
        }
        MethodTrace.exit(48957)
    }

    private fun updateHintVisibility() {
        MethodTrace.enter(48963)
        TPViewUtils.setVisibility(
            if (isSpyholeDoorbell()) 0 else 8,
            binding.layoutA
        )
        MethodTrace.exit(48963)
    }

    /**
     * From settings the flag comes from the add repository's device; during adding it comes from
     * the loading-state device info, and a missing one counts as false.
     */
    private fun isSpyholeDoorbell(): Boolean {
        var it: Boolean
        MethodTrace.enter(48970)
        if (fromSetting) {
            val deviceForAdd = DeviceAddRepository.getDeviceForAdd(mPairId, addType)
            it = deviceForAdd.isSpyholeDoorbell
        } else {
            val deviceInfo = LoadingStateHelper.getInstance().getDeviceInfo()
            if (deviceInfo != null) {
                it = deviceInfo.isSubtypeEight
            } else {
                it = false
            }
        }
        MethodTrace.exit(48970)
        return it
    }

    private fun bindClickListeners() {
        MethodTrace.enter(48985)
        val ringActivity = this
        val topView = binding.textView5
        // The setup button is GONE from settings, where there is no next step, and VISIBLE (0)
        // otherwise.
        val visibility = if (fromSetting) 8 else 0
        topView.visibility = visibility
        topView.setOnClickListener {
            DeviceAddSetIndoorRingActivity.onSetupClick(ringActivity, it)
        }
        binding.layoutB.setOnClickListener {
            DeviceAddSetIndoorRingActivity.onHelpClick(ringActivity, it)
        }
        MethodTrace.exit(48985)
    }

    private fun setupMedia() {
        MethodTrace.enter(49010)
        // Loads the poster into imageViewA with default loader options.
        if (!TextUtils.isEmpty(imageUrl)) {
            val loader = TPImageLoaderUtil.getInstance()
            loader.loadImg(
                this,
                imageUrl,
                binding.imageViewA,
                TPImageLoaderOptions()
            )
        }
        if (!TextUtils.isEmpty(videoUrl)) {
            val ringActivity = this
            val videoView = binding.videoView
            videoView.setForcePortrait(false)
            videoView.setShareVisible(false)
            videoView.setMoreBtnVisible(false)
            videoView.setTitleLayerVisible(false)
            videoView.setOnDetailPlayerListener(ringActivity)
            // canRotate always returns true, so the orientation helper may rotate for full screen
            // whenever asked.
            videoView.setOrientationUtil(OrientationController(ringActivity, videoView).apply {
                canRotate = { true }
            })
            // The view model builds the player from the URL; its render view arrives later through
            // renderViewData and is attached in applyVideoView.
            viewModel?.initPlayer(videoUrl)
            videoView.setOnTouchListener { v, event ->
                DeviceAddSetIndoorRingActivity.onVideoTouch(videoView, v, event)
            }
        }
        // imageViewB is routed to this activity's onClick even when there is no video URL.
        TPViewUtils.setOnClickListenerTo(this, binding.imageViewB)
        MethodTrace.exit(49010)
    }

    override fun createBinding(): VideoPlaybackBinding {
        MethodTrace.enter(48846)
        val inflate = VideoPlaybackBinding.inflate(layoutInflater)
        MethodTrace.exit(48846)
        return inflate
    }

    companion object {
        /**
         * Points at the live activity between onCreate and onDestroy, null otherwise.
         */
        var instance: DeviceAddSetIndoorRingActivity? = null

        /**
         * Extra keys must match those read in initData; the caller receives the result under
         * request code 512.
         */
        fun start(activity: Activity, deviceId: Long, listType: Int, isFromSetting: Boolean) {
            MethodTrace.enter(48817)
            val intent = Intent(activity, DeviceAddSetIndoorRingActivity::class.java)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_list_type", listType)
            intent.putExtra("extra_is_from_setting", isFromSetting)
            activity.startActivityForResult(intent, 512)
            MethodTrace.exit(48817)
        }

        /**
         * Skip and Back title texts both go through onBackPressed, so its fromSetting branch
         * decides the outcome.
         */
        fun onRightTextClick(activity: DeviceAddSetIndoorRingActivity, view: View) {
            MethodTrace.enter(49035)
            activity.onBackPressed()
            MethodTrace.exit(49035)
        }

        fun onLeftTextClick(activity: DeviceAddSetIndoorRingActivity, view: View) {
            MethodTrace.enter(49037)
            activity.onBackPressed()
            MethodTrace.exit(49037)
        }

        fun onSetupClick(activity: DeviceAddSetIndoorRingActivity, view: View) {
            MethodTrace.enter(49041)
            activity.startSetup()
            MethodTrace.exit(49041)
        }

        fun onHelpClick(activity: DeviceAddSetIndoorRingActivity, view: View) {
            MethodTrace.enter(49045)
            activity.openHelpPage()
            MethodTrace.exit(49045)
        }

        /**
         * Returning true marks every touch as handled by this listener.
         */
        fun onVideoTouch(videoView: TPMediaVideoView, v: View, event: MotionEvent): Boolean {
            MethodTrace.enter(49051)
            // Keep the parent from intercepting touches on the video
            if (event.action == 0) {
                val parent = videoView.parent
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true)
                }
            }
            MethodTrace.exit(49051)
            return true
        }

        /**
         * This and the helpers below each push one observed value into binding.videoView.
         */
        fun applyVideoView(
            activity: DeviceAddSetIndoorRingActivity,
            renderView: TPTextureGLRenderView
        ) {
            MethodTrace.enter(49055)
            activity.binding.videoView.setVideoView(renderView)
            MethodTrace.exit(49055)
        }

        fun applyPlayState(activity: DeviceAddSetIndoorRingActivity, state: TPMediaVideoView.PlayerState) {
            MethodTrace.enter(49061)
            activity.binding.videoView.setState(state)
            MethodTrace.exit(49061)
        }

        fun applyTotalDuration(activity: DeviceAddSetIndoorRingActivity, duration: Long) {
            MethodTrace.enter(49069)
            activity.binding.videoView.updateProgress(duration)
            MethodTrace.exit(49069)
        }

        fun playWhenReady(activity: DeviceAddSetIndoorRingActivity, play: Boolean) {
            MethodTrace.enter(49076)
            // Only true finishes the seek on the video view; false is ignored.
            if (play) {
                activity.binding.videoView.finishSeek()
            }
            MethodTrace.exit(49076)
        }

        fun applySpeed(activity: DeviceAddSetIndoorRingActivity, speed: Float) {
            MethodTrace.enter(49077)
            // The float from seekData is passed straight to seekByOffset.
            activity.binding.videoView.seekByOffset(speed)
            MethodTrace.exit(49077)
        }

        fun pauseWhenRequested(activity: DeviceAddSetIndoorRingActivity, pause: Boolean) {
            MethodTrace.enter(49083)
            // Only true toggles the control layer; false does nothing.
            if (pause) {
                activity.binding.videoView.toggleControlLayer()
            }
            MethodTrace.exit(49083)
        }

        fun applyProgress(activity: DeviceAddSetIndoorRingActivity, progress: Long) {
            MethodTrace.enter(49086)
            // The value from durationData goes to setProgressInfo, while progressData goes to
            // updateProgress above.
            activity.binding.videoView.setProgressInfo(progress)
            MethodTrace.exit(49086)
        }

        init {
            MethodTrace.enter(49096)
            MethodTrace.exit(49096)
        }
    }
}
