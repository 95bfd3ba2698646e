/*
 * Holds an offline setting that Gson reads from the keys enabled, allTime, intervals and deviceId.
 * Its equals, hashCode and toString are value-based, and each wraps its work in a MethodTrace
 * begin/end pair that shares one id.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace
import java.util.ArrayList

data class OfflineConfigBean(
    @SerializedName("enabled")
    val enabled: Boolean? = null,
    @SerializedName("allTime")
    val allTime: Boolean,
    @SerializedName("intervals")
    val intervals: ArrayList<IntervalBean>? = null,
    @SerializedName("deviceId")
    val deviceId: String? = null
){
    /**
     * Compares the fields in declaration order and returns at the first mismatch, calling
     * MethodTrace.end before every return so each begin is closed. The intervals lists compare
     * element by element, in order.
     */
    override fun equals(other: Any?): Boolean {
        MethodTrace.begin(63198)
        if (this === other) {
            MethodTrace.end(63198)
            return true
        }
        if (other !is OfflineConfigBean) {
            MethodTrace.end(63198)
            return false
        }

        if (enabled != other.enabled)
            {
                MethodTrace.end(63198);return false}
        if (allTime != other.allTime)
            {
                MethodTrace.end(63198);return false}
        if (intervals != other.intervals)
            {
                MethodTrace.end(63198);return false}
        if (deviceId != other.deviceId)
            {
                MethodTrace.end(63198);return false}

        MethodTrace.end(63198)
        return true
    }

    /**
     * Folds the fields with multiplier 31, where null counts as 0 and allTime counts as 1 or 0.
     * For enabled=null, allTime=true and the other fields null, the steps give 0, 1, 31, 961.
     */
    override fun hashCode(): Int {
        MethodTrace.begin(63193)
        var result = enabled?.hashCode() ?: 0
        result = 31 * result + (if (allTime) 1 else 0)
        result = 31 * result + (intervals?.hashCode() ?: 0)
        result = 31 * result + (deviceId?.hashCode() ?: 0)
        MethodTrace.end(63193)
        return result
    }

    override fun toString(): String {
        MethodTrace.begin(63188)
        val sb = "OfflineConfigBean(enabled=$enabled" +
                ", allTime=$allTime" +
                ", intervals=${intervals}" +
                ", deviceId=$deviceId)"
        MethodTrace.end(63188)
        return sb
    }
}
