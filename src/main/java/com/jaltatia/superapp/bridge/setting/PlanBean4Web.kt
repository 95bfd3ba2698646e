/*
 * Copies a schedule plan into web form field by field; the only conversion is the enable flag,
 * which the web side receives as 1 or 0 instead of a Boolean.
 */
package com.jaltatia.superapp.bridge.setting

import com.jaltatia.ipc.bean.PlanBean
import tracelog.MethodTrace

/**
 * Every default is 0, so a default-built instance has plan index 0, weekdays 0 and planEnable 0,
 * the value a false source flag maps to.
 */
data class PlanBean4Web(
    val planIndex: Int = 0,
    val startHour: Int = 0,
    val startMin: Int = 0,
    val endHour: Int = 0,
    val endMin: Int = 0,
    val weekdays: Int = 0,
    val planEnable: Int = 0
) {
    companion object {
        fun from(
            planBean: PlanBean
        ): PlanBean4Web {
            MethodTrace.enter(54737)
            val ret = PlanBean4Web(
                planIndex = planBean.planIndex,
                startHour = planBean.startHour,
                startMin = planBean.startMin,
                endHour = planBean.endHour,
                endMin = planBean.endMin,
                weekdays = planBean.weekdays,
                planEnable = if (planBean.isPlanEnable) 1 else 0
            )
            MethodTrace.exit(54737)
            return ret
        }
    }
}
