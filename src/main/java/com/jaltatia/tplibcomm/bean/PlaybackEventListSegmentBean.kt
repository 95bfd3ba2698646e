/*
 * Records one highlighted event type over a time range; PlaybackEventListItemBean.copy trims these
 * to its slices.
 */
package com.jaltatia.tplibcomm.bean

import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants.DetectType
import tracelog.MethodTrace

data class PlaybackEventListSegmentBean(
    val eventType: DetectType,
    val startTime: Long,
    val endTime: Long
) {
    init {
        MethodTrace.enter(59123)
        MethodTrace.exit(59123)
    }
}
