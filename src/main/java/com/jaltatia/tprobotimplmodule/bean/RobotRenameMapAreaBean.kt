/*
 * Pairs an area ID with a name, zero and empty by default.
 */
package com.jaltatia.tprobotimplmodule.bean

import tracelog.MethodTrace

data class RobotRenameMapAreaBean(
    var areaID: Int = 0,
    var areaName: String = ""
) {
    init {
        MethodTrace.begin(15905)
        MethodTrace.end(15905)
    }
}
