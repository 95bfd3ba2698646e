/*
 * Turns a list of events into thumbnail download tasks on the manager, then starts the download
 * flow on Main. Each task gets a cache path from pathProvider, a cover id when the event is a
 * PlaybackEventListItemBean, and its offset within the day. Every change to thumbTasks happens
 * under manager.lock, and the list is kept ordered by start time before WaitForDownloadCoroutine
 * notifies the UI.
 */
package com.jaltatia.tpplayimplement.ui.playback

import app.devicedetail.PlaybackManager2
import com.jaltatia.log.TPLog
import com.jaltatia.tplibcomm.bean.EventListItemBean
import com.jaltatia.tplibcomm.bean.PlaybackEventListItemBean
import com.jaltatia.tpplayimplement.ui.bean.PlaybackThumbDownloadBean
import com.jaltatia.tpplayimplement.ui.bean.TaskStatus
import com.jaltatia.util.TPTimeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace
import java.io.File

class EventListDownloadCoroutine(
    private val events: ArrayList<EventListItemBean>,
    private val manager: PlaybackManager2,
    private val pathProvider: (Long) -> String,
    private val deviceId: String,
    private val channel: Int,
    private val streamType: Int,
    private val index: Int,
    private val autoStart: Boolean
) {
    suspend fun execute() {
        MethodTrace.begin(62914)
        // An empty list returns before any change, so state and the UI stay as they were.
        if (events.isEmpty()) {
            MethodTrace.end(62914)
            return
        }

        for (event in events) {
            val path = pathProvider(event.startTime)
            val coverId = (event as? PlaybackEventListItemBean)?.coverID ?: ""
            val startTime = event.startTime
            // Milliseconds since the start of the event's day. For example, an event at 10:00:00
            // gives 36,000,000, which fits the Int passed below.
            val timeOfDay = event.startTime - TPTimeUtils.ignoreTimeInADay(event.startTime).timeInMillis
            val bean = PlaybackThumbDownloadBean(
                deviceId, channel, streamType,
                coverId, startTime, index, path,
                timeOfDay.toInt(), 3
            )
            bean.eventFlag = true

            // A cache file that already exists marks the task Finished, so it is reported rather
            // than fetched again.
            if (File(path).exists()) {
                bean.taskStatus = TaskStatus.Finished
            }

            synchronized(manager.lock) {
                manager.thumbTasks.add(bean)
            }
        }

        // Moves state up to INIT only from an earlier enum position, so a state at or past INIT is
        // kept.
        if (manager.state.ordinal < PlaybackManager2.DownloadState.INIT.ordinal) {
            manager.state = PlaybackManager2.DownloadState.INIT
        }

        synchronized(manager.lock) {
            val sizeOfList = manager.thumbTasks.size
            // The sort covers every queued task, not just the new ones, and is skipped for zero or
            // one task.
            if (sizeOfList > 1) {
                manager.thumbTasks.sortWith(StartTimeComparator())
            }
        }

        TPLog.d(PlaybackManager2.TAG, "startDownloadThumbFromEventList, num of tasks : ${manager.thumbTasks.size}")

        withContext(Dispatchers.Main) {
            WaitForDownloadCoroutine(manager, autoStart).execute()
        }
        MethodTrace.end(62914)
    }
}
