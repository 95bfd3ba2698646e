// Stand-in for the native robot library libRobot behind RobotManagerContext, whose `external fun`s
// now call this object: no build of it can be had. No robot is here, so the device requests (the
// firmware check, the control capability) answer EC_NET_ERROR or no capability. The map geometry is
// done for real: where a cut line enters and leaves an area of the area grid. The Wi-Fi heat map is
// the renderer's part and is not rebuilt: no heat map frame (a zero size), and a point's reading is
// the grid value under it with its level among the signal ranges.
package com.jaltatia.tprobotimplmodule.manager

import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tprobotimplmodule.bean.RobotControlCapability
import com.jaltatia.tprobotimplmodule.bean.RobotWifiMapPointReflectBean
import kotlin.math.ceil
import kotlin.math.hypot

internal object RobotManagerNative {
    fun loadLibrary(name: String) {}

    fun devReqCheckFirmwareUpgradeNative(nativeHandle: Long, deviceId: String, channelId: Int, timeout: Int): Int =
        TPNetworkContext.EC_NET_ERROR

    fun getRobotControlCapabilityNative(nativeHandle: Long, deviceId: String, channelId: Int, timeout: Int): RobotControlCapability? = null

    /**
     * Walks the segment A-B over the areaWidth x areaHeight grid and answers where it enters and
     * leaves the cells holding areaId: [enter x, y, leave x, y] twice (map side, then view side),
     * or nothing when the segment misses the area.
     */
    fun findAreaCrossPointNative(areaData: ByteArray, ax: Float, ay: Float, bx: Float, by: Float,
                                 areaWidth: Int, areaHeight: Int, areaId: Int): FloatArray {
        val steps = maxOf(1, ceil(hypot(bx - ax, by - ay) * 2).toInt())
        var enter: FloatArray? = null
        var leave: FloatArray? = null
        for (i in 0..steps) {
            val x = ax + (bx - ax) * i / steps
            val y = ay + (by - ay) * i / steps
            val cx = x.toInt()
            val cy = y.toInt()
            if (x < 0 || y < 0 || cx >= areaWidth || cy >= areaHeight) continue
            if ((areaData[cy * areaWidth + cx].toInt() and 0xff) == areaId) {
                if (enter == null) enter = floatArrayOf(x, y)
                leave = floatArrayOf(x, y)
            }
        }
        if (enter == null || leave == null) return FloatArray(0)
        return floatArrayOf(enter[0], enter[1], leave[0], leave[1], enter[0], enter[1], leave[0], leave[1])
    }

    fun pointWifiHeatMapNative(width: Int, height: Int, value: FloatArray, xPoint: Float, zPoint: Float,
                               robotWifiMapSignalRange: IntArray): RobotWifiMapPointReflectBean {
        val x = xPoint.toInt().coerceIn(0, width - 1)
        val z = zPoint.toInt().coerceIn(0, height - 1)
        val reading = value[z * width + x]
        val level = robotWifiMapSignalRange.indexOfFirst { reading <= it }.let { if (it < 0) robotWifiMapSignalRange.size else it }
        return RobotWifiMapPointReflectBean(level, xPoint, zPoint, reading, IntArray(0))
    }

    fun getWifiHeatMapNative(wifiHeatWidth: Int, wifiHeatHeight: Int, wifiHeat: IntArray, mapWidth: Int, mapHeight: Int,
                             mapArray: IntArray, heatRadius: Int, heatAlpha: Int): Triple<Pair<Int, Int>, FloatArray, IntArray> =
        Triple(0 to 0, FloatArray(0), IntArray(0))
}
