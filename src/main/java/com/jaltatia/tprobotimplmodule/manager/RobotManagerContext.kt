/*
 * Gives Kotlin access to native robot-map helpers. RobotManagerNative.loadLibrary is called once,
 * in the object's initializer, before any method runs. Each public method checks its input sizes
 * and flattens objects into scalars or primitive arrays. It then forwards them to a private
 * wrapper that calls RobotManagerNative. Device calls also pass the native handle from
 * TPDeviceInfoStorageContext. A failed size check returns an empty result or null without reaching
 * native code.
 */
package com.jaltatia.tprobotimplmodule.manager

import android.graphics.PointF
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.media.common.MapFrameBean
import com.jaltatia.tprobotimplmodule.bean.RobotControlCapability
import com.jaltatia.tprobotimplmodule.bean.RobotWifiMapPointReflectBean
import tracelog.MethodTrace

object RobotManagerContext {
    /**
     * A Kotlin object runs its initializer on first access, so the library is loaded before the
     * first public call is served.
     */
    init {
        MethodTrace.enter(37282)
        // The library is stood in for by stubs' RobotManagerNative.
        RobotManagerNative.loadLibrary("Robot")
        MethodTrace.exit(37282)
    }

    fun devReqCheckFirmwareUpgrade(devID: String, channelID: Int, timeOut: Int) : Int {
        MethodTrace.enter(37199)
        // Returns the native int result unchanged. Its meaning is set on the native side.
        val res = devReqCheckFirmwareUpgradeNative(TPDeviceInfoStorageContext.getNativeHandle(), devID, channelID, timeOut)
        MethodTrace.exit(37199)
        return res
    }

    fun findAreaCrossPoint(areaData: ByteArray, pointA: PointF, pointB: PointF, areaWidth: Int, areaHeight: Int, unUsedValue: Int) : FloatArray {
        MethodTrace.enter(37217)
        // The area must hold exactly width*height bytes. For example, a 4x3 area needs 12 bytes,
        // and 11 or 13 bytes returns an empty FloatArray. The isEmpty test also rejects a
        // zero-size area.
        if (areaData.isEmpty() || areaData.size != areaWidth * areaHeight) {
            val floats = FloatArray(0)
            MethodTrace.exit(37217)
            return floats
        }
        // The PointF objects are split into their x and y floats, because the native call takes
        // only primitives.
        val list = findAreaCrossPointNative(areaData, pointA.x, pointA.y, pointB.x, pointB.y, areaWidth, areaHeight, unUsedValue)
        MethodTrace.exit(37217)
        return list
    }

    fun getRobotControlCapability(devID: String, channel: Int, timeoutMs: Int) : RobotControlCapability {
        MethodTrace.enter(37194)
        val res = getRobotControlCapabilityNative(TPDeviceInfoStorageContext.getNativeHandle(), devID, channel, timeoutMs)
        // A null native result is replaced with a default RobotControlCapability, so callers never
        // receive null.
        val initial = res?: RobotControlCapability()
        MethodTrace.exit(37194)
        return initial
    }

    fun getWifiHeatMap(heatMapFrameBean: MapFrameBean, robotMapFrameBean: MapFrameBean, radius: Int, point: Int) : Triple<Pair<Int, Int>, FloatArray, IntArray> {
        MethodTrace.enter(37260)
        val mapSize = robotMapFrameBean.width * robotMapFrameBean.height
        val heatSize = heatMapFrameBean.width * heatMapFrameBean.height
        val heatMapBuffer = heatMapFrameBean.mapData
        val robotMapBuffer = robotMapFrameBean.mapData
        // Each buffer's limit must equal its item count times its itemSize. For example, a 100x80
        // robot map with itemSize 2 needs a limit of 16000. On any mismatch the result is ((0,0),
        // empty, empty).
        if (robotMapBuffer.limit() != mapSize * robotMapFrameBean.itemSize || heatMapBuffer.limit() != heatSize * heatMapFrameBean.itemSize) {
            val triple = Triple(0 to 0, FloatArray(0), IntArray(0))
            MethodTrace.exit(37260)
            return triple
        }
        // Robot map items are read as unsigned shorts, heat map items as unsigned bytes
        val robotMapItems = IntArray(mapSize)
        var mapIndex = 0
        // Walks the robot map with a stride of itemSize bytes. If itemSize is larger than 2, only
        // the first two bytes of each item are read.
        for (i in 0 until mapSize) {
            // Reads at byte offset mapIndex and masks to 16 bits, so raw short values such as -1
            // become 65535, not negative ints.
            robotMapItems[i] = 65535 and(robotMapBuffer.getShort(mapIndex).toInt())
            mapIndex += robotMapFrameBean.itemSize
        }
        val heatMapItems = IntArray(heatSize)
        var heatIndex = 0
        for (i in 0 until heatSize) {
            // Masking with 255 turns signed bytes into 0..255. For example, byte -1 becomes 255.
            heatMapItems[i] = 255 and (heatMapBuffer.get(heatIndex).toInt())
            heatIndex += heatMapFrameBean.itemSize
        }
        // The caller's point argument is passed in the native heatAlpha position.
        val res = getWifiHeatMapNative(heatMapFrameBean.width, heatMapFrameBean.height, heatMapItems, robotMapFrameBean.width, robotMapFrameBean.height, robotMapItems, radius, point)
        MethodTrace.exit(37260)
        return res
    }

    fun pointWifiHeatMap(width: Int, height: Int, heatMapWeightedAverageData: FloatArray, xPoint: Float, zPoint: Float, robotWifiMapSignalRange: List<Int>) : RobotWifiMapPointReflectBean? {
        MethodTrace.enter(37273)
        // The data must hold width*height floats. For example, 10x10 needs 100 values, and any
        // other size returns null without a native call.
        if (width * height != heatMapWeightedAverageData.size) {
            MethodTrace.exit(37273)
            return null
        }
        // The List<Int> is copied into an IntArray, because the native side takes primitive
        // arrays.
        val bean = pointWifiHeatMapNative(width, height, heatMapWeightedAverageData, xPoint, zPoint, robotWifiMapSignalRange.toIntArray())
        MethodTrace.exit(37273)
        return bean
    }

    /** The native library's calls, handed to its stand-in RobotManagerNative. */
    private fun devReqCheckFirmwareUpgradeNative(nativeHandle: Long, deviceId: String, channelId: Int, timeout: Int) : Int = RobotManagerNative.devReqCheckFirmwareUpgradeNative(nativeHandle, deviceId, channelId, timeout)

    private fun findAreaCrossPointNative(areaData: ByteArray, ax : Float, ay : Float, bx : Float, by : Float, areaWidth: Int, areaHeight: Int, unUsedVal: Int) : FloatArray = RobotManagerNative.findAreaCrossPointNative(areaData, ax, ay, bx, by, areaWidth, areaHeight, unUsedVal)

    /**
     * Declared nullable; getRobotControlCapability turns a null result into a default instance.
     */
    private fun getRobotControlCapabilityNative(nativeHandle: Long, deviceId: String, channelId: Int, timeout: Int) : RobotControlCapability? = RobotManagerNative.getRobotControlCapabilityNative(nativeHandle, deviceId, channelId, timeout)

    private fun pointWifiHeatMapNative(width: Int,  height: Int, value: FloatArray, xPoint: Float, zPoint: Float, robotWifiMapSignalRange: IntArray) : RobotWifiMapPointReflectBean = RobotManagerNative.pointWifiHeatMapNative(width, height, value, xPoint, zPoint, robotWifiMapSignalRange)

    private fun getWifiHeatMapNative(wifiHeatWidth: Int, wifiHeatHeight: Int,  wifiHeat: IntArray, mapWidth: Int, mapHeight: Int, mapArray: IntArray, heatRadius: Int, heatAlpha: Int) : Triple<Pair<Int, Int>, FloatArray, IntArray> = RobotManagerNative.getWifiHeatMapNative(wifiHeatWidth, wifiHeatHeight, wifiHeat, mapWidth, mapHeight, mapArray, heatRadius, heatAlpha)
}
