/*
 * Data event holding a single device ID, empty by default.
 */
package com.jaltatia.tprobotexportmodule.bean

import tracelog.MethodTrace

data class RobotCleanParamChangeEvent(
    var devID: String = ""
) {
    init {
        MethodTrace.enter(39840)
        MethodTrace.exit(39840)
    }
}
