package com.jaltatia.videoplayexportmodule.bean

import com.jaltatia.tplibcomm.bean.TPObjectId
import tracelog.MethodTrace

/**
 * eventTypes is an IntArray, so the generated equals and hashCode compare it by reference. Two
 * beans with equal contents but different arrays are unequal.
 */
data class PlayBackPlayParamBean(
    val channelID: Int,
    val playbackVersion: Int = -1,
    val playbackClinetID: String = "",
    val eventTypes: IntArray,
    val exclude: Boolean = false,
    val updateStartTime: Long = 0,
    val updateEndTime: Long = 0,
    var playTime: Long = -1,
    val replayTime: Long = 0,
    val timestamp: Long = 0,
    val isWakeUpSuccess: Boolean = false,
    val playAtLatestEvent: Boolean = false,
    val fromPlaybackCallback: Boolean = false,
    val objectIDs: List<TPObjectId> = listOf(),
    /** Start the stream again even when the same one is playing (the list asked for a refresh). */
    val forceRefresh: Boolean = false,
    /** Keep the current stream playing while the list moves to the new time. */
    val isKeepPlaying: Boolean = false
) {
    init{
        MethodTrace.enter(41642);
        MethodTrace.exit(41642);
    }
}
