/*
 * Holds a resolved P2P dynamic configuration of ten Int settings, where -1 is the default for any
 * setting not given. equals, hashCode and toString are written by hand over the same ten fields in
 * the same order, so beans that are equal always hash alike. copy and componentN still come from
 * the data class. P2PDynamicConfigReqInfoBean.toP2PDynamicConfig builds these beans from a request
 * whose fields may be null.
 */
package com.jaltatia.tppipemanager.bean

import tracelog.MethodTrace

/**
 * Each parameter defaults to -1, the same value as INVALID_CONFIG_VALUE, so a bean built with no
 * arguments has every setting at that marker.
 */
data class P2PDynamicConfigBean(
    val timeout: Int = -1,
    val punchHoleNum: Int = -1,
    val punchFrequence: Int = -1,
    val punchKeepalive: Int = -1,
    val travelPredictFrequence: Int = -1,
    val travelPredictRange: Int = -1,
    val travelRandomFrequence: Int = -1,
    val travalInterval: Int = -1,
    val paramsId: Int = -1,
    val sendLowIntervalCount: Int = -1
) {
    /**
     * Checks reference identity, then type, then each field in declaration order, and returns
     * false at the first mismatch; sendLowIntervalCount, compared last, decides the result.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is P2PDynamicConfigBean) {
            return false
        }
        if (timeout != other.timeout) {
            return false
        }
        if (punchHoleNum != other.punchHoleNum) {
            return false
        }
        if (punchFrequence != other.punchFrequence) {
            return false
        }
        if (punchKeepalive != other.punchKeepalive) {
            return false
        }
        if (travelPredictFrequence != other.travelPredictFrequence) {
            return false
        }
        if (travelPredictRange != other.travelPredictRange) {
            return false
        }
        if (travelRandomFrequence != other.travelRandomFrequence) {
            return false
        }
        if (travalInterval != other.travalInterval) {
            return false
        }
        if (paramsId != other.paramsId) {
            return false
        }
        return sendLowIntervalCount == other.sendLowIntervalCount
    }

    override fun hashCode(): Int {
        MethodTrace.enter(43914)
        // Int.hashCode returns the value itself, so with every field at -1 the fold goes -1, then
        // 31 * -1 + -1 = -32, then -993, and so on; Int arithmetic wraps on overflow instead of
        // failing.
        var result = timeout.hashCode()
        result = 31 * result + punchHoleNum.hashCode()
        result = 31 * result + punchFrequence.hashCode()
        result = 31 * result + punchKeepalive.hashCode()
        result = 31 * result + travelPredictFrequence.hashCode()
        result = 31 * result + travelPredictRange.hashCode()
        result = 31 * result + travelRandomFrequence.hashCode()
        result = 31 * result + travalInterval.hashCode()
        result = 31 * result + paramsId.hashCode()
        result = 31 * result + sendLowIntervalCount.hashCode()
        MethodTrace.exit(43914)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(43893)
        val toReturn = "P2PDynamicConfigBean(" +
                "timeout=$timeout, " +
                "punchHoleNum=$punchHoleNum, " +
                "punchFrequence=$punchFrequence, " +
                "punchKeepalive=$punchKeepalive, " +
                "travelPredictFrequence=$travelPredictFrequence, " +
                "travelPredictRange=$travelPredictRange, " +
                "travelRandomFrequence=$travelRandomFrequence, " +
                "travalInterval=$travalInterval, " +
                "paramsId=$paramsId, " +
                "sendLowIntervalCount=$sendLowIntervalCount)"
        MethodTrace.exit(43893)
        return toReturn
    }
}
