package com.jaltatia.tprobotimplmodule.bean

import tracelog.MethodTrace

/**
 * Clean log
 *
 * @param totalArea The total area of robot cleaning
 * @param totalTime The total of time spent cleaning
 * @param totalCleanNum The total number of times the robot has taken a clean
 */
data class RobotCleanLogBean(
    var totalArea: Int = 0,
    var totalTime: Int = 0,
    var totalCleanNum: Int = 0
) {
    /**
     * Equality is field by field over all three counters, checked in the same order hashCode()
     * combines them.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is RobotCleanLogBean) {
            return false
        }

        if (totalArea != other.totalArea) {
            return false
        }

        if (totalTime != other.totalTime) {
            return false
        }

        return totalCleanNum == other.totalCleanNum
    }

    override fun hashCode(): Int {
        MethodTrace.enter(10104)

        // The three counters are combined as (31 * totalArea + totalTime) * 31 + totalCleanNum,
        // with wrapping overflow. For example, (1, 2, 3) gives (31 + 2) * 31 + 3 = 1026.
        var result = totalArea.hashCode()
        result = 31 * result + totalTime.hashCode()
        result = 31 * result + totalCleanNum.hashCode()

        MethodTrace.exit(10104)
        return result
    }

    /**
     * The output uses the data-class format, with the three counters printed in declaration order.
     */
    override fun toString(): String {
        MethodTrace.enter(10099)

        val stringBuilder = StringBuilder()
        stringBuilder.append("RobotCleanLogBean(")
        stringBuilder.append("totalArea=").append(totalArea).append(", ")
        stringBuilder.append("totalTime=").append(totalTime).append(", ")
        stringBuilder.append("totalCleanNum=").append(totalCleanNum).append(")")

        MethodTrace.exit(10099)
        return stringBuilder.toString()
    }
}
