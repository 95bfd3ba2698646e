/*
 * Stores a timed-upgrade schedule and maps its start and end hours to one of four six-hour periods
 * and a localized label. setTimePeriod writes the hour pair for a period, getTimePeriod recovers
 * the period by matching that exact pair, and getPlanTimeDesc turns the result into a string
 * through the application instance. The minute fields are not read by these methods.
 */
package com.jaltatia.tprobotimplmodule.bean

import app.resid.R
import com.jaltatia.tplibcomm.app.BaseApplication

data class RobotTimingUpgradeBean(
    var isEnabled: Boolean = false,
    var planStartHour: Int = 0,
    var planStartMinute: Int = 0,
    var planEndHour: Int = 0,
    var planEndMinute: Int = 0
) {

    companion object {
        const val UPGRADE_TIME_MORNING = 0
        const val UPGRADE_TIME_NOON = 1
        const val UPGRADE_TIME_AFTERNOON = 2
        const val UPGRADE_TIME_NIGHT = 3
        private const val MORNING_END_HOUR = 6
        private const val NOON_END_HOUR = 12
        private const val AFTERNOON_END_HOUR = 18
    }

    /**
     * Any period not matched below falls into the morning label, so it matches getTimePeriod's
     * default.
     */
    fun getPlanTimeDesc(): String {
        return when (getTimePeriod()) {
            UPGRADE_TIME_NOON -> {
                BaseApplication.BASEINSTANCE.getString(R.string.common_robot_device_plan_upgrade_time_noon)
            }
            UPGRADE_TIME_AFTERNOON -> {
                BaseApplication.BASEINSTANCE.getString(R.string.common_robot_device_plan_upgrade_time_afternoon)
            }
            UPGRADE_TIME_NIGHT -> {
                BaseApplication.BASEINSTANCE.getString(R.string.common_robot_device_plan_upgrade_time_night)
            }
            else -> {
                BaseApplication.BASEINSTANCE.getString(R.string.common_robot_device_plan_upgrade_time_morning)
            }
        }
    }

    /**
     * Only the exact pairs (6,12), (12,18) and (18,0) are recognized. Any other pair, such as
     * start 3 and end 9, and also (0,6), returns morning.
     */
    fun getTimePeriod(): Int {
        return if (planStartHour == MORNING_END_HOUR && planEndHour == NOON_END_HOUR) {
            UPGRADE_TIME_NOON
        } else if (planStartHour == NOON_END_HOUR && planEndHour == AFTERNOON_END_HOUR) {
            UPGRADE_TIME_AFTERNOON
        } else if (planStartHour == AFTERNOON_END_HOUR && planEndHour == 0) {
            UPGRADE_TIME_NIGHT
        } else {
            //TODO 先将0那段时间默认为早晨
            UPGRADE_TIME_MORNING
        }
    }

    /**
     * Unknown period values leave both hours unchanged. The minutes are never touched.
     */
    fun setTimePeriod(period: Int) {
        when (period) {
            UPGRADE_TIME_MORNING -> {
                planStartHour = 0
                planEndHour = MORNING_END_HOUR
            }
            UPGRADE_TIME_NOON -> {
                planStartHour = MORNING_END_HOUR
                planEndHour = NOON_END_HOUR
            }
            UPGRADE_TIME_AFTERNOON -> {
                planStartHour = NOON_END_HOUR
                planEndHour = AFTERNOON_END_HOUR
            }
            UPGRADE_TIME_NIGHT -> {
                planStartHour = AFTERNOON_END_HOUR
                // Night ends at hour 0, so it wraps past midnight. getTimePeriod matches this end
                // value of 0.
                planEndHour = 0
            }
        }
    }
}
