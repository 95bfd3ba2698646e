/*
 * Pairs an ID string with a PlanBean under hand-written equality, hashing and text, each wrapped
 * in entry and exit traces.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import com.jaltatia.ipc.bean.PlanBean
import tracelog.MethodTrace

/**
 * Because planBean is a var, replacing it on an instance already held in a hash set or map changes
 * its hash, and lookups there can then miss it.
 */
data class DoorbellPeopleVisitPushPlanBean(val id: String, var planBean: PlanBean) {
    init {
        MethodTrace.enter(17806)
        MethodTrace.exit(17806)
    }
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(17831)
        if (this === other) {
            MethodTrace.exit(17831)
            return true
        }
        if (other is DoorbellPeopleVisitPushPlanBean) {
            if (id != other.id) {
                MethodTrace.exit(17831)
                return false
            }
            // This comparison rests on PlanBean's own equals, so two beans match only as far as
            // that class says their plans do.
            if (planBean != other.planBean) {
                MethodTrace.exit(17831)
                return false
            }
        } else {
            MethodTrace.exit(17831)
            return false
        }
        return true.also { MethodTrace.exit(17831) }
    }

    override fun hashCode(): Int {
        MethodTrace.enter(17828)
        var result = id.hashCode()
        result = 31 * result + planBean.hashCode()
        return result.also { MethodTrace.exit(17828) }
    }

    override fun toString(): String {
        MethodTrace.enter(17825)
        return "DoorbellPeopleVisitPushPlanBean(id=$id, planBean=$planBean)"
            .also { MethodTrace.exit(17825) }
    }
}
