/*
 * Holds one Dnd plan's start and end times and turns them into display strings through the
 * application's string resources. isInOneDay decides whether the end falls later on the same day,
 * and getEndTimeDesc and getPlanTimeDesc use it to pick a same-day or next-day format. getDefault
 * builds a fresh plan from constants rather than copying this one.
 */
package com.jaltatia.tprobotimplmodule.bean

import app.resid.ResourceIds
import com.jaltatia.tplibcomm.app.BaseApplication

data class RobotDndModeBean(
        var dndID: Int = 0,
        var isEnabled: Boolean = false,
        var planStartHour: Int = 0,
        var planStartMinute: Int = 0,
        var planEndHour: Int = 0,
        var planEndMinute: Int = 0,
        var planRule: Int = 0) {

    /**
     * Ignores this instance's fields; the result runs 22:00 to 9:00, so 1320 < 540 fails and
     * isInOneDay is false for it.
     */
    fun getDefault(): RobotDndModeBean {
        return RobotDndModeBean(DEFAULT_DND_ID, planStartHour = DEFAULT_START_HOUR,
                planEndHour = DEFAULT_END_HOUR, planRule = DEFAULT_PLAN_RULE)
    }

    fun getStartTimeDesc(): String {
        return BaseApplication.BASEINSTANCE.getString(ResourceIds.timeFormat, planStartHour, planStartMinute)
    }

    fun getEndTimeDesc(): String {
        val description: String
        // Equal start and end times also fail the strict comparison, so they get the next-day
        // format.
        if (isInOneDay()) {
            description = BaseApplication.BASEINSTANCE.getString(ResourceIds.timeFormat, planEndHour, planEndMinute)
        } else {
            description = BaseApplication.BASEINSTANCE.getString(ResourceIds.nextDayTimeFormat, planEndHour, planEndMinute)
        }
        return description
    }

    fun getPlanTimeDesc(): String {
        val description: String
        if (isInOneDay()) {
            description = BaseApplication.BASEINSTANCE.getString(ResourceIds.sameDayPlanTimeFormat, planStartHour, planStartMinute, planEndHour, planEndMinute)
        } else {
            description = BaseApplication.BASEINSTANCE.getString(ResourceIds.crossDayPlanTimeFormat, planStartHour, planStartMinute, planEndHour, planEndMinute)
        }
        return description
    }


    // True when the plan's end time lies after its start time on the same day.
    fun isInOneDay(): Boolean {
        return planStartHour * 60 + planStartMinute < planEndHour * 60 + planEndMinute
    }

    companion object {
        private const val DEFAULT_DND_ID = 1
        private const val DEFAULT_START_HOUR = 22
        private const val DEFAULT_END_HOUR = 9
        private const val DEFAULT_PLAN_RULE = 127
    }
}
