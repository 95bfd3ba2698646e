/*
 * Defines reminder update messages; the one case carries whether the reminder is shown and traces
 * its toString.
 */
package playback2

import tracelog.MethodTrace

sealed class ReminderUpdate {
    data class UpdateReminderVisibility(
        val isShow: Boolean
    ): ReminderUpdate() {
        override fun toString(): String {
            MethodTrace.enter(56660)
            val objectStr = "UpdateReminderVisibility(isShow=$isShow)"
            MethodTrace.exit(56660)
            return objectStr
        }
    }
}
