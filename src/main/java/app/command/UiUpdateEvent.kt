/*
 * Defines the closed set of UI refresh and filter commands. Cases with no data are singletons.
 * Cases that carry data override equals, hashCode and toString by hand. The two filter events keep
 * the IntArray they are given. Equality compares that array by reference, while the hash and the
 * text read its contents. Several toString results use a label that is not the class name.
 */
package app.command

import java.util.Calendar
import tracelog.MethodTrace

/**
 * Being sealed, a when expression over it with no else branch must name every case.
 */
sealed class UiUpdateEvent {
    object InitializeEvent : UiUpdateEvent()
    object SelectEvent : UiUpdateEvent()
    object ClearEvent : UiUpdateEvent()
    object ResetFilterEvent : UiUpdateEvent()
    object RefreshEvent : UiUpdateEvent()
    class DeleteButtonEnabledEvent(val enabled : Boolean) : UiUpdateEvent() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is DeleteButtonEnabledEvent) return false

            if (enabled != other.enabled) return false

            return true
        }

        override fun hashCode(): Int {
            // Maps true to 1 and false to 0, matching equals on the one flag.
            return if (enabled) 1 else 0
        }

        override fun toString(): String {
            MethodTrace.enter(34671)
            // The log text reads UpdateDeleteButtonEnabledStatus with key enable, so a search for
            // the class name will not find it.
            val toString = "UpdateDeleteButtonEnabledStatus(enable=$enabled)"
            MethodTrace.exit(34671)
            return toString
        }
    }
    /**
     * Equal when the Int channel ids match.
     */
    class ChannelIdEvent(val channelId: Int) : UiUpdateEvent() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is ChannelIdEvent) return false

            if (channelId != other.channelId) return false

            return true
        }

        override fun hashCode(): Int {
            MethodTrace.enter(34636)
            val result = channelId.hashCode()
            MethodTrace.exit(34636)
            return result
        }

        override fun toString(): String {
            MethodTrace.enter(34635)
            // The printed label is UpdateChannelID, not the class name.
            val toString = "UpdateChannelID(channelID=$channelId)"
            MethodTrace.exit(34635)
            return toString
        }
    }

    /**
     * The event keeps the array it is given, so later writes to that array change hashCode and
     * toString, but equals stays the same.
     */
    class FilterTypeEvent(val type: IntArray, val isManualChange: Boolean) : UiUpdateEvent() {
        init {
            MethodTrace.enter(34521)
            MethodTrace.exit(34521)
        }

        override fun equals(other: Any?): Boolean {
            MethodTrace.enter(34589)
            if (this === other) {
                MethodTrace.exit(34589)
                return true
            }

            if (other !is FilterTypeEvent) {
                MethodTrace.exit(34589)
                return false
            }

            // arrays are compared by reference
            if (type != other.type) {
                MethodTrace.exit(34589)
                return false
            }
            if (isManualChange != other.isManualChange) {
                MethodTrace.exit(34589)
                return false
            }

            MethodTrace.exit(34589)
            return true
        }

        override fun hashCode(): Int {
            MethodTrace.enter(34580)
            // contentHashCode starts at 1 and applies result = 31 * result + element; [1, 2] gives
            // 31 * 32 + 2 = 994, and isManualChange true makes it 31 * 994 + 1 = 30815.
            var result = type.contentHashCode()
            result = 31 * result + if (isManualChange) 1 else 0
            MethodTrace.exit(34580)
            return result
        }

        override fun toString(): String {
            MethodTrace.enter(34567)
            // contentToString prints the elements, for example [1, 2], rather than an array
            // reference.
            val toString = "OnFilterType(type=${type.contentToString()}, isManualChange=$isManualChange)"
            MethodTrace.exit(34567)
            return toString
        }
    }

    /**
     * Built the same way as FilterTypeEvent, but it holds the sub-type array.
     */
    class FilterSubTypeEvent(val subType: IntArray, val isManualChange: Boolean) : UiUpdateEvent() {
        init {
            MethodTrace.enter(34458)
            MethodTrace.exit(34458)
        }

        override fun equals(other: Any?): Boolean {
            MethodTrace.enter(34505)
            if (this === other) {
                MethodTrace.exit(34505)
                return true
            }

            if (other !is FilterSubTypeEvent) {
                MethodTrace.exit(34505)
                return false
            }

            // arrays are compared by reference
            if (subType != other.subType) {
                MethodTrace.exit(34505)
                return false
            }
            if (isManualChange != other.isManualChange) {
                MethodTrace.exit(34505)
                return false
            }

            MethodTrace.exit(34505)
            return true
        }

        override fun hashCode(): Int {
            MethodTrace.enter(34495)
            // Reads the array contents, so equal events, which share one array, always get the
            // same hash.
            var result = subType.contentHashCode()
            result = 31 * result + if (isManualChange) 1 else 0
            MethodTrace.exit(34495)
            return result
        }

        override fun toString(): String {
            MethodTrace.enter(34488)
            val toString = "OnFilterSubType(subType=${subType.contentToString()}, isManualChange=$isManualChange)"
            MethodTrace.exit(34488)
            return toString
        }
    }

    /**
     * isManualChangeDate defaults to false. The Calendar passed in is stored as is, so changing
     * that object later shows up in equals, hashCode and toString.
     */
    class CalendarChangeEvent(val calendar: Calendar, val isManualChangeDate : Boolean = false) : UiUpdateEvent() {
        init {
            MethodTrace.enter(34391)
            MethodTrace.exit(34391)
        }

        override fun equals(other: Any?): Boolean {
            MethodTrace.enter(34447)
            if (this === other) {
                MethodTrace.exit(34447)
                return true
            }

            if (other !is CalendarChangeEvent) {
                MethodTrace.exit(34447)
                return false
            }

            // Calendar.equals compares the instant together with settings such as the time zone,
            // so the same moment in two zones is not equal.
            if (calendar != other.calendar) {
                MethodTrace.exit(34447)
                return false
            }
            if (isManualChangeDate != other.isManualChangeDate) {
                MethodTrace.exit(34447)
                return false
            }

            MethodTrace.exit(34447)
            return true
        }

        override fun hashCode(): Int {
            MethodTrace.enter(34434)
            // Builds on the Calendar hash and adds the flag with factor 31, matching the two
            // fields that equals checks.
            var result = calendar.hashCode()
            result = 31 * result + if (isManualChangeDate) 1 else 0
            MethodTrace.exit(34434)
            return result
        }

        override fun toString(): String {
            MethodTrace.enter(34424)
            // The printed label is OnCalendarChange, and it includes the Calendar's full toString
            // output.
            val toString = "OnCalendarChange(calendar=$calendar, isManualChangeDate=$isManualChangeDate)"
            MethodTrace.exit(34424)
            return toString
        }
    }
}
