/*
 * Holds one mutable device ID string, empty by default; the init block only traces.
 */
package com.jaltatia.tprobotexportmodule.bean

import tracelog.MethodTrace

data class RobotCurrentMapChangeEvent(var devID: String = ""){
    init {
        MethodTrace.enter(40279)
        MethodTrace.exit(40279)
    }
}
