package filelist.cloudstorage

import tracelog.MethodTrace

sealed class ReminderLayoutEvent {

    /**
     * Singleton placeholder event; being an object, it compares equal only to itself.
     */
    object Idle : ReminderLayoutEvent() {
        init {
            MethodTrace.v(87140)
            MethodTrace.y(87140)
        }
    }

    /**
     * Data class equality means two updates with the same deviceId, channelId and listType are
     * equal.
     */
    data class UpdateReminderLayout(val deviceId: String, val channelId: Int, val listType: Int) : ReminderLayoutEvent() {
        init {
            MethodTrace.v(87126)
            MethodTrace.y(87126)
        }
    }

    data class ChangeHighlightType(val type: Int) : ReminderLayoutEvent()
}
