/*
 * Immutable request holder for video data queries. Every field has a default, with -1 or empty
 * values marking an unset device, channel, time range, type lists or statistic type.
 */
package com.jaltatia.tplibcomm.bean

import java.util.ArrayList

import tracelog.MethodTrace

data class VideoDataReqBean(
    val deviceId: String = "",
    val channelId: Int = -1,
    val startTimestamp: Long = -1,
    val endTimestamp: Long = -1,
    val videoTypeList: ArrayList<String> = arrayListOf(),
    val attributeList: ArrayList<String> = arrayListOf(),
    val statisticType: String = ""
) {
    /**
     * Each construction calls MethodTrace.enter and then exit with the same id, and does nothing
     * else.
     */
    init {
        MethodTrace.enter(64105)
        MethodTrace.exit(64105)
    }
}
