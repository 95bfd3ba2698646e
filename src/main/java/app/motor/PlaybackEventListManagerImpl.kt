/*
 * Holds a search routine that builds an analysis result and then applies it on the main thread,
 * plus a factory for a single-thread dispatcher and two comparators for PlaybackEventListItemBean.
 * The routine checks isRequestCurrentOf with the request id and time three times: before building
 * the result, after building it, and inside the main-thread job. A request that fails any of these
 * checks ends without touching state or calling the callback. Each main-thread job the routine
 * launches is added to the manager's search jobs list.
 */
package app.motor

import com.jaltatia.tplibcomm.bean.PlaybackEventListItemBean
import com.jaltatia.thread.TPThreadUtils
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

class PlaybackEventListManagerImpl {

    /**
     * The receiver scope is only used for the isRequestCurrentOf checks. Main-thread work runs in
     * a new CoroutineScope(Dispatchers.Main), not as a child of the receiver, so cancelling the
     * receiver does not cancel it. Those jobs are reachable only through getSearchJobs.
     */
    private suspend fun CoroutineScope.SearchVideoCoroutine(
        requestId: String,
        requestTime: Long,
        manager: PlaybackEventListManagerImpl,
        eventType: Int,
        flag: Int
    ) {
        tracelog.MethodTrace.enter(4651)
        if (!PlaybackEventListManagerImpl.isRequestCurrentOf(this, manager, requestId, requestTime)) {
            tracelog.MethodTrace.exit(4651)
            return
        }
        // pair.first is stored as the event lists and pair.second as the analyzed result below.
        // Both go to hasSameEventsOf together with all of the result's record lists.
        val pair = PlaybackEventListManagerImpl.buildAnalysisResultOf(manager)
        if (!PlaybackEventListManagerImpl.isRequestCurrentOf(this, manager, requestId, requestTime)) {
            tracelog.MethodTrace.exit(4651)
            return
        }
        // When hasSameEventsOf returns true, the main-thread job stores the lists, the result and
        // the selected periods before calling back. When it returns false, the callback is still
        // called but state is left unchanged.
        if (PlaybackEventListManagerImpl.hasSameEventsOf(manager, pair.first, pair.second.getAllRecordLists())) {
            val first = pair.first
            val second = pair.second
            // Selected periods are read with the filter flags as they are now, before the hop to
            // the main thread. A filter change made after this point is not reflected in what gets
            // stored.
            val selectedPeriodLists = pair.second.getSelectedPeriodLists(manager.getFilterFlags())
            val job = CoroutineScope(Dispatchers.Main).launch {
                tracelog.MethodTrace.enter(4610)
                if (!PlaybackEventListManagerImpl.isRequestCurrentOf(this, manager, requestId, requestTime)) {
                    tracelog.MethodTrace.exit(4610)
                    return@launch
                }
                PlaybackEventListManagerImpl.getEventListStateOf(manager).setEventLists(first)
                PlaybackEventListManagerImpl.getEventListStateOf(manager).setAnalyzedResult(second)
                PlaybackEventListManagerImpl.getEventListStateOf(manager).setSelectedPeriodLists(selectedPeriodLists)
                // Only eventType 2 clears the search, after the new state is set and before the
                // callback.
                if (eventType == 2) {
                    PlaybackEventListManagerImpl.clearSearch(manager)
                }
                val callback = PlaybackEventListManagerImpl.getSearchCallback(manager)
                if (callback != null) {
                    callback.onSearchFinished(eventType, flag, requestTime)
                }
                tracelog.MethodTrace.exit(4610)
            }
            PlaybackEventListManagerImpl.getSearchJobs(manager).add(job)
        } else {
            val job = CoroutineScope(Dispatchers.Main).launch {
                tracelog.MethodTrace.enter(4624)
                if (!PlaybackEventListManagerImpl.isRequestCurrentOf(this, manager, requestId, requestTime)) {
                    tracelog.MethodTrace.exit(4624)
                    return@launch
                }
                val callback = PlaybackEventListManagerImpl.getSearchCallback(manager)
                if (callback != null) {
                    callback.onSearchFinished(eventType, flag, requestTime)
                }
                tracelog.MethodTrace.exit(4624)
            }
            PlaybackEventListManagerImpl.getSearchJobs(manager).add(job)
        }
        tracelog.MethodTrace.exit(4651)
    }

    class SearchDispatcherFactory2 : () -> CoroutineDispatcher {

        companion object {
            /**
             * Single shared instance, created when the companion is initialized.
             */
            val instance: app.motor.PlaybackEventListManagerImpl.SearchDispatcherFactory2

            init {
                tracelog.MethodTrace.enter(4670)
                instance = SearchDispatcherFactory2()
                tracelog.MethodTrace.exit(4670)
            }
        }

        /**
         * Each call builds a new pool-backed dispatcher named SearchVideoThread. It uses one core
         * thread, one maximum thread, zero keep-alive and an unbounded LinkedBlockingQueue.
         * Nothing is cached, so invoke returns a different dispatcher every time.
         */
        fun createDispatcher(): CoroutineDispatcher {
            tracelog.MethodTrace.enter(4667)
            val dispatcher = TPThreadUtils.createDispatcherByThreadPool(
                1, 1, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue(), "SearchVideoThread"
            )
            tracelog.MethodTrace.exit(4667)
            return dispatcher
        }

        override fun invoke(): CoroutineDispatcher {
            tracelog.MethodTrace.enter(4669)
            val dispatcher = createDispatcher()
            tracelog.MethodTrace.exit(4669)
            return dispatcher
        }
    }

    /**
     * Orders longer items first because the right item's duration is compared with the left's. For
     * a left duration of 10 and a right of 30, compareValues(30, 10) is positive, so left sorts
     * after right. Equal durations give 0.
     */
    class DurationComparator : Comparator<PlaybackEventListItemBean> {
        override fun compare(left: PlaybackEventListItemBean, right: PlaybackEventListItemBean): Int {
            tracelog.MethodTrace.enter(4699)
            val bean = right
            val duration = bean.getEndTime() - bean.getStartTime()
            val otherBean = left
            val result = compareValues(duration, otherBean.getEndTime() - otherBean.getStartTime())
            tracelog.MethodTrace.exit(4699)
            return result
        }
    }

    /**
     * Orders later start times first. For a left start of 100 and a right of 200,
     * compareValues(200, 100) is positive, placing left after right.
     */
    class StartTimeComparator : Comparator<PlaybackEventListItemBean> {
        override fun compare(left: PlaybackEventListItemBean, right: PlaybackEventListItemBean): Int {
            tracelog.MethodTrace.enter(4706)
            val result = compareValues(right.getStartTime(), left.getStartTime())
            tracelog.MethodTrace.exit(4706)
            return result
        }
    }
}
