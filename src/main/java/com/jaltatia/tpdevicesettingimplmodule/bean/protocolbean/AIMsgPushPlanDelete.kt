/*
 * Request object that passes "delete" to Method. Its "msg_push_plan" payload is a map from string
 * keys to lists of strings, which Gson writes as a JSON object of arrays. The value type is
 * java.util.ArrayList, so callers must supply that class rather than a read-only Kotlin list.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import java.util.ArrayList
import tracelog.MethodTrace

data class AIMsgPushPlanDelete(
    @SerializedName("msg_push_plan")
    val msgPushPlan: Map<String, ArrayList<String>>
) : Method("delete") {
    init {
        MethodTrace.enter(31786)
        MethodTrace.exit(31786)
    }

    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(31821)
        if (this === other) {
            MethodTrace.exit(31821)
            return true
        }
        if (other !is AIMsgPushPlanDelete) {
            MethodTrace.exit(31821)
            return false
        }

        // Map equality holds when both maps have the same keys and equal lists for them. It does
        // not depend on the map implementation or on insertion order.
        if (msgPushPlan != other.msgPushPlan) {
            MethodTrace.exit(31821)
            return false
        }

        MethodTrace.exit(31821)
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.enter(31809)
        // Following the Map contract, this is the sum over entries of the key hash XOR the value
        // hash, so it agrees with the map-based equals.
        val result = msgPushPlan.hashCode()
        MethodTrace.exit(31809)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(31807)
        val string = "AIMsgPushPlanDelete(msgPushPlan=$msgPushPlan)"
        MethodTrace.exit(31807)
        return string
    }
}
