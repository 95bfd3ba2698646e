/*
 * Handles a media list result off the main thread. It reports the count on Main, builds one
 * thumbnail task per item tied to the day's start, and resets state to INIT. Depending on the
 * manager's wait and block checks, it either parks in WAIT or loads the event map.
 */
package com.jaltatia.tpplayimplement.ui.playback

import app.devicedetail.PlaybackManager2
import com.jaltatia.log.TPLog
import com.jaltatia.tpplayexport.bean.PlaybackSearchVideoItemInfo
import com.jaltatia.util.TPTimeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

class MediaListRequestCoroutine(
    private val count: Int,
    private val list: ArrayList<PlaybackSearchVideoItemInfo>?,
    private val timestamp: Long,
    private val manager: PlaybackManager2,
    private val deviceId: String,
    private val channel: Int,
    private val streamType: Int
) {
    suspend fun execute() {
        MethodTrace.begin(62620)
        withContext(Dispatchers.Main) {
            NotifyMediaCountCoroutine(manager, count).execute()
        }

        // Tasks are built only when count is 0 and a list is present. Any other case only reports
        // the count.
        if (count != 0 || list == null) {
            MethodTrace.end(62620)
            return
        }

        val calendar = TPTimeUtils.getCalendarInGMTByTimeZone()
        calendar.timeInMillis = timestamp
        TPTimeUtils.setStartTimeInDay(calendar)
        // dayStart is in seconds, while timestamp is in milliseconds.
        val dayStart = calendar.timeInMillis / 1000L

        for (item in list) {
            manager.createTask(deviceId, channel, streamType, item, dayStart)
        }

        TPLog.d(PlaybackManager2.TAG, "num of tasks : ${manager.thumbTasks.size}")

        manager.state = PlaybackManager2.DownloadState.INIT
        if (manager.isActive()) {
            // With the wait condition met and events available, state becomes WAIT. The method
            // then returns below without notifying the UI or refreshing flags.
            if (manager.isWaitCondition() && manager.managerCallback?.isEventsAvailable() == true) {
                manager.state = PlaybackManager2.DownloadState.WAIT
                TPLog.d(PlaybackManager2.TAG, "check wait condition, waiting notify!")
            } else if (!manager.isBlocked()) {
                val map = withContext(Dispatchers.Main) {
                    LoadEventMapCoroutine(manager).execute()
                }
                // A null map leaves the manager's map unchanged, yet eventTypeUpdated is still
                // set.
                map?.let { manager.updateEventMap(it) }
                manager.eventTypeUpdated = true
                TPLog.d(PlaybackManager2.TAG, "update event type finish!")
            }
        }

        if (manager.state == PlaybackManager2.DownloadState.WAIT) {
            MethodTrace.end(62620)
            return
        }

        withContext(Dispatchers.Main) {
            NotifyListUpdatedCoroutine(manager).execute()
        }

        if (manager.needsReload()) {
            manager.refreshEventFlags()
        }
        MethodTrace.end(62620)
    }
}
