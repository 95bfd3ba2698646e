/*
 * Comparator for clean log beans, with each compare call wrapped in method trace enter and exit
 * calls.
 */
package app.robot

import com.jaltatia.tprobotimplmodule.bean.RobotCleanLogDetailBean
import tracelog.MethodTrace

// orders clean logs by start time, newest first
class CleanLogTimeComparator : Comparator<RobotCleanLogDetailBean> {

    override fun compare(o1: RobotCleanLogDetailBean, o2: RobotCleanLogDetailBean): Int {
        MethodTrace.enter(49929)
        // Swapping the arguments reverses natural order: start times 5 and 9 give a positive
        // result, so 9 sorts first.
        val result = compareValues(o2.startTime, o1.startTime)
        MethodTrace.exit(49929)
        return result
    }
}
