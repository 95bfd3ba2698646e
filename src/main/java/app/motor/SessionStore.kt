/*
 * Keeps one `PlaybackEventListInfo` per integer id in a `SparseArray`, with one id marked as
 * current. `currentSession` creates the current id's entry on first read. `resetSession` either
 * clears the current entry's fields while keeping the same object, or removes the given id's
 * entry.
 */
package app.motor

import android.util.SparseArray
import tracelog.MethodTrace

object SessionStore {
        init {
                MethodTrace.enter(4136)
        }

        var currentId: Int = 0
                private set

        /**
         * This is a public `var`, so callers can swap in a whole new array. `currentSession`
         * always reads whichever array is assigned at the time.
         */
        var sessions = SparseArray<PlaybackEventListInfo>()

        fun setCurrentId(newId: Int) {
                // Assigning an equal id would change nothing, so the check only skips a redundant
                // write. Switching ids leaves the previous entry in `sessions`.
                if (currentId != newId) {
                        currentId = newId
                }
        }

        val currentSession: PlaybackEventListInfo
                get() {
                        MethodTrace.enter(4121)
                        // A missing id yields null, in which case a fresh entry is stored and
                        // returned. This getter therefore never returns null, and reading it can
                        // add an entry.
                        var eventListInfo = sessions[currentId]
                        if (eventListInfo == null) {
                                eventListInfo = PlaybackEventListInfo()
                                sessions.put(currentId, eventListInfo)
                        }
                        MethodTrace.exit(4121)
                        return eventListInfo
                }

        // Resets the current session in place when asked to and it is the current one; otherwise drops it
        fun resetSession(sessionId: Int, resetInPlace: Boolean = false) {
                MethodTrace.enter(4132)
                // For example, with `currentId` 3, `resetSession(3, true)` clears fields on the
                // existing object, and anyone holding it sees the reset. `resetSession(3)` or
                // `resetSession(5, true)` removes that id's entry instead.
                if (resetInPlace && sessionId == currentId) {
                        with(currentSession) {
                                hasCallPlay = false
                                isCalendarChange = false
                                isPlayingLastEvent = false
                                deviceBean = null
                                playbackEventList.clear()
                                playbackEventAnalyzedResult.clear()
                                currentPlayingSDCardEvent = null
                                playingTime = 0L
                                timeAxisZoomRate = 4.0f
                        }
                } else {
                        sessions.remove(sessionId)
                }
                MethodTrace.exit(4132)
        }

        init {
                MethodTrace.exit(4136)
        }
}
