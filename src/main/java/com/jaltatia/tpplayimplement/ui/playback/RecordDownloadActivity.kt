package com.jaltatia.tpplayimplement.ui.playback

import android.os.Bundle
import android.view.ViewGroup
import app.constants.PlayEntranceType
import app.ui.binding3.RecordPlaybackBinding
import com.jaltatia.tplibcomm.bean.VideoConfigureBean
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tplibcomm.ui.view.RecordDelayTimeAxisV2Layout
import com.jaltatia.tplibcomm.ui.view.TorbeTixView
import com.jaltatia.tpplayexport.bean.PlaybackSearchVideoItemInfo
import com.jaltatia.tpplayimplement.ui.common.RecordDelayTimeAxisLayout
import com.jaltatia.tpplayimplement.ui.preview.BasePreviewActivity
import com.jaltatia.util.TPTimeUtils

/**
 * Base of the record download screens: a day's recordings of the launching playback's channels on
 * a time axis, played in the video pager; the stretch selected on the axis is downloaded through
 * the view model (PlaybackBaseViewModel2), whose states the cells show. The intent carries what
 * the playback screen had (devices, channels, list type, the day, the video config, the event
 * types checked).
 */
abstract class RecordDownloadActivity : BasePreviewActivity<RecordPlaybackBinding, PlaybackBaseViewModel2>(),
    RecordDelayTimeAxisLayout.OnTimeChangedListener, RecordDelayTimeAxisLayout.OnLoadingListener {
    lateinit var timeAxisLayout: RecordDelayTimeAxisV2Layout

    /** Where the downloaded recordings are played. */
    lateinit var videoContentLayout: ViewGroup

    /** The shown channel's recordings, as [start, end] seconds of the day. */
    val recordTimeRanges = ArrayList<IntArray>()

    /** The day's first second (UTC seconds). */
    var dayStartTime = 0L

    private var windowsLaidOut = false

    abstract fun initVM(): PlaybackBaseViewModel2

    /** A downloaded recording is ready (the view model keeps its path). */
    abstract fun onVideoDownloaded(deviceId: String?)

    open fun isMultiSensor(): Boolean = false

    override fun createViewModel(): PlaybackBaseViewModel2 = initVM()

    override fun createViewBinding(): RecordPlaybackBinding = RecordPlaybackBinding.inflate(layoutInflater)

    override fun initData2(savedInstanceState: Bundle?) {
        viewModel.listType3 = intent.getIntExtra("extra_list_type", 0)
        val day = TPTimeUtils.getCalendarInGMTByTimeZone()
        day.timeInMillis = intent.getLongExtra("extra_current_frame_time", System.currentTimeMillis())
        TPTimeUtils.setStartTimeInDay(day)
        dayStartTime = day.timeInMillis / 1000
        viewModel.setupVideo(
            intent.getStringArrayExtra("extra_device_id") ?: arrayOf(),
            intent.getIntArrayExtra("extra_channel_id") ?: intArrayOf(),
            intent.getStringArrayExtra("extra_group_id") ?: arrayOf(),
            0,
            intent.getParcelableExtra<VideoConfigureBean>("extra_video_config") ?: VideoConfigureBean(),
            true,
            day.timeInMillis,
            intent.getSerializableExtra("extra_play_entrance_type") as? PlayEntranceType ?: PlayEntranceType.Home
        )
        viewModel.setAllEventsEnabled(intent.getBooleanExtra("extra_playbck_event_type_timing", true))
        viewModel.setMotionEventEnabled(intent.getBooleanExtra("extra_playbck_event_type_motion", false))
        viewModel.setHumanEventEnabled(intent.getBooleanExtra("extra_playbck_event_type_human", false))
        viewModel.setCarEventEnabled(intent.getBooleanExtra("extra_playbck_event_type_car", false))
        viewModel.setAovEventEnabled(intent.getBooleanExtra("extra_playbck_event_type_aov", false))
        viewModel.setLowFpsEventEnabled(intent.getBooleanExtra("extra_playbck_event_type_low_fps", false))
    }

    override fun initViews(savedInstanceState: Bundle?) = initView(savedInstanceState)

    open fun initView(savedInstanceState: Bundle?) {
        titleBar = binding.titleBar.updateLeftImage { closePage() }
        videoPager = binding.videoPager
        timeAxisLayout = binding.delayAxis
        videoContentLayout = binding.surfaceFrame
        cellAdapter?.let { videoPager?.adapter = it } ?: setupVideoGrid(1, 1, 1, true)
        binding.downloadIcon.setOnClickListener {
            viewModel.resetDownloadedPaths()
            viewModel.downloadVideo(dayStartTime + timeAxisLayout.leftBoundaryTime, dayStartTime + timeAxisLayout.rightBoundaryTime)
        }
        initTimeAxis()
        refreshDownloadArea()
        viewModel.devSearchVideo(dayStartTime * 1000)
    }

    open fun initTimeAxis() {
        timeAxisLayout.setIOnTimeChangedListener(this)
        timeAxisLayout.setOnLoadingListener(this)
        timeAxisLayout.setReferenceDayInSeconds(dayStartTime)
        timeAxisLayout.layoutPanels()
        timeAxisLayout.selectDefaultRange()
    }

    /** Draws the day's recordings of the shown channel (list) on the axis, and with resetTime goes to the first. */
    open fun updateTimeAxis(list: List<PlaybackSearchVideoItemInfo>?, resetTime: Boolean) {
        val result = viewModel.getEventsCache().eventInfo
        timeAxisLayout.clearTimes()
        timeAxisLayout.setRecordTimes(result.normalLists.get(0))
        timeAxisLayout.setMotionDetectTimes(result.motionLists.get(0))
        timeAxisLayout.setHumanDetectTimes(result.humanLists.get(0))
        timeAxisLayout.setCarDetectTimes(result.carLists.get(0))
        timeAxisLayout.setAOVDetectTimes(result.aovLists.get(0))
        recordTimeRanges.clear()
        list?.forEach { recordTimeRanges.add(intArrayOf((it.startTime - dayStartTime).toInt(), (it.endTime - dayStartTime).toInt())) }
        refreshDownloadArea()
        if (resetTime) {
            recordTimeRanges.firstOrNull()?.let { timeAxisLayout.setCurrentTime(it[0]) }
        }
    }

    /** The selection can be downloaded while it holds some recording. */
    open fun refreshDownloadArea() {
        val left = timeAxisLayout.leftBoundaryTime
        val right = timeAxisLayout.rightBoundaryTime
        binding.downloadIcon.isEnabled = viewModel.isDownloadSupported() && recordTimeRanges.any { it[0] < right && it[1] > left }
    }

    /** Whether an event type besides the plain recordings was checked on the playback screen. */
    fun isEventTypeSelected(): Boolean = viewModel.isMotionEventEnabled() || viewModel.isHumanEventEnabled() ||
        viewModel.isCarEventEnabled() || viewModel.isAovEventEnabled() || viewModel.isLowFpsEventEnabled()

    override fun observeViewModels() = startObserve()

    open fun startObserve() {
        viewModel.getSearchStatusLiveData().observe(this) {
            if (it.status == 1 || it.status == 2) {
                updateTimeAxis(viewModel.videoList.get(0), !windowsLaidOut)
                if (!windowsLaidOut) {
                    windowsLaidOut = true
                    viewModel.setupWindowLayout()
                }
            }
        }
        viewModel.getDownloadStatusLiveData().observe(this) {
            when (it.status) {
                2 -> showLoadingStatus(viewModel.getSelectedChannelPosition())
                5, 6 -> {
                    if (it.status == 5) onVideoDownloaded(viewModel.getDeviceID(viewModel.getSelectedChannelPosition()))
                    onPlayerStatusUpdated(viewModel.getSelectedChannelPosition(), it.status == 5, null)
                }
            }
        }
    }

    /** A download ended: the cell shows it finished, or failed. */
    open fun onPlayerStatusUpdated(surfaceIndex: Int, success: Boolean, channelStatus: IPCAppBaseConstants.PlayerAllStatus?) {
        if (success) showFinishStatus(surfaceIndex) else showFailStatus(channelStatus?.channelFinishCode ?: 0, surfaceIndex)
    }

    override fun updateGlobalStatus(channelIndex: Int, isFullScreen: Boolean, status: IPCAppBaseConstants.PlayerAllStatus) {
        onPlayStatusChanged(channelIndex, status)
    }

    /** A window's play status, shown on its cell. */
    open fun onPlayStatusChanged(surfaceIndex: Int, channelStatus: IPCAppBaseConstants.PlayerAllStatus?) {
        channelStatus?.let { getCellView(surfaceIndex)?.updateStatus(false, false, it) }
    }

    /** Plays the window from the axis' time. */
    open fun requestPlay(surfaceIndex: Int) {
        viewModel.seekToPosition(surfaceIndex, (dayStartTime + timeAxisLayout.currentTime) * 1000L)
    }

    override fun onClickPlay(view: TorbeTixView) {
        requestPlay(windowOf(view))
    }

    open fun closePage() {
        viewModel.onReleaseResources()
        finish()
    }

    fun showLoadingStatus(channelIndex: Int) {
        getCellView(channelIndex)?.showLoadingOnly()
    }

    fun showFailStatus(errorCode: Int, channelIndex: Int) {
        getCellView(channelIndex)?.showStatusText(if (errorCode != 0) errorCode.toString() else "", false, false)
    }

    fun showFinishStatus(channelIndex: Int) {
        getCellView(channelIndex)?.setStatusLayoutVisibility(false)
    }

    fun showIdleStatus(channelIndex: Int) {
        getCellView(channelIndex)?.showRetryStatus()
    }

    override fun onTimeSeeked(time: Int) {
        viewModel.seekToPosition(viewModel.getSelectedChannelPosition(), (dayStartTime + time) * 1000L)
    }

    override fun onSelectionUpdated() = refreshDownloadArea()

    override fun onTimeChanged(time: Int, scrolled: Boolean) {}

    override fun onZoomUpdated() {}

    /** A handle's drag ended: the selection's new bounds may hold recordings or not. */
    override fun onLeftLoadRequested() = refreshDownloadArea()

    override fun onRightLoadRequested() = refreshDownloadArea()

    override fun onLeftLoadStarted() {}

    override fun onRightLoadStarted() {}

    override fun onLeftTimeChanged() {}

    override fun onRightTimeChanged() {}

    override fun onDestroy() {
        if (hasBinding()) viewModel.onReleaseResources()
        super.onDestroy()
    }
}
