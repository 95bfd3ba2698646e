/*
 * Data event holding a single device ID, empty by default.
 */
package com.jaltatia.tprobotexportmodule.bean

import tracelog.MethodTrace

data class RobotBasicStateChangeEvent(
    var devID: String = ""
) {
    init {
        MethodTrace.enter(39796)
        MethodTrace.exit(39796)
    }
}
