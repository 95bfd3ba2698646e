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

class DeviceAddSetIndoorRingActivity : BaseDeviceAddActivity<VideoPlaybackBinding>(),
    TPMediaVideoView.DetailPlayerListener {
    private var isFullScreen: Boolean = false

    private var fromSetting: Boolean = false
    private var viewModel: VideoPlayerViewModel? = null
    private var isRedirected = false

    override fun fitsSystemWindows(): Boolean = true

    override fun onFullScreenChange(isFullScreen: Boolean) {
        MethodTrace.v(48908)
        // Stored so onBackPressed can exit full screen before leaving the page.
        this.isFullScreen = isFullScreen
        setFullScreen(isFullScreen)
        binding.videoView.setTitleLayerVisible(isFullScreen)
        MethodTrace.y(48908)
    }

    private var videoUrl: String = ""
    private var imageUrl: String = ""

    override fun onRestartPlay() {
        MethodTrace.v(48899)
        // Restart reloads the current source through the view model rather than the view.
        viewModel?.reload()
        MethodTrace.y(48899)
    }

    override fun onSeekTo(position: Long) {
        MethodTrace.v(48883)
        viewModel?.seekPlayback(position)
        MethodTrace.y(48883)
    }

    override fun onRetryStarted() {
        MethodTrace.v(48885)
        viewModel?.startPlayback()
        MethodTrace.y(48885)
    }

    override fun onPauseClicked() {
        MethodTrace.v(48888)
        viewModel?.pausePlayback()
        MethodTrace.y(48888)
    }

    override fun onResumeClicked() {
        MethodTrace.v(48894)
        viewModel?.resumePlayback()
        MethodTrace.y(48894)
    }

    override fun onMoreClicked(isVisible: Boolean) {
    }

    override fun onRetryClicked() {
        MethodTrace.v(48912)
        // Retry lets the view model continue playback over mobile data.
        viewModel?.allowMobileData()
        MethodTrace.y(48912)
    }

    override fun onShareClicked(isConnected: Boolean) {
    }

    override fun onBackClicked() {
    }

    private fun initData() {
        MethodTrace.v(48939)
        viewModel = ViewModelProvider(this).get(VideoPlayerViewModel::class.java)
        // Missing extras fall back to device id -1, list type 1 and not-from-settings.
        mPairId = intent.getLongExtra("extra_device_id", -1)
        mAddType = intent.getIntExtra("extra_list_type", 1)
        fromSetting = intent.getBooleanExtra("extra_is_from_setting", false)
        val deviceForAdd = DeviceAddRepository.getDeviceForAdd(mPairId, addType)
        val model = deviceForAdd.getModel()
        // Tutorial media file chosen by doorbell model
        var filename: String = ""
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
            // The video and the cover share one base name. For example, "TL-BL03" yields
            // ".../TL-BL03.mp4" and ".../TL-BL03.jpg".
            videoUrl =
                "https://media.vendor.example/videocom/product/cat_doorbell/" + filename + ".mp4"
            imageUrl =
                "https://media.vendor.example/videocom/product/cat_doorbell/" + filename + ".jpg"
        }
        MethodTrace.y(48939)
    }

    private fun initViews() {
        MethodTrace.v(48943)
        setupTitleBar()
        updateHintVisibility()
        bindClickListeners()
        setupMedia()
        MethodTrace.y(48943)
    }

    private fun observeViewModel() {
        MethodTrace.v(49032)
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
        MethodTrace.y(49032)
    }

    private fun openHelpPage() {
        MethodTrace.v(48991)
        DeviceAddDoorbellSetIndoorHelpActivity.start(this)
        MethodTrace.y(48991)
    }

    private fun startSetup() {
        MethodTrace.v(48988)
        DeviceAddRouter.navigateToNextSetupStep(this, mPairId, mAddType)
        MethodTrace.y(48988)
    }

    /**
     * Back has three cases. Opened from settings, it is a plain back. In full screen, it only
     * leaves full screen. Otherwise it moves the add flow forward to the next setup step, releases
     * the player and finishes.
     */
    override fun onBackPressed() {
        MethodTrace.v(48865)
        if (fromSetting) {
            super.onBackPressed()
        } else if (isFullScreen) {
            binding.videoView.exitFullScreen()
        } else {
            DeviceAddRouter.navigateToNextSetupStep(this, mPairId, mAddType)
            viewModel?.releasePlayer()
            finish()
        }
        MethodTrace.y(48865)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.v(48850)
        // If recovery redirects and finishes this activity, return before super.onCreate so no
        // binding, data or observers are set up. isRedirected is kept so onDestroy can take the
        // matching path.
        isRedirected = AppRecoveryUtils.recoverAndFinish(this)
        if (isRedirected) {
            MethodTrace.y(48850)
            return
        }
        super.onCreate(savedInstanceState)
        instance = this
        // Order matters. initData must run first because initViews reads fromSetting, mPairId,
        // videoUrl and imageUrl and uses the viewModel created there. observeViewModel comes last
        // so player output lands on views that are already configured.
        initData()
        initViews()
        observeViewModel()
        MethodTrace.y(48850)
    }

    override fun onClick(v: View) {
        MethodTrace.v(48877)
        TrackProxy.onViewClicked(v)
        super.onClick(v)
        if (v == binding.imageViewB) {
            viewModel?.startPlayback()
            // The cover layer is hidden (8) once playback is requested.
            TPViewUtils.setVisibility(8, binding.layoutC)
        }
        MethodTrace.y(48877)
    }

    override fun onPause() {
        MethodTrace.v(48867)
        super.onPause()
        // Playback is paused whenever the activity leaves the foreground.
        viewModel?.pausePlayback()
        MethodTrace.y(48867)
    }

    override fun onDestroy() {
        MethodTrace.v(48855)
        // Mirror of the early return in onCreate: when the activity was redirected,
        // super.onDestroy and the clearing of instance are both skipped.
        if (AppRecoveryUtils.restoreActivity(this, isRedirected)) {
            MethodTrace.y(48855)
            return
        }
        super.onDestroy()
        instance = null
        MethodTrace.y(48855)
    }

    private fun setupTitleBar() {
        MethodTrace.v(48957)
        val ringActivity = this
        val titleBar = binding.titleBar
        titleBar.updateLeftImage(0, null)
        titleBar.updateDividerVisibility(8)
        val deviceInfo = LoadingStateHelper.getInstance().getDeviceInfo()
        if (deviceInfo != null) {
            // The skip action appears only for subtype-eight devices in the add flow. It routes
            // through onBackPressed, which in that flow advances to the next setup step rather
            // than going back.
            if (deviceInfo.isSubtypeEight && !fromSetting) {
                titleBar.updateRightText(getString(StringRes.skip)) {
                    DeviceAddSetIndoorRingActivity.onRightTextClick(ringActivity, it)
                }
            }
        }
        if (fromSetting) {
            // From settings, the left text is a back label, and onBackPressed then simply closes
            // the screen.
            titleBar.updateLeftText(getString(StringRes.back)) {
                DeviceAddSetIndoorRingActivity.onLeftTextClick(ringActivity, it)
            }
        }
        MethodTrace.y(48957)
    }

    private fun updateHintVisibility() {
        MethodTrace.v(48963)
        TPViewUtils.setVisibility(
            if (isSpyholeDoorbell()) 0 else 8,
            binding.layoutA
        )
        MethodTrace.y(48963)
    }

    /**
     * The source depends on how the page was entered. From settings it is the stored device
     * record. In the add flow it is the loading-state device info, which gives false when that
     * info is absent.
     */
    private fun isSpyholeDoorbell(): Boolean {
        var it: Boolean
        MethodTrace.v(48970)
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
        MethodTrace.y(48970)
        return it
    }

    private fun bindClickListeners() {
        MethodTrace.v(48985)
        val ringActivity = this
        val topView = binding.textView5
        // The next-step button is gone (8) when opened from settings and visible (0) in the add
        // flow.
        val visibility = if (fromSetting) 8 else 0
        topView.visibility = visibility
        topView.setOnClickListener {
            DeviceAddSetIndoorRingActivity.onSetupClick(ringActivity, it)
        }
        binding.layoutB.setOnClickListener {
            DeviceAddSetIndoorRingActivity.onHelpClick(ringActivity, it)
        }
        MethodTrace.y(48985)
    }

    private fun setupMedia() {
        MethodTrace.v(49010)
        // The cover image is loaded only when a URL was derived in initData.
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
            // The view is configured and its listener attached before the player is initialised,
            // so early player callbacks reach this activity.
            videoView.setOnDetailPlayerListener(ringActivity)
            // Rotation is always allowed, so full-screen playback can follow the device
            // orientation.
            videoView.setOrientationUtil(OrientationController(ringActivity, videoView).apply {
                canRotate = { true }
            })
            viewModel?.initPlayer(videoUrl)
            videoView.setOnTouchListener { v, event ->
                DeviceAddSetIndoorRingActivity.onVideoTouch(videoView, v, event)
            }
        }
        // A play-button click reaches onClick, which starts playback and hides the cover layer.
        TPViewUtils.setOnClickListenerTo(this, binding.imageViewB)
        MethodTrace.y(49010)
    }

    override fun createBinding(): VideoPlaybackBinding {
        MethodTrace.v(48846)
        val inflate = VideoPlaybackBinding.inflate(layoutInflater)
        MethodTrace.y(48846)
        return inflate
    }

    companion object {
        var instance: DeviceAddSetIndoorRingActivity? = null

        fun start(activity: Activity, deviceId: Long, listType: Int, isFromSetting: Boolean) {
            MethodTrace.v(48817)
            val intent = Intent(activity, DeviceAddSetIndoorRingActivity::class.java)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_list_type", listType)
            intent.putExtra("extra_is_from_setting", isFromSetting)
            // The screen is started for a result with request code 512.
            activity.startActivityForResult(intent, 512)
            MethodTrace.y(48817)
        }

        fun onRightTextClick(activity: DeviceAddSetIndoorRingActivity, view: View) {
            MethodTrace.v(49035)
            activity.onBackPressed()
            MethodTrace.y(49035)
        }

        fun onLeftTextClick(activity: DeviceAddSetIndoorRingActivity, view: View) {
            MethodTrace.v(49037)
            activity.onBackPressed()
            MethodTrace.y(49037)
        }

        fun onSetupClick(activity: DeviceAddSetIndoorRingActivity, view: View) {
            MethodTrace.v(49041)
            activity.startSetup()
            MethodTrace.y(49041)
        }

        fun onHelpClick(activity: DeviceAddSetIndoorRingActivity, view: View) {
            MethodTrace.v(49045)
            activity.openHelpPage()
            MethodTrace.y(49045)
        }

        fun onVideoTouch(videoView: TPMediaVideoView, v: View, event: MotionEvent): Boolean {
            MethodTrace.v(49051)
            // Keep the parent from intercepting touches on the video
            if (event.action == 0) {
                val parent = videoView.parent
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true)
                }
            }
            MethodTrace.y(49051)
            // Returning true marks every touch on the video as handled by this listener.
            return true
        }

        fun applyVideoView(
            activity: DeviceAddSetIndoorRingActivity,
            renderView: TPTextureGLRenderView
        ) {
            MethodTrace.v(49055)
            activity.binding.videoView.setVideoView(renderView)
            MethodTrace.y(49055)
        }

        fun applyPlayState(activity: DeviceAddSetIndoorRingActivity, state: TPMediaVideoView.PlayerState) {
            MethodTrace.v(49061)
            activity.binding.videoView.setState(state)
            MethodTrace.y(49061)
        }

        fun applyTotalDuration(activity: DeviceAddSetIndoorRingActivity, duration: Long) {
            MethodTrace.v(49069)
            activity.binding.videoView.updateProgress(duration)
            MethodTrace.y(49069)
        }

        fun playWhenReady(activity: DeviceAddSetIndoorRingActivity, play: Boolean) {
            MethodTrace.v(49076)
            // Only a true value triggers playback. False is ignored, so this never stops the
            // video.
            if (play) {
                activity.binding.videoView.finishSeek()
            }
            MethodTrace.y(49076)
        }

        fun applySpeed(activity: DeviceAddSetIndoorRingActivity, speed: Float) {
            MethodTrace.v(49077)
            activity.binding.videoView.seekByOffset(speed)
            MethodTrace.y(49077)
        }

        fun pauseWhenRequested(activity: DeviceAddSetIndoorRingActivity, pause: Boolean) {
            MethodTrace.v(49083)
            // Only a true value pauses. False does not resume playback.
            if (pause) {
                activity.binding.videoView.toggleControlLayer()
            }
            MethodTrace.y(49083)
        }

        fun applyProgress(activity: DeviceAddSetIndoorRingActivity, progress: Long) {
            MethodTrace.v(49086)
            activity.binding.videoView.setProgressInfo(progress)
            MethodTrace.y(49086)
        }

        init {
            MethodTrace.v(49096)
            MethodTrace.y(49096)
        }
    }
}
