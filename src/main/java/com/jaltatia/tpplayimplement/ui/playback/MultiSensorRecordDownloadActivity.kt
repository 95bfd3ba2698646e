/*
 * Hosts a multi-sensor variant of the record download screen, with a video area of one render view
 * per channel stacked vertically above a shared time axis. The base RecordDownloadActivity drives
 * the lifecycle, and the overrides here route playback, status and time-axis work through
 * MultiSensorRecordDownloadViewModel, reached via getPlaybackPresenter. initView sizes the pager
 * and builds the cell adapter before the base setup runs. A global-layout callback then passes the
 * measured heights to that adapter. Two LiveData observers first rebuild the vertical container
 * when players finish and then fill it with render views sorted by channel.
 */
package com.jaltatia.tpplayimplement.ui.playback

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.constants.PlayEntranceType
import app.motor.R
import app.motor.ServiceRegistry
import app.playback.multisensor.PortraitVcvGroupAdapter
import app.playback.multisensor.VcvGridConfig
import app.devicehelper.UiHelper
import app.devicehelper.AppRecoveryUtils
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.bean.VideoConfigureBean
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tpplayimplement.ui.common.RecordDelayTimeAxisLayout
import com.jaltatia.tplibcomm.ui.view.TorbeTixView
import com.jaltatia.tpplayexport.bean.PlaybackSearchVideoItemInfo
import com.jaltatia.util.TPViewUtils

class MultiSensorRecordDownloadActivity : RecordDownloadActivity(),
    ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Created lazily by the players-finished observer and reused afterwards; render views are
     * inserted into it in channel order.
     */
    private var videoContainer: LinearLayout? = null
    /**
     * Height of one of the two stacked windows, in pixels; stays 0 until adjustVideoViewHeight or
     * onGlobalLayout sets it.
     */
    private var videoViewHeight = 0
    /**
     * Set only when onCreate returns early; onDestroy passes it back to
     * AppRecoveryUtils.restoreActivity.
     */
    private var securityBlocked = false

    override fun isMultiSensor(): Boolean {
        return true
    }

    /**
     * Stores the terminal UUID on the view model as soon as it is obtained, before any other
     * override reads viewModel.
     */
    override fun initVM(): MultiSensorRecordDownloadViewModel {
        val model = ViewModelProvider(this).get(
            MultiSensorRecordDownloadViewModel::class.java
        )
        model.setTerminalUuid(UiHelper.getTerminalUUID(this))
        return model
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Runs before the base initView so the pager height and cellAdapter are already in place
        // when the base setup runs.
        initPlayerLayout()
        super.initView(savedInstanceState)
    }

    private fun initPlayerLayout() {
        adjustVideoViewHeight()
        // With no presenter or no channel pair, cellAdapter is left untouched. For a pair of sizes
        // 2 and 1, the configs are (2, 0, 2, 0) and (1, 2, 1, 0); the second one's offset argument
        // is the first group's size.
        getPlaybackPresenter()?.getChannelInfoPair()?.let { (first, second) ->
            val firstGridConfig = VcvGridConfig(
                first.size,
                0,
                first.size,
                0
                , false
            )
            val secondGridConfig = VcvGridConfig(
                second.size,
                first.size,
                second.size,
                0
                , false
            )
            cellAdapter = PortraitVcvGroupAdapter(
                this,
                this,
                Pair(firstGridConfig, secondGridConfig),
                this,
                false,
                getVideoHorizontalMargin()
            )
        }
    }

    /**
     * Only resizes when download is supported and the screen size has two entries; otherwise the
     * pager keeps its layout-defined size and no layout listener is added.
     */
    private fun adjustVideoViewHeight() {
        if (viewModel.isDownloadSupported()) {
            val screenSize = TPScreenUtils.getScreenSize(this)
            if (screenSize.size == 2) {
                // two 16:9 windows stacked vertically plus the margin between them
                val containerHeight = getVideoHorizontalMargin() + (screenSize[0] * 2 * 0.5625f).toInt()
                videoViewHeight = containerHeight / 2
                val videoPagerView = binding.videoPager
                val layoutParams = videoPagerView.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.height = containerHeight
                // Clearing the ratio lets the fixed pixel height take effect instead of a
                // constraint-derived height.
                layoutParams.dimensionRatio = null
                videoPagerView.layoutParams = layoutParams
                videoPagerView.viewTreeObserver.addOnGlobalLayoutListener(this)
            }
        }
    }

    /**
     * Also used as the inter-window term of the container height, not only as the adapter's
     * horizontal margin.
     */
    private fun getVideoHorizontalMargin(): Int {
        return if (viewModel.isLargeScreen()) {
            TPScreenUtils.dp2px(24, this)
        } else TPScreenUtils.dp2px(2, this)
    }

    private fun getVideoTopMargin(): Int {
        return if (viewModel.isLargeScreen()) {
            TPScreenUtils.dp2px(7, this)
        } else TPScreenUtils.dp2px(1, this)
    }

    /**
     * Fires once: the listener removes itself first, then hands the measured pager height to the
     * portrait adapter. The local videoContainer here is the pager, not the field.
     */
    override fun onGlobalLayout() {
        run {
            val videoContainer = binding.videoPager
            videoContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)
            // Falls back to half the measured height when no precomputed window height was stored.
            if (videoViewHeight == 0) {
                videoViewHeight = videoContainer.height / 2
            }
            (cellAdapter as? PortraitVcvGroupAdapter)?.updateLayoutSize(
                height = videoViewHeight,
                layoutHeight = videoContainer.height
            )
        }
    }

    override fun onClickPlay(torbeTixView: TorbeTixView) {
        requestPlay(0)
    }

    override fun onGetCoverMarginTop(cellView: TorbeTixView): Int {
        return 0
    }

    /**
     * The base handler runs only when there is no multi-sensor presenter; otherwise the
     * presenter's loading state picks the status view for the selected channel: 1 loading, 2
     * failed, 3 finished, anything else idle.
     */
    override fun onPlayerStatusUpdated(surfaceIndex: Int, success: Boolean, channelStatus: IPCAppBaseConstants.PlayerAllStatus?) {
        if (getPlaybackPresenter() == null) {
            super.onPlayerStatusUpdated(surfaceIndex, success, channelStatus)
        }
        getPlaybackPresenter()?.let {
            val channelIndex = it.getSelectedChannelPosition()
            val loadingType = it.getLoadingState()
            when (loadingType) {
                1 -> showLoadingStatus(
                    channelIndex
                )
                2 -> showFailStatus(
                    0,
                    channelIndex
                )
                3 -> showFinishStatus(
                    channelIndex
                )
                else -> showIdleStatus(channelIndex)
            }
        }
    }

    override fun onGetVideoVerticalOffset(cellView: TorbeTixView): Int {
        return 0
    }

    /**
     * Ignores surfaceIndex, because one presenter call switches playback for all channels
     * according to their current status.
     */
    override fun requestPlay(surfaceIndex: Int) {
        getPlaybackPresenter()?.switchPlaybackByStatus()
    }

    /**
     * Only status changes from the first playing channel reach the base handler, so the shared
     * controls follow a single channel.
     */
    override fun onPlayStatusChanged(surfaceIndex: Int, channelStatus: IPCAppBaseConstants.PlayerAllStatus?) {
        getPlaybackPresenter()?.let {
            if (surfaceIndex == it.getFirstPlayingChannelIndex()) {
                super.onPlayStatusChanged(surfaceIndex, channelStatus)
            }
        }
    }

    override fun closePage() {
        finish()
    }

    /**
     * Saves the presenter's current video path to the local album; a null or empty path skips the
     * save, and a null device ID is passed as an empty string.
     */
    override fun onVideoDownloaded(deviceId: String?) {
        val additions = getPlaybackPresenter()?.getCurrentVideoPath()
        if (additions.isNullOrEmpty()) {
            return
        }
        ServiceRegistry.albumService.localAlbumSaveFile(additions, 1, deviceId.orEmpty(), -1)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Channel sync is initialised before the current index is read, and that index then
        // becomes both the selected channel and the selected window.
        getPlaybackPresenter()?.let {
            it.initChannelSync()
            val channelIndex = it.getCurrentChannelIndex()
            it.selectChannel(channelIndex)
            it.setSelectedWindowIndex(channelIndex)
        }
    }

    override fun initTimeAxis() {
        super.initTimeAxis()
        getPlaybackPresenter()?.let {
            val channelIndexes = it.channelIDs
            if (channelIndexes != null) {
                // The axis gets one row per channel ID; with a null ID array it keeps the base
                // setup.
                timeAxisLayout.setupChannels(channelIndexes.size, 2)
            }
        }
    }

    override fun updateTimeAxis(list: List<PlaybackSearchVideoItemInfo>?, resetTime: Boolean) {
        // Returns without touching the axis when there is no presenter or no cached event info.
        val result = getPlaybackPresenter()?.getEventsCache()?.eventInfo ?: return
        val motionLists = result.motionLists
        val normalLists = result.normalLists
        val humanLists = result.humanLists
        val carLists = result.carLists
        val aovLists = result.aovLists
        val lowFPSLists = result.lowFPSLists
        timeAxisLayout.setLoadState(RecordDelayTimeAxisLayout.LoadState.DATA)
        timeAxisLayout.clearTimes()
        // When every event list is empty, the axis is refreshed with no event-type selection and
        // no tab names.
        if (result.isEventListsNotEmpty) {
            timeAxisLayout.setMultiMotionDetectTimes(motionLists)
            timeAxisLayout.setMultiRecordTimes(normalLists)
            timeAxisLayout.setMultiHumanDetectTimes(humanLists)
            timeAxisLayout.setMultiCarDetectTimes(carLists)
            timeAxisLayout.setMultiAOVDetectTimes(aovLists)
            timeAxisLayout.setMultiLowFPSDetectTimes(lowFPSLists)
            timeAxisLayout.refreshMultiTimes(isEventTypeSelected(), getPlaybackPresenter()?.getChannelTabNames())
        } else {
            timeAxisLayout.refreshMultiTimes(false, null)
        }
        getPlaybackPresenter()?.let {
            val mainChannelId = it.isCurrentChannelSelected()
            // Record ranges are rebuilt only for a selected channel index that lies inside
            // videoList.
            if (mainChannelId >= 0 && mainChannelId < viewModel.videoList.size()) {
                recordTimeRanges.clear()
                for (info in viewModel.videoList.valueAt(mainChannelId)) {
                    // Offsets are clamped to one day. A clip starting 100 s before dayStartTime
                    // maps to 0, and one ending 90000 s after it maps to 86400.
                    val startSecond = (info.startTime - dayStartTime).toInt().coerceAtLeast(0)
                    val endSecond = (info.endTime - dayStartTime).toInt().coerceAtMost(86400)
                    recordTimeRanges.add(intArrayOf(startSecond, endSecond))
                }
            }
        }
        refreshDownloadArea()
        // Takes the minimum of the six first-event times over every channel index in videoList.
        // With zero channels the loop does not run and Int.MAX_VALUE is passed on.
        if (resetTime) {
            // jump to the earliest event over all channels
            val channelCount = viewModel.videoList.size()
            var earliestTime = Int.MAX_VALUE
            for (i in 0 until channelCount) {
                val motionTime = viewModel.getFirstEventTime(motionLists, i)
                val normalTime = viewModel.getFirstEventTime(normalLists, i)
                val humanTime = viewModel.getFirstEventTime(humanLists, i)
                val carTime = viewModel.getFirstEventTime(carLists, i)
                val aovTime = viewModel.getFirstEventTime(aovLists, i)
                val lowFPSTime = viewModel.getFirstEventTime(lowFPSLists, i)
                earliestTime = earliestTime.coerceAtMost(
                    motionTime.coerceAtMost(normalTime).coerceAtMost(humanTime)
                        .coerceAtMost(carTime).coerceAtMost(aovTime).coerceAtMost(lowFPSTime)
                )
            }
            timeAxisLayout.setCurrentTime(earliestTime)
        }
    }

    override fun startObserve() {
        super.startObserve()
        // Each time players finish, the container is created if missing, emptied, and new players
        // are created; render views for them arrive through the second observer.
        getPlaybackPresenter()?.getPlayersFinishedLiveData()?.observe(this, Observer { b ->
            videoContainer ?: run {
                val linearLayout = LinearLayout(this)
                linearLayout.orientation = LinearLayout.VERTICAL
                TPViewUtils.setBackgroundResource(linearLayout, R.color.ui3_app_main_background)
                videoContentLayout.addView(linearLayout)
                videoContainer = linearLayout
            }
            videoContainer?.removeAllViews()
            getPlaybackPresenter()?.createMediaPlayers(this)
        })
        // Sorting by channel index, together with the clamped insert position below, keeps views
        // in channel order. Zero height with weight 1 splits the container height equally.
        getPlaybackPresenter()?.getRenderViewListLiveData()?.observe(this, Observer { videoViews ->
            videoViews.sortedWith { o1, o2 -> compareValues(o1.first, o2.first) }.forEach { (channelIndex, videoView) ->
                videoView.setScaleMode(1, 0.5625f, 0)
                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f
                )
                if (channelIndex > 0) {
                    val verticalMargin = getVideoTopMargin()
                    params.topMargin = verticalMargin
                }
                // The insert index is capped at childCount, the upper bound addView accepts; with
                // no container yet, nothing is added.
                videoContainer?.addView(videoView, channelIndex.coerceAtMost(videoContainer?.childCount?:0), params)
            }
        })
    }

    /**
     * Returns null whenever viewModel is not the multi-sensor type, and each caller then skips its
     * presenter work.
     */
    private fun getPlaybackPresenter(): MultiSensorRecordDownloadViewModel? {
        return viewModel as? MultiSensorRecordDownloadViewModel
    }

    override fun onStart() {
        super.onStart()
        // Players resume when the activity becomes visible and pause in onStop.
        getPlaybackPresenter()?.resumeOrPausePlayers(true)
    }

    override fun onStop() {
        super.onStop()
        getPlaybackPresenter()?.resumeOrPausePlayers(false)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // When recovery reports that it finished the activity, base onCreate is skipped and the
        // flag records this for onDestroy.
        if (AppRecoveryUtils.recoverAndFinish(this)) {
            securityBlocked = true
            return
        }
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // Base onDestroy is skipped whenever restoreActivity returns true.
        if (AppRecoveryUtils.restoreActivity(this, securityBlocked)) {
            return
        }
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun launch(
            activity: Activity, deviceIDs: Array<String>, channelIDs: IntArray,
            groupIDs: Array<String>, playLoadType: Int, defDate: Long,
            videoConfigBean: VideoConfigureBean,
            previewConfigBean: VideoConfigureBean?, hasEventTiming: Boolean,
            hasEventMotion: Boolean, hasEventHuman: Boolean, hasEventCar: Boolean,
            hasEventAOV: Boolean, hasEventLowFPS: Boolean, playEntranceType: PlayEntranceType
        ) {
            // Packs each argument under its extra key and starts the activity for a result with
            // request code 2801; the preview config may be null.
            val intent = Intent(activity, MultiSensorRecordDownloadActivity::class.java)
            intent.putExtra("extra_device_id", deviceIDs)
            intent.putExtra("extra_channel_id", channelIDs)
            intent.putExtra("extra_group_id", groupIDs)
            intent.putExtra("extra_list_type", playLoadType)
            intent.putExtra("extra_current_frame_time", defDate)
            intent.putExtra("extra_video_config", videoConfigBean)
            intent.putExtra("extra_preview_config", previewConfigBean)
            intent.putExtra("extra_playbck_event_type_timing", hasEventTiming)
            intent.putExtra("extra_playbck_event_type_motion", hasEventMotion)
            intent.putExtra("extra_playbck_event_type_human", hasEventHuman)
            intent.putExtra("extra_playbck_event_type_car", hasEventCar)
            intent.putExtra("extra_playbck_event_type_aov", hasEventAOV)
            intent.putExtra("extra_playbck_event_type_low_fps", hasEventLowFPS)
            intent.putExtra("extra_play_entrance_type", playEntranceType)
            activity.startActivityForResult(intent, 2801)
        }
    }
}
