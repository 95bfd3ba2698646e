/*
 * Holds a maximum hour value for each of six maintenance parts, each defaulting to zero.
 */
package com.jaltatia.tprobotimplmodule.bean

data class RobotMaintainMaxHourBean(
    var filterScreen: Int = 0,
    var sideBrush: Int = 0,
    var mainBrush: Int = 0,
    var deviceKeepClean: Int = 0,
    var hepaClean: Int = 0,
    var mopClean: Int = 0
)
