/*
 * Closed set of events sent toward the device preview: an idle state, a layout update for a
 * device, channel and list type, and a highlight change.
 */
package filelist.cloudstorage

import tracelog.MethodTrace

sealed class ReminderLayoutEvent {

    object Idle : ReminderLayoutEvent() {
        init {
            MethodTrace.enter(87140)
            MethodTrace.exit(87140)
        }
    }

    data class UpdateReminderLayout(val deviceId: String, val channelId: Int, val listType: Int) : ReminderLayoutEvent() {
        init {
            MethodTrace.enter(87126)
            MethodTrace.exit(87126)
        }
    }

    data class ChangeHighlightType(val type: Int) : ReminderLayoutEvent()
}
