/*
 * Data event holding a single device ID; the ID is an empty string unless one is given.
 */
package com.jaltatia.tprobotexportmodule.bean

import tracelog.MethodTrace

/**
 * @Description 机器人清扫模式变更事件
 */
data class RobotCleaningModeChangeEvent(
    var devID: String = ""
) {
    init {
        MethodTrace.enter(40018)
        MethodTrace.exit(40018)
    }
}
