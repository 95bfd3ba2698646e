package app.robot

import com.jaltatia.tprobotimplmodule.bean.RobotCleanLogDetailBean
import tracelog.MethodTrace as TraceUtils

// orders clean logs by start time, newest first
class CleanLogTimeComparator : Comparator<RobotCleanLogDetailBean> {

    override fun compare(o1: RobotCleanLogDetailBean, o2: RobotCleanLogDetailBean): Int {
        TraceUtils.enter(49929)
        // The swapped arguments give descending order. compareValues treats null as smallest, so
        // logs with no start time sort last.
        val result = compareValues(o2.startTime, o1.startTime)
        TraceUtils.exit(49929)
        return result
    }
}
