/*
 * Describes a wall by an ID and two float arrays for its points, both empty by default.
 */
package com.jaltatia.tprobotimplmodule.bean

import tracelog.MethodTrace

data class RobotMapWallInfoBean(
    var wallID: Int = 0,
    var wallPointOne: FloatArray = floatArrayOf(),
    var wallPointTwo: FloatArray = floatArrayOf()
) {
    init {
        MethodTrace.begin(15755)
        MethodTrace.end(15755)
    }
}
