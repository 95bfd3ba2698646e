/*
 * Stores a push time as a four-character "HHMM" string and splits it into hour and minute parts.
 * It formats those parts for display or for a request. Every getter checks only the length, so any
 * other length falls back to 8:00.
 */
package com.jaltatia.tpdevicesettingexportmodule.bean

import tracelog.MethodTrace

data class PushTime(
    var timeString: String = "0800"
) {
    init {
        MethodTrace.enter(31674)
        MethodTrace.exit(31674)
    }

    fun getHour(): String {
        MethodTrace.enter(31700)
        // Only the length is checked, not whether the characters are digits. For example, "ab12"
        // gives "ab".
        val hour = if (timeString.length == DEAULT_STRING_LENGTH) {
            // For "0930", characters 0 to 1 give "09".
            timeString.substring(START_INDEX, CENTER_INDEX)
        } else {
            DEFAULT_HOUR
        }
        MethodTrace.exit(31700)
        return hour
    }

    fun getMinute(): String {
        MethodTrace.enter(31713)
        val minute = if (timeString.length == DEAULT_STRING_LENGTH) {
            // For "0930", characters 2 to 3 give "30".
            timeString.substring(CENTER_INDEX, END_INDEX)
        } else {
            DEFAULT_MIN
        }
        MethodTrace.exit(31713)
        return minute
    }

    fun getTimeForUI(): String {
        MethodTrace.enter(31727)
        val timeForUI = if (timeString.length == DEAULT_STRING_LENGTH) {
            // For "0930", this gives "09:30". The fallback "8:00" has no leading zero, unlike the
            // hour getter's "08".
            getHour() + ":" + getMinute()
        } else {
            DEFAULT_TIME
        }
        MethodTrace.exit(31727)
        return timeForUI
    }

    /**
     * "0930" stays "0930"; other lengths fall back to "0800", keeping the
     * four-digit path.
     */
    fun getTimeForRequest(): String {
        MethodTrace.enter(31734)
        val timeForRequest = if (timeString.length == DEAULT_STRING_LENGTH) {
            // getHour and getMinute check the length again; both checks pass here.
            getHour() + getMinute()
        } else {
            DEFAULT_HOUR + DEFAULT_MIN
        }
        MethodTrace.exit(31734)
        return timeForRequest
    }

    companion object {

        init {
            MethodTrace.enter(31761)
            MethodTrace.exit(31761)
        }

        /**
         * Display fallback only; requests use DEFAULT_HOUR + DEFAULT_MIN instead.
         */
        const val DEFAULT_TIME = "8:00"
        const val DEAULT_STRING_LENGTH = 4
        const val DEFAULT_HOUR = "08"
        const val DEFAULT_MIN = "00"
        const val START_INDEX = 0
        const val CENTER_INDEX = 2
        /**
         * Exclusive end for substring, equal to DEAULT_STRING_LENGTH.
         */
        const val END_INDEX = 4

    }
}
