/*
 * Formats a doorbell ring schedule bean as a compact "start-end" time string. Being a Function1,
 * it can be passed wherever a mapping function is expected, and invoke simply delegates to
 * formatSchedule.
 */
package com.jaltatia.tpdevicesettingimplmodule

import com.jaltatia.text.string.encodeFromUTF8
import com.jaltatia.tpdevicesettingimplmodule.bean.DoorbellRingScheduleBean
import tracelog.MethodTrace

internal object DoorbellRingScheduleFormatter : Function1<DoorbellRingScheduleBean, CharSequence> {

    fun formatSchedule(scheduleBean: DoorbellRingScheduleBean): CharSequence {
        MethodTrace.enter(10504)
        // Each field is zero-padded to at least two digits, so start 7:05 and end 22:30 give
        // "0705-2230"; a value above 99 would widen its part.
        val formatted = String.format(
            "%02d%02d-%02d%02d",
            scheduleBean.startHour, scheduleBean.startMin,
            scheduleBean.endHour, scheduleBean.endMin
        ).encodeFromUTF8()
        MethodTrace.exit(10504)
        return formatted
    }

    override fun invoke(scheduleBean: DoorbellRingScheduleBean): CharSequence {
        MethodTrace.enter(10508)
        val formatted = formatSchedule(scheduleBean)
        MethodTrace.exit(10508)
        return formatted
    }
}
