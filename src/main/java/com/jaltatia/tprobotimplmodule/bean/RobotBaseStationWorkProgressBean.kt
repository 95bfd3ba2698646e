/*
 * Derives a rounded completion percentage for a base-station task from its total and remaining
 * time, computed once at construction because all inputs are vals.
 */
package com.jaltatia.tprobotimplmodule.bean

import tracelog.MethodTrace
import kotlin.math.roundToInt

class RobotBaseStationWorkProgressBean(val totalWorkTime: Int = 0,
                                       val workTimeLeft: Int = 0,
                                       val workType: Int = 0) {
    val baseStationWorkPercentage: Int

    init{
        MethodTrace.enter(9740)

        baseStationWorkPercentage = calculateWorkPercentage()

        MethodTrace.exit(9740)

    }

    private fun calculateWorkPercentage(): Int {
        MethodTrace.enter(9771)

        // Returns 0 when the remaining time exceeds the total or the total is not positive, which
        // avoids dividing by zero; for example, total 90 with 30 left gives 60 / 90 * 100 = 66.67,
        // rounded to 67.
        if (workTimeLeft > totalWorkTime || totalWorkTime <= 0) {
            MethodTrace.exit(9771)
            return 0
        }
        var result = ((totalWorkTime - workTimeLeft) / totalWorkTime.toFloat() * 100).roundToInt()
        MethodTrace.exit(9771)
        return result

    }
}
