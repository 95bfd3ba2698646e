/*
 * Defines the export page's events: a clear, a refresh, and an update carrying the event item now
 * playing, which may be null.
 */
package app.command

import com.jaltatia.tplibcomm.bean.EventListItemBean
import tracelog.MethodTrace

sealed class ExportEvent {
    object ClearEvent : ExportEvent() {
        init {
            MethodTrace.enter(31016)
            MethodTrace.exit(31016)
        }
    }

    data class UpdatePlayingEvent(val playingEvent: EventListItemBean?) : ExportEvent()

    object RefreshEvent : ExportEvent() {
        init {
            MethodTrace.enter(31025)
            MethodTrace.exit(31025)
        }
    }
}
