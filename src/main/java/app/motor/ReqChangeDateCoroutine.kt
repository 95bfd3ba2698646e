/*
 * Moves the event list to a requested date: it notifies the callback and resets playback on the
 * main thread, then asks the manager for the date change, and releases the manager under
 * NonCancellable on both exit paths.
 */
package app.motor

import app.async.ResponseCallback
import com.jaltatia.log.TPLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

/**
 * Change playback date and request event list callback.
 *
 * @param   date    millisecond
 */
suspend fun PlaybackEventListManagerImpl.reqChangeEventListDate(date: Long, callback: ResponseCallback<Int>) {
    MethodTrace.enter(4434)
    TPLog.d(PlaybackEventListManagerImpl.TAG, "reqChangeEventListDate: Dispatchers.SearchVideoThread, date = $date")
    // Only a date equal to the current one proceeds; any other date releases the manager and
    // returns without touching the callback.
    if (date != eventListState.currentDate()) {
        withContext(NonCancellable) {
            MethodTrace.enter(4367)
            releaseManager()
            MethodTrace.exit(4367)
        }
        MethodTrace.exit(4434)
        return
    }
    withContext(Dispatchers.Main) {
        MethodTrace.enter(4392)
        callback.onRequest()
        resetPlayback()
        MethodTrace.exit(4392)
    }
    // Milliseconds become seconds by integer division, so 90,500 gives 90; a null manager skips
    // the call.
    manager?.changePlaybackDate(date / 1000, channelIds)
    withContext(NonCancellable) {
        MethodTrace.enter(4409)
        releaseManager()
        MethodTrace.exit(4409)
    }
    MethodTrace.exit(4434)
}
