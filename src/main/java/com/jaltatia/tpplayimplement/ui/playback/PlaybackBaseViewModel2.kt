package com.jaltatia.tpplayimplement.ui.playback

import android.util.SparseArray
import androidx.lifecycle.MutableLiveData
import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpplayexport.bean.PlaybackSearchVideoItemInfo
import com.jaltatia.tpplayimplement.ui.bean.DownloadBean

/**
 * Base of the record download screens' view models (RecordDownloadActivity): the searched day's
 * recordings as the playback base keeps them, the windows of the channels that are played, and the
 * download of a stretch of that day, its request id and its states (DownloadBean) as LiveData.
 * A single-channel screen plays and downloads its selected window; a multi-channel one overrides
 * the channel members.
 */
open class PlaybackBaseViewModel2 : PlaybackBaseViewModel() {
    private val downloadStatusLive = MutableLiveData<DownloadBean>()

    /** The running download request, -1 while none runs. */
    @Volatile
    private var downloadReqId = -1L
    private var playerAVSyncMode = 0
    private var terminalUuid = ""

    /** The searched day's recordings by channel. */
    val videoList: SparseArray<List<PlaybackSearchVideoItemInfo>>
        get() = getEventsCache().videoList

    fun getDownloadStatusLiveData(): MutableLiveData<DownloadBean> = downloadStatusLive

    fun getDownloadReqId(): Long = downloadReqId

    fun setDownloadReqId(id: Long) {
        downloadReqId = id
    }

    fun setTerminalUuid(uuid: String) {
        terminalUuid = uuid
    }

    fun getPlayerAVSyncMode(): Int = playerAVSyncMode

    fun setPlayerAVSyncMode(mode: Int) {
        playerAVSyncMode = mode
    }

    /** The stream a download takes: the main one, as the LAN download asks. */
    open fun getStreamType(): Int = 0

    /** The quality a download of the stretch asks for: the first window's stored quality. */
    open fun getDownloadParams(start: Long, end: Long): Long = getDefaultQuality2(getDeviceID(0), getChannelId(0)).toLong()

    /** Whether the screen offers the download: the device's playback can be downloaded. */
    fun isDownloadSupported(): Boolean = isSupportDownload()

    /** Whether the screen is wide: the Application says it runs on a tablet. */
    fun isLargeScreen(): Boolean = BaseApplication.instance.isTablet

    /** The earliest start (seconds of the day) of a channel's periods, Int.MAX_VALUE when it has none. */
    fun getFirstEventTime(lists: SparseArray<ArrayList<IntArray>>, channel: Int): Int =
        lists.get(channel)?.minOfOrNull { it[0] } ?: Int.MAX_VALUE

    /** Downloads the selected window's recording from start to end (seconds). */
    open fun downloadVideo(start: Long, end: Long) {
        var reqId = -1L
        reqId = TPDownloadManager.downloadReqVideo(
            getDeviceID(getSelectedChannelPosition()), intArrayOf(getChannelId(getSelectedChannelPosition())), getStreamType(),
            start * 1000L, end * 1000L, playbackManager.getEventTypes(getEventTypeFlags()).eventTypes, "",
            getDownloadParams(start, end)
        ) { status, progress, _, currentPath ->
            if (downloadReqId >= 0 && downloadReqId == reqId) {
                if (status == 5 || status == 6) downloadReqId = -1L
                downloadStatusLive.postValue(DownloadBean(status, progress, progress, currentPath))
            }
        }
        downloadReqId = reqId
        downloadStatusLive.postValue(DownloadBean(2, 0, 0, ""))
    }

    /** Stops the running download, if any, and forgets its state. */
    open fun resetDownloadedPaths() {
        if (downloadReqId >= 0) {
            TPDownloadManager.cancelVideoDownloadRequest(longArrayOf(downloadReqId))
        }
        downloadReqId = -1L
    }

    open fun getSelectedChannelPosition(): Int = getSelectedWindowIndex().coerceAtLeast(0)

    open fun getActiveChannelIndexes(): IntArray = intArrayOf(getSelectedChannelPosition())

    open fun isSupportMultiChannel(): Boolean = false

    open fun isSingleChannelMode(): Boolean = true

    open fun selectChannel(channel: Int) {
        selectWindow(channel)
    }

    /** Brings a channel's window back to playing. */
    open fun applyToAllChannels(index: Int) {
        getWindowController().resume(intArrayOf(index))
    }

    /** Where the screen starts: the day's start (seconds). */
    open fun getStartTimeOrDefault(): Long = getPlaybackDate() / 1000

    /** Plays the active channels from the time (milliseconds), or seeks them there while they play. */
    open fun seekToPosition(position: Int, timestamp: Long) {
        playOrSeek(position, timestamp)
    }

    open fun playChannels(indexes: IntArray) {
        getWindowController().play(indexes)
    }

    open fun stopChannels(indexes: IntArray) {
        getWindowController().stop(indexes)
    }

    open fun playAllChannels() {
        playChannels(getActiveChannelIndexes())
    }

    /** Lays the channels out in the windows, from the searched day's start. */
    open fun setupWindowLayout() {
        getWindowController().updateMultiWindowConfig(
            channelIDs.size, IntArray(deviceIDs.size) { listType3 }, deviceIDs, channelIDs, groupIDs,
            intArrayOf(-1), booleanArrayOf(false), getPlaybackDate(), 0
        )
    }

    /** The screen goes away: the download stops and the windows stop. */
    open fun onReleaseResources() {
        resetDownloadedPaths()
        stopChannels(getActiveChannelIndexes())
    }
}
