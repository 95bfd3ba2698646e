/*
 * Holds a list of local highlight events: it plays a selected event, retries the play while the
 * player is not ready, and downloads and then saves an event's video for sharing. Play and stop
 * requests go out as PlaybackAction2 values on the inherited event flow, share progress goes out
 * as ShareAction2 values on eventStateFlow, and list counts reach eventStatusFlow through
 * playbackCallback. Sharing runs through playOrDownload: it uses a cached file if one exists,
 * otherwise it runs a search over one day, then a download tracked by downloadId, and on the
 * completion signal it calls startSave. downloadId is the state these paths share; -1 means no
 * download, and both cancelDownload and the download callback reset it. Delayed play shares
 * delayedPlayJob and delayedPlayCount among doPlay, playEventDelayed and clearDelayedPlayState.
 */
package playback2

import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import app.channel.PlaybackSearchUtils
import com.jaltatia.filemanager.TPFileUtils
import com.jaltatia.log.TPLog
import com.jaltatia.tpdownloader.DownloadCallback
import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tplibcomm.bean.EventListItemBean
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpplayexport.bean.PlaybackEventTypeList
import app.devicedetail.PlaybackManager2
import com.jaltatia.util.TPTimeUtils
import app.devicehelper.DownloadStatusEvent
import eventlist.CloudEventListService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.callback.PageListener
import app.motor.ServiceRegistry
import java.io.File

class LocalHighlightEventListViewModel : PlaybackEventListViewModel() {
    /**
     * Set from the aborted flag that loadFilterState reports in loadEventList, and reset to false
     * by clearPlayback.
     */
    private var isPaused = false
    private var currentEvent: EventListItemBean? = null
    /**
     * True only after requestPlay had to stop a player that was not ready; isRemindNeeded exposes
     * it.
     */
    private var isPlayRequested = false
    /**
     * Counts the delayed retries since the last clearDelayedPlayState; playEventDelayed gives up
     * once it reaches 5.
     */
    private var delayedPlayCount = 0
    private var delayedPlayJob: Job? = null
    /**
     * Defaults to 2 and is changed only through setEventType or setDownloadType; within this class
     * only getEventType2 reads it.
     */
    private var eventType = 2
    private val autoPlayEnabled = true

    /**
     * Starts true, so the first doPlay emits at once and does not enter the retry loop.
     */
    private var isPlayerReady = true
    /**
     * -1 means no active download; the download callback drops any signal that arrives while this
     * is negative.
     */
    private var downloadId = -1L

    /**
     * Created with no replay, so an event emitted while nothing is collecting is lost rather than
     * kept for a later collector.
     */
    private val eventStateFlow = MutableSharedFlow<ShareAction2>()
    private val timelineSource: LocalHighlightEventListModel by lazy {
        LocalHighlightEventListModel.instance
    }

    override fun getCountCallback(): ResponseCallback<Int> {
        return playbackCallback
    }

    /**
     * Posts the result as the pair (result, 0) and ignores reqCode and error; loadEventList posts
     * (-1, 0) before loading starts, and this callback replaces it with the result.
     */
    private val playbackCallback = object : ResponseCallback<Int> {
        override fun callback(reqCode: Int, result: Int, error: String) {
            tracelog.MethodTrace.begin(60342)
            eventStatusFlow.postValue(Pair(result, 0))
            tracelog.MethodTrace.end(60342)
        }
    }

    override fun getCurrentEvent(): EventListItemBean? {
        return currentEvent
    }

    /**
     * Cancels only the pending retry and keeps delayedPlayCount, so playEventDelayed can call this
     * between retries without resetting the limit.
     */
    fun resetDelayedPlay() {
        tracelog.MethodTrace.begin(60760)
        delayedPlayJob?.let {
            if (it.isActive) {
                it.cancel()
            }
        }
        delayedPlayJob = null
        tracelog.MethodTrace.end(60760)
    }

    fun cancelDownload() {
        tracelog.MethodTrace.begin(60707)
        // With no active download, nothing is cancelled, including any pending save job.
        if (downloadId < 0) {
            tracelog.MethodTrace.end(60707)
            return
        }
        ServiceRegistry.albumService.getAlbumCount()
        ServiceRegistry.albumService.clearCache()
        // Cancels the save started by startSave, if any, before the download itself is cancelled.
        pendingJob?.cancel()
        pendingJob = null
        TPDownloadManager.cancelVideoDownloadRequest(longArrayOf(downloadId))
        // Resetting to -1 makes callback signals that are still queued for the cancelled request
        // return without effect.
        downloadId = -1L
        tracelog.MethodTrace.end(60707)
    }

    fun doPlay(event: EventListItemBean) {
        tracelog.MethodTrace.begin(60741)
        // While the player is not ready, playEventDelayed calls doPlay again a second later, so
        // this check runs again on every retry.
        if (!isPlayerReady) {
            playEventDelayed(event)
            tracelog.MethodTrace.end(60741)
            return
        }
        // Clears the retry job and count once the play goes out, so a later not-ready spell gets a
        // full five retries.
        clearDelayedPlayState()
        viewModelScope.launch {
            getEventFlow().emit(
                PlaybackAction2.DoPlay(event)
            )
        }
        tracelog.MethodTrace.end(60741)
    }

    fun startSave(path: String) {
        tracelog.MethodTrace.begin(60779)
        val albumService = ServiceRegistry.albumService
        albumService.getFileSize(IPCAppBaseConstants.shareVideoDir)
        TPLog.d(TAG, "startSave, path: $path")
        pendingJob = albumService.createSaveTask(
            viewModelScope,
            path,
            1,
            false,
            object : PageListener {
                override fun onPageLoaded(errorCode: Int, filePath: String?) {
                    tracelog.MethodTrace.begin(60254)
                    TPLog.d(TAG, "save error: $errorCode, path: $filePath")
                    viewModelScope.launch(Dispatchers.Main) {
                        // Only codes -3, -2, -1 and 0 go on; any other code leaves pendingJob set
                        // and sends no status.
                        if (errorCode != -3 && errorCode != -2 && errorCode != -1 && errorCode != 0) {
                            return@launch
                        }
                        if (errorCode == 0) {
                            // On success the saved file's path becomes the cache key and the
                            // directory at path is deleted.
                            setCacheKey(filePath)
                            TPFileUtils.deleteDirectory(path)
                        }
                        // Clearing this keeps cancelDownload from cancelling a save that has
                        // already finished.
                        this@LocalHighlightEventListViewModel.pendingJob = null
                        sendEvent(
                            ShareAction2.UpdateShareStatus(
                                getErrorStatus(errorCode)
                            )
                        )
                        ServiceRegistry.albumService.getAlbumCount()
                    }
                    tracelog.MethodTrace.end(60254)
                }
            }
        )
        tracelog.MethodTrace.end(60779)
    }

    fun getSelectedEvent2(): EventListItemBean? {
        return currentEvent
    }

    fun buildCoverImagePath(selectedEvent: EventListItemBean): String {
        tracelog.MethodTrace.begin(60648)
        // The parts are joined with no separator: for deviceId "D1", channel 3 and startTime 1700
        // the result is "<cacheDir>/D131700".
        val imagePath = "${getPlaybackCacheDir()}/${deviceId}${getChannelId()}${selectedEvent.startTime}"
        selectedEvent.coverImagePath = imagePath
        tracelog.MethodTrace.end(60648)
        return imagePath
    }

    fun getDownloadId(): Long {
        return downloadId
    }

    fun isPaused(): Boolean {
        return isPaused
    }

    override fun getExtraKey(): String {
        return "sdcard"
    }

    fun getEventType2(): Int {
        return eventType
    }

    override fun isHeaderVisible(): Boolean = false

    fun getEventStateFlow(): MutableSharedFlow<ShareAction2> = eventStateFlow

    override fun isExtendedListEnabled(): Boolean {
        return autoPlayEnabled
    }

    override fun isCloudSupported(): Boolean {
        return true
    }

    fun getLatestStartTime(): Long {
        tracelog.MethodTrace.begin(60618)
        // Returns 0 when the current filtered list is empty.
        val latestStartTime = getEventRepository().getCurrentFilterEventList2()
            .maxOfOrNull { it.startTime } ?: 0L
        tracelog.MethodTrace.end(60618)
        return latestStartTime
    }

    fun requestPlay(selectedEvent: EventListItemBean) {
        tracelog.MethodTrace.begin(60730)
        isPlayRequested = false
        // stopPlay is emitted before doPlay runs; because the player is still not ready, doPlay
        // then falls into the delayed retry loop.
        if (!isPlayerReady) {
            stopPlay()
            isPlayRequested = true
        }
        doPlay(selectedEvent)
        tracelog.MethodTrace.end(60730)
    }

    fun isPlayRequested(): Boolean {
        return isPlayRequested
    }

    // Retries once a second while the player is not ready, giving up after five attempts.
    fun playEventDelayed(selectedEvent: EventListItemBean) {
        tracelog.MethodTrace.begin(60747)
        val count = delayedPlayCount
        // The count rises inside each retry before doPlay runs. After five retries it reads 5, so
        // the sixth call stops the play and clears the state instead of scheduling again.
        if (count >= 5) {
            stopPlay()
            clearDelayedPlayState()
        } else {
            // Cancels any earlier pending retry so that only one is ever scheduled.
            resetDelayedPlay()
            delayedPlayJob = viewModelScope.launch(Dispatchers.IO) {
                delay(1000)
                // Rechecks after the delay, so a retry cancelled while waiting does not count and
                // does not play.
                ensureActive()
                delayedPlayCount += 1
                withContext(Dispatchers.Main) {
                    // Checks again after switching to Main, so a cancel that arrives between the
                    // threads still prevents the play.
                    ensureActive()
                    this@LocalHighlightEventListViewModel.doPlay(selectedEvent)
                }
            }
        }
        tracelog.MethodTrace.end(60747)
    }

    fun loadEventList() {
        tracelog.MethodTrace.begin(60670)
        // Posted before the filter state loads; playbackCallback later replaces it with the loaded
        // result.
        eventStatusFlow.postValue(Pair(-1, 0))
        loadFilterState { aborted ->
            setPaused(aborted)
            LocalHighlightEventListModel.instance.loadEvents(
                viewModelScope,
                callback = getCountCallback()
            )
        }
        tracelog.MethodTrace.end(60670)
    }

    fun clearDelayedPlayState() {
        tracelog.MethodTrace.begin(60750)
        resetDelayedPlay()
        delayedPlayCount = 0
        tracelog.MethodTrace.end(60750)
    }

    fun sendEvent(event: ShareAction2) {
        tracelog.MethodTrace.begin(60765)
        viewModelScope.launch {
            eventStateFlow.emit(event)
        }
        tracelog.MethodTrace.end(60765)
    }

    /**
     * Left empty, so the inherited day-count step does nothing for this list.
     */
    override fun applyDayCount() {
    }

    override fun getPlaybackDuration(playbackTimes: LongArray): Long {
        tracelog.MethodTrace.begin(60725)
        val selectedEvent = getSelectedEvent()
        // Returns the selected event's endTime, or 0 when nothing is selected; playbackTimes is
        // not read.
        val duration = selectedEvent?.endTime ?: 0L
        tracelog.MethodTrace.end(60725)
        return duration
    }

    fun setCurrentEvent(event: EventListItemBean?) {
        currentEvent = event
    }

    fun setPaused(paused: Boolean) {
        isPaused = paused
    }

    fun setEventType(type: Int) {
        eventType = type
    }

    override fun getEventTypeArray(eventTypeList: PlaybackEventTypeList): IntArray {
        tracelog.MethodTrace.begin(60713)
        // Ignores eventTypeList and returns the same single type that playOrDownload and
        // bindTimeline use.
        val eventArray = intArrayOf(172)
        tracelog.MethodTrace.end(60713)
        return eventArray
    }

    fun setPlayRequested(playRequested: Boolean) {
        isPlayRequested = playRequested
    }

    override fun loadCurrentDayEvents(refresh: Boolean) {
        tracelog.MethodTrace.begin(60635)
        val eventRepository = getEventRepository()
        // Chooses loadEventList or fetchEvents based on the repository's isHasCallPlay flag;
        // refresh is not read.
        if (eventRepository.isHasCallPlay()) {
            loadEventList()
        } else {
            fetchEvents()
        }
        tracelog.MethodTrace.end(60635)
    }

    override fun isEventTypeExcluded(eventTypeList: PlaybackEventTypeList): Boolean = false

    fun setPlayerReady(ready: Boolean) {
        isPlayerReady = ready
    }

    fun playOrDownload() {
        tracelog.MethodTrace.begin(60696)
        // Resets progress for the new share; during the download, signal 2 only ever raises it.
        setCurrentIndex(0)
        val selectedEvent = getSelectedEvent() ?: run {
            tracelog.MethodTrace.end(60696)
            return
        }
        // Start is sent before the cache check, so a cache hit shows Start followed immediately by
        // Completed.
        sendEvent(ShareAction2.UpdateShareStatus(DownloadStatusEvent.Start))
        clearCacheFolder()
        // Produces "<shareVideoDir>/<buildFileName(startTime)>.mp4", the path a previous share of
        // the same event would have left.
        val cacheKey = "${IPCAppBaseConstants.shareVideoDir}${File.separator}${
            buildFileName(selectedEvent.startTime)
        }.mp4"
        val file = File(cacheKey)
        TPLog.d(
            TAG,
            "cache exist: ${file.exists()}, length: ${file.length()}"
        )
        // Any non-empty file counts as a complete download.
        if (file.exists() && file.length() > 0) {
            setCacheKey(cacheKey)
            sendEvent(ShareAction2.UpdateShareStatus(DownloadStatusEvent.Completed))
            tracelog.MethodTrace.end(60696)
            return
        }
        // Only a count of exactly 50 stops the share with TaskFull.
        if (TPDownloadManager.getCloudItemsNum() == 50) {
            sendEvent(ShareAction2.UpdateShareStatus(DownloadStatusEvent.TaskFull))
            tracelog.MethodTrace.end(60696)
            return
        }
        setLoading("")
        val eventTypeArray = intArrayOf(172)
        val startTime = TPTimeUtils.ignoreTimeInADay(selectedEvent.startTime)
        val nBeginTime = startTime.getTimeInMillis()
        // Search the whole day of the selected event.
        val nEndTime = nBeginTime + 86_400_000L
        viewModelScope.launch(Dispatchers.IO) {
            // The search runs on the IO dispatcher; the results are handled back on Main.
            val searchResult = PlaybackSearchUtils.searchPlaybackVideos(deviceId, getChannelId(), getListType(), eventTypeArray, nBeginTime, nEndTime)
            withContext(Dispatchers.Main) {
                setLoading(isDismiss = true)
                // A negative first value is treated as an error code and shown as a network error
                // message.
                if (searchResult.first!!.toInt() < 0) {
                    showState(error = TPNetworkContext.getErrorMessage(searchResult.first!!.toInt()))
                } else {
                    // Only the first search result is downloaded; a null or empty result returns
                    // with the loading indicator dismissed and no status sent.
                    val searchItemInfo = searchResult.second?.let {
                        it.firstOrNull()
                    } ?: return@withContext
                    // The search item's start and end times are multiplied by 1000 before being
                    // passed to the download request.
                    downloadId = TPDownloadManager.downloadReqVideo(deviceId,
                        intArrayOf(getChannelId()), getListType(), searchItemInfo.getStartTime() * 1000,
                        searchItemInfo.getEndTime() * 1000, intArrayOf(searchItemInfo.getType()),
                        "", searchItemInfo.getSize().toLong(), object : DownloadCallback {
                            override fun onCallback(
                                signal: Int,
                                index: Int,
                                reason: Long,
                                savePath: String
                            ) {
                                tracelog.MethodTrace.begin(60434)
                                viewModelScope.launch(Dispatchers.Main) {
                                    // Signals that arrive after cancelDownload or after the
                                    // download ended are dropped here.
                                    if (downloadId < 0) {
                                        return@launch
                                    }
                                    when (signal) {
                                        2 -> {
                                            // Progress only moves forward; a lower index than the
                                            // one already stored is ignored.
                                            if (getCurrentIndex() < index) {
                                                setCurrentIndex(index)
                                            }
                                            sendEvent(
                                                ShareAction2.UpdateShareStatus(
                                                    DownloadStatusEvent.Downloading
                                                )
                                            )
                                        }

                                        5 -> {
                                            setCacheKey(savePath)
                                            sendEvent(
                                                ShareAction2.UpdateShareStatus(
                                                    DownloadStatusEvent.Transferring
                                                )
                                            )
                                            // Signal 5 carries the finished file, which is kept as
                                            // the cache key and then handed to startSave.
                                            startSave(savePath)
                                        }

                                        6 -> {
                                            // Signal 6 sends NoSpace or RecordDeleted for the two
                                            // listed reasons, and NoNetwork for any other reason.
                                            sendEvent(
                                                ShareAction2.UpdateShareStatus(
                                                    when (reason) {
                                                        -600604L -> DownloadStatusEvent.NoSpace
                                                        -600910L -> DownloadStatusEvent.RecordDeleted
                                                        else -> DownloadStatusEvent.NoNetwork
                                                    }
                                                )
                                            )
                                        }
                                    }
                                    // Signals 5, 6 and 7 end the download; this runs after the
                                    // when block, so the status is sent before the id is cleared,
                                    // and signal 7 sends no status.
                                    if (signal == 6 || signal == 5 || signal == 7) {
                                        downloadId = -1L
                                    }
                                }
                                tracelog.MethodTrace.end(60434)
                            }
                        })
                }
            }
        }
        tracelog.MethodTrace.end(60696)
    }

    fun bindTimeline(listener: PlaybackManager2.PlaybackManagerListener) {
        tracelog.MethodTrace.begin(60665)
        val aggregateList = ArrayList(
            getEventRepository().getCurrentFilterEventList2()
        )
        // An empty filtered list returns before any controller is created.
        if (aggregateList.isEmpty()) {
            tracelog.MethodTrace.end(60665)
            return
        }
        // The controller is created once and cached in playbackPresenter; later calls reuse it and
        // do not install the new listener.
        val calendarController = playbackPresenter
            ?: (getEventRepository() as? LocalHighlightEventListModel)
                ?.createPlaybackController(viewModelScope)
                ?.also {
                    playbackPresenter = it
                    it.setListener(listener, this)
                    it.setPlaybackMode(PlaybackManager2.PlaybackMode.CURSOR_EVENT)
                    it.setPlayDirection(PlaybackManager2.PlayDirection.LINEAR)
                }
        calendarController?.showEventSelector(
            deviceId,
            getChannelId(),
            getListType(),
            aggregateList,
            { startTime ->
                tracelog.MethodTrace.begin(60530)
                // Uses the same path scheme as buildCoverImagePath, so the event selector finds
                // the covers saved there.
                val imagePath = "${getPlaybackCacheDir()}/${deviceId}${getChannelId()}${startTime}"
                tracelog.MethodTrace.end(60530)
                imagePath
            },
            172,
            true
        )
        tracelog.MethodTrace.end(60665)
    }

    fun stopPlay() {
        tracelog.MethodTrace.begin(60735)
        // Emits Stop on the same flow as DoPlay, so a collector sees the two in launch order.
        viewModelScope.launch {
            getEventFlow().emit(PlaybackAction2.Stop)
        }
        tracelog.MethodTrace.end(60735)
    }

    fun clearPlayback() {
        tracelog.MethodTrace.begin(60667)
        isPaused = false
        // Records the latest play time for this device and channel, and clears the paused flag
        // just above.
        LocalHighlightEventListModel.instance.updateLatestPlayTime(
            deviceId,
            getChannelId()
        )
        tracelog.MethodTrace.end(60667)
    }

    override fun getCloudService(): CloudEventListService {
        tracelog.MethodTrace.begin(60628)
        // Returns the lazily created shared model instance.
        val eventRepository = timelineSource
        tracelog.MethodTrace.end(60628)
        return eventRepository
    }

    override fun getPlaybackStartMs(playbackTimes: LongArray): Long {
        tracelog.MethodTrace.begin(60721)
        val selectedEvent = getSelectedEvent()
        // Returns the selected event's startTime, or 0 when nothing is selected; playbackTimes is
        // not read.
        val startTime = selectedEvent?.startTime ?: 0L
        tracelog.MethodTrace.end(60721)
        return startTime
    }

    override fun onDeviceChanged(ts: Int) {
        tracelog.MethodTrace.begin(60632)
        // Passes the current day count together with ts to the shared model.
        LocalHighlightEventListModel.instance.setTimeOfSecond(getDayCount(), ts)
        tracelog.MethodTrace.end(60632)
    }

    override fun onCleared() {
        tracelog.MethodTrace.begin(60629)
        super.onCleared()
        // Runs after super.onCleared, so an active download and its pending save are cancelled
        // when the view model goes away.
        cancelDownload()
        tracelog.MethodTrace.end(60629)
    }

    companion object {
        private val TAG = LocalHighlightEventListViewModel::class.java.simpleName
    }

    // The local highlight page's names for the list's state and calls.

    private var autoScroll = false

    /** The list's device channel. */
    fun getDevice() = deviceInfo

    /** Whether the highlights play on, one after another. */
    fun setAutoScroll(enabled: Boolean) {
        // Read only by getNextEvent; while false, getNextEvent always returns null.
        autoScroll = enabled
    }

    /** The player stopped (or plays again): a stopped player takes the next play at once. */
    fun setPlayStopped(stopped: Boolean) = setPlayerReady(stopped)

    /** A play waits on the player's stop. */
    fun isRemindNeeded(): Boolean = isPlayRequested()

    /**
     * Writes isPlayRequested, the same flag isRemindNeeded reads.
     */
    fun setStreamEnded(ended: Boolean) = setPlayRequested(ended)

    /** The event the player is on, and its place in the list. */
    fun getPlayerEvent(): EventListItemBean? = getSelectedEvent()

    /**
     * Returns -1 when nothing is selected or the selected event is not in the filtered list.
     */
    fun getPlayingPosition(): Int = getEventRepository().getCurrentFilterEventList2().indexOf(getPlayerEvent())

    /** The event after [position] while the highlights play on; null at the end. */
    fun getNextEvent(position: Int): EventListItemBean? =
        if (autoScroll) getEventRepository().getCurrentFilterEventList2().getOrNull(position + 1) else null

    /**
     * Compares with equals against the current event, so an event equal to the current one is not
     * selectable.
     */
    fun isEventSelectable(event: EventListItemBean): Boolean = event != getCurrentEvent()

    /** Collects the event, or takes its collect back. */
    fun collectEvent(event: EventListItemBean) {
        event.changeEventCollectState()
    }

    fun getCollectStatus(): EventListItemBean? = getCurrentEvent()

    /** The player's collect change: its event follows, and the current one when it is the same. */
    fun syncCollectState(isCollect: Boolean, isSame: Boolean) {
        getPlayerEvent()?.isCollected = isCollect
        if (isSame) getCurrentEvent()?.isCollected = isCollect
    }

    /**
     * Forwards to cancelDownload, so it does nothing when no download is active.
     */
    fun cancelShare() = cancelDownload()

    /**
     * Reports the highest download index stored so far, which starts at 0 for each share.
     */
    fun getShareProgress(): Int = getCurrentIndex()

    fun getShareFilePath(): String = getCacheKey()

    fun setDownloadType(type: Int) = setEventType(type)

    fun getLocalMode(): Int = getEventType2()

    fun reloadData() = loadEventList()

    /** The highlight page opens at the day and the current highlight's time (the day's end when none). */
    override fun getEndTime(): Long = getCurrentEvent()?.startTime ?: super.getEndTime()
}
