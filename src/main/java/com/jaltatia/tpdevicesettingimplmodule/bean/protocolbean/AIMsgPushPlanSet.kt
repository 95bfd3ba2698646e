package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

/**
 * Request object that passes "set" to Method. Its "msg_push_plan" payload maps string keys to
 * AIMsgPushPlanTime values. Equality and hashing defer to the map, which in turn uses
 * AIMsgPushPlanTime.equals and hashCode on the values. So two sets match when the same keys carry
 * the same time strings.
 */
data class AIMsgPushPlanSet(
    @SerializedName("msg_push_plan")
    val msgPushPlan: Map<String, AIMsgPushPlanTime>
) : Method("set") {
    init {
        MethodTrace.enter(31856)
        MethodTrace.exit(31856)
    }

    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(31893)
        if (this === other) {
            MethodTrace.exit(31893)
            return true
        }
        if (other !is AIMsgPushPlanSet) {
            MethodTrace.exit(31893)
            return false
        }

        // Map comparison checks each key's value with AIMsgPushPlanTime.equals, so changing that
        // class changes what counts as an equal set request.
        if (msgPushPlan != other.msgPushPlan) {
            MethodTrace.exit(31893)
            return false
        }

        MethodTrace.exit(31893)
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.enter(31881)
        val result = msgPushPlan.hashCode()
        MethodTrace.exit(31881)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(31877)
        val string = "AIMsgPushPlanSet(msgPushPlan=$msgPushPlan)"
        MethodTrace.exit(31877)
        return string
    }
}
