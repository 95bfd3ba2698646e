/*
 * Holds one share time window as start and end hour and minute plus a weekDays value, built from a
 * SharePeriodBean by fromPeriodBean.
 */
package com.jaltatia.superapp.bridge.share

import com.jaltatia.tplibcomm.bean.SharePeriodBean
import tracelog.MethodTrace

/**
 * @Description device share period
 */
internal data class SharePeriod4Web(
    val startHour: Int = 0,
    val startMinute: Int = 0,
    val endHour: Int = 0,
    val endMinute: Int = 0,
    val weekDays: Int = 0
) {
    companion object {
        /**
         * weekDays comes from the caller, not from the period bean. The call is bracketed by
         * MethodTrace enter and exit with id 55333.
         */
        fun fromPeriodBean(periodBean: SharePeriodBean, weekDays: Int): SharePeriod4Web {
            MethodTrace.enter(55333)
            return SharePeriod4Web(
                periodBean.startHour, periodBean.startMinute, periodBean.endHour,
                periodBean.endMinute, weekDays
            ).also {
                MethodTrace.exit(55333)
            }
        }
    }
}
