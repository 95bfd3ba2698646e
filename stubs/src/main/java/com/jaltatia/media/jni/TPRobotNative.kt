// Stand-in for the robot-map part of the native media library libTPMediaKit behind TPRobot: no build of it can be
// had. An area's label goes at the area's cell nearest to the centre of its cells (the centre itself where that
// cell is the area's), in the grid's own coordinates; an area with no cell has none.
package com.jaltatia.media.jni

import kotlin.math.hypot

internal object TPRobotNative {
    /** The stand-in is plain JVM code: there is no library to load. */
    fun loadLibrary(name: String) = Unit

    /** The label point of area [type] in the areaWidth-wide grid [data] (one area id a cell, its top bit aside). */
    fun findLabelCenterInAreaNative(data: ByteArray, areaWidth: Int, areaHeight: Int, type: Int): FloatArray? {
        val cells = data.indices.filter { (data[it].toInt() and 0x7F) == type }
        if (cells.isEmpty()) return null
        val cx = cells.sumOf { it % areaWidth } / cells.size.toDouble()
        val cy = cells.sumOf { it / areaWidth } / cells.size.toDouble()
        val label = cells.minBy { hypot(it % areaWidth - cx, it / areaWidth - cy) }
        return floatArrayOf((label % areaWidth).toFloat(), (label / areaWidth).toFloat())
    }
}
