/*
 * Downloads a multi-sensor recording for every channel in channelIDs and plays the downloaded
 * files locally, while also steering live playback of the selected grid cells. downloadVideo
 * starts one TPDownloadManager request, and its callback collects one file path per channel. When
 * the finish status arrives with a path for every channel, the paths are prepared by the album
 * service, reordered by filterListByChannels, and signalled through playersFinishedLiveData.
 * createMediaPlayers then opens one TPMediaPlayerV2 per path, and onVideoViewAdd publishes their
 * render views once every path has one. Play, stop, seek and pause go through the window
 * controller over the cells that MultiSensorGridSelector reports, and initChannelSync loads the
 * current device into it.
 */
package com.jaltatia.tpplayimplement.ui.playback

import android.content.Context
import android.text.TextUtils
import android.util.SparseArray
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.device.DeviceInfo2
import app.devicehelper.UiHelper
import app.motor.ServiceRegistry
import app.playback.multisensor.MultiSensorGridSelector
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.media.TPTextureGLRenderView
import com.jaltatia.media.jni.TPMediaPlayerV2
import com.jaltatia.media.rendercomponent.TPRenderManager
import com.jaltatia.tpdownloader.DownloadCallback
import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tpplayexport.bean.PlaybackSearchVideoItemInfo
import com.jaltatia.tpplayimplement.ui.bean.AnalyzedEvents
import com.jaltatia.tpplayimplement.ui.bean.AnalyzedEventsResult
import com.jaltatia.tpplayimplement.ui.bean.DownloadBean
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.windowcontroller.TPWindowManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

/**
 * 多传感器录像下载界面的ViewModel
 */
class MultiSensorRecordDownloadViewModel : PlaybackBaseViewModel2(), TPMediaPlayerV2.OnVideoChangeListener {

    companion object {

    }

    /**
     * Source of both the selected cells (allCells) and the current position (currentIndex). Every
     * multi-channel operation here takes its channel list from it.
     */
    private val channelSelection = MultiSensorGridSelector()

    /**
     * Filled by status-2 download callbacks, then replaced by the album service's list in
     * selected-cell order. createMediaPlayers and onVideoViewAdd read it. It is emptied at each
     * new download and in resetDownloadedPaths.
     */
    private val downloadedFilePaths = ArrayList<String>()
    /**
     * Holds one player per non-empty downloaded path. A player's position in this list is the key
     * it gets in renderViews.
     */
    private val mediaPlayers = ArrayList<TPMediaPlayerV2>()
    /**
     * Posted true once downloaded paths are prepared, and set true again when every local player
     * has stopped.
     */
    private val playersFinishedLiveData = MutableLiveData<Boolean>()
    /**
     * Keyed by the player's index in mediaPlayers, not by channel id.
     */
    private val renderViews = hashMapOf<Int, TPTextureGLRenderView>()
    private val renderViewListLiveData = MutableLiveData<List<Pair<Int, TPTextureGLRenderView>>>()
    /**
     * Set from the album service's first result after a finished download; "" when there is none.
     */
    private var currentVideoPath = ""

    /**
     * Read from the current device on first access only. Later calls get the same pair even if the
     * device changes.
     */
    private val channelInfoLazy = lazy {
        val currentDevice: DeviceInfo2 = getCurrentDevice()
        currentDevice.channelRatioPair
    }

    /**
     * 重置下载状态并清空已下载的文件路径
     */
    override fun resetDownloadedPaths() {
        MethodTrace.enter(61812)
        super.resetDownloadedPaths()
        // Clearing the paths together with the base reset keeps a later createMediaPlayers from
        // opening files of an earlier download.
        downloadedFilePaths.clear()
        MethodTrace.exit(61812)
    }


    /**
     * 获取已选通道数组
     * @return 已选通道索引数组
     */
    fun getSelectedChannelsArray(): IntArray {
        MethodTrace.enter(61819)
        val result = getSelectedChannels()
        MethodTrace.exit(61819)
        return result
    }

    /**
     * 获取当前设备的通道索引
     * @return 通道索引值
     */
    fun getCurrentChannelIndex(): Int {
        MethodTrace.enter(61851)
        // The device's getChannelStatus() is returned as is, and getStartTimeOrDefault uses it as
        // a channel index.
        val channelStatus = getCurrentDevice().getChannelStatus()
        MethodTrace.exit(61851)
        return channelStatus
    }

    fun isCurrentChannelSelected(): Int {
        MethodTrace.enter(62012)
        // Requires deviceIDs to hold at least one id; only the first is consulted.
        val deviceId = deviceIDs[0]
        val selectedChannelId = getChannelId4(getSelectedChannelPosition())
        val mainCH = TPDeviceInfoStorageContext.getSyncPlayMainChannelId(deviceId, selectedChannelId)
        // Returns 1 when the stored sync main channel for this device and selected position equals
        // 1.getChannelId4() (a page of one window has no window 1), otherwise 0. The result is used as a channel index by
        // getCurrentPlayVolume.
        val isSelectedMainChannel = if (channelIDs.size > 1 && getChannelId4(1) == mainCH) 1 else 0
        MethodTrace.exit(62012)
        return isSelectedMainChannel
    }

    /**
     * 获取当前播放音量
     * @return 播放音量值
     */
    fun getCurrentPlayVolume(): Int {
        MethodTrace.enter(61954)

        // 通道处于播放或暂停状态时才取其音量
        val channelStatus = getPlayerStatus(isCurrentChannelSelected(), false, false)
        // Example: a status of 3 yields the player's playVolume, while 1 or 6 yields 0.
        val channelIsPlaying = channelStatus.channelStatus == 2 || channelStatus.channelStatus == 3
        val result = if (channelIsPlaying) channelStatus.playVolume else 0
        MethodTrace.exit(61954)
        return result
    }

    /**
     * 下载视频文件
     * @param start 开始时间戳
     * @param end 结束时间戳
     */
    override fun downloadVideo(start: Long, end: Long) {
        MethodTrace.enter(61797)

        // Starting from an empty list matters because the finish branch compares this list's size
        // with channelIDs.size.
        downloadedFilePaths.clear()
        currentVideoPath = ""
        // The flags from getEventTypeFlags are turned into the device-level event types sent with
        // the request.
        val playbackVideoTypeFlags = playbackManager.getEventTypes(getEventTypeFlags())
        val devLevelEvent = playbackVideoTypeFlags.eventTypes

        val dev = getCurrentDevice()
        val devID = dev.devID

        val downloadManager = TPDownloadManager
        // start and end are scaled by 1000 for the request, e.g. 1700 becomes 1700000. The
        // returned id is stored below, and a negative stored id makes this callback drop events.
        val downloadVideoId = downloadManager.downloadReqVideo(
            devID, channelIDs.toList().toIntArray(), getStreamType(), start*1000L, end*1000L, devLevelEvent, "", getDownloadParams(start, end), object : DownloadCallback {
                override fun onCallback(status: Int, progress: Int, totalProgress: Long, currentPath: String) {
                    MethodTrace.enter(61686)

                    // The id is set to -1 when the finish branch runs, so any later or concurrent
                    // callback returns here without posting.
                    if (getDownloadReqId() < 0) {
                        MethodTrace.exit(61686)
                        return
                    }

                    // Status 6 is forwarded with progress in both progress fields; getLoadingState
                    // maps it to 2.
                    if (status == 6) {
                        getDownloadStatusLiveData().postValue(
                            DownloadBean(status, progress, progress, currentPath))
                    } else if (status == 5) {
                        // Finish counts only with one path per channel. Example: three channelIDs
                        // with three collected paths proceed. With two paths, status 6 is posted
                        // with zero progress instead.
                        if (downloadedFilePaths.size == channelIDs.size) {
                            // Resetting the id before the asynchronous preparation makes any
                            // further callback return early.
                            setDownloadReqId(-1L)
                            // Lexical sort makes the order passed to prepareFileNames independent
                            // of the order in which channels arrived.
                            downloadedFilePaths.sort()

                            viewModelScope.launch {

                                // The device is read on the coroutine's main dispatcher before the
                                // file work moves to Dispatchers.IO.
                                val dev = getCurrentDevice()
                                withContext(Dispatchers.IO){
                                    val albumService = ServiceRegistry.albumService
                                    // The result's first element becomes currentVideoPath ("" when
                                    // null), and its second element is the per-channel path array.
                                    val itemsRet = albumService.prepareFileNames(
                                        downloadedFilePaths.toTypedArray(),
                                        1,
                                        devID,
                                        channelIDs.toList().toIntArray(),
                                        dev.aVSyncMode
                                    )
                                    setCurrentVideoPath(itemsRet.first ?: "")
                                    // The finish status goes out with an empty path, and only
                                    // after currentVideoPath has been assigned.
                                    getDownloadStatusLiveData().postValue(DownloadBean(status, progress, progress, ""))

                                    val pathList = itemsRet.second
                                    pathList?.let {
                                        val copy = pathList.asList()
                                        copy?.let {
                                            // The sorted paths are swapped for the returned array
                                            // reordered by selected cells, and then true is posted
                                            // to playersFinishedLiveData.
                                            downloadedFilePaths.clear()
                                            downloadedFilePaths.addAll(filterListByChannels(it))
                                            playersFinishedLiveData.postValue(true)
                                        }
                                    }
                                }
                            }
                        } else {
                            getDownloadStatusLiveData().postValue(
                                DownloadBean(
                                    6,
                                    0,
                                    0,
                                    ""
                                ))
                        }
                    } else if (status == 2) {
                        // A status-2 callback with a non-empty path records one channel's file;
                        // with an empty path it only reports progress. The bean carries 0 as first
                        // progress and the callback's progress as second.
                        if (!TextUtils.isEmpty(currentPath)) {
                            downloadedFilePaths.add(currentPath)
                        }
                        getDownloadStatusLiveData().postValue(
                            DownloadBean(status, 0, progress, currentPath))
                    }
                    MethodTrace.exit(61686)
                }
            })
        setDownloadReqId(downloadVideoId)
        // An initial status 2 with zero progress is posted immediately, which getLoadingState maps
        // to 1.
        getDownloadStatusLiveData().postValue(
            DownloadBean(2, 0, 0, ""))

        MethodTrace.exit(61797)
    }

    fun getRenderViewListLiveData(): LiveData<List<Pair<Int, TPTextureGLRenderView>>> {
        return renderViewListLiveData
    }

    /**
     * 获取通道信息对
     * @return 通道信息对
     */
    fun getChannelInfoPair(): Pair<IntArray, IntArray> {
        MethodTrace.enter(61792)
        val result = channelInfoLazy.value
        MethodTrace.exit(61792)
        return result
    }

    /**
     * 获取通道标签名称列表
     * @return 通道标签名称列表，如果只有两个通道或更少则返回null
     */
    fun getChannelTabNames(): ArrayList<String>? {
        MethodTrace.enter(62027)
        // Two or fewer selected cells return null, meaning no tab names at all.
        if (getSelectedChannels().size <= 2){
            MethodTrace.exit(62027)
            return null
        }

        val ret = ArrayList<String>()
        val dev = getCurrentDevice()

        val listStringList = dev.channelTabStringList
        // Names are filled only when the device's list has exactly one entry per selected cell.
        // Each cell takes the entry at its channel id, or "" if that id is out of range. Otherwise
        // an empty list, not null, is returned.
        if (listStringList.size == getSelectedChannels().size) {
            for (channel in getSelectedChannels()) {
                ret.add(listStringList.getOrNull(getChannelId4(channel)) ?: "")
            }
        }
        MethodTrace.exit(62027)
        return ret
    }

    /**
     * 获取总体通道状态
     * @return 通道状态
     */
    fun getOverallChannelStatus(): Int {
        MethodTrace.enter(61950)
        var result : Int = 6
        val channelStatusList = mutableListOf<Int>()

        for (index in getSelectedChannels()) {
            val channelStatus = getPlayerStatus(index, false, false).channelStatus
            channelStatusList.add(channelStatus)
        }
        // Priority runs 2, then 3, then 1, else 6. Example: statuses [3, 2] give 2, [1, 3] give 3,
        // and [6, 6] or no selected cells give 6.
        result = if (channelStatusList.any { it == 2 }) {
            2
        } else if (channelStatusList.any { it == 3 }) {
            3
        } else if (channelStatusList.any { it == 1 }) {
            1
        } else {
            6
        }
        MethodTrace.exit(61950)
        return result
    }


    fun getPlayersFinishedLiveData(): LiveData<Boolean> {
        return playersFinishedLiveData
    }


    override fun getRecordUploadUrl(
        device: DeviceInfo2,
        ip: String,
    ): String {
        MethodTrace.enter(61875)
        val accountService = ServiceRegistry.accountService
        // Channel is fixed at -1. Example: cloud device id "d1", ip "h" and user id "u" give
        // "/devd1/channel-1/iph/accountIdu/ClientRecordUpload".
        val result = String.format(
            "/dev%1\$s/channel%2\$d/ip%3\$s/accountId%4\$s/ClientRecordUpload",
            device.cloudDeviceID, -1, ip, accountService.getCloudUserId()
        )
        MethodTrace.exit(61875)
        return result
    }


    fun getSelectedChannels(): IntArray {
        MethodTrace.enter(61785)
        val currentAllCells = channelSelection.allCells
        MethodTrace.exit(61785)
        return currentAllCells
    }

    fun initChannelSync() {
        MethodTrace.enter(61818)
        // Besides configuring the selector, the device's AV sync mode is stored as the player
        // setting that createMediaPlayers later applies.
        channelSelection.setDevicePlayConfig(getCurrentDevice())
        setPlayerAVSyncMode(getCurrentDevice().aVSyncMode)
        MethodTrace.exit(61818)
    }

    fun createMediaPlayers(context: Context) {

        MethodTrace.enter(61987)
        // Releasing first means a repeated call replaces the players instead of adding more; it
        // also empties renderViews.
        releaseMediaPlayers()
        for (videoPath in downloadedFilePaths) {
            // An empty path gets no player.
            if (TextUtils.isEmpty(videoPath)) {
                continue
            }
            // Passing this as listener routes the player's onVideoViewAdd and onVideoFinished
            // events to this ViewModel.
            val mediaPlayer = TPMediaPlayerV2(this, context, true)
            mediaPlayer.setDataSourceUri(videoPath, 0, true, -1)
            // Every player gets its own freshly created render handle.
            @Suppress("DEPRECATION")
            mediaPlayer.setRenderHandle(
                -1,
                intArrayOf(-1),
                longArrayOf(TPRenderManager.createRenderHandle())
            )

            mediaPlayer.setAVSyncMode(getPlayerAVSyncMode())

            mediaPlayers.add(mediaPlayer)
        }
        resumeOrPausePlayers(true)
        MethodTrace.exit(61987)
    }

    fun resumeOrPausePlayers(isResume: Boolean) {
        MethodTrace.enter(61997)
        for (mediaPlayer in mediaPlayers) {
            if (isResume) {
                // Stopped players are started again from position 0, and others are resumed.
                // Pausing leaves stopped players untouched.
                if (mediaPlayer.isInStopStatus()) {
                    mediaPlayer.play(0L)
                } else {
                    mediaPlayer.resume()
                }
            } else {
                if (!mediaPlayer.isInStopStatus()) {
                    mediaPlayer.pause()
                }
            }
        }
        MethodTrace.exit(61997)
    }

    fun releaseMediaPlayers() {
        MethodTrace.enter(62006)
        for (mediaPlayer in mediaPlayers) {
            // Only players not already stopped are stopped, but each one is released. renderViews
            // is cleared with the list so its index keys never point at released players.
            if (!mediaPlayer.isInStopStatus()) {
                mediaPlayer.stop()
            }
            mediaPlayer.release()
        }
        mediaPlayers.clear()
        renderViews.clear()
        MethodTrace.exit(62006)
    }

    override fun getSelectedChannelPosition(): Int {
        MethodTrace.enter(61847)
        val currentIndex = channelSelection.currentIndex
        MethodTrace.exit(61847)
        return currentIndex
    }

    fun setCurrentVideoPath(path: String) {
        MethodTrace.enter(61791)
        currentVideoPath = path
        MethodTrace.exit(61791)
    }

    fun filterListByChannels(files: List<String>): List<String> {
        MethodTrace.enter(61809)
        val result = mutableListOf<String>()
        val channels = getSelectedChannels()
        // Each selected cell picks the file at its channel id. Example: cells whose ids are 2, 0,
        // 1 over files [a, b, c] give [c, a, b]. If the counts differ or any id is out of range,
        // the input comes back unchanged.
        if (files.size == channels.size) {
            for (channel in channels) {
                val item = files.getOrNull(getChannelId4(channel))
                if (item != null) result.add(item)
            }
        }
        val files = if (result.size == files.size) result else files
        MethodTrace.exit(61809)
        return files
    }

    /**
     * 搜寻指定时间点位置
     * @param timestamp 时间戳
     */
    override fun seekToPosition(position: Int, timestamp: Long) {
        MethodTrace.enter(61871)
        // Only when every selected cell is playing or paused (2 or 3) is the running playback
        // seeked. Otherwise all selected cells are started at the timestamp.
        if (getSelectedChannels().all {
                val channelStatus = getPlayerStatus(it, false, false).channelStatus
                channelStatus == 2 || channelStatus == 3
            }) {
            getWindowController().seek(timestamp)
        }else{
            getWindowController().play(getSelectedChannels(), timestamp)
        }
        MethodTrace.exit(61871)
    }

    override fun getStartTimeOrDefault(): Long {
        MethodTrace.enter(62028)
        // The first video item of that channel supplies the start time, and the base default is
        // used when its list is empty.
        val currentChannelIndex = getCurrentChannelIndex()
        val videList = getVideoListForChannel(currentChannelIndex)
        val videoItemInfo = videList.firstOrNull()
        var startTime = videoItemInfo?.startTime ?: super.getStartTimeOrDefault()
        MethodTrace.exit(62028)
        return startTime
    }

    override fun isSupportMultiChannel(): Boolean {
        return true
    }

    override fun selectChannel(channel: Int) {
        MethodTrace.enter(61842)
        // The player is reset before the selector's current position changes.
        resetPlayer()
        channelSelection.currentIndex = channel
        MethodTrace.exit(61842)
    }

    override fun isSingleChannelMode(): Boolean {
        return false
    }

    override fun applyToAllChannels(index: Int) {
        MethodTrace.enter(61916)
        // The base method runs once per selected cell, e.g. cells [0, 1] call it twice.
        for (channel in getSelectedChannels()) {
            super.applyToAllChannels(channel)
        }
        MethodTrace.exit(61916)
    }

    /**
     * 获取已选通道数组
     * @return 已选通道索引数组
     */
    override fun getActiveChannelIndexes(): IntArray {
        MethodTrace.enter(61844)
        val selectedChannels = getSelectedChannels()
        MethodTrace.exit(61844)
        return selectedChannels
    }

    /**
     * 播放已选通道
     * @param indexes 通道索引数组
     */
    override fun playChannels(indexes: IntArray) {
        MethodTrace.enter(61857)
        // The selector's cells are played whatever indexes holds.
        getWindowController().play(getSelectedChannels())
        MethodTrace.exit(61857)
    }

    /**
     * 停止已选通道
     * @param indexes 通道索引数组
     */
    override fun stopChannels(indexes: IntArray) {
        MethodTrace.enter(61861)
        getWindowController().stop(getSelectedChannels())
        MethodTrace.exit(61861)
    }

    /**
     * 播放所有通道
     */
    override fun playAllChannels() {
        MethodTrace.enter(61852)
        playChannels(getSelectedChannels())
        MethodTrace.exit(61852)
    }

    /**
     * 视频播放完成回调
     * @param viewIndex 视图索引
     */
    override fun onVideoFinished(viewIndex: Int) {
        MethodTrace.enter(61907)
        // Each finishing player triggers this check, but the flag is set only once all are
        // stopped; an empty player list also counts. Assigning value directly requires the main
        // thread under LiveData's rules.
        val allStopped = mediaPlayers.all { it.isInStopStatus() }
        if (allStopped) {
            playersFinishedLiveData.value = true
        }
        MethodTrace.exit(61907)
    }

    /**
     * 视频进度更新回调
     * @param progress 当前进度
     * @param duration 总时长
     */
    override fun onVideoProgressUpdate(progress: Long, duration: Long) { }

    /**
     * 视频UTC时间更新回调
     * @param utcTime UTC时间
     */
    override fun onVideoUTCTimeUpdate(utcTime: Long) { }

    override fun onVideoViewRemove() { }

    /**
     * 视频视图添加回调
     * @param view 渲染视图
     * @param player 媒体播放器
     * @param viewIndex 视图索引
     */
    override fun onVideoViewAdd(
        view: TPTextureGLRenderView,
        player: TPMediaPlayerV2,
        viewIndex: Int
    ) {
        MethodTrace.enter(61897)
        // A view from a player not in mediaPlayers is not stored, yet it still leads to the size
        // check below.
        val indexOf = mediaPlayers.indexOf(player)
        if (indexOf >= 0) {
            renderViews[indexOf] = view
        }
        if (renderViews.size == downloadedFilePaths.size) {
            // The list is published once the view count equals the path count, and republished on
            // later additions. Pairs follow HashMap iteration order.
            renderViewListLiveData.value = renderViews.map { Pair(it.key, it.value) }
        }
        MethodTrace.exit(61897)
    }

    /**
     * 设置窗口布局
     */
    override fun setupWindowLayout() {
        MethodTrace.enter(61816)
        // The stream mode equals the channel count and is set before the base layout runs. The
        // playback type is applied after it.
        TPWindowManager.getInstance().streamMode = channelIDs.size
        super.setupWindowLayout()
        getWindowController().setPlaybackType(16)
        MethodTrace.exit(61816)
    }

    override suspend fun updateSearchedEventsInfo(): Pair<SparseArray<List<PlaybackSearchVideoItemInfo>>, AnalyzedEventsResult> {
        MethodTrace.enter(61841)

        var device: DeviceInfo2? = null
        var typeNameMap: Map<IPCAppBaseConstants.DetectType, Boolean>? = null
        // Device and event-type config are read on Main, and the analysis below runs on
        // eventSearchDispatcher. The !! uses depend on this block having assigned both.
        withContext(Dispatchers.Main) {
            device = getCurrentDevice()
            typeNameMap = getEventTypeConfig()
        }

        val result =
            withContext(eventSearchDispatcher) {
                val cal = TPTimeUtils.getCalendarInGMTByTimeZone()
                cal.timeInMillis = getPlaybackDate()
                // The playback date is truncated to the start of its day in the calendar returned
                // by getCalendarInGMTByTimeZone.
                UiHelper.clearTimeOfDay(cal)

                val searchedTypeVideos: SparseArray<List<PlaybackSearchVideoItemInfo>> =
                    getEventListForDate(cal)

                val andAlarmEventsInfoAll: AnalyzedEventsResult =
                    AnalyzedEventsResult()
                var allEmpty: Boolean = false
                // Every channel key with a non-empty result list is analyzed and appended; empty
                // lists are skipped.
                for (i in 0 until searchedTypeVideos.size()) {
                    val searchedResultList = searchedTypeVideos.valueAt(i)
                    if (searchedResultList.isNotEmpty()) {
                        val channelId: Int = searchedTypeVideos.keyAt(i)
                        val reanalyseEventItems: AnalyzedEvents =
                            analyzeSearchedEvents(
                                device!!,
                                searchedResultList,
                                cal,
                                channelId,
                                typeNameMap!!
                            )
                        // allEmpty becomes true once any analyzed channel has a non-empty event
                        // set, stays true, and ends up in isEventListsNotEmpty.
                        allEmpty = allEmpty || !reanalyseEventItems.isAllEventsEmpty()

                        andAlarmEventsInfoAll.appendEventResult(channelId, reanalyseEventItems)
                    }
                }

                andAlarmEventsInfoAll.isEventListsNotEmpty = allEmpty

                searchedTypeVideos to andAlarmEventsInfoAll
            }
        MethodTrace.exit(61841)
        return result
    }

    fun switchPlaybackByStatus() {
        MethodTrace.enter(61971)
        // Overall status 2 pauses the selected cells, 3 resumes them, 6 starts them, and 1 leaves
        // them as they are.
        when (getOverallChannelStatus()) {
            2 -> {
                getWindowController().pause(getSelectedChannels())
            }
            3 -> {
                getWindowController().resume(getSelectedChannels())
            }
            6 -> {
                getWindowController().play(getSelectedChannels())
            }
            else -> {
                // do nothing
            }
        }
        MethodTrace.exit(61971)
    }


    /**
     * 释放资源
     */
    override fun onReleaseResources() {
        MethodTrace.enter(61877)
        // Base resources are released before the local players.
        super.onReleaseResources()
        releaseMediaPlayers()
        MethodTrace.exit(61877)
    }

    /** The download's state as the cells show it: 1 loading, 2 failed, 3 finished, 0 none. */
    fun getLoadingState(): Int = when (getDownloadStatusLiveData().value?.status) {
        2 -> 1
        6 -> 2
        5 -> 3
        else -> 0
    }

    fun getCurrentVideoPath(): String {
        return currentVideoPath
    }

    /**
     * 获取第一个播放中的通道索引
     * @return 播放中的通道索引，未找到则返回-1
     */
    fun getFirstPlayingChannelIndex(): Int {
        MethodTrace.enter(61965)
        // The result is a selected cell index whose player status is 2, or -1 if none is.
        val index =
            getSelectedChannels().firstOrNull { getPlayerStatus(it, false, false).channelStatus == 2 }
                ?: -1
        MethodTrace.exit(61965)
        return index
    }

}
