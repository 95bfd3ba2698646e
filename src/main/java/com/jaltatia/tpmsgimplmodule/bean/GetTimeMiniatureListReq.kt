/*
 * Holds the query for a page of time miniatures: device, channel, a start and end timestamp kept
 * as strings, and a result limit. It overrides equals, hashCode and toString by hand, and wraps
 * each of them and the constructor in a MethodTrace begin/end pair that shares one id.
 */
package com.jaltatia.tpmsgimplmodule.bean

import tracelog.MethodTrace

data class GetTimeMiniatureListReq(val deviceId: String, val channelId: Int, val startTimestamp: String, val endTimestamp: String, val limit: Int) {
    init {
        // Construction itself does no work beyond emitting a trace pair, so building a request has
        // no side effect other than tracing.
        MethodTrace.begin(14250)
        MethodTrace.end(14250)
    }

    override fun equals(other: Any?): Boolean {
        MethodTrace.begin(14298)
        // All five fields must match; the timestamps are compared as text, so "100" and "0100"
        // make different requests.
        val result = other is GetTimeMiniatureListReq
                && deviceId == other.deviceId
                && channelId == other.channelId
                && startTimestamp == other.startTimestamp
                && endTimestamp == other.endTimestamp
                && limit == other.limit
        MethodTrace.end(14298)
        return result
    }

    override fun hashCode(): Int {
        MethodTrace.begin(14285)
        // Fields fold in declaration order with multiplier 31; an Int's hashCode is its own value,
        // so channelId 2 adds exactly 2 after the previous total is multiplied by 31.
        var result = deviceId.hashCode()
        result = 31 * result + channelId.hashCode()
        result = 31 * result + startTimestamp.hashCode()
        result = 31 * result + endTimestamp.hashCode()
        result = 31 * result + limit.hashCode()
        MethodTrace.end(14285)
        return result
    }

    override fun toString(): String {
        MethodTrace.begin(14279)
        val toString = "GetTimeMiniatureListReq(" +
                "deviceId=$deviceId," +
                " channelId=$channelId," +
                " startTimestamp=$startTimestamp," +
                " endTimestamp=$endTimestamp," +
                " limit=$limit)"
        MethodTrace.end(14279)
        return toString
    }
}
