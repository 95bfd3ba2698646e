/*
 * Holds breakpoint-clean settings, an on/off flag and a battery goal that defaults to 80, with
 * hand-written equals, hashCode and toString; only hashCode and toString are wrapped in
 * MethodTrace enter and exit calls.
 */
package com.jaltatia.tprobotimplmodule.bean

import tracelog.MethodTrace

/**
 * Breakpoint clean
 *
 * @param isEnabled Whether the breakpoint cleaning function is enabled.
 *
 * @param batteryGoal The battery percentage goal.
 */
data class RobotBreakpointCleanBean(
    var isEnabled: Boolean = false,
    var batteryGoal: Int = 80
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is RobotBreakpointCleanBean) {
            return false
        }

        if (isEnabled != other.isEnabled) {
            return false
        }

        return batteryGoal == other.batteryGoal
    }

    override fun hashCode(): Int {
        MethodTrace.enter(10062)

        // The flag becomes 1 or 0 before batteryGoal is mixed in: defaults give 0*31+80 = 80, and
        // enabled with a goal of 80 gives 31+80 = 111.
        var result = if (isEnabled) 1 else 0
        result = 31 * result + batteryGoal.hashCode()

        MethodTrace.exit(10062)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(10059)

        val stringBuilder = StringBuilder()
        stringBuilder.append("RobotBreakpointCleanBean(")
        stringBuilder.append("isEnabled=").append(isEnabled).append(", ")
        stringBuilder.append("batteryGoal=").append(batteryGoal).append(")")

        MethodTrace.exit(10059)
        return stringBuilder.toString()
    }
}
