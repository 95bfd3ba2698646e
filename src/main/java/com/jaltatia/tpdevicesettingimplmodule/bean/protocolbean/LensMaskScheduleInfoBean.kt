/*
 * Holds one lens mask schedule entry and converts it to a PlanBean tagged with a caller-supplied
 * index.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.jaltatia.ipc.bean.PlanBean

import tracelog.MethodTrace

data class LensMaskScheduleInfoBean(
    var enable: String? = null,
    var time: String? = null
) {
    /**
     * Only the exact string "on" gives 1; null, "off" or "ON" give 0.
     */
    fun transTo(planIndex: Int): PlanBean {
        MethodTrace.begin(56357)
        val bean = PlanBean(
            time,
            if (enable == "on") {
                1
            } else {
                0
            }
        )
        bean.setPlanIndex(planIndex)
        MethodTrace.end(56357)
        return bean;

    }
}
