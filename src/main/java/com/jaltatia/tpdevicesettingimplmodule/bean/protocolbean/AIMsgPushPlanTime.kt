/*
 * Wraps one non-null time string. It is used as para in AIMsgPushPlanAddBean and as the map values
 * in AIMsgPushPlanSet. equals, hashCode and toString all depend only on that string, each wrapped
 * in MethodTrace.enter and exit with its own number.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

data class AIMsgPushPlanTime(
    val time: String
) {
    init {
        MethodTrace.enter(31909)
        MethodTrace.exit(31909)
    }

    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(31948)
        if (this === other) {
            MethodTrace.exit(31948)
            return true
        }
        if (other !is AIMsgPushPlanTime) {
            MethodTrace.exit(31948)
            return false
        }

        if (time != other.time) {
            MethodTrace.exit(31948)
            return false
        }

        MethodTrace.exit(31948)
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.enter(31935)
        // Equal time strings always give equal hashes here, which keeps the map-based hashCode of
        // AIMsgPushPlanSet consistent with its equals.
        val result = time.hashCode()
        MethodTrace.exit(31935)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(31931)
        val string = "AIMsgPushPlanTime(time=$time)"
        MethodTrace.exit(31931)
        return string
    }
}
