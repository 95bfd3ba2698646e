/*
 * Describes one detection region as a four-corner area plus pan, tilt and zoom position strings
 * and per-target enhance flags. AreaInfo can be built either from explicit corners or from left,
 * top, width and height, and getRectAreaInfo reduces any four corners to an integer bounding box.
 * Each constructor and init block wraps its body in a MethodTrace enter/exit pair with its own
 * number.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import android.graphics.PointF
import android.graphics.Rect
import tracelog.MethodTrace

data class RegionInfo(
    val id: Int?,
    val areaInfo: AreaInfo,
    val positionPan: String,
    val positionTilt: String,
    val positionZoom: String,
    val peopleEnhanceEnabled: Boolean,
    val vehicleEnhanceEnabled: Boolean,
    val nonVehicleEnhanceEnabled: Boolean,
    var sensitivity: String? = null,
    var type: Int? = null
) {
    init {
        MethodTrace.enter(23297)
        MethodTrace.exit(23297)
    }

    //区域信息类
    //4个点坐标 (point1 左上角、point2 右上角、point3右下角、point4 左下角)
    //区域是否是矩形的 (isRect)
    data class AreaInfo(
        val point1: PointF,
        val point2: PointF,
        val point3: PointF,
        val point4: PointF,
        val isRect: Boolean
    ) {
        init {
            MethodTrace.enter(23168)
            MethodTrace.exit(23168)
        }

        /**
         * Builds the corners clockwise from top-left, e.g. left 10, top 20, width 30, height 40
         * gives (10,20), (40,20), (40,60), (10,60).
         */
        constructor(left: Float, top: Float, width: Float, height: Float, isRect: Boolean) : this(
            PointF(left, top),
            PointF(left + width, top),
            PointF(left + width, top + height),
            PointF(left, top + height),
            isRect
        ) {
            MethodTrace.enter(23201)
            MethodTrace.exit(23201)
        }

        //左，上，右，下
        fun getRectAreaInfo(): Rect {
            MethodTrace.enter(23193)
            //计算出其中的极限点 - 左、右、下、上（知道是哪1个边即可
            val x = intArrayOf(point1.x.toInt(), point2.x.toInt(), point3.x.toInt(), point4.x.toInt())
            val y = intArrayOf(point1.y.toInt(), point2.y.toInt(), point3.y.toInt(), point4.y.toInt())
            x.sort()
            y.sort()
            // After sorting, index 0 holds the minimum and index 3 the maximum, so any corner
            // order gives an axis-aligned box, e.g. x values 10,40,40,10 give left 10 and right
            // 40.
            val rect = Rect(x[0], y[0], x[3], y[3])
            MethodTrace.exit(23193)
            return rect
        }
    }
}
