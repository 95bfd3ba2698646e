/*
 * Plays back the video of a time-lapse mission and lets the user download or delete the mission.
 * launch packs the device, channel, list type, mission and filming flag into the intent. initData2
 * reads them into the view model, builds the speed adapter and starts the player. initViews runs
 * at creation and again on each configuration change; it binds views, adds a fresh TorbeTixView
 * and starts playback until the player reports status 2. LiveData observers turn player status,
 * progress, render view, download status and delete status into UI changes, while hasVideoStarted,
 * currentPosition, isFullScreen and isMissionMode carry state across rotations. Methods that call
 * MethodTrace.enter call exit with the same number on every return path.
 */
package com.jaltatia.filelistplaybackimpl.timelapsephotography

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.view.DragEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.adapter.PlaybackSpeedAdapter
import app.ui.binding6.SettingsPanelBinding
import com.jaltatia.media.TPTextureGLRenderView
import com.jaltatia.phone.network.TPNetworkUtils
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tpdevicesettingexportmodule.manager.DeviceWakeUpActivity
import com.jaltatia.tpfilelistplaybackexport.bean.TimeLapseMission
import com.jaltatia.tplibcomm.bean.PlaybackScaleBean
import com.jaltatia.tplibcomm.ui.view.TorbeTixView
import com.jaltatia.uifoundation.button.ProgressButton
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.view.DragableLocator
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPTransformUtils
import com.jaltatia.util.TPViewUtils
import app.devicehelper.AppRecoveryUtils
import app.devicehelper.UiHelper
import com.jaltatia.ipc.R
import timelapse.TimeLapseAlbumViewModel
import app.track2.TrackProxy
import tracelog.MethodTrace

/**
 * 延时摄影视频播放页面
 * Video playback page for time-lapse photography
 */
class TimeLapseAlbumDetailActivity :
    DeviceWakeUpActivity<TimeLapseAlbumViewModel, SettingsPanelBinding>(),
    TorbeTixView.CellViewCallback,
    SeekBar.OnSeekBarChangeListener,
    PlaybackSpeedAdapter.OnSpeedClickListener {

    /**
     * Carries the two flags that updatePlayIcons passes to UiHelper.updateCheckBoxes. showCover
     * also picks the checked drawable over the unchecked one, so seekAndShowControls and
     * onStopTrackingTouch pass true while showControls and onPlaybackFinished leave it false.
     */
    class PlaybackState(
        var showProgress: Boolean,
        var showCover: Boolean = false
    )

    // 下载相关UI / Download related UI elements
    private var runningDialog: CustomLayoutDialog? = null
    /**
     * This and the following download views are assigned only when showDownloadRunningDialog
     * converts its layout. They stay null until then and every use goes through safe calls, so
     * progress or completion updates that arrive earlier change nothing on screen.
     */
    private var progressButton: ProgressButton? = null
    private var downloadLayout: RelativeLayout? = null
    private var retryLayout: RelativeLayout? = null
    private var retryText: TextView? = null
    private var cancelText: TextView? = null
    /**
     * Receives the size-and-remaining-time line built by the speed observer, which writes it only
     * once a positive size is known.
     */
    private var sizeTimeText: TextView? = null

    // 恢复检查是否接管了页面创建 / Whether the recovery check took over page creation
    private var recoverySkipped = false

    // 播放状态 / Playback state
    private var isFullScreen = false
    /**
     * Created and enabled in initData2. It is disabled on entering mission mode, on stop
     * confirmation and in onDestroy, and enabled again by enableOrientationListener.
     */
    private var orientationListener: TPScreenUtils.OrientationListener? = null
    /**
     * Read from the launch extra in initData2 and consulted only by updateControlVisibility, which
     * hides the start-recording button when it is true.
     */
    private var isFilming = false
    /**
     * True from pauseAndDisableRotation until enableOrientationListener. While set, reqData
     * requests the mission video download instead of playing, and the player status observer
     * pauses playback as soon as status 2 arrives.
     */
    private var isMissionMode = false

    // 播放控制UI / Playback control UI elements
    private var topView: View? = null
    /**
     * The bottom and side bars are hidden together by applyFullScreen(true) and shown again by
     * applyFullScreen(false).
     */
    private var bottomBar: View? = null
    private var sideBar: View? = null
    /**
     * initViews looks this up only in portrait. In landscape, updateDateText writes the date and
     * time together into timeText instead.
     */
    private var dateText: TextView? = null
    private var timeText: TextView? = null
    private var backButton: ImageView? = null
    private var startButton: ImageView? = null
    private var moreButton: ImageView? = null
    /**
     * Like dateText and missionDetailButton, this is looked up only when initViews runs in
     * portrait.
     */
    private var landscapeButton: ImageView? = null
    private var missionDetailButton: TextView? = null
    private var controlLayout: View? = null
    private var playPauseButton: ImageView? = null
    private var currentTimeText: TextView? = null
    private var totalTimeText: TextView? = null
    /**
     * Its range is fixed at 0..100 in initViews, so every conversion here treats its progress as a
     * percentage of the mission duration.
     */
    private var seekBar: SeekBar? = null
    private var speedButton: ImageView? = null
    /**
     * Its visibility is the toggle state read by toggleSpeedPanel and onPlaybackFinished.
     */
    private var speedPanel: View? = null
    private var speedList: RecyclerView? = null
    /**
     * Created in initData2 only once the mission has a duration. While it is null, speed clicks
     * and getCurrentSpeedBean do nothing.
     */
    private var speedAdapter: PlaybackSpeedAdapter? = null
    /**
     * setupTorbeTix inserts a new TorbeTixView into this container at index 0 on every initViews
     * run.
     */
    private var videoContainer: FrameLayout? = null
    /**
     * Replaced by setupTorbeTix on each initViews run, so status updates and render view changes
     * go to the newest cell.
     */
    private var torbeTix: TorbeTixView? = null
    /**
     * Holds the last non-null render view posted by the view model, so onConfigurationChanged can
     * move it from the old cell to the new one.
     */
    private var renderView: TPTextureGLRenderView? = null

    // 播放进度跟踪 / Playback progress tracking
    private var hasVideoStarted = false
    /**
     * Last position written by updateTimeText, whether it came from playback, a drag or the
     * finished state. seekIfInRange ignores values below it, and onConfigurationChanged redraws
     * progress from it.
     */
    private var currentPosition: Long = 0
    /**
     * Starts at -1. getCurrentSpeedBean treats any value of 0 or below as no chosen speed, so
     * setPlaying leaves the current scale alone until the user picks an entry above index 0.
     */
    private var speedIndex: Int = -1

    // 其他 / Others
    private var scaleMode = 1
    /**
     * Cleared when the user picks continue in the Wi-Fi warning. After that, checkWifiAndPlay goes
     * straight to pauseAndDisableRotation for the rest of this activity instance's life.
     */
    private var showWifiTips = true

    companion object {
        /**
         * 启动延时摄影视频详情页
         * Start time-lapse video detail page
         *
         * @param activity 来源Activity / Source activity
         * @param deviceID 设备ID / Device ID
         * @param channelId 通道ID / Channel ID
         * @param listType 列表类型 / List type
         * @param mission 延时摄影任务 / Time-lapse mission
         * @param isFilming 是否正在录制 / Whether currently recording
         */
        fun launch(
            activity: Activity,
            deviceID: String,
            channelId: Int,
            listType: Int,
            mission: TimeLapseMission,
            isFilming: Boolean = false
        ) {
            // The extra keys written here are the ones initData2 reads back. isFilming is false
            // when the caller omits it.
            MethodTrace.enter(94407)
            val intent = Intent(activity, TimeLapseAlbumDetailActivity::class.java).apply {
                putExtra("extra_device_id", deviceID)
                putExtra("extra_channel_id", channelId)
                putExtra("extra_list_type", listType)
                putExtra("time_lapse_mission", mission)
                putExtra("time_lapse_mission_is_filming", isFilming)
            }
            // Started for a result with request code 3202. finishWithResult answers with result
            // code 1, which equals Activity.RESULT_FIRST_USER.
            activity.startActivityForResult(intent, 3202)
            MethodTrace.exit(94407)
        }
    }

    /**
     * recoverySkipped keeps the recovery helper's answer so that onDestroy can pass it to
     * restoreActivity. When the answer is true, this method returns before super.onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(94528)
        recoverySkipped = AppRecoveryUtils.recoverAndFinish(this)
        if (recoverySkipped) {
            MethodTrace.exit(94528)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(94528)
    }

    /**
     * When restoreActivity returns true, the method returns before it disables the orientation
     * listener and before super.onDestroy.
     */
    override fun onDestroy() {
        MethodTrace.enter(94529)
        if (AppRecoveryUtils.restoreActivity(this, recoverySkipped)) {
            MethodTrace.exit(94529)
            return
        }
        orientationListener?.disable()
        super.onDestroy()
        MethodTrace.exit(94529)
    }

    /**
     * Reached from the start button. The Wi-Fi check and the switch to mission mode both happen in
     * checkWifiAndPlay.
     */
    private fun requestPlayback() {
        MethodTrace.enter(94478)
        checkWifiAndPlay()
        MethodTrace.exit(94478)
    }

    /**
     * The mission is stored before hasVideoDuration is checked. Without a duration the method
     * returns early: device id, channel, stream type, orientation listener, speed adapter and
     * isFilming keep their defaults, and neither initPlayer nor playMission is called.
     */
    override fun initData2(savedInstanceState: Bundle?) {
        MethodTrace.enter(94433)
        viewModel.mission = intent.getParcelableExtra("time_lapse_mission")

        if (!viewModel.hasVideoDuration()) {
            MethodTrace.exit(94433)
            return
        }

        // Missing extras fall back to an empty device id and to -1 for channel and list type.
        viewModel.deviceId = intent.getStringExtra("extra_device_id") ?: ""
        viewModel.channel = intent.getIntExtra("extra_channel_id", -1)
        viewModel.streamType = intent.getIntExtra("extra_list_type", -1)

        orientationListener = TPScreenUtils.OrientationListener(this).apply { enable() }
        // Built from the view model's scale list. The activity registers itself as the listener,
        // so taps in the list come back through onSpeedClick.
        speedAdapter = PlaybackSpeedAdapter(this, viewModel.getPlaybackScales()).apply {
            setLayoutMode(0)
            setClickListener(this@TimeLapseAlbumDetailActivity)
        }

        isFilming = intent.getBooleanExtra("time_lapse_mission_is_filming", false)

        // The player is set up with this activity before playMission is called.
        viewModel.initPlayer(this)
        viewModel.playMission()
        MethodTrace.exit(94433)
    }

    /**
     * In mission mode the mission goes to reqDownloadMissionVideo, and nothing happens if it is
     * null. Otherwise playback starts at the view model's current progress.
     */
    override fun reqData() {
        MethodTrace.enter(94459)
        if (isMissionMode) {
            viewModel.mission?.let { viewModel.reqDownloadMissionVideo(it) }
        } else {
            setPlaying(true)
        }
        MethodTrace.exit(94459)
    }

    override fun observeViewModel() {
        MethodTrace.enter(94435)
        super.observeViewModel()

        // Delete status 0 shows a loading dialog. Status 1 closes it and finishes with result code
        // 1, and status 2 only closes it. Other values are ignored.
        viewModel.getDeleteStatusLiveData().observe(this, Observer { status ->
            MethodTrace.enter(94501)
            when (status) {
                0 -> showLoading("")
                1 -> {
                    dismissLoading()
                    exitActivity()
                }
                2 -> dismissLoading()
            }
            MethodTrace.exit(94501)
        })

        // The value is cast to Int and passed to handleStatus, which maps download states to
        // dialogs.
        viewModel.status.observe(this, Observer { state ->
            MethodTrace.enter(94502)
            handleStatus(state as Int)
            MethodTrace.exit(94502)
        })

        // Progress is forwarded without animation. Before the running dialog exists,
        // progressButton is null and the value is dropped.
        viewModel.progress.observe(this, Observer { progress ->
            MethodTrace.enter(94504)
            progressButton?.setProgress((progress as Int).toFloat(), false)
            MethodTrace.exit(94504)
        })

        // The value is formatted as a remaining duration and combined with the byte size from
        // viewModel.size. The line is written only when that size is positive; for example, a size
        // of 0 or no size yet leaves the text unchanged.
        viewModel.speed.observe(this, Observer { leftTime ->
            MethodTrace.enter(94508)
            val size = viewModel.size.value ?: 0L
            if (size > 0L) {
                val sizeText = TPTransformUtils.getSizeStringFromBytes(size.toDouble())
                val timeText = TPTimeUtils.getDurationStringWithChineseUnit(leftTime as Int)
                TPViewUtils.setText(
                    sizeTimeText,
                    getString(R.string.tp_timelapse_photography_download_size_and_time, sizeText, timeText)
                )
            }
            MethodTrace.exit(94508)
        })

        // Only a true value switches the UI to the finished state through onPlaybackFinished.
        viewModel.getPlayableLiveData().observe(this, Observer { stop ->
            MethodTrace.enter(94509)
            if (stop as Boolean) onPlaybackFinished()
            MethodTrace.exit(94509)
        })

        // A non-null view is remembered in renderView and attached without cell margin. A null
        // value detaches the cell's current view but leaves renderView holding the previous one.
        viewModel.getRenderViewLiveData().observe(this, Observer<TPTextureGLRenderView> { view ->
            MethodTrace.enter(94510)
            torbeTix?.apply {
                if (view != null) {
                    setIsCellViewHasMargin(false)
                    renderView = view
                    setVideoView(view)
                } else {
                    releaseVideoView()
                }
            }
            MethodTrace.exit(94510)
        })

        // Any non-null update re-reads getRelativeProgress from the view model and divides it by
        // 1000. seekIfInRange then decides whether the progress UI moves. The posted value itself
        // is only tested for null.
        viewModel.getProgressLiveData().observe(this, Observer { progress ->
            MethodTrace.enter(94511)
            progress?.let { seekIfInRange(viewModel.getRelativeProgress() / 1000) }
            MethodTrace.exit(94511)
        })

        viewModel.getPlayerStatusLiveData().observe(this, Observer { status ->
            MethodTrace.enter(94512)
            if (status == null) {
                MethodTrace.exit(94512)
                return@Observer
            }
            // Status 2 marks the video as started, which setupTorbeTix checks so that a rotation
            // does not restart playback.
            if (status.channelStatus == 2) {
                hasVideoStarted = true
                if (isMissionMode) setPlaying(false)
            }
            // After a start, status 4 counts as the end. Progress is moved to the mission
            // duration, and the status object is rewritten to 6 before it reaches the cell, so
            // both the cell and onPlaybackFinished see the finished state. Status 4 before any
            // start is passed through unchanged.
            if (status.channelStatus == 4 && hasVideoStarted) {
                seekIfInRange(viewModel.getMissionDuration())
                status.channelStatus = 6
            }
            torbeTix?.updateStatus(false, true, status)
            if (status.channelStatus == 6) onPlaybackFinished()
            MethodTrace.exit(94512)
        })
        MethodTrace.exit(94435)
    }

    /**
     * TrackProxy records the click and the base class handles it first; only then is the id
     * matched here.
     */
    override fun onClick(v: View) {
        MethodTrace.enter(94437)
        TrackProxy.onViewClicked(v)
        super.onClick(v)
        when (v.id) {
            // In landscape the back button only requests portrait; the activity finishes only from
            // portrait.
            R.id.back_ib -> if (isLandscape2()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            } else {
                finishWithResult()
            }
            R.id.start_ib -> requestPlayback()
            R.id.more_ib -> showStopDialog()
            R.id.play_pause_ib -> togglePlay()
            // isFullScreen is set before the orientation request, so initViews after the
            // configuration change reapplies full screen from it.
            R.id.landscape_ib -> {
                isFullScreen = true
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            }
            // Both ids toggle, so a tap on the panel itself closes it, just as the speed button
            // does.
            R.id.speed_ib, R.id.speed_panel -> toggleSpeedPanel()
            // Opens the info page only when a mission is loaded.
            R.id.album_detail_tv -> getMission()?.let {
                TimeLapseAlbumInfoActivity.start(this, it)
            }
        }
        MethodTrace.exit(94437)
    }

    /**
     * Only user drags are handled. The percentage is turned into a time and shown without seeking;
     * for example, progress 25 of max 100 with a mission duration of 60000 gives 15000, which also
     * becomes currentPosition.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        MethodTrace.enter(94439)
        if (fromUser && seekBar != null) {
            val target = progress.toFloat() / seekBar.getMax() * viewModel.getMissionDuration()
            updateTimeText(target.toLong())
        }
        MethodTrace.exit(94439)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    /**
     * The seek happens only on release. The duration is scaled by 1000 and by the percentage in
     * Long arithmetic; for example, a duration of 60 at progress 25 gives 60 * 1000 * 25 / 100 =
     * 15000 for seekBy. The checked icon set is then shown.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        MethodTrace.enter(94440)
        if (seekBar != null) {
            seekTo(viewModel.getMissionDuration() * 1000L * seekBar.getProgress() / 100)
            updatePlayIcons(PlaybackState(true, true))
        }
        MethodTrace.exit(94440)
    }

    /**
     * The index is stored first so that later setPlaying calls reapply this speed. Closing the
     * panel in landscape also leaves full screen, and the new scale is applied last.
     */
    override fun onSpeedClick(position: Int) {
        MethodTrace.enter(94441)
        speedAdapter?.let { adapter ->
            speedIndex = position
            adapter.setSelectedIndex(position)
            TPViewUtils.setImageSource(speedButton, adapter.getSelectedIconId(true, isLandscape2()))
            toggleSpeedPanel()
            setPlaybackSpeed(adapter.getSpeed(position))
        }
        MethodTrace.exit(94441)
    }

    /**
     * A single tap on the video flips full screen on and off.
     */
    override fun onClick(torbeTix: TorbeTixView?, e: MotionEvent) {
        MethodTrace.enter(94442)
        applyOrientationState(!isFullScreen)
        MethodTrace.exit(94442)
    }

    /**
     * A double tap always enters full screen before the coordinates go to the view model.
     */
    override fun onDoubleClick(torbeTix: TorbeTixView?, x: Int, y: Int) {
        MethodTrace.enter(94443)
        applyOrientationState(true)
        viewModel.doubleClick(x, y)
        MethodTrace.exit(94443)
    }

    override fun onClickPlay(torbeTix: TorbeTixView?) {
        MethodTrace.enter(94445)
        togglePlay()
        MethodTrace.exit(94445)
    }

    override fun onSingleTouch(videoView: TorbeTixView?, x: Int, y: Int, mode: Int) {
        MethodTrace.enter(94449)
        viewModel.singleTouch(x, y, mode)
        MethodTrace.exit(94449)
    }

    override fun onDoubleTouch(videoView: TorbeTixView?, x1: Int, y1: Int,
                               x2: Int, y2: Int, mode: Int) {
        MethodTrace.enter(94450)
        viewModel.doubleTouch(x1, y1, x2, y2, mode)
        MethodTrace.exit(94450)
    }

    /**
     * Text resource the cell shows when it has no stream.
     */
    override fun onGetNoStreamResource(torbeTix: TorbeTixView?): Int { return R.string.timelapse_photography_no_recording }
    /**
     * 0.5625 is 9/16, the same shape as the "16:9" cover ratio returned by onGetCoverRatio.
     */
    override fun onGetVideoDisplayRatio(torbeTix: TorbeTixView?): Float { return 0.5625f }
    override fun onGetVideoVerticalOffset(torbeTix: TorbeTixView?): Int { return 0 }
    override fun onGetCoverMarginTop(torbeTix: TorbeTixView?): Int { return 0 }
    /**
     * Returning false declines every drag event from the cell.
     */
    override fun onDrag(torbeTix: TorbeTixView?, dragEvent: DragEvent?): Boolean { return false }
    override fun onLongClick(torbeTix: TorbeTixView?) {}
    override fun onLongClickUp(torbeTix: TorbeTixView?) {}
    override fun onFocusChange(torbeTix: TorbeTixView?, hasFocus: Boolean) {}

    /**
     * The cell's retry restarts playback at the view model's current progress, with the chosen
     * speed reapplied.
     */
    override fun onRetryClicked(torbeTix: TorbeTixView?) {
        MethodTrace.enter(94451)
        setPlaying(true)
        MethodTrace.exit(94451)
    }

    /**
     * Lets the view model play over cellular data when the cell asks for it.
     */
    override fun onPlayByCellular(torbeTix: TorbeTixView?) {
        MethodTrace.enter(94452)
        viewModel.allowCellularPlay()
        MethodTrace.exit(94452) }
    /**
     * Supplies the view model's current frame as the cover image, which may be null.
     */
    override fun onAttachCoverBitmap(torbeTix: TorbeTixView?): Bitmap? {
        MethodTrace.enter(94453)
        val bitmap = viewModel.currentBitmap
        MethodTrace.exit(94453)
        return bitmap
    }
    override fun onGetCoverRatio(torbeTix: TorbeTixView?): String { return "16:9" }
    /**
     * Returns scaleMode, which this class keeps at its initial value of 1.
     */
    override fun onGetScaleMode(torbeTix: TorbeTixView?): Int { return scaleMode }
    override fun gotoFlowCardRecharge(supplierType: String) { MethodTrace.enter(94456); MethodTrace.exit(94456) }
    override fun gotoSetPassword() {}
    override fun goSdcardStatus() {}
    override fun gotoBuyFlow() {}
    override fun gotoEnableCloudStorage() {}
    override fun onShowNoSdcardLayout(torbeTix: TorbeTixView?) {}
    override fun onShowOsd(torbeTix: TorbeTixView?) {}
    override fun onWakeUpClick(torbeTix: TorbeTixView?) {}
    override fun onDeviceOffline(torbeTix: TorbeTixView?, reason: Int) {}
    /**
     * No recording time is drawn over this video.
     */
    override fun shouldShowRecordTime(torbeTix: TorbeTixView?): Boolean { return false }
    override fun onAuth(torbeTix: TorbeTixView?, reason: Int) {}
    override fun buySdcard() {}
    override fun onDown(torbeTix: TorbeTixView?) {}
    override fun onClickAddVideo(torbeTix: TorbeTixView?) {}
    override fun updateLensMaskInfo(torbeTix: TorbeTixView?) {}
    override fun onLocatorTouchDown(videoView: TorbeTixView?, locator: DragableLocator?, x: Float, y: Float) {}
    override fun onLocatorTouchUp(videoView: TorbeTixView?, locator: DragableLocator?, x: Float, y: Float) {}
    /**
     * Back mirrors the back button. In landscape it only rotates to portrait; in portrait it sets
     * a fade transition and finishes with result code 1.
     */
    override fun onBackPressed() {
        MethodTrace.enter(94438)
        if (isLandscape2()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        } else {
            overridePendingTransition(R.anim.activity_anim_alpha_in, R.anim.activity_anim_alpha_out)
            finishWithResult()
        }
        MethodTrace.exit(94438)
    }

    /**
     * The screen is rebuilt in place rather than recreated. Views are looked up again, a new cell
     * is created, the player status is refreshed, and the icons and progress are redrawn.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        MethodTrace.enter(94436)
        super.onConfigurationChanged(newConfig)
        // The render view is detached before initViews and reattached after, because initViews
        // builds a new TorbeTixView and the old cell would otherwise keep holding the same render
        // view.
        renderView?.let { torbeTix?.releaseVideoView() }
        initViews(null)
        renderView?.let { torbeTix?.setVideoView(it) }
        // refreshStatus runs once the new cell holds the render view.
        viewModel.refreshStatus()
        // The cover flag is true only when the player is neither stopped nor playing its channel,
        // as reported by isPlayingOrPaused.
        updatePlayIcons(PlaybackState(showProgress = true, showCover = !isPlayingOrPaused()))
        // initViews does not restore progress, so it is redrawn from the last shown position.
        updateProgressUi(currentPosition)
        MethodTrace.exit(94436)
    }

    override fun onShowWakeUpHelp() {}
    override fun onWakeUpFail() {}
    override fun getCustomProgressText(progress: Int): String? { return null }
    override fun getInfoPosition(): Int { return 0 }
    override fun onGetIsForeground(torbeTix: TorbeTixView?): Boolean { return true }
    override fun onGetIfAlwaysSendActionDown(torbeTix: TorbeTixView?): Boolean { return false }
    override fun onGetIfShowAddWhenNotOccupy(): Boolean { return false }
    override fun onShowBlueTooth(torbeTix: TorbeTixView?) {}
    override fun onShowLocator(videoView: TorbeTixView?, x1: Float, y1: Float, x2: Float, y2: Float) {}
    override fun gotoLensMaskSchedule() {}
    override fun gotoDoorbellHostOfflineHelp() {}
    override fun gotoOfflineHelp() {}

    /**
     * 播放或暂停视频 / Start or pause playback
     */
    private fun setPlaying(playing: Boolean) {
        // Playing reapplies the chosen speed, if any, starts at the view model's current progress,
        // then redraws progress and shows the checked icons. Pausing only stops the player and
        // shows the unchecked icons.
        MethodTrace.enter(94469)
        if (playing) {
            getCurrentSpeedBean()?.let { setPlaybackSpeed(it) }
            val currentProgress = viewModel.getCurrentProgress()
            viewModel.startPlaybackAt(currentProgress)
            // This goes through seekAndShowControls, not seekIfInRange, so the shown position may
            // move backwards here.
            seekAndShowControls(viewModel.getRelativeProgress() / 1000)
        } else {
            viewModel.pause()
            showControls()
        }
        MethodTrace.exit(94469)
    }

    /**
     * 设置播放倍速 / Set playback speed
     */
    private fun setPlaybackSpeed(speed: PlaybackScaleBean) {
        MethodTrace.enter(94467)
        viewModel.setPlaybackScale(speed)
        MethodTrace.exit(94467)
    }

    /**
     * 跳转到指定时间并播放 / Seek to time and play
     */
    private fun seekTo(timeMs: Long) {
        MethodTrace.enter(94466)
        // The value goes to seekBy unchanged. onStopTrackingTouch is its only caller and sends it
        // on the duration-times-1000 scale.
        viewModel.seekBy(timeMs)
        MethodTrace.exit(94466)
    }

    /**
     * 跳转到指定时间，有效范围内 / Seek to time if within valid range
     */
    private fun seekIfInRange(timeMs: Long) {
        // Only positions from currentPosition up to the mission duration are drawn. With
        // currentPosition 30 and duration 60, the values 20 and 70 are dropped while 45 updates
        // the seek bar and text. Nothing is sent to the player.
        MethodTrace.enter(94464)
        if (timeMs < currentPosition || timeMs > viewModel.getMissionDuration()) {
            MethodTrace.exit(94464)
        } else {
            updateProgressUi(timeMs)
            MethodTrace.exit(94464)
        }
    }

    /**
     * 获取延时摄影任务 / Get time-lapse mission
     */
    private fun getMission(): TimeLapseMission? {
        MethodTrace.enter(94470)
        val mission: TimeLapseMission? = viewModel.mission
        MethodTrace.exit(94470)
        return mission
    }

    /**
     * 获取当前选中的倍速 / Get selected speed
     */
    private fun getCurrentSpeedBean(): PlaybackScaleBean? {
        // An index of 0 or below, or a missing adapter, yields null, and setPlaying then skips the
        // speed call.
        MethodTrace.enter(94471)
        var result: PlaybackScaleBean? = null
        if (speedIndex > 0) {
            speedAdapter?.let { result = it.getSpeed(speedIndex) }
        }
        MethodTrace.exit(94471)
        return result
    }

    /**
     * 播放结束回调 / Handle playback finished
     */
    private fun onPlaybackFinished() {
        // Puts the UI in its end state: unchecked icons, a full seek bar, and time text at the
        // duration, which also sets currentPosition to it. The speed panel is closed, the render
        // view is detached from the cell, and the cover is shown.
        MethodTrace.enter(94463)
        updatePlayIcons(PlaybackState(showProgress = true))
        seekBar?.setProgress(100)
        updateTimeText(viewModel.getMissionDuration())
        // Closing through toggleSpeedPanel also leaves full screen when in landscape.
        if (speedPanel?.visibility == View.VISIBLE) toggleSpeedPanel()
        torbeTix?.let {
            it.releaseVideoView()
            it.setCoverVisible(true)
        }
        MethodTrace.exit(94463)
    }

    /**
     * 应用旋转状态
     * 根据旋转状态应用全屏和背景色设置
     *
     * @param rotated 是否为旋转状态
     *
     * Applies rotation state to UI components
     * Sets fullscreen and background color based on rotation state
     *
     */
    private fun applyOrientationState(rotated: Boolean) {
        // The page background applies only when not rotated and the device is not in landscape;
        // for example, leaving full screen in landscape still gets the full-screen color.
        MethodTrace.enter(94499)
        val backgroundColor = if (!rotated && !TPScreenUtils.isLandscape(this)) {
            R.color.page_background
        } else {
            R.color.fullscreen_background
        }
        torbeTix?.setVideoViewBackgroundColor(backgroundColor)
        applyFullScreen(rotated)
        MethodTrace.exit(94499)
    }

    /**
     * 应用全屏模式
     * 根据全屏状态设置UI元素的显示和背景色,并应用系统UI可见性
     *
     * @param fullScreen 是否为全屏模式
     *
     * Applies fullscreen mode to UI components
     * Sets visibility of UI elements and background color based on fullscreen state
     * Applies system UI visibility changes
     *
     */
    private fun applyFullScreen(fullScreen: Boolean) {
        // Stores the flag first, because the cell's tap handler and setupTorbeTix read it back.
        // The top view takes the full-screen color in full screen or landscape, and the bars are
        // hidden only in full screen.
        MethodTrace.enter(94460)
        isFullScreen = fullScreen
        val backgroundColor = ContextCompat.getColor(
            this,
            if (fullScreen || isLandscape2()) R.color.fullscreen_background else R.color.page_background
        )
        TPViewUtils.setBackgroundColor(topView, backgroundColor)
        val visibility = if (fullScreen) View.GONE else View.VISIBLE
        TPViewUtils.setVisibility(visibility, bottomBar, sideBar)
        // The window's FLAG_FULLSCREEN is toggled only in portrait. In landscape the window flags
        // are left alone, and initViews later calls setFullScreen with the orientation.
        if (!isLandscape2()) {
            if (fullScreen) {
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        }
        // The base-class setFullScreen receives the same flag in both orientations.
        setFullScreen(fullScreen)
        MethodTrace.exit(94460)
    }

    /**
     * 切换倍速面板显示状态
     * 根据当前显示状态隐藏或显示倍速选择面板
     *
     * Toggles the visibility of the playback speed panel
     * Hides the panel if currently visible, shows it if hidden
     *
     */
    private fun toggleSpeedPanel() {
        // In landscape, opening the panel first enters full screen so the bars hide, and closing
        // it leaves full screen again.
        MethodTrace.enter(94498)
        val isVisible = speedPanel?.visibility == View.VISIBLE
        if (isVisible) {
            // 如果面板可见，隐藏它 / If panel is visible, hide it
            TPViewUtils.setVisibility(View.GONE, speedPanel)
            if (isLandscape2()) {
                applyFullScreen(false)
            }
        } else {
            // 如果面板不可见，显示它 / If panel is hidden, show it
            if (isLandscape2()) {
                applyFullScreen(true)
            }
            TPViewUtils.setVisibility(View.VISIBLE, speedPanel)
        }
        MethodTrace.exit(94498)
    }

    /**
     * 更新播放控制图标
     * 根据当前横竖屏和状态更新播放/暂停按钮的图标
     *
     * Updates the play/pause button icons
     * Picks the icon set for the current orientation and state
     *
     */
    private fun updatePlayIcons(state: PlaybackState) {
        // Landscape uses the _land drawables. In both orientations showCover chooses between the
        // checked and unchecked normal drawable, while the pressed and disabled drawables stay
        // fixed.
        MethodTrace.enter(94481)
        if (isLandscape2()) {
            UiHelper.updateCheckBoxes(
                state.showProgress,
                state.showCover,
                if (state.showCover) intArrayOf(R.drawable.play_state_checked_land) else intArrayOf(R.drawable.play_state_unchecked_land),
                intArrayOf(R.drawable.play_state_pressed_land),
                intArrayOf(R.drawable.play_state_disabled_land),
                playPauseButton
            )
        } else {
            UiHelper.updateCheckBoxes(
                state.showProgress,
                state.showCover,
                if (state.showCover) intArrayOf(R.drawable.play_state_checked) else intArrayOf(R.drawable.play_state_unchecked),
                intArrayOf(R.drawable.play_state_pressed),
                intArrayOf(R.drawable.play_state_disabled),
                playPauseButton
            )
        }
        MethodTrace.exit(94481)
    }

    /**
     * 更新进度UI / Update progress UI (seekBar and time text)
     */
    private fun updateProgressUi(timeMs: Long) {
        MethodTrace.enter(94482)
        updateSeekBar(timeMs)
        updateTimeText(timeMs)
        MethodTrace.exit(94482)
    }

    /**
     * 更新进度条 / Update seekBar progress
     */
    private fun updateSeekBar(timeMs: Long) {
        // Time is turned into a percentage; for example, 15000 of 60000 gives 25. A zero or
        // negative duration leaves the bar unchanged.
        MethodTrace.enter(94484)
        val durationMs = viewModel.getMissionDuration()
        if (durationMs > 0) {
            seekBar?.setProgress(((timeMs.toFloat() / durationMs) * 100).toInt())
        }
        MethodTrace.exit(94484)
    }

    /**
     * 更新时间显示 / Update time text display
     */
    private fun updateTimeText(timeMs: Long) {
        // Besides drawing, this is the only place currentPosition changes, so every caller moves
        // the lower bound used by seekIfInRange. Both values are cut to Int for formatting.
        MethodTrace.enter(94483)
        currentPosition = timeMs
        TPViewUtils.setText(currentTimeText, TPTimeUtils.getDurationString(timeMs.toInt()))
        TPViewUtils.setText(totalTimeText, TPTimeUtils.getDurationString(viewModel.getMissionDuration().toInt()))
        MethodTrace.exit(94483)
    }

    /**
     * 更新日期文本
     * 根据当前模式更新日期、时间和任务相关的文本显示
     *
     * Updates date and time text based on current mode
     * Sets date, time, and task-related text display
     *
     */
    private fun updateDateText() {
        // With no mission or no start time, the texts stay unchanged. The start time is read in
        // seconds and formatted as a date and a 24-hour time, and the first two characters of the
        // time pick the AM or PM label; for example, "14:05" gives hour 14, so the PM string is
        // placed before "14:05".
        MethodTrace.enter(94474)
        val startTimeSeconds = getMission()?.videoStartTime
        if (startTimeSeconds != null) {
            val startTimeMillis = startTimeSeconds * 1000L  // 转换为毫秒 / Convert to milliseconds

            val dateFormat = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone("yyyy.MM.dd")
            val formattedDate = TPTimeUtils.getTimeStringFromUTCLong(dateFormat, startTimeMillis)
            val timeFormat = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone("HH:mm")
            val formattedTime = TPTimeUtils.getTimeStringFromUTCLong(timeFormat, startTimeMillis)

            // Relies on the "HH:mm" format always starting with a two-digit hour.
            val hourStr = formattedTime.substring(0, 2)
            val hour = hourStr.toIntSafe()
            val period = getString(if (hour < 12) R.string.common_am else R.string.common_pm)
            // In landscape, date, period and time share timeText.
            if (isLandscape2()) {
                TPViewUtils.setText(timeText, "$formattedDate $period$formattedTime")
            } else {
                TPViewUtils.setText(dateText, formattedDate)
                TPViewUtils.setText(timeText, period + formattedTime)
            }
        }
        MethodTrace.exit(94474)
    }

    /**
     * 设置倍速列表
     * 根据当前横竖屏状态配置倍速选择列表的布局方向和适配器
     *
     * Sets up the playback speed list
     * Configures layout direction and adapter based on current screen orientation
     *
     */
    private fun setupSpeedList() {
        // Each call builds a new layout manager: vertical (the LinearLayoutManager default) in
        // landscape and horizontal in portrait. The speed button icon then follows the adapter's
        // selection for the current orientation.
        MethodTrace.enter(94497)
        // 根据屏幕方向设置布局管理器 / Set layout manager based on screen orientation
        val layoutManager = LinearLayoutManager(this)
        if (!isLandscape2()) {
            // 竖屏时使用水平滑动 / Use horizontal scrolling in portrait mode
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
        }

        // 应用设置到RecyclerView / Apply settings to RecyclerView
        speedList?.let {
            it.setLayoutManager(layoutManager)
            it.setAdapter(speedAdapter)
        }

        // 设置初始速度图标 / Set initial speed icon
        speedAdapter?.let {
            TPViewUtils.setImageSource(
                speedButton,
                it.getSelectedIconId(true, isLandscape2())
            )
        }
        MethodTrace.exit(94497)
    }

    /**
     * 显示暂停状态的播放控制
     * 将播放/暂停按钮更新为未播放状态
     *
     * Shows the playback control in its not-playing state
     *
     */
    private fun showControls() {
        // Used for the paused and finished states. showCover stays false, so the unchecked
        // drawable is used.
        MethodTrace.enter(94462)
        updatePlayIcons(PlaybackState(showProgress = true))
        MethodTrace.exit(94462)
    }

    /**
     * 检查WiFi连接状态并决定播放方式
     * 根据WiFi连接状态和用户偏好决定是否显示WiFi提示
     *
     * Checks WiFi connection status and decides playback method
     * Shows WiFi tips dialog if not connected to WiFi and user hasn't disabled tips
     *
     */
    private fun checkWifiAndPlay() {
        // Does nothing without a mission. Without a Wi-Fi connection, and while showWifiTips is
        // set, a dialog asks first: button 2 turns the warning off and continues into
        // pauseAndDisableRotation, while button 1 only closes the dialog.
        MethodTrace.enter(94490)
        if (viewModel.mission != null) {
            if (!TPNetworkUtils.hasWiFiConnection(this) && showWifiTips) {
                TipsDialog.newInstance(
                    getString(R.string.timelapse_photography_connect_wifi_tips_title),
                    getString(R.string.timelapse_photography_connect_wifi_tips_content),
                    false,
                    false
                )
                    .addButton(
                        2,
                        getString(R.string.common_continue)
                    )
                    .addButton(
                        1,
                        getString(R.string.common_cancel)
                    )
                    .setOnClickListener { which, dialog ->
                        onWifiTipsClick(dialog, which)
                    }
                    .show(supportFragmentManager)
            } else {
                pauseAndDisableRotation()
            }
        }
        MethodTrace.exit(94490)
    }

    /**
     * 显示下载取消对话框
     * 显示取消下载的确认对话框
     *
     * Shows download cancellation confirmation dialog
     * Creates and displays a TipsDialog for confirming download cancellation
     *
     */
    private fun showDownloadCancelDialog() {
        // Button 1 keeps the download going and button 2 cancels it. onDownloadCancelClick handles
        // both answers, and the tag identifies this dialog in the fragment manager.
        MethodTrace.enter(94494)
        TipsDialog.newInstance(
            getString(R.string.timelapse_photography_cancel_download_tips),
            "",
            false,
            false
        )
            .addButton(
                1,
                getString(R.string.timelapse_photography_continue_download),
                R.color.theme_color
            )
            .addButton(
                2,
                getString(R.string.timelapse_photography_cancel_download),
                R.color.dialog_warning
            )
            .setOnClickListener { which, dialog ->
                onDownloadCancelClick(dialog, which)
            }
            .show(supportFragmentManager, "download_dialog_cancel")
        MethodTrace.exit(94494)
    }

    /**
     * 暂停播放并禁用旋转
     * 暂停当前播放并禁用手机旋转
     *
     * Pauses current playback and disables device rotation
     * Locks orientation to portrait and disables orientation listener
     *
     */
    private fun pauseAndDisableRotation() {
        // Enters mission mode. It forces portrait and disables the orientation listener, pauses
        // only when the player is neither stopped nor already playing its channel, and then
        // reports the wake-up state as true to the view model.
        MethodTrace.enter(94495)
        // 如果当前是横屏，切换到竖屏 / Switch to portrait mode if in landscape
        if (isLandscape2()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        }
        // 禁用方向监听器 / Disable orientation listener
        orientationListener?.disable()
        isMissionMode = true

        if (!viewModel.isPlayerStopped() && !viewModel.isChannelPlaying()) {
            setPlaying(false)
        }

        // 通知ViewModel唤醒状态变化 / Notify ViewModel of wake-up state change
        viewModel.onWakeUpStateChanged(true)
        MethodTrace.exit(94495)
    }

    /**
     * 切换播放/暂停状态
     * 切换播放/暂停状态并更新UI
     *
     * Toggles play/pause state and updates UI
     * Sets playing state based on current state and updates UI accordingly
     *
     */
    private fun togglePlay() {
        // The view model flips the state and returns the new one. A true result redraws progress
        // and shows the checked icons; false shows the unchecked icons.
        MethodTrace.enter(94465)
        // 切换播放状态 / Toggle playing state
        val isPlaying = viewModel.togglePlayPause()
        if (isPlaying) seekAndShowControls(viewModel.getRelativeProgress() / 1000) else showControls()
        MethodTrace.exit(94465)
    }

    /**
     * 显示停止确认对话框
     * 显示停止/退出确认对话框
     *
     * Shows stop/exit confirmation dialog
     * 1. Displays a TipsDialog with recording stop message
     * 2. Adds stop and cancel buttons
     *
     */
    private fun showStopDialog() {
        // Button 2 stops and deletes the mission, and button 1 cancels. onExitConfirmed handles
        // the choice.
        MethodTrace.enter(94479)
        TipsDialog.newInstance(getString(R.string.timelapse_photography_stop_tip), "", false, false)
            .addButton(
                2,
                getString(R.string.common_stop),
                R.color.dialog_warning
            )
            .addButton(
                1,
                getString(R.string.common_cancel)
            )
            .setOnClickListener { which, dialog ->
                onExitConfirmed(dialog, which)
            }
            .show(supportFragmentManager)
        MethodTrace.exit(94479)
    }

    /**
     * 处理状态变化
     * 处理下载状态变化并更新UI
     *
     * @param status 新的状态值
     *
     * Handles status changes and updates UI accordingly
     * 1. Updates UI based on new status
     * 2. Shows appropriate loading states, completion, or failure dialogs
     *
     */
    private fun handleStatus(status: Int) {
        // Download states are handled as follows: 0 shows loading, 1 closes loading, 2 opens the
        // running dialog, 5 marks completion, and 3 or 4 open the failure dialog. Any other value
        // is ignored.
        MethodTrace.enter(94491)
        when (status) {
            0 -> {
                // 显示加载界面 / Show loading interface
                showLoading("")
            }

            // Each status 2 builds a new running dialog that replaces runningDialog.
            2 -> {
                // 显示下载对话框 / Show download dialog
                showDownloadRunningDialog()
            }

            1 -> {
                // 隐藏加载界面 / Hide loading interface
                dismissLoading()
            }

            5 -> {
                // 下载完成：更新UI状态并显示成功消息 / Download complete: Update UI status and show success message
                progressButton?.progressComplete()
                showToast(getString(R.string.common_download_success))

                // 更新按钮显示 / Update button display
                TPViewUtils.setVisibility(View.INVISIBLE, downloadLayout, cancelText)
                TPViewUtils.setVisibility(View.VISIBLE, retryLayout, retryText)
            }

            3,
            4 -> {
                // 显示失败对话框 / Show failure dialog
                showDownloadFailedDialog()
            }

            else -> {
                // 其他状态：不处理 / Other states: No processing
            }
        }
        MethodTrace.exit(94491)
    }

    /**
     * 显示下载运行对话框
     * 显示下载进度对话框，包含下载状态和取消选项
     *
     * Shows download progress dialog with download status and cancellation option
     * 1. Creates a custom layout dialog with download progress UI
     * 2. Sets up dialog with cancel button and status views
     * 3. Initializes UI elements and sets initial state
     *
     */
    private fun showDownloadRunningDialog() {
        // Builds a new dialog on each call. When its layout is converted, runningDialog and the
        // download view fields are replaced, so later status, progress and speed updates reach the
        // newest dialog. Touching outside does not cancel it.
        MethodTrace.enter(94492)
        runningDialog = CustomLayoutDialog.init().apply {
            setLayoutId(R.layout.download_dialog_layout)
            // The holder callback wires three actions: cancel_tv opens the cancel confirmation,
            // try_tv closes this dialog and leaves mission mode, and cancel_btn calls the album
            // service's openAlbum. The retry views start hidden and the download layout shown,
            // until status 5 swaps them.
            setConvertViewHolder { viewHolder, _ ->
                MethodTrace.enter(94520)
                // 设置取消按钮点击监听器 / Set cancel button click listener
                viewHolder.setOnClickListener(R.id.cancel_tv) { onDownloadCancelRequest(it) }

                // 设置重试按钮点击监听器 / Set retry button click listener
                viewHolder.setOnClickListener(R.id.try_tv) { onResumeClick(this@apply, it) }

                viewHolder.setOnClickListener(R.id.cancel_btn) { onStopDownloadClick(it) }

                // 初始化UI元素 / Initialize UI elements
                progressButton = viewHolder.getView(R.id.download_progress) as ProgressButton?
                downloadLayout = viewHolder.getView(R.id.download_layout) as RelativeLayout?
                retryLayout = viewHolder.getView(R.id.retry_layout) as RelativeLayout?
                retryText = viewHolder.getView(R.id.try_tv) as TextView?
                cancelText = viewHolder.getView(R.id.cancel_tv) as TextView?
                sizeTimeText = viewHolder.getView(R.id.size_time_tv) as TextView?

                // 设置初始视图状态 / Set initial view states
                TPViewUtils.setVisibility(
                    View.GONE,
                    retryLayout,
                    retryText
                )
                TPViewUtils.setVisibility(View.VISIBLE, downloadLayout)
                MethodTrace.exit(94520)
            }
            setDimAmount(0.3f)
            setOutCancel(false)
            setShowBottom(false)
        }.also {
            // 显示对话框 / Show dialog
            it.show(supportFragmentManager, "download_dialog_running")
        }
        MethodTrace.exit(94492)
    }

    /**
     * 显示下载失败对话框
     * 显示下载失败通知对话框
     *
     * Shows download failure notification dialog
     * 1. Creates and displays a TipsDialog with failure message
     * 2. Adds a single button to acknowledge the failure
     *
     */
    private fun showDownloadFailedDialog() {
        // Button 2 is the only button. Its click closes both this dialog and the running dialog
        // and leaves mission mode.
        MethodTrace.enter(94493)
        TipsDialog.newInstance(
            getString(R.string.timelapse_photography_download_failed_tips1),
            getString(R.string.timelapse_photography_download_failed_tips2),
            false,
            false
        )
            .addButton(
                2,
                getString(R.string.timelapse_photography_download_failed_retry),
                R.color.theme_color
            )
            .setOnClickListener { which, dialog ->
                onFailedDialogClick(dialog, which)
            }
            .show(supportFragmentManager, "download_dialog_failed")
        MethodTrace.exit(94493)
    }

    /**
     * 启用方向监听器
     * 重新启用屏幕方向变化监听器并退出任务模式
     *
     * Re-enables the screen orientation change listener
     * 1. Calls enable() on the orientation listener
     * 2. Leaves mission mode
     *
     */
    private fun enableOrientationListener() {
        // Shared by the cancel, resume and failure paths to undo the listener part of
        // pauseAndDisableRotation.
        MethodTrace.enter(94496)
        orientationListener?.enable()
        isMissionMode = false
        MethodTrace.exit(94496)
    }

    /**
     * 检查播放器是否处于停止或播放状态
     *
     * @return 任一条件满足时返回true
     *
     * Returns true if the player is stopped or the channel is playing
     *
     */
    private fun isPlayingOrPaused(): Boolean {
        // True when the player is stopped or its channel is playing. onConfigurationChanged shows
        // the cover only when this is false.
        MethodTrace.enter(94468)
        val result = viewModel.isPlayerStopped() || viewModel.isChannelPlaying()
        MethodTrace.exit(94468)
        return result
    }

    /**
     * 退出Activity
     * 退出Activity并返回结果
     *
     * Exits the current activity and returns result
     * Calls finishWithResult() to properly close the activity
     *
     */
    private fun exitActivity() {
        MethodTrace.enter(94480)
        finishWithResult()
        MethodTrace.exit(94480)
    }

    /**
     * Result code 1 is what the launching activity receives for request 3202. The back button, the
     * back key and a confirmed delete all finish through this method.
     */
    private fun finishWithResult() {
        MethodTrace.enter(94500)
        setResult(1)
        finish()
        MethodTrace.exit(94500)
    }

    /**
     * 停止确认对话框点击处理
     * 处理停止确认对话框的点击事件
     *
     * @param which 点击的按钮类型
     *
     * Handles click events for the stop confirmation dialog
     * 1. Dismisses the dialog
     * 2. If the stop button was clicked, disables the orientation listener
     * 3. Deletes the mission
     *
     */
    private fun onExitConfirmed(dialog: TipsDialog, which: Int) {
        // The dialog always closes, and only button 2 deletes. The result comes back through the
        // delete status observer, which finishes the activity when it reports 1.
        MethodTrace.enter(94513)
        dialog.dismiss()
        if (which == 2) {
            orientationListener?.disable()
            viewModel.deleteMission()
        }
        MethodTrace.exit(94513)
    }

    /**
     * Only continue (button 2) proceeds. Cancel leaves showWifiTips set, so the warning appears
     * again on the next start.
     */
    private fun onWifiTipsClick(dialog: TipsDialog, which: Int) {
        MethodTrace.enter(94514)
        dialog.dismiss()
        if (which == 2) {
            showWifiTips = false
            pauseAndDisableRotation()
        }
        MethodTrace.exit(94514)
    }

    /**
     * Cancel (button 2) cancels the download, closes both dialogs and leaves mission mode.
     * Continue (button 1) closes only the confirmation, and the running dialog stays.
     */
    private fun onDownloadCancelClick(dialog: TipsDialog, which: Int) {
        MethodTrace.enter(94524)
        if (which == 2) {
            viewModel.cancelDownload()
            runningDialog?.dismiss()
            dialog.dismiss()
            enableOrientationListener()
        } else {
            dialog.dismiss()
        }
        MethodTrace.exit(94524)
    }

    private fun onDownloadCancelRequest(view: View) {
        MethodTrace.enter(94515)
        showDownloadCancelDialog()
        MethodTrace.exit(94515)
    }

    /**
     * Closes the running dialog passed in and leaves mission mode without calling the view model,
     * so the download is not cancelled from here.
     */
    private fun onResumeClick(dialog: CustomLayoutDialog, view: View) {
        MethodTrace.enter(94516)
        dialog.dismiss()
        enableOrientationListener()
        MethodTrace.exit(94516)
    }

    private fun onStopDownloadClick(view: View) {
        MethodTrace.enter(94517)
        viewModel.albumService.openAlbum(this)
        MethodTrace.exit(94517)
    }

    private fun onFailedDialogClick(dialog: TipsDialog, which: Int) {
        MethodTrace.enter(94522)
        dialog.dismiss()
        runningDialog?.dismiss()
        enableOrientationListener()
        MethodTrace.exit(94522)
    }

    override fun createBinding(): SettingsPanelBinding {
        MethodTrace.enter(94429)
        val binding = SettingsPanelBinding.inflate(layoutInflater)
        MethodTrace.exit(94429)
        return binding
    }

    /**
     * The view model is scoped to this activity through ViewModelProvider(this).
     */
    override fun createViewModel(): TimeLapseAlbumViewModel {
        MethodTrace.enter(94430)
        val viewModel = ViewModelProvider(this).get(
            TimeLapseAlbumViewModel::class.java
        )
        MethodTrace.exit(94430)
        return viewModel
    }

    /**
     * Updates only the UI; nothing is sent to the player. The checked icons mark the playing
     * state.
     */
    private fun seekAndShowControls(timeMs: Long) {
        MethodTrace.enter(94461)
        updateProgressUi(timeMs)
        updatePlayIcons(PlaybackState(true, true))
        MethodTrace.exit(94461)
    }

    /**
     * Runs at creation and again from onConfigurationChanged. Every lookup is repeated so that the
     * fields point at the views of the current layout.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(94431)
        topView = findViewById(R.id.top_bg_view)
        bottomBar = findViewById(R.id.bottom_bar_layout)
        sideBar = findViewById(R.id.side_bar_layout)
        backButton = findViewById(R.id.back_ib)
        timeText = findViewById(R.id.time_tv)
        startButton = findViewById(R.id.start_ib)
        moreButton = findViewById(R.id.more_ib)
        // These three views are looked up only in portrait; in landscape they keep whatever they
        // held before.
        if (!isLandscape2()) {
            dateText = findViewById(R.id.date_tv)
            landscapeButton = findViewById(R.id.landscape_ib)
            missionDetailButton = findViewById(R.id.album_detail_tv)
        }
        seekBar = findViewById(R.id.seek_bar)
        playPauseButton = findViewById(R.id.play_pause_ib)
        currentTimeText = findViewById(R.id.current_time_tv)
        totalTimeText = findViewById(R.id.total_time_tv)
        speedButton = findViewById(R.id.speed_ib)
        speedPanel = findViewById(R.id.speed_panel)
        speedList = findViewById(R.id.speed_list_rv)
        controlLayout = findViewById(R.id.control_layout)

        seekBar?.setOnSeekBarChangeListener(this)
        // The range of 100 is what onProgressChanged, onStopTrackingTouch, updateSeekBar and
        // onPlaybackFinished all treat as a percentage.
        seekBar?.setMax(100)

        TPViewUtils.setOnClickListenerTo(
            this,
            backButton,
            startButton,
            moreButton,
            playPauseButton,
            landscapeButton,
            speedButton,
            speedPanel,
            missionDetailButton
        )

        // applyFullScreen runs before setupTorbeTix, whose applyOrientationState applies the flag
        // again. The final setFullScreen call then follows the orientation rather than
        // isFullScreen.
        applyFullScreen(isFullScreen)
        updateDateText()
        updateControlVisibility()
        setupSpeedList()
        setupTorbeTix()
        setFullScreen(isLandscape2())
        MethodTrace.exit(94431)
    }

    override fun shouldShowMute(): Boolean { return false }

    override fun getNavigationBarColor(): Int { return R.color.navigation_bar }

    /**
     * 更新控制按钮可见性
     * 根据录制状态更新播放控制按钮的可见性
     *
     * Updates visibility of control buttons based on recording status
     * Hides start button if recording, shows control layout and speed button
     *
     */
    private fun updateControlVisibility() {
        // The controls and speed button are made visible on every run, whatever isFilming is.
        MethodTrace.enter(94477)
        if (isFilming) {
            TPViewUtils.setVisibility(View.GONE, findViewById<View>(R.id.start_recording_ib))
        }
        TPViewUtils.setVisibility(View.VISIBLE, controlLayout, speedButton)
        MethodTrace.exit(94477)
    }

    /**
     * 设置视频单元视图
     * 初始化VideoCellView并将其添加到视频容器中
     *
     * Sets up the video cell view
     * 1. Initializes video container from layout
     * 2. Creates new TorbeTixView with specific parameters
     * 3. Sets loading progress bar color
     * 4. Adds video cell to container
     * 5. Applies orientation state and starts playing if not started yet
     *
     */
    private fun setupTorbeTix() {
        MethodTrace.enter(94487)
        videoContainer = findViewById(R.id.video_parent)

        // A new TorbeTixView is added at index 0 on every call, also after rotation, so it stays
        // beneath the other children of the container.
        torbeTix = TorbeTixView(this, true, 0, true, this).apply {
            setLoadProgressBarColor(R.color.theme_color)
            videoContainer?.addView(
                this,
                0,
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
        }
        // Reapplies the saved full-screen flag to the new cell and the bars.
        applyOrientationState(isFullScreen)

        // Before the first status 2, every initViews run, including one after rotation, calls
        // setPlaying(true) again.
        if (!hasVideoStarted) {
            setPlaying(true)
        }
        MethodTrace.exit(94487)
    }
}
