/*
 * Pairs a numeric map area ID with the area's name.
 */
package com.jaltatia.tprobotimplmodule.bean

data class RobotMapAreaInfoBean(
    var areaID: Int = 0,
    var areaName: String = ""
)
