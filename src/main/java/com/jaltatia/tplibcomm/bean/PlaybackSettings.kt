/*
 * Pairs a view-setting string with an integer arrange setting. equals, hashCode and toString are
 * written by hand and traced with MethodTrace enter and exit calls.
 */
package com.jaltatia.tplibcomm.bean

import tracelog.MethodTrace

data class PlaybackSettings(
    val viewSetting: String,
    val arrangeSetting: Int
) {
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(59425)
        if (this === other) {
            MethodTrace.exit(59425)
            return true
        }
        if (other !is PlaybackSettings) {
            MethodTrace.exit(59425)
            return false
        }

        // Strings are compared by content, not by reference.
        if (viewSetting != other.viewSetting) {
            MethodTrace.exit(59425)
            return false
        }
        if (arrangeSetting != other.arrangeSetting) {
            MethodTrace.exit(59425)
            return false
        }

        MethodTrace.exit(59425)
        return true
    }

    /**
     * Combines the string's hash with the arrange value as 31*h+arrangeSetting, so objects that
     * are equal by equals always share a hash.
     */
    override fun hashCode(): Int {
        MethodTrace.enter(59415)
        var result = viewSetting.hashCode()
        result = 31 * result + arrangeSetting
        MethodTrace.exit(59415)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(59410)
        val str = "PlaybackSettings(viewSetting=$viewSetting, arrangeSetting=$arrangeSetting)"
        MethodTrace.exit(59410)
        return str
    }

    init {
        MethodTrace.enter(59395)
        MethodTrace.exit(59395)
    }
}
