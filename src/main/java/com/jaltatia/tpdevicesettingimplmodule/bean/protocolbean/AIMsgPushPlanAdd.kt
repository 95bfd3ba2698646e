/*
 * Request object that passes "add" to the Method constructor. Gson writes its one payload under
 * "msg_push_plan" as an AIMsgPushPlanAddBean. Equality, hashing and text form all come from that
 * bean, so whatever Method holds plays no part in comparing two requests.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class AIMsgPushPlanAdd(
    @SerializedName("msg_push_plan")
    val msgPushPlan: AIMsgPushPlanAddBean
) : Method("add") {
    init {
        MethodTrace.enter(31305)
        MethodTrace.exit(31305)
    }

    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(31557)
        if (this === other) {
            MethodTrace.exit(31557)
            return true
        }
        if (other !is AIMsgPushPlanAdd) {
            MethodTrace.exit(31557)
            return false
        }

        // Uses AIMsgPushPlanAddBean.equals, so two adds match only when table, name and para all
        // match.
        if (msgPushPlan != other.msgPushPlan) {
            MethodTrace.exit(31557)
            return false
        }

        MethodTrace.exit(31557)
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.enter(31547)
        // Returning the bean's own hash keeps hashCode consistent with equals, which also looks
        // only at msgPushPlan.
        val result = msgPushPlan.hashCode()
        MethodTrace.exit(31547)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(31544)
        val string = "AIMsgPushPlanAdd(msgPushPlan=$msgPushPlan)"
        MethodTrace.exit(31544)
        return string
    }
}
