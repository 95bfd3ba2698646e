/*
 * Defines the closed set of commands and state changes passed to a media player. Cases with no
 * data are singleton objects and are compared by identity. Cases that carry data are plain classes
 * with hand-written equals, hashCode and toString, so they compare by value and print as
 * "Name(field=value)". Many of these methods wrap their body in a MethodTrace.enter and exit pair
 * that share one numeric id.
 */
package app.command

import com.jaltatia.tplibcomm.bean.EventListItemBean
import tracelog.MethodTrace

/**
 * Subclasses can only be declared here, so a when expression over PlayerEvent with no else branch
 * must list every case and stops compiling when a case is added.
 */
sealed class PlayerEvent {
    object InitEvent : PlayerEvent()
    object ExitEvent : PlayerEvent()
    object ReplayEvent : PlayerEvent()
    object HomeEvent : PlayerEvent()
    object BackEvent : PlayerEvent()
    object PreviousEvent : PlayerEvent()
    object NextEvent : PlayerEvent()
    object ResetEvent : PlayerEvent()
    object StopEvent : PlayerEvent()
    /**
     * Two instances are equal when their Int type values match, whatever object holds them.
     */
    class ChangeHighlightType(val type: Int) : PlayerEvent() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is ChangeHighlightType) return false

            if (type != other.type) return false

            return true
        }

        override fun hashCode(): Int {
            // Int.hashCode returns the value itself, so type 3 hashes to 3, which agrees with
            // equals.
            MethodTrace.enter(33951)
            val result = type.hashCode()
            MethodTrace.exit(33951)
            return result
        }

        override fun toString(): String {
            MethodTrace.enter(33949)
            val toString = "ChangeHighlightType(type=$type)"
            MethodTrace.exit(33949)
            return toString
        }
    }

    class ChangeCollectView(val isCollect: Boolean) : PlayerEvent() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is ChangeCollectView) return false

            if (isCollect != other.isCollect) return false

            return true
        }

        override fun hashCode(): Int {
            // True hashes to 1 and false to 0, so equal instances always share a hash.
            return if (isCollect) 1 else 0
        }

        override fun toString(): String {
            MethodTrace.enter(33918)
            val toString = "ChangeCollectView(isCollect=$isCollect)"
            MethodTrace.exit(33918)
            return toString
        }
    }

    object ShowControlsEvent : PlayerEvent()
    /**
     * Compared by playTime alone, so two events with the same Long are interchangeable as keys.
     */
    class AutoPlayNext(val playTime: Long) : PlayerEvent() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is AutoPlayNext) return false

            if (playTime != other.playTime) return false

            return true
        }

        override fun hashCode(): Int {
            MethodTrace.enter(33877)
            // Long.hashCode folds the high 32 bits into the low ones; for playTime 5 the result is
            // 5.
            val result = playTime.hashCode()
            MethodTrace.exit(33877)
            return result
        }

        override fun toString(): String {
            MethodTrace.enter(33872)
            val toString = "AutoPlayNext(playTime=$playTime)"
            MethodTrace.exit(33872)
            return toString
        }
    }

    object PrepareEvent : PlayerEvent()

    /**
     * Equal only when both the seeking flag and the seek time match.
     */
    class IsSeeking(val isSeeking: Boolean, val seekTime: Long) : PlayerEvent() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is IsSeeking) return false

            if (isSeeking != other.isSeeking) return false
            if (seekTime != other.seekTime) return false

            return true
        }

        override fun hashCode(): Int {
            MethodTrace.enter(34077)
            // The flag gives the seed and the time is mixed in with factor 31; isSeeking true with
            // seekTime 5 gives 31 * 1 + 5 = 36.
            var result = if (isSeeking) 1 else 0
            result = 31 * result + seekTime.hashCode()
            MethodTrace.exit(34077)
            return result
        }

        override fun toString(): String {
            MethodTrace.enter(34071)
            val toString = "IsSeeking(isSeeking=$isSeeking, seekTime=$seekTime)"
            MethodTrace.exit(34071)
            return toString
        }
    }

    /**
     * playTime may be null, and two instances holding null are equal.
     */
    class RestartPlay(val playTime: Long?) : PlayerEvent() {
        override fun equals(other: Any?): Boolean {
            // Each return path calls exit with the same id as enter, so any new early return needs
            // its own exit to keep the pair matched.
            MethodTrace.enter(34144)
            if (this === other) {
                MethodTrace.exit(34144)
                return true
            }

            if (other !is RestartPlay) {
                MethodTrace.exit(34144)
                return false
            }

            if (playTime != other.playTime) {
                MethodTrace.exit(34144)
                return false
            }

            MethodTrace.exit(34144)
            return true
        }

        override fun hashCode(): Int {
            MethodTrace.enter(34136)
            // A null playTime hashes to 0, in line with equals treating two nulls as equal.
            val result = playTime?.hashCode() ?: 0
            MethodTrace.exit(34136)
            return result
        }

        override fun toString(): String {
            MethodTrace.enter(34128)
            val toString = "RestartPlay(playTime=$playTime)"
            MethodTrace.exit(34128)
            return toString
        }
    }

    object CompleteEvent : PlayerEvent()
    /**
     * The String type is compared by content, not by reference.
     */
    class ForegroundVideoViewType(val type: String) : PlayerEvent() {
        /**
         * The init block sets no state and only makes the trace pair.
         */
        init {
            MethodTrace.enter(33993)
            MethodTrace.exit(33993)
        }

        override fun equals(other: Any?): Boolean {
            MethodTrace.enter(34031)
            if (this === other) {
                MethodTrace.exit(34031)
                return true
            }

            if (other !is ForegroundVideoViewType) {
                MethodTrace.exit(34031)
                return false
            }

            if (type != other.type) {
                MethodTrace.exit(34031)
                return false
            }

            MethodTrace.exit(34031)
            return true
        }

        override fun hashCode(): Int {
            MethodTrace.enter(34018)
            val result = type.hashCode()
            MethodTrace.exit(34018)
            return result
        }

        override fun toString(): String {
            MethodTrace.enter(34015)
            val toString = "ForegroundVideoViewType(type=$type)"
            MethodTrace.exit(34015)
            return toString
        }
    }

    /**
     * Equality and hash both defer to EventListItemBean's own equals and hashCode.
     */
    class UpdateChangeCollectEvent(val changeCollectEvent: EventListItemBean) : PlayerEvent() {
        init {
            MethodTrace.enter(34190)
            MethodTrace.exit(34190)
        }

        override fun equals(other: Any?): Boolean {
            MethodTrace.enter(34219)
            if (this === other) {
                MethodTrace.exit(34219)
                return true
            }

            if (other !is UpdateChangeCollectEvent) {
                MethodTrace.exit(34219)
                return false
            }

            if (changeCollectEvent != other.changeCollectEvent) {
                MethodTrace.exit(34219)
                return false
            }

            MethodTrace.exit(34219)
            return true
        }

        override fun hashCode(): Int {
            MethodTrace.enter(34216)
            val result = changeCollectEvent.hashCode()
            MethodTrace.exit(34216)
            return result
        }

        override fun toString(): String {
            MethodTrace.enter(34214)
            val toString = "UpdateChangeCollectEvent(changeCollectEvent=$changeCollectEvent)"
            MethodTrace.exit(34214)
            return toString
        }
    }

    /**
     * Events differ whenever their timestamps differ, even if posted for the same retry.
     */
    class UpdateRetryPlayEvent(val timestamp: Long) : PlayerEvent() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is UpdateRetryPlayEvent) return false

            if (timestamp != other.timestamp) return false

            return true
        }

        override fun hashCode(): Int {
            MethodTrace.enter(34275)
            val result = timestamp.hashCode()
            MethodTrace.exit(34275)
            return result
        }

        override fun toString(): String {
            MethodTrace.enter(34272)
            val toString = "UpdateRetryPlayEvent(timestamp=$timestamp)"
            MethodTrace.exit(34272)
            return toString
        }
    }
}
