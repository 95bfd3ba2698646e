/*
 * Shows an installation video and cover image for the device being added, with playback driven by
 * a VideoPlayerViewModel and a TPMediaVideoView. onCreate runs a recovery check and then calls
 * initFromIntent, initViews and observeViewModel in that order, because initViews needs the URLs
 * and the view model that initFromIntent sets up. LiveData values from the view model pass through
 * the companion's static helpers into the video view, and player callbacks from
 * DetailPlayerListener go back into view-model calls. The titleLayerVisible flag, set when full
 * screen changes, decides whether back only leaves full screen or leaves the screen.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.base.VideoPlayerViewModel
import app.crypto.DeviceAddRouter
import app.deviceadd.DeviceAddRepository
import app.track2.TrackProxy
import app.devicehelper.AppRecoveryUtils
import app.ui.binding5.VideoPlayerBinding
import com.jaltatia.image.imageloader.TPImageLoaderOptions
import com.jaltatia.image.imageloader.TPImageLoaderUtil
import com.jaltatia.media.TPTextureGLRenderView
import com.jaltatia.tplibcomm.ui.view.TPMediaVideoView
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

open class DeviceAddInstallSceneActivity : BaseDeviceAddActivity<VideoPlayerBinding>()
    , TPMediaVideoView.DetailPlayerListener {

    companion object {

        /**
         * Starts this screen for a result with request code 513, passing the device id and list
         * type under the same extra keys that initFromIntent reads.
         */
        fun start(activity: Activity, deviceId: Long, listType: Int) {
            MethodTrace.enter(46058)
            val intent = Intent(activity, DeviceAddInstallSceneActivity::class.java)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_list_type", listType)
            activity.startActivityForResult(intent, 513)
            MethodTrace.exit(46058)
        }

        /**
         * Each static helper below forwards one observed value from observeViewModel to
         * binding.videoView, reaching the binding through the activity it is given.
         */
        @JvmStatic
        fun applyVideoView(activity: DeviceAddInstallSceneActivity, view: TPTextureGLRenderView) {
            MethodTrace.enter(46245)
            activity.binding.videoView.setVideoView(view)
            MethodTrace.exit(46245)
        }

        @JvmStatic
        fun applyState(activity: DeviceAddInstallSceneActivity, state: TPMediaVideoView.PlayerState) {
            MethodTrace.enter(46252)
            activity.binding.videoView.setState(state)
            MethodTrace.exit(46252)
        }

        @JvmStatic
        fun applyDuration(activity: DeviceAddInstallSceneActivity, duration: Long) {
            MethodTrace.enter(46260)
            activity.binding.videoView.updateProgress(duration)
            MethodTrace.exit(46260)
        }

        /**
         * Only a true value calls finishSeek; a false value is ignored.
         */
        @JvmStatic
        fun playIfRequested(activity: DeviceAddInstallSceneActivity, play: Boolean) {
            MethodTrace.enter(46269)
            if (play) {
                activity.binding.videoView.finishSeek()
            }
            MethodTrace.exit(46269)
        }

        /**
         * The float from seekData is passed unchanged to seekByOffset.
         */
        @JvmStatic
        fun applyVolume(activity: DeviceAddInstallSceneActivity, volume: Float) {
            MethodTrace.enter(46277)
            activity.binding.videoView.seekByOffset(volume)
            MethodTrace.exit(46277)
        }

        /**
         * Only a true value toggles the control layer; a false value does nothing.
         */
        @JvmStatic
        fun stopIfRequested(activity: DeviceAddInstallSceneActivity, stop: Boolean) {
            MethodTrace.enter(46285)
            if (stop) {
                activity.binding.videoView.toggleControlLayer()
            }
            MethodTrace.exit(46285)
        }

        @JvmStatic
        fun applyProgress(activity: DeviceAddInstallSceneActivity, progress: Long) {
            MethodTrace.enter(46290)
            activity.binding.videoView.setProgressInfo(progress)
            MethodTrace.exit(46290)
        }
    }

    /**
     * Stays null until initFromIntent runs, and every use goes through ?., so player calls made
     * before then do nothing.
     */
    private var viewModel: VideoPlayerViewModel? = null
    /**
     * -1 is the value kept when the intent carries no device id, the same as the getLongExtra
     * default.
     */
    private var deviceId: Long = -1L
    private var mVideoUrl: String = ""
    private var mImageUrl: String = ""
    /**
     * Holds the result of the recovery check in onCreate so that onDestroy can pass it back to
     * restoreActivity.
     */
    private var needsRedirect = false
    /**
     * True while the player is in full screen; only onFullScreenChange changes it.
     */
    private var titleLayerVisible: Boolean = false

    /**
     * Looks up the device being added by deviceId and the base class's add type, then returns its
     * model; subclasses may override this to read the model from somewhere else.
     */
    open fun getDeviceModel(): String {
        MethodTrace.enter(46204)
        val model = DeviceAddRepository.getDeviceForAdd(deviceId, addType).getModel()
        MethodTrace.exit(46204)
        return model
    }

    /**
     * Must run before initViews, because it creates viewModel and fills the URLs that initViews
     * checks. Missing extras fall back to -1 and 1. Both URLs put the model after a fixed prefix,
     * so they are not empty even when the model is an empty string.
     */
    fun initFromIntent() {
        MethodTrace.enter(46139)
        viewModel = ViewModelProvider(this).get(VideoPlayerViewModel::class.java)
        deviceId = intent.getLongExtra("extra_device_id", -1L)
        mAddType = intent.getIntExtra("extra_list_type", 1)
        val model = getDeviceModel()
        mVideoUrl = "https://media.vendor.example/videocom/product/cat_doorbell/$model.mp4"
        mImageUrl = "https://media.vendor.example/videocom/product/cat_doorbell/$model.jpg"
        MethodTrace.exit(46139)
    }

    open fun createBinding15(): VideoPlayerBinding {
        MethodTrace.enter(46087)
        val inflate = VideoPlayerBinding.inflate(layoutInflater)
        MethodTrace.exit(46087)
        return inflate
    }

    open fun initViews() {
        MethodTrace.enter(46164)
        val titleBar = binding.titleBar
        titleBar.updateLeftImage(0, null)
        titleBar.updateDividerVisibility(8)
        // The cover image is loaded only when its URL is not empty, and the player below is set up
        // only when the video URL is not empty.
        if (!TextUtils.isEmpty(mImageUrl)) {
            TPImageLoaderUtil.getInstance().loadImg(this, mImageUrl, binding.coverImage, TPImageLoaderOptions())
        }
        if (!TextUtils.isEmpty(mVideoUrl)) {
            // Before the player starts, portrait is forced, the share, more and title layers are
            // hidden, and this activity is registered for player callbacks.
            binding.videoView.run {
                setForcePortrait(true)
                setShareVisible(false)
                setMoreBtnVisible(false)
                setTitleLayerVisible(false)
                setOnDetailPlayerListener(this@DeviceAddInstallSceneActivity)
            }
            // initPlayer receives the video URL; the render view reaches the screen later through
            // renderViewData.
            viewModel?.initPlayer(mVideoUrl)
        }
        // Clicks on both views are sent to onClick.
        TPViewUtils.setOnClickListenerTo(this, binding.playButton, binding.titleText)
        MethodTrace.exit(46164)
    }

    override fun onBackPressed() {
        MethodTrace.enter(46107)
        // While the player is in full screen, back only leaves full screen
        if (titleLayerVisible) {
            binding.videoView.exitFullScreen()
            MethodTrace.exit(46107)
            return
        }
        // A normal exit moves the add flow on through the router, clears the shared sFlagRemote
        // flag and releases the player before the activity finishes.
        DeviceAddRouter.navigateToNextSetupStep(this, deviceId, mAddType)
        BaseDeviceAddActivity.sFlagRemote = false
        viewModel?.releasePlayer()
        finish()
        MethodTrace.exit(46107)
    }

    override fun createBinding() = this.createBinding15()

    /**
     * super.onClick runs first. The play button then starts playback and hides the control layout,
     * and the title text works as a back press.
     */
    override fun onClick(v: View) {
        MethodTrace.enter(46131)
        TrackProxy.onViewClicked(v)
        super.onClick(v)
        when (v) {
            binding.playButton -> {
                viewModel?.startPlayback()
                TPViewUtils.setVisibility(View.GONE, binding.controlLayout)
            }
            binding.titleText -> onBackPressed()
        }
        MethodTrace.exit(46131)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(46094)
        // When the recovery check returns true, all setup is skipped, including super.onCreate,
        // and the flag is kept for onDestroy.
        needsRedirect = AppRecoveryUtils.recoverAndFinish(this)
        if (needsRedirect) {
            MethodTrace.exit(46094)
            return
        }
        super.onCreate(savedInstanceState)
        initFromIntent()
        initViews()
        observeViewModel()
        MethodTrace.exit(46094)
    }

    public override fun onDestroy() {
        MethodTrace.enter(46303)
        // When restoreActivity returns true, super.onDestroy is not called.
        if (AppRecoveryUtils.restoreActivity(this, needsRedirect)) {
            MethodTrace.exit(46303)
        } else {
            super.onDestroy()
            MethodTrace.exit(46303)
        }
    }

    public override fun onPause() {
        MethodTrace.enter(46112)
        super.onPause()
        // Playback pauses each time the activity leaves the foreground, and nothing in this class
        // resumes it when the activity returns.
        viewModel?.pausePlayback()
        MethodTrace.exit(46112)
    }

    /**
     * Each observer is tied to this activity's lifecycle, so updates arrive only while it is
     * started. Calling this needs the viewModel that initFromIntent creates.
     */
    fun observeViewModel() {
        MethodTrace.enter(46199)
        viewModel?.renderViewData?.observe(this, Observer<TPTextureGLRenderView> { view -> applyVideoView(this, view) })
        viewModel?.playStateData?.observe(this, Observer<TPMediaVideoView.PlayerState> { state -> applyState(this, state) })
        viewModel?.progressData?.observe(this, Observer<Long> { duration -> applyDuration(this, duration) })
        viewModel?.scrollEndData?.observe(this, Observer<Boolean> { play -> playIfRequested(this, play) })
        viewModel?.seekData?.observe(this, Observer<Float> { volume -> applyVolume(this, volume) })
        viewModel?.singleTapData?.observe(this, Observer<Boolean> { stop -> stopIfRequested(this, stop) })
        viewModel?.durationData?.observe(this, Observer<Long> { progress -> applyProgress(this, progress) })
        MethodTrace.exit(46199)
    }

    /**
     * The more, share and back callbacks from the player are left empty, so those taps have no
     * effect here.
     */
    override fun onMoreClicked(fullScreen: Boolean) {
    }

    override fun onShareClicked(isLandscape: Boolean) {
    }

    /**
     * The play button resumes playback; the pause button (onPauseClicked) pauses it.
     */
    override fun onResumeClicked() {
        MethodTrace.enter(46225)
        viewModel?.resumePlayback()
        MethodTrace.exit(46225)
    }

    /**
     * Restarting makes the view model reload the media.
     */
    override fun onRestartPlay() {
        MethodTrace.enter(46230)
        viewModel?.reload()
        MethodTrace.exit(46230)
    }

    /**
     * A retry first allows playback over mobile data, and onRetryStarted then starts playback.
     */
    override fun onRetryClicked() {
        MethodTrace.enter(46238)
        viewModel?.allowMobileData()
        MethodTrace.exit(46238)
    }

    /**
     * Example: entering full screen passes true, so titleLayerVisible becomes true, the activity
     * goes full screen and the title layer is shown; the next back press then only exits full
     * screen.
     */
    override fun onFullScreenChange(visible: Boolean) {
        MethodTrace.enter(46234)
        titleLayerVisible = visible
        setFullScreen(visible)
        binding.videoView.setTitleLayerVisible(visible)
        MethodTrace.exit(46234)
    }

    /**
     * The position chosen on the player's seek bar is passed unchanged to the view model.
     */
    override fun onSeekTo(progress: Long) {
        MethodTrace.enter(46209)
        viewModel?.seekPlayback(progress)
        MethodTrace.exit(46209)
    }

    override fun onBackClicked() {
    }

    /**
     * Once a retry has started (after the mobile-data tap), playback starts again.
     */
    override fun onRetryStarted() {
        MethodTrace.enter(46214)
        viewModel?.startPlayback()
        MethodTrace.exit(46214)
    }

    /**
     * Makes the same pause call as onPause.
     */
    override fun onPauseClicked() {
        MethodTrace.enter(46219)
        viewModel?.pausePlayback()
        MethodTrace.exit(46219)
    }
}
