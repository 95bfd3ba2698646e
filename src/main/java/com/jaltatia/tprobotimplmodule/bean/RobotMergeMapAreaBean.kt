/*
 * Pairs the IDs of two map areas, both zero by default.
 */
package com.jaltatia.tprobotimplmodule.bean

data class RobotMergeMapAreaBean(
    var areaOneID: Int = 0,
    var areaTwoID: Int = 0
)
