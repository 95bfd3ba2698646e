/*
 * Carries a P2P dynamic config request in which any of ten settings may be absent. It turns that
 * request into a P2PDynamicConfigBean by filling each absent setting with INVALID_CONFIG_VALUE.
 * equals and hashCode cover the same ten fields in the same order, so equal beans always hash
 * alike. The enter and exit calls with a shared id bracket each method, and every return path goes
 * through its exit call.
 */
package com.jaltatia.tppipemanager.bean

import tracelog.MethodTrace

/**
 * P2P动态配置请求消息数据bean，所有字段均可为空
 */
data class P2PDynamicConfigReqInfoBean(val timeout: Int? = null,
                                       val punchHoleNum: Int? = null,
                                       val punchFrequence: Int? = null,
                                       val punchKeepalive: Int? = null,
                                       val travelPredictFrequence: Int? = null,
                                       val travelPredictRange: Int? = null,
                                       val travelRandomFrequence: Int? = null,
                                       val travalInterval: Int? = null,
                                       val paramsId: Int? = null,
                                       val sendLowIntervalCount: Int? = null) {
    /**
     * Compares identity, then type, then each nullable field with ==, which treats two nulls as
     * equal and null against a number as unequal. A field left null therefore differs from the
     * same field set to -1, even though both convert to -1.
     */
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(44284)
        if (this === other) {
            MethodTrace.exit(44284)
            return true
        }

        if (other !is P2PDynamicConfigReqInfoBean) {
            MethodTrace.exit(44284)
            return false
        }
        if (timeout != other.timeout) {
            MethodTrace.exit(44284)
            return false
        }
        if (punchHoleNum != other.punchHoleNum) {
            MethodTrace.exit(44284)
            return false
        }
        if (punchFrequence != other.punchFrequence) {
            MethodTrace.exit(44284)
            return false
        }
        if (punchKeepalive != other.punchKeepalive) {
            MethodTrace.exit(44284)
            return false
        }
        if (travelPredictFrequence != other.travelPredictFrequence) {
            MethodTrace.exit(44284)
            return false
        }
        if (travelPredictRange != other.travelPredictRange) {
            MethodTrace.exit(44284)
            return false
        }
        if (travelRandomFrequence != other.travelRandomFrequence) {
            MethodTrace.exit(44284)
            return false
        }
        if (travalInterval != other.travalInterval) {
            MethodTrace.exit(44284)
            return false
        }
        if (paramsId != other.paramsId) {
            MethodTrace.exit(44284)
            return false
        }
        return (sendLowIntervalCount == other.sendLowIntervalCount)
            .also { MethodTrace.exit(44284) }
    }

    override fun hashCode(): Int {
        MethodTrace.enter(44237)
        // A null field contributes 0, and Int.hashCode is the value itself. A bean with only
        // sendLowIntervalCount = 7 therefore hashes to 7, because every earlier step multiplies 0,
        // and an all-null bean hashes to 0.
        var result = timeout?.hashCode() ?: 0
        result = 31 * result + (punchHoleNum?.hashCode() ?: 0)
        result = 31 * result + (punchFrequence?.hashCode() ?: 0)
        result = 31 * result + (punchKeepalive?.hashCode() ?: 0)
        result = 31 * result + (travelPredictFrequence?.hashCode() ?: 0)
        result = 31 * result + (travelPredictRange?.hashCode() ?: 0)
        result = 31 * result + (travelRandomFrequence?.hashCode() ?: 0)
        result = 31 * result + (travalInterval?.hashCode() ?: 0)
        result = 31 * result + (paramsId?.hashCode() ?: 0)
        result = 31 * result + (sendLowIntervalCount?.hashCode() ?: 0)
        MethodTrace.exit(44237)
        return result
    }

    /**
     * Each null becomes INVALID_CONFIG_VALUE (-1) and each set value is kept, so
     * P2PDynamicConfigReqInfoBean(timeout = 30) gives a config with timeout 30 and the other nine
     * settings at -1. An explicit -1 and a null both end up as -1, so two requests that are
     * unequal here can give equal configs.
     */
    fun toP2PDynamicConfig(): P2PDynamicConfigBean {
        MethodTrace.enter(44099)
        return P2PDynamicConfigBean(
            timeout = timeout ?: INVALID_CONFIG_VALUE,
            punchHoleNum = punchHoleNum ?: INVALID_CONFIG_VALUE,
            punchFrequence = punchFrequence ?: INVALID_CONFIG_VALUE,
            punchKeepalive = punchKeepalive ?: INVALID_CONFIG_VALUE,
            travelPredictFrequence = travelPredictFrequence ?: INVALID_CONFIG_VALUE,
            travelPredictRange = travelPredictRange ?: INVALID_CONFIG_VALUE,
            travelRandomFrequence = travelRandomFrequence ?: INVALID_CONFIG_VALUE,
            travalInterval = travalInterval ?: INVALID_CONFIG_VALUE,
            paramsId = paramsId ?: INVALID_CONFIG_VALUE,
            sendLowIntervalCount = sendLowIntervalCount ?: INVALID_CONFIG_VALUE,
        ).also { MethodTrace.exit(44099) }
    }

    override fun toString(): String {
        MethodTrace.enter(44177)
        // Absent fields print as null, which keeps them distinct in the text from a setting
        // explicitly given as -1.
        val toReturn = "P2PDynamicConfigReqInfoBean(" +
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
        MethodTrace.exit(44177)
        return toReturn
    }
}
