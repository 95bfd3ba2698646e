/*
 * Holds one event segment, a detect type with start and end times; construction only records trace
 * entry and exit.
 */
package com.jaltatia.tpplayimplement.ui.bean

import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import tracelog.MethodTrace

data class EventSegmentBean(val eventType: IPCAppBaseConstants.DetectType, val startTime: Long, val endTime: Long) {
    init {
        MethodTrace.enter(34139)
        MethodTrace.exit(34139)
    }
}
