/*
 * Carries one page of cloud storage events plus the timestamp to ask from next. Both fields may be
 * null, and equals, hashCode and toString treat null explicitly and are wrapped in trace calls.
 */
package com.jaltatia.tpmsgimplmodule.bean

import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import tracelog.MethodTrace

/**
 * Both fields default to null, so an empty response can be built with no arguments.
 */
data class GetTimeMiniatureResponse(
    val nextTimestamp: String? = null, val eventList: ArrayList<CloudStorageEvent>? = null
) {
    override fun equals(other: Any?): Boolean {
        MethodTrace.begin(14348)
        val result = other is GetTimeMiniatureResponse
                && nextTimestamp == other.nextTimestamp
                && eventList == other.eventList
        MethodTrace.end(14348)
        return result
    }

    override fun hashCode(): Int {
        MethodTrace.begin(14341)
        // A null field contributes 0, so a response with both fields null hashes to 0.
        var result = nextTimestamp?.hashCode() ?: 0
        result = 31 * result + (eventList?.hashCode() ?: 0)
        MethodTrace.end(14341)
        return result
    }

    override fun toString(): String {
        MethodTrace.begin(14334)
        val toString = "GetTimeMiniatureResponse(" +
                "nextTimestamp=$nextTimestamp," +
                " eventList=$eventList)"
        MethodTrace.end(14334)
        return toString
    }
}
