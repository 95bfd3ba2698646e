/*
 * Read-only time values for changing playback; seekTime defaults to -1, others to 0.
 */
package com.jaltatia.videoplayexportmodule.bean

data class ChangePlaybackDateParamBean(
    val timestamp4Operation: Long = 0,
    val setStartTime: Long = 0,
    val setEndTime: Long = 0,
    val seekTime: Long = -1
)
