package com.jaltatia.tpplayimplement.ui.playback

import com.jaltatia.log.TPLog
import com.jaltatia.thread.TPThreadUtils
import com.jaltatia.tpplayimplement.PlaybackManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import tracelog.MethodTrace
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import com.jaltatia.tplibcomm.constant.PlayConstants
import com.jaltatia.util.TPTimeUtils
import kotlinx.coroutines.CoroutineDispatcher

@Suppress("EXPERIMENTAL_API_USAGE")
class PlaybackBaseViewModel {

    //播放模块 Manager
    protected lateinit var playbackManager: PlaybackManager

    var mPlaybackDate:Long = -1L

    companion object {
        private val TAG: String = PlaybackBaseViewModel::class.java.simpleName
        //用于分析搜索video事件的单线程调度器，队列满时丢弃最旧的任务
        object SearchDispatcherFactory : Function0<ExecutorCoroutineDispatcher> {
            /**
             * Wraps createSearchDispatcher with trace enter and exit.
             */
            override fun invoke(): ExecutorCoroutineDispatcher {
                MethodTrace.enter(65387)
                val dispatcher = createSearchDispatcher()
                MethodTrace.exit(65387)
                return dispatcher
            }

            fun createSearchDispatcher(): ExecutorCoroutineDispatcher {
                MethodTrace.enter(65385)
                // Single thread with a one-slot queue and DiscardOldestPolicy: while one search
                // runs, only the newest waiting task is kept and older queued ones are dropped, so
                // rapid date changes collapse to the latest.
                val dispatcher = TPThreadUtils.createDispatcherByThreadPool(
                    1, 1, 0L, TimeUnit.MILLISECONDS,
                    LinkedBlockingQueue<Runnable>(1), "AnalyzeSearchEventsThread",
                    ThreadPoolExecutor.DiscardOldestPolicy()
                )
                MethodTrace.exit(65385)
                return dispatcher
            }
        }
    }

    private suspend fun changePlaybackDateCoroutine(date: Long) {
        MethodTrace.enter(65481)
        TPLog.d(TAG, "changePlaybackDate: Dispatchers.SearchVideoThread, date = $date")
        // A request whose date no longer matches mPlaybackDate is stale; it only releases the
        // session and skips the fetch.
        if (date != mPlaybackDate) {
            // NonCancellable lets the session release finish even if the calling coroutine was
            // cancelled.
            withContext(NonCancellable) {
                releaseSession()
            }
            MethodTrace.exit(65481)
            return
        }
        // Resources are released on the main thread before the manager call runs on the calling
        // dispatcher.
        withContext(Dispatchers.Main) {
            releaseResources()
        }
        // mPlaybackDate is in milliseconds and the manager takes seconds, e.g. 1700000000000
        // becomes 1700000000.
        playbackManager.changePlaybackDate(date / 1000, getSearchTarget())
        withContext(NonCancellable) {
            releaseSession()
        }
        MethodTrace.exit(65481)
    }

    private suspend fun devSearchVideoCoroutine(date: Long) {
        MethodTrace.enter(65569)
        TPLog.d(TAG, "devSearchVideo: Dispatchers.SearchVideoThread, date = $date")
        if (date != mPlaybackDate) {
            withContext(NonCancellable) {
                releaseSession()
            }
            MethodTrace.exit(65569)
            return
        }
        withContext(Dispatchers.Main) {
            releaseResources()
        }
        playbackManager.fetchEventList(date / 1000, getSearchTarget())
        withContext(NonCancellable) {
            releaseSession()
        }
        MethodTrace.exit(65569)
    }


    /**
     * Handles the play callback of the playback manager and updates the window controller.
     *
     * Operation 0 stops playback, 1 starts it and 2 updates the playback time.
     */
    fun playCallback(operation: Int, date: Long, timestamp: Long) {
        TPLog.d(TAG, "playCallback, Dispatchers.Main operation = $operation, date = $date")
        // date is in seconds while getPlaybackDate() is in milliseconds, so the day is divided by
        // 1000 before comparing; callbacks for any other day are dropped.
        if (date != getPlaybackDate() / 1000) {
            return
        }
        when (operation) {
            0 -> {
                setPlaybackActive(false)
                windowController.stop(*channelIndexes)
            }
            1 -> {
                setPlaybackActive(true)

                val eventTypes = playbackManager.getEventTypes(getEventTypeFlags())
                var searchInterval = 0
                getCurrentDevice().apply {
                    // Battery doorbells, doorbell mates and motion-capable channels use a search
                    // interval of 5; all others use 0.
                    if (isBatteryDoorbell() || isDoorbellMate() || isChannelSupportMotion(channelID)) {
                        searchInterval = 5
                    }
                }
                val timeRange = getPlaybackTimeRange()
                val isCalendarSelectedToday = TPTimeUtils.getCalendarInGMTByTimeZone().apply {
                    TPTimeUtils.setStartTimeInDay(this)
                }.timeInMillis == getPlaybackDate()
                val isNextSearch =
                    if (isCalendarSelectedToday) timeRange.getOrNull(0)?.let { it * 1000 <= getPlaybackDate() } == true && channelIds.size == 1 else false
                windowController.setPlaybackParams(
                    getPlaybackMode(0),
                    playbackManager.playbackVersion.b(),
                    playbackManager.clientID,
                    eventTypes.eventTypes,
                    eventTypes.exclude,
                    speedNumerator,
                    speedDenominator,
                    searchInterval,
                    isNextSearch,
                    getTpObjectIdList()
                )
                // The time range is in seconds and the window controller takes milliseconds.
                windowController.setPlaybackTime(timeRange[0] * 1000L, timeRange[1] * 1000L)

                TPLog.d(
                    TAG,
                    "start playback, startTime = ${timeRange[0]}, endTime = ${timeRange[1]}, clientID = ${playbackManager.clientID}"
                )

                windowController.setTimestamp4Operation(timestamp)
                // Playback begins at the later of the range start and the selected day's start,
                // both in milliseconds; for example a range starting at 1000 s with a day of
                // 2000000 ms starts at 2000000.
                val offset = if (timeRange[0] * 1000L < getPlaybackDate()) getPlaybackDate() else timeRange[0] * 1000L

                // The first start configures the multi-window layout with the offset; later starts
                // only call play on the existing windows.
                if (isStarted) {
                    windowController.play(channelIndexes, offset)
                } else {
                    windowController.updateMultiWindowConfig(
                        channelIds.size,
                        IntArray(deviceIDs.size) { listType },
                        deviceIDs,
                        channelIds,
                        groupIDs,
                        intArrayOf(-1),
                        booleanArrayOf(false),
                        offset,
                        0
                    )
                    if (getSelectedWindow3() >= 0) {
                        windowController.setSelectedWindow(getSelectedWindow3())
                    }
                    // Set only after the window config, so a failed first start is retried through
                    // the full config path.
                    isStarted = true
                }
            }
            2 -> {
                setPlaybackActive(true)
                windowController.setTimestamp4Operation(timestamp)
                val timeRange = getPlaybackTimeRange()
                windowController.setPlaybackTime(timeRange[0] * 1000L, timeRange[1] * 1000L)
            }
        }
    }

    /**
     * Handles the search video callback of the playback manager and updates the events cache and search status.
     */
    private suspend fun searchVideoCallback(operation: Int, error: Int, date: Long) {
        TPLog.d(TAG, "searchVideoCallback: Dispatchers.Main, status = $operation, error = $error, date = $date")

        if (date != getPlaybackDate() / 1000) {
            return
        }

        if (operation == 0) {
            getPlayerAllStatus().channelStatus = 1
        } else if (operation == 1 || operation == 2) {
            loadAnalyzedEvents()
                .let {
                    // loadAnalyzedEvents suspends, so the selected day may have changed meanwhile;
                    // results for a stale day are discarded rather than written into the cache.
                    if (date != getPlaybackDate() / 1000) {
                        return
                    }
                    getEventsCache().apply {
                        if (isEventsChanged(it.first, it.second.allRecordLists)) {
                            setEvents(it.first)
                            setAnalyzedResult(it.second)
                        }
                    }
                }
            if (operation == 2) {
                if (error < 0) {
                    getPlayerAllStatus().apply {
                        channelFinishCode = error
                        channelFinishReason = PlayConstants.a.playerErrorCode2FinishReason(
                            error,
                            !getDeviceBeanRef().isOnline
                        )
                        // Special case for channels not supporting playback.
                        val isChannelSupportPlayback = channelFinishReason != 42
                        channelStatus = if (isChannelSupportPlayback) {
                            5
                        } else {
                            4
                        }
                    }
                }
                // Runs on every operation 2, whether or not an error was reported.
                updateHasEventsMap()
            }
        }
        // The cache sees every search status, even when the live status below is left unchanged.
        getEventsCache().updateSearchVideoStatus(operation)
        val currentModel = _searchStatusLive.value
        // Keep a status of 2 once it has been set.
        if (currentModel?.status != 2) {
            _searchStatusLive.value = SearchVideoUIModel(operation, error)
        }
    }

    private object SearchVideoDispatcherFactory : () -> CoroutineDispatcher {
        override fun invoke(): CoroutineDispatcher = createSearchVideoDispatcher()

        // The maximum number of parallelism could be used to this dispatcher.
        private val MAX_THREAD_NUM = 1

        private fun createSearchVideoDispatcher(): CoroutineDispatcher {
            // With a core and maximum of one thread and an unbounded queue, search work runs one
            // task at a time in submission order.
            return TPThreadUtils.createDispatcherByThreadPool(
                1,
                MAX_THREAD_NUM,
                0,
                TimeUnit.MILLISECONDS,
                LinkedBlockingQueue(),
                "SearchVideoThread"
            )
        }
    }
}
