/*
 * Draws and edits a two-point cut line across a calibrated map area. The full constructor stores
 * the map matrix and calibration data, and initTwoPoint (through resetCorners) places both corners
 * on a vertical line at the area's center x. On each draw, drawPath shifts the original corners
 * into the data rect's local frame and asks RobotManagerContext.findAreaCrossPoint where the line
 * crosses the area. It then maps those crossings to view coordinates and draws the segments.
 * cutMapAreaBean repeats the same lookup on the latest corners and reports the crossings in data
 * coordinates.
 */
package com.jaltatia.tprobotimplmodule.ui.widget

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect

import res.RobotDrawables

import com.jaltatia.log.TPLog
import com.jaltatia.tprobotimplmodule.bean.RobotControlCapability
import com.jaltatia.tprobotimplmodule.bean.RobotCutMapAreaBean
import com.jaltatia.tprobotimplmodule.manager.RobotManagerContext

import tracelog.MethodTrace

class RobotMapCutLineView : FlexibleLine {
    companion object {
        private val TAG: String

        init {
            MethodTrace.begin(82873)
            TAG = RobotMapCutLineView::class.java.simpleName
            MethodTrace.end(82873)
        }
    }

    /**
     * Every bitmap slot shares the one anchor icon decoded here. Paint.set copies values, so
     * areaPaint keeps borderPaint's settings from before setBorderEffect and setEditStatus run.
     */
    constructor(context: Context) : super(context) {
        MethodTrace.begin(82786)
        unEditPointBitmap = BitmapFactory.decodeResource(resources, RobotDrawables.editableAnchorIcon)
        deletePointBitmap = unEditPointBitmap
        editPointBitmap = unEditPointBitmap
        areaPaint.set(borderPaint)
        setBorderEffect(FlexibleBaseView.BorderEffect.DASHED)
        setEditStatus(true)
        MethodTrace.end(82786)
    }

    /**
     * The one-argument constructor runs first, so the bitmaps and paints already exist when these
     * fields are set. A null capability skips setMapBound. All area fields are assigned before
     * setTwoPoint is called.
     */
    constructor(context: Context, originTransX: Float, originTransY: Float, mapMatrix: Matrix,
                areaID: Int, capability: RobotControlCapability?, areaData: ByteArray, areaDataRect: Rect,
                areaCenterPoint: FloatArray) : this(context) {
        MethodTrace.begin(82816)
        this.originTransX = originTransX
        this.originTransY = originTransY
        this.mapMatrix = mapMatrix
        this.areaId = areaID
        this.areaData = areaData
        this.areaDataRect = areaDataRect
        this.areaCenterPoint = areaCenterPoint
        capability?.run {
            setMapBound(mapWidth.toFloat(), mapHeight.toFloat())
        }
        rightTopBitmap = unEditPointBitmap
        leftTopBitmap = unEditPointBitmap
        setTwoPoint()
        MethodTrace.end(82816)
    }

    //绘制直线两端到交点的线段，以及两个交点之间的连线
    private fun setConnectPoints(pointA: PointF?, pointB: PointF?) {
        // A null crossing leaves that end segment undrawn, and connectPath falls back to the
        // view's own pointA or pointB. The paths are only appended to, so the caller must reset
        // them first.
        MethodTrace.begin(82862)
        pointA?.let {
            pointAPath.moveTo(this.pointA.x, this.pointA.y)
            pointAPath.lineTo(it.x, it.y)
        }
        pointB?.let {
            pointBPath.moveTo(this.pointB.x, this.pointB.y)
            pointBPath.lineTo(it.x, it.y)
        }
        connectPath.moveTo(pointA?.x ?: this.pointA.x, pointA?.y ?: this.pointA.y)
        connectPath.lineTo(pointB?.x ?: this.pointB.x, pointB?.y ?: this.pointB.y)
        MethodTrace.end(82862)
    }

    private fun initTwoPoint() {
        MethodTrace.begin(82872)
        // Any corner count other than two logs an error and leaves the corners unchanged.
        if (corners.size != 2) {
            TPLog.e(TAG, "initTwoPoint corners has wrong corner counts")
            MethodTrace.end(82872)
            return
        }
        // The vertical line runs from one unit above to one unit below the data rect. Both ends
        // are mapped through mapMatrix so they land in view coordinates; the x values are only
        // placeholders.
        val mapSize = floatArrayOf(0f, areaDataRect.top - 1f, 0f, areaDataRect.bottom + 1f)
        mapMatrix.mapPoints(mapSize)
        // A center that is not exactly two values is rebuilt from the origin translation. For
        // example, originTransX 10 and originTransY 6 give (10 / 0.1 / 2, 6 / 0.1 / 2) = (50, 30).
        areaCenterPoint = if (areaCenterPoint.size != 2) {
            floatArrayOf(originTransX / 0.1f / 2, originTransY / 0.1f / 2)
        } else {
            areaCenterPoint
        }
        // Both corners share the center x, which makes the line vertical.
        corners[0].set(areaCenterPoint[0], mapSize[1])
        corners[1].set(areaCenterPoint[0], mapSize[3])
        MethodTrace.end(82872)
    }

    override fun resetCorners() {
        MethodTrace.begin(82864)
        initTwoPoint()
        MethodTrace.end(82864)
    }

    override fun drawPath(canvas: Canvas) {
        MethodTrace.begin(82848)
        if (!hasCornerCount(originCorners, 2)) {
            TPLog.e(TAG, "drawPath corners has wrong corner counts")
            MethodTrace.end(82848)
            return
        }
        // findAreaCrossPoint reads areaData from the rect's top-left. For example, with left 100
        // and top 40, corner (130, 90) becomes (30, 50).
        val pointA = PointF(originCorners[0].x - areaDataRect.left, originCorners[0].y - areaDataRect.top)
        val pointB = PointF(originCorners[1].x - areaDataRect.left, originCorners[1].y - areaDataRect.top)
        // width() is right minus left, so adding one counts both edge columns. For example, left
        // 100 and right 199 give 100.
        val deltaX = areaDataRect.width() + 1
        val deltaY = areaDataRect.height() + 1
        val points: FloatArray = RobotManagerContext.findAreaCrossPoint(
                areaData, pointA, pointB, deltaX, deltaY, areaId)

        // Path accumulates segments, so without these resets earlier line positions would stay on
        // screen.
        pointAPath.reset()
        pointBPath.reset()
        connectPath.reset()

        // Only a result of exactly eight values is used. Elements 4 to 7 are shifted back by the
        // rect offset and mapped to view coordinates, and any other size draws the whole line as
        // one segment.
        if (points.size == 8) {
            val lineAPoint = floatArrayOf(points[4] + areaDataRect.left, points[5] + areaDataRect.top)
            val lineBPoint = floatArrayOf(points[6] + areaDataRect.left, points[7] + areaDataRect.top)
            mapMatrix.mapPoints(lineAPoint)
            mapMatrix.mapPoints(lineBPoint)
            val lineA = lineAPoint.toPointF()
            val lineB = lineBPoint.toPointF()
            // The crossing nearer pointA is joined to pointA, which keeps the two end segments
            // from overlapping. For example, with pointA at (0, 0), crossings at (0, 80) and (0,
            // 20) make lineB the first argument.
            if (distance(lineA, this.pointA) < distance(lineB, this.pointA)) {
                setConnectPoints(lineA, lineB)
            } else {
                setConnectPoints(lineB, lineA)
            }
        } else {
            pointAPath.moveTo(this.pointA.x, this.pointA.y)
            pointAPath.lineTo(this.pointB.x, this.pointB.y)
        }
        canvas.drawPath(connectPath, areaPaint)
        canvas.drawPath(pointAPath, borderPaint)
        canvas.drawPath(pointBPath, borderPaint)
        MethodTrace.end(82848)
    }

    /**
     * The getter refills and returns the same bean on every read. pointOne and pointTwo are
     * cleared first and stay empty unless two recent corners exist and the lookup returns eight
     * values. Elements 0 to 3 are returned in absolute data coordinates and are not mapped through
     * mapMatrix.
     */
    val cutMapAreaBean: RobotCutMapAreaBean = RobotCutMapAreaBean()
        get() {
            MethodTrace.begin(82802)
            field.apply {
                areaID = areaId
                pointOne = floatArrayOf()
                pointTwo = floatArrayOf()
                val corners = recentlyOriginCorners
                if (hasCornerCount(corners, 2)) {
                    val pointA = PointF(corners[0].x - areaDataRect.left, corners[0].y - areaDataRect.top)
                    val pointB = PointF(corners[1].x - areaDataRect.left, corners[1].y - areaDataRect.top)
                    val points = RobotManagerContext.findAreaCrossPoint(
                            areaData, pointA, pointB, areaDataRect.width() + 1, areaDataRect.height() + 1, areaId)
                    if (points.size == 8) {
                        pointOne = floatArrayOf(points[0] + areaDataRect.left, points[1] + areaDataRect.top)
                        pointTwo = floatArrayOf(points[2] + areaDataRect.left, points[3] + areaDataRect.top)
                    }
                }
            }
            MethodTrace.end(82802)
            return field
        }

    ////////////////////////////变量////////////////////////////////////////

    /**
     * 区域标定的数据,用于寻找割线起始点
     */
    private var areaData: ByteArray = byteArrayOf()

    /**
     * 区域标定的数据区域，需要结合该数据区域与缩放后的地图寻找割线起始点
     */
    private var areaDataRect: Rect = Rect()

    /**
     * 区域标定缩放后的中心点，可以通过此点确定割线起始位置
     */
    private var areaCenterPoint: FloatArray = floatArrayOf(0f, 0f)

    /**
     * Paints the segment between the two crossings.
     */
    private val areaPaint: Paint = Paint()

    private val connectPath: Path = Path()

    private val pointAPath: Path = Path()

    private val pointBPath: Path = Path()

    /**
     * Passed to findAreaCrossPoint and copied into cutMapAreaBean.
     */
    private var areaId: Int = 0
}
