/*
 * Draws one virtual wall on a robot map as a two-point FlexibleLine that the user can edit, and
 * turns touches into onAreaStart and onAreaEnd calls on the listener. initCorners uses
 * firstFreeIndex to scan the shared wallViewList, so a new wall lands in a diagonal grid slot that
 * no other wall holds. Widths given in map units are turned into view pixels through mapMatrix at
 * hit-test and draw time. Each read of mapWallInfoBean refills it from the current corners.
 */
package com.jaltatia.tprobotimplmodule.ui.widget

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Region
import android.view.MotionEvent
import com.jaltatia.image.bitmap.TPBitmapUtils
import com.jaltatia.log.TPLog
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tprobotimplmodule.R
import com.jaltatia.tprobotimplmodule.bean.RobotControlCapability
import com.jaltatia.tprobotimplmodule.bean.RobotMapWallInfoBean
import kotlin.math.abs
import kotlin.math.roundToInt
import tracelog.MethodTrace

class RobotMapWallView(context: Context) : FlexibleLine(context) {

    companion object {
        val TAG: String = RobotMapWallView::class.java.simpleName
    }

    var mapWallInfoBean: RobotMapWallInfoBean = RobotMapWallInfoBean()
        get() {
            MethodTrace.enter(83948)
            // Each read overwrites the bean's points with recentlyOriginCorners when
            // hasCornerCount accepts two of them, otherwise with (0,0) pairs, and returns the same
            // bean object.
            val points = this.recentlyOriginCorners
            field.apply {
                if (hasCornerCount(points, 2)) {
                    wallPointOne = floatArrayOf(points[0].x, points[0].y)
                    wallPointTwo = floatArrayOf(points[1].x, points[1].y)
                } else {
                    wallPointOne = floatArrayOf(0f, 0f)
                    wallPointTwo = floatArrayOf(0f, 0f)
                }
            }
            MethodTrace.exit(83948)
            return field
        }

    @JvmField
    var wallViewList: ArrayList<RobotMapWallView> = arrayListOf()

    private var borderWidth: Float = 1.0f
    private var virtualWallSize: Float = 3.0f

    /**
     * These are the grid steps for placing new walls: slot k shifts both points right by k*stepX
     * and down by k*stepY.
     */
    private val stepY: Int = TPScreenUtils.dp2px(44)
    private val stepX: Int = TPScreenUtils.dp2px(16)

    @JvmField
    var notifyPending: Boolean = false

    init {
        MethodTrace.enter(83941)
        deletePointBitmap = TPBitmapUtils.drawableToBitmap(context, R.drawable.delete_point_icon)
        editPointBitmap = BitmapFactory.decodeResource(resources, R.drawable.editable_anchor_icon)
        unEditPointBitmap = BitmapFactory.decodeResource(resources, R.drawable.forbidden_mark_10)
        MethodTrace.exit(83941)
    }

    override fun onActionDown() {
        MethodTrace.enter(84026)
        super.onActionDown()
        moved = false
        MethodTrace.exit(84026)
    }

    override fun onActionUp() {
        MethodTrace.enter(84023)
        // A LEFT_TOP press released within 100 ms, or within 300 ms without moving, counts as a
        // tap: it reports onAreaStart and skips onAreaEnd.
        if (actionDownFlag == FlexibleBaseView.TouchArea.LEFT_TOP) {
            val duration = System.currentTimeMillis() - actionDownTime
            if (duration <= 100L || !moved && duration <= 300L) {
                listener?.onAreaStart(this)
                MethodTrace.exit(84023)
                return
            }
        }

        if (actionDownFlag != FlexibleBaseView.TouchArea.DEFAULT) {
            listener?.onAreaEnd(this)
        }
        MethodTrace.exit(84023)
    }

    /**
     * onLeftTopMove sets this and each press clears it; only the tap test in onActionUp reads it.
     */
    private var moved: Boolean = false

    /**
     * 查找所有墙线的列位置，找出最小的最空的空位置值
     * @param corner1 拟计算的桌面上的新墙线的第一个点，桌面坐标
     * @param corner2 拟计算的桌面上的新墙线的第二个点，桌面坐标
     * @return 返回的是x轴的序号，也就是0,1,2...直到buffer无空位之前
     * */
    fun firstFreeIndex(corner1: PointF, corner2: PointF): Int {
        MethodTrace.enter(84003)
        val offsetIndexes = mutableListOf<Int>()
        for (line in wallViewList) {
            if (line === this) {
                continue
            }
            val offsetCorner1 = Point(
                (line.pointA.x - corner1.x).roundToInt(),
                (line.pointA.y - corner1.y).roundToInt()
            )
            val offsetCorner2 = Point(
                (line.pointB.x - corner2.x).roundToInt(),
                (line.pointB.y - corner2.y).roundToInt()
            )
            // A wall counts as holding slot k only when both of its points are shifted by the same
            // offset (k*stepX, k*stepY).
            if (offsetCorner1 == offsetCorner2 && isGridAligned(offsetCorner1)) {
                // 已有墙线与新墙线按网格整体平移时，记录其偏移序号
                offsetIndexes.add(offsetCorner1.x / stepX)
            }
        }

        // The sorted slots are scanned for the first gap: [0,1,3] returns 2, [0,1,2] returns 3,
        // and no matches returns 0.
        offsetIndexes.sort()
        for ((i, x) in offsetIndexes.withIndex()) {
            if (x != i) {
                MethodTrace.exit(84003)
                return i
            }
        }
        MethodTrace.exit(84003)
        return offsetIndexes.size
    }

    fun isGridAligned(point: Point): Boolean {
        // Both coordinates must be exact multiples of their steps with the same quotient, so
        // (2*stepX, 2*stepY) passes and (2*stepX, stepY) fails.
        return point.x / stepX == point.y / stepY && point.x % stepX == 0 && point.y % stepY == 0
    }


    fun buildHitRegion(mapPoint: Boolean): Region {
        MethodTrace.enter(83984)

        // Maps the vector (virtualWallSize, 0) through mapMatrix, so the half-width is in view
        // pixels and includes the matrix scale.
        val sourceWidth = FloatArray(4) { 0f }
        sourceWidth[2] = virtualWallSize
        mapMatrix.mapPoints(sourceWidth)
        val pointDistance = distance(pointA, pointB)
        val hitWidth = abs(sourceWidth[2] - sourceWidth[0])
        // dxWidth and dyWidth are the line's unit direction times hitWidth, and the four points
        // pad the segment by hitWidth on every side; for example A=(0,0), B=(10,0) and hitWidth 2
        // give the rectangle (-2,-2) to (12,2).
        var dxWidth: Float = (pointA.y - pointB.y) / pointDistance * hitWidth
        var dyWidth: Float = (pointA.x - pointB.x) / pointDistance * hitWidth
        // Without mapping, each component becomes 1 or -1 by its sign (zero gives -1), which
        // leaves about one pixel of padding.
        if (!mapPoint) {
            dxWidth = if (dxWidth > 0) 1f else -1f
            dyWidth = if (dyWidth > 0) 1f else -1f
        }
        val path = Path()
        path.moveTo(pointA.x - dxWidth + dyWidth, pointA.y + dyWidth + dxWidth)
        path.lineTo(pointB.x - dxWidth - dyWidth, pointB.y + dyWidth - dxWidth)
        path.lineTo(pointB.x + dxWidth - dyWidth, pointB.y - dyWidth - dxWidth)
        path.lineTo(pointA.x + dxWidth + dyWidth, pointA.y - dyWidth + dxWidth)
        path.close()
        val bounds = RectF()
        path.computeBounds(bounds, true)
        val region = Region()
        region.setPath(
            path, Region(
                Rect(
                    bounds.left.roundToInt(),
                    bounds.top.roundToInt(),
                    bounds.right.roundToInt(),
                    bounds.bottom.roundToInt()
                )
            )
        )
        MethodTrace.exit(83984)
        return region
    }

    fun initCorners() {
        MethodTrace.enter(83994)
        // Exactly two corners are needed; otherwise it logs and leaves them unchanged.
        if (corners.size != 2) {
            TPLog.e(TAG, "myInitCorners corners has wrong corner counts")
            MethodTrace.exit(83994)
            return
        }

        // originTransX and originTransY are treated as a tenth of the desktop size, so 50 and 80
        // give 500x800 and a wall from (125,400) to (375,400) before the slot shift.
        val desktopWidth = originTransX / 0.1f
        val desktopHeight = originTransY / 0.1f
        val start = PointF(desktopWidth * 0.25f, desktopHeight / 2)
        val end = PointF(desktopWidth * 0.75f, desktopHeight / 2)
        val dxyIndex = firstFreeIndex(start, end).toFloat()
        val dx = stepX * dxyIndex
        val dy = stepY * dxyIndex
        start.offset(dx, dy)
        end.offset(dx, dy)
        corners[0].set(start)
        corners[1].set(end)
        MethodTrace.exit(83994)
    }

    fun updateBorderStroke() {
        MethodTrace.enter(84015)
        // Converts borderWidth from map units to a pixel stroke the same way buildHitRegion
        // converts the wall width; onDraw calls this before every draw, so the stroke follows the
        // matrix.
        val sourceWidth = FloatArray(4) { 0f }
        sourceWidth[2] = borderWidth
        mapMatrix.mapPoints(sourceWidth)
        val hitWidth = abs(sourceWidth[2] - sourceWidth[0])
        borderPaint.strokeWidth = hitWidth
        MethodTrace.exit(84015)
    }

    override fun onLeftTopMove(event: MotionEvent) {
        MethodTrace.enter(84030)
        super.onLeftTopMove(event)
        // After the superclass has handled the event, the first raw position that differs from
        // endPositionX/Y marks the press as moved.
        if (!moved) {
            if (event.rawX - endPositionX != 0f || event.rawY - endPositionY != 0f) {
                moved = true
            }
        }
        MethodTrace.exit(84030)
    }

    override fun resetCorners() {
        MethodTrace.enter(83986)
        initCorners()
        MethodTrace.exit(83986)
    }

    override fun onDraw(canvas: Canvas) {
        MethodTrace.enter(84013)
        updateBorderStroke()
        super.onDraw(canvas)

        // A pending flag sends one onAreaEnd after the draw that sees it, then is cleared so later
        // draws stay silent.
        if (notifyPending) {
            notifyPending = false
            listener?.onAreaEnd(this)
        }
        MethodTrace.exit(84013)
    }

    constructor(
        context: Context,
        originTransX: Float,
        originTransY: Float,
        mapMatrix: Matrix,
        mapWallInfoBean: RobotMapWallInfoBean,
        capability: RobotControlCapability?,
        robotMapWallViewList: ArrayList<RobotMapWallView>,
        notifyPending: Boolean
    ) : this(context) {
        MethodTrace.enter(83960)
        this.originTransX = originTransX
        this.originTransY = originTransY
        this.mapMatrix = mapMatrix
        this.mapWallInfoBean = mapWallInfoBean
        // The list is kept by reference, so walls built with the same list see each other in
        // firstFreeIndex.
        this.wallViewList = robotMapWallViewList
        this.notifyPending = notifyPending
        capability?.apply {
            setMapBound(mapWidth.toFloat(), mapHeight.toFloat())
            // Without a positive mapScale, borderWidth stays 1 and virtualWallSize stays 3.
            if (mapScale > 0.toFloat()) {
                borderWidth = 3.0f / mapScale
                this@RobotMapWallView.virtualWallSize = capability.virtualWallSize / capability.mapScale
            }
        }
        rightTopBitmap = unEditPointBitmap
        leftTopBitmap = unEditPointBitmap
        // The bean's points are used only when both arrays hold exactly two values; otherwise the
        // no-argument setTwoPoint is called.
        if (mapWallInfoBean.wallPointOne.size == 2 && mapWallInfoBean.wallPointTwo.size == 2) {
            val point1 = PointF(mapWallInfoBean.wallPointOne[0], mapWallInfoBean.wallPointOne[1])
            val point2 = PointF(mapWallInfoBean.wallPointTwo[0], mapWallInfoBean.wallPointTwo[1])
            setTwoPoint(point1, point2)
        } else {
            setTwoPoint()
        }
        MethodTrace.exit(83960)
    }
}
