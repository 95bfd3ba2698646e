/*
 * Holds playback event type codes with a flag marking them as excluded.
 */
package com.jaltatia.tpplayexport.bean

import tracelog.MethodTrace

data class PlaybackEventTypeList (
    val exclude: Boolean,
    val eventTypes: IntArray
) {
    init {
        MethodTrace.enter(37474)
        MethodTrace.exit(37474)
    }
}
