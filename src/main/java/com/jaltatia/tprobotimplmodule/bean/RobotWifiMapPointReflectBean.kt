/*
 * Holds a peak point and a mask. The generated equals compares the IntArray by reference.
 */
package com.jaltatia.tprobotimplmodule.bean

data class RobotWifiMapPointReflectBean(
    val level: Int,
    var peakPointX: Float,
    var peakPointY: Float,
    var peakValue: Float,
    val mapMaskData: IntArray
)
