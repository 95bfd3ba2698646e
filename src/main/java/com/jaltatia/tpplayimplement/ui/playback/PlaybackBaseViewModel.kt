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

}
