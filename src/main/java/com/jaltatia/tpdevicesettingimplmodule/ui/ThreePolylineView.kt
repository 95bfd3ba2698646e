/*
 * Draws and edits a three-segment polyline through four corners, A, B, C and D, with an arrow icon
 * at the middle of each segment that shows one of the arrow directions. Touch moves reach
 * dragPoint, which shifts one corner. When a neighbouring segment would get too short, dragPoint
 * uses a corrected offset from computeOffsetPoint instead. checkPoints and
 * isActionMoveDragPointFourValid apply the same length rule through isSegmentLengthValid. pointA
 * to pointD copy corners into four reused PointF objects, so each read shows the current corners.
 * pointEPair and isLineCrossing read getLinePoints to find where line AB meets line CD and whether
 * adjacent segments fold back onto each other.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PointF
import android.view.MotionEvent
import app.res.ColorRes
import app.res.ResourceIds
import com.jaltatia.log.TPLog
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PolyInfo
import com.jaltatia.tpdevicesettingimplmodule.ui.DetectionFlexibleLineView.ArrowDirection
import com.jaltatia.tplibcomm.ui.view.flexibleview.FlexibleBaseView
import kotlin.math.sqrt
import androidx.core.content.ContextCompat
import tracelog.MethodTrace

/**
 * Corners, originCorners, the bitmaps, the paints and touch dispatch come from
 * DetectionFlexibleLineView. Most overrides that read corners first check for exactly four and log
 * or return a neutral value otherwise.
 */
class ThreePolylineView : DetectionFlexibleLineView {

    companion object {
        private val TAG = ThreePolylineView::class.java.simpleName

        /**
         * 拖动后与相邻端点构成的线段过短时，返回修正后的拖动偏移；否则返回 null
         */
        private fun computeValidPoint(
            view: ThreePolylineView,
            lineStart: PointF, lineEnd: PointF,
            vertexIndex: Int,
        ): PointF? {
            // vertexIndex is the neighbour of the dragged corner. An out-of-range index, as at
            // either end of the polyline, counts as no conflict and gives null. Otherwise the old
            // segment neighbour→lineStart is compared with the new segment neighbour→lineEnd. A
            // correction is computed only when the new one fails isSegmentLengthValid.
            MethodTrace.enter(104245)
            if (vertexIndex !in view.corners.indices) {
                MethodTrace.exit(104245)
                return null
            }
            val validCornerPoint = view.corners[vertexIndex]
            val result = if (view.isSegmentLengthValid(
                    validCornerPoint, lineStart,
                    validCornerPoint, lineEnd
                )
            ) null
            else {
                // The radius is the current distance to the neighbour, but never below
                // minValidLength. Example with minValidLength 100: a neighbour 150 away gives
                // radius 150, and one 60 away gives 100.
                view.computeOffsetPoint(
                    lineStart, lineEnd, validCornerPoint,
                    view.getDistance(lineStart, validCornerPoint).coerceAtLeast(view.minValidLength)
                )
            }
            MethodTrace.exit(104245)
            return result
        }

        /**
         * 向量除以常数
         *
         * @param vec    向量
         * @param factor 常数
         * @return 相除后的向量
         */
        private fun divideVector(vec: PointF, factor: Float): PointF {
            MethodTrace.enter(104244)
            // Callers divide only by lengths that computeOffsetPoint has already made non-zero, by
            // returning early when end equals start.
            val result = PointF(vec.x / factor, vec.y / factor)
            MethodTrace.exit(104244)
            return result
        }

        /**
         * 向量的平方长度
         *
         * @param vec 待测的向量
         * @return 平方长度
         */
        private fun lengthSquared(vec: PointF): Float {
            // Used as the divisor of the projection scale in computeOffsetPoint, and as the
            // squared foot-to-corner distance under the square root there.
            return vec.x * vec.x + vec.y * vec.y
        }

        /**
         * 向量的内积（点积）
         *
         * @param vec0 向量
         * @param vec1 向量
         * @return 点积
         */
        private fun dot(vec0: PointF, vec1: PointF): Float {
            MethodTrace.enter(104242)
            val result = vec0.x * vec1.x + vec0.y * vec1.y
            MethodTrace.exit(104242)
            return result
        }

        /**
         * 向量乘以常数
         *
         * @param vec    向量
         * @param factor 常数
         * @return 相乘后的向量
         */
        private fun scaleVector(vec: PointF, factor: Float): PointF {
            MethodTrace.enter(104243)
            val result = PointF(vec.x * factor, vec.y * factor)
            MethodTrace.exit(104243)
            return result
        }
    }

    /**
     * Each getter below overwrites its own cache from corners and returns that same object. A
     * caller that keeps the result sees it change on the next read. With other than four corners,
     * a fresh zero point is returned instead.
     */
    private val cachedPointA = PointF()
    private val cachedPointB = PointF()
    private val cachedPointC = PointF()
    private val cachedPointD = PointF()

    private val pointC: PointF
        get() {
            MethodTrace.enter(104220)
            val result = if (corners.size == 4) {
                cachedPointC.set(corners[2])
                cachedPointC
            } else {
                PointF()
            }
            MethodTrace.exit(104220)
            return result
        }

    private val pointD: PointF
        get() {
            MethodTrace.enter(104221)
            val result = if (corners.size == 4) {
                cachedPointD.set(corners[3])
                cachedPointD
            } else {
                PointF()
            }
            MethodTrace.exit(104221)
            return result
        }

    override val pointA: PointF
        get() {
            MethodTrace.enter(104218)
            val result = if (corners.size == 4) {
                cachedPointA.set(corners[0])
                cachedPointA
            } else {
                PointF()
            }
            MethodTrace.exit(104218)
            return result
        }
    override val pointB: PointF
        get() {
            MethodTrace.enter(104219)
            val result = if (corners.size == 4) {
                cachedPointB.set(corners[1])
                cachedPointB
            } else {
                PointF()
            }
            MethodTrace.exit(104219)
            return result
        }

    /**
     * Initializers run in declaration order, before the init block below reassigns
     * editPointBitmap, so this width is the one set during superclass construction. Example: icon
     * 40, arrow 30 and lineSpaceWidth 5 give 80.
     */
    override val minDrawLength: Float = editPointBitmap.width + (arrowBitmap?.width
        ?: 0) + 2 * lineSpaceWidth

    /**
     * With lineItemWidth 10, the example above gives 100. Below this length a segment may not
     * shrink further (see isSegmentLengthValid).
     */
    override val minValidLength: Float = minDrawLength + 2 * lineItemWidth

    override val minShortestLength: Float = minValidLength + lineSpaceWidth

    /**
     * Matches the line paint's width and colour but has no shadow layer. drawSegment's second pass
     * draws with it over the shadowed strokes when not editing.
     */
    private val outlinePaint = Paint()

    init {
        MethodTrace.enter(104217)
        linePaint.color = ContextCompat.getColor(context, ColorRes.lineColor)
        // The shadow has zero x and y offset, so it spreads evenly around the stroke.
        linePaint.setShadowLayer(
            TPScreenUtils.dp2px(1).toFloat(), 0F, 0F,
            ContextCompat.getColor(context, ColorRes.lineShadowColor)
        )
        outlinePaint.isAntiAlias = true
        outlinePaint.style = Paint.Style.STROKE
        outlinePaint.strokeWidth = linePaint.strokeWidth
        outlinePaint.color = ContextCompat.getColor(context, ColorRes.lineColor)
        // Both anchor bitmaps are replaced only after minDrawLength has been fixed.
        this.unEditPointBitmap = BitmapFactory.decodeResource(resources, ResourceIds.uneditAnchorIcon)
        this.editPointBitmap = BitmapFactory.decodeResource(resources, ResourceIds.editAnchorIcon)
        MethodTrace.exit(104217)
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, matrix: Matrix, lineInfo: PolyInfo) : this(context) {
        // Runs after the init block, through this(context). A null direction defaults to "AtoB".
        // An index that directions() does not contain falls back to DIRECTION_A_TO_B.
        MethodTrace.enter(104224)
        this.finalMatrix = matrix
        val lineDirection = SettingUtil.getDirectionIndex(lineInfo.direction ?: "AtoB")
        arrowDirection = ArrowDirection.directions().getOrNull(
            lineDirection
        ) ?: ArrowDirection.DIRECTION_A_TO_B
        setCornerRange(10000f, 10000f)
        val floatPointList = lineInfo.getFloatArrayPointList()
        // Exactly four points are used as given, and an empty list gives four corners at the
        // origin. Any other count leaves the corners as the base view set them.
        if (floatPointList.size == 4) {
            setCorners(floatPointList, FlexibleBaseView.PointMode.FOUR_POINT)
        } else if (floatPointList.isEmpty()) {
            setCorners(
                arrayListOf(
                    floatArrayOf(0F, 0F),
                    floatArrayOf(0F, 0F),
                    floatArrayOf(0F, 0F),
                    floatArrayOf(0F, 0F)
                ), FlexibleBaseView.PointMode.FOUR_POINT
            )
        }
        MethodTrace.exit(104224)
    }

    override fun isTouchHit(touchX: Float, touchY: Float): Boolean {
        MethodTrace.enter(104225)
        // A touch hits when it lies within halfTouchWidth of segment AB, BC or CD, as measured by
        // getPointToLineDistance. pointA to pointD use separate caches, so passing two of them to
        // one call is consistent.
        val lineA =
            getPointToLineDistance(pointA, pointB, PointF(touchX, touchY)) <= halfTouchWidth
        val lineB =
            getPointToLineDistance(pointB, pointC, PointF(touchX, touchY)) <= halfTouchWidth
        val lineC =
            getPointToLineDistance(pointC, pointD, PointF(touchX, touchY)) <= halfTouchWidth
        val result = lineA || lineB || lineC
        MethodTrace.exit(104225)
        return result
    }

    override fun isCornerEditable(): Boolean {
        return true
    }

    override fun isAddPointEnabled(): Boolean {
        return false
    }

    override fun isClosedShape(): Boolean {
        return false
    }

    override fun cycleArrowDirection() {
        MethodTrace.enter(104226)
        // getNextIndex is called with a count of 2. When it returns an index, that entry of
        // directions() becomes the direction; otherwise the direction stays. The view redraws in
        // either case.
        getNextIndex(arrowDirection.ordinal + 1, 2)?.let {
            arrowDirection = ArrowDirection.directions()[it]
        }
        invalidate()
        MethodTrace.exit(104226)
    }

    override fun ArrowDirection.getArrowIconResId(): Int {
        MethodTrace.enter(104223)
        // DIRECTION_B_TO_A has its own icon, and every other direction uses the default.
        val result = when (this) {
            ArrowDirection.DIRECTION_B_TO_A -> {
                ResourceIds.arrowIconBToA
            }
            else -> {
                ResourceIds.arrowIconDefault
            }
        }
        MethodTrace.exit(104223)
        return result
    }

    override fun onActionUp() {
        MethodTrace.enter(104235)
        // The listener is told of a change only when the gesture's down flag is not DEFAULT.
        if (actionDownFlag != FlexibleBaseView.ActionDownFlag.DEFAULT) {
            listener?.onAreaChanged(this)
        }
        MethodTrace.exit(104235)
    }

    override fun onActionMoveLine(event: MotionEvent) {
        MethodTrace.enter(104236)
        // The offset is the raw pointer position minus endPositionX and endPositionY. It is
        // applied to the corner at index 3 through dragPoint, with all of dragPoint's length
        // checks.
        dragPoint(
            event.rawX - endPositionX,
            event.rawY - endPositionY,
            3
        )
        MethodTrace.exit(104236)
    }

    override fun initCorners() {
        MethodTrace.enter(104241)
        if (!checkCornerCount(corners, 4) || !checkCornerCount(
                originCorners,
                4
            )
        ) {
            // A wrong count is only logged, and the method goes on to write the defaults.
            TPLog.e(TAG, "myInitCorners corners has wrong corner counts")
        }
        // The four defaults share one y and are about 2133.33 apart in x, from 1800.0001 to 8200,
        // which gives three equal segments.
        originCorners[0].set(1800.0001f, 5000.0f)
        originCorners[1].set(3933.3335f, 5000.0f)
        originCorners[2].set(6066.667f, 5000.0f)
        originCorners[3].set(8200.0f, 5000.0f)
        // Called after the origin values are written, so it works from the new defaults.
        setCornersInScreen(false)
        MethodTrace.exit(104241)
    }

    override fun isPolyline() = true

    override fun onActionMovePoint(event: MotionEvent) {
        MethodTrace.enter(104237)
        // Same offset as onActionMoveLine, but applied to the corner at index 2.
        dragPoint(
            event.rawX - endPositionX,
            event.rawY - endPositionY,
            2
        )
        MethodTrace.exit(104237)
    }

    override fun dragPoint(dx: Float, dy: Float, index: Int) {
        MethodTrace.enter(104240)
        // Needs exactly four corners and an index among them; otherwise nothing moves.
        if (corners.size != 4 || index !in corners.indices) {
            TPLog.e(TAG, "actionMoveDragPoint corners has wrong corner counts")
            MethodTrace.exit(104240)
            return
        }
        val currentPoint = corners[index]
        // newPoint is an offset copy, so corners stays unchanged until the final decision below.
        val newPoint = PointF().apply { set(currentPoint) }
        newPoint.offset(dx, dy)
        // Checks the segment to the next corner and the one to the previous corner. At index 0 or
        // 3, one neighbour index is out of range and counts as valid.
        val validPoint1 = computeValidPoint(
            this, currentPoint, newPoint,
            index + 1
        )
        val validPoint2 = computeValidPoint(
            this, currentPoint, newPoint,
            index - 1
        )
        // Both null means neither neighbouring segment got too short.
        val bothSidesValid = validPoint1 == null && validPoint2 == null
        // Stays true unless a one-sided correction itself leaves a segment too short.
        var correctionValid = true
        // 仅一侧线段过短时，按修正偏移移动拖动点，并确认修正后两侧均有效
        if (!bothSidesValid && (validPoint1 == null || validPoint2 == null)) {
            // Only one of the two is non-null here. Its correction is applied from currentPoint,
            // replacing the raw drag, and the result is then rechecked against both neighbours.
            val offset = validPoint1 ?: validPoint2 ?: PointF()
            newPoint.set(
                currentPoint.x + offset.x,
                currentPoint.y + offset.y
            )
            val validPoint3 = computeValidPoint(
                this, currentPoint, newPoint,
                index + 1
            )
            val validPoint4 = computeValidPoint(
                this, currentPoint, newPoint,
                index - 1
            )
            if (validPoint3 != null || validPoint4 != null) {
                correctionValid = false
            }
        }
        // The candidate list copies corners and puts newPoint at index, so isPointsValid judges
        // the whole shape.
        val pointList = copyPoints(corners).apply { set(index, newPoint) }
        val valid = isPointsValid(pointList)
        // If the shape is invalid or the correction failed, the corner stays put. The exception is
        // a drag with both sides long enough but an invalid shape, which goes to the base
        // dragPoint. Otherwise the corner takes newPoint. When both neighbours report a
        // correction, none is applied, and the plain drag goes ahead if isPointsValid accepts it.
        if ((!bothSidesValid && !correctionValid) || !valid) {
            if (bothSidesValid) super.dragPoint(dx, dy, index)
        } else {
            currentPoint.set(newPoint)
        }
        MethodTrace.exit(104240)
    }

    override fun isActionMoveDragPointFourValid(
        preCheckPoints: List<PointF>,
        dragPointIndex: Int
    ): Boolean {
        MethodTrace.enter(104238)
        // The dragged corner is read from corners, not from preCheckPoints, so only changes at
        // neighbouring indices affect the result. The last corner has no next segment and the
        // first has no previous one. A null from getNextIndex fails the whole check.
        if (corners.size == 4 && preCheckPoints.size == corners.size && dragPointIndex in corners.indices) {
            var result = if (dragPointIndex < corners.size - 1) {
                val pointIndex = getNextIndex(dragPointIndex + 1, corners.size) ?: run {
                    MethodTrace.exit(104238)
                    return false
                }
                isSegmentLengthValid(
                    corners[dragPointIndex], corners[pointIndex],
                    corners[dragPointIndex], preCheckPoints[pointIndex]
                )
            } else {
                true
            }
            if (dragPointIndex > 0) {
                val pointIndex = getNextIndex(dragPointIndex - 1, corners.size) ?: run {
                    MethodTrace.exit(104238)
                    return false
                }
                result = result && isSegmentLengthValid(
                    corners[dragPointIndex], corners[pointIndex],
                    corners[dragPointIndex], preCheckPoints[pointIndex]
                )
            }
            MethodTrace.exit(104238)
            return result
        }
        TPLog.e(TAG, "isActionMoveDragPointFourValid corners has wrong corner counts")
        MethodTrace.exit(104238)
        return false
    }

    val pointEPair: Pair<Point?, Boolean>
        get() {
            MethodTrace.enter(104222)
            // Intersects the line through points[0] and points[1] with the line through points[2]
            // and points[3]. Coordinates are truncated toward zero to Int. The Boolean is
            // computeIntersection's within-both-segments flag. Without four points, the result is
            // null and false.
            val points = getLinePoints()
            val result = if (points.size == 4) {
                val endPoint = computeIntersection(
                    a = PointF(points[0]),
                    b = PointF(points[1]),
                    v = PointF(points[2]),
                    w = PointF(points[3])
                )
                endPoint.first?.run {
                    Point(x.toInt(), y.toInt())
                } to endPoint.second
            } else {
                null to false
            }
            MethodTrace.exit(104222)
            return result
        }

    override fun checkPoints(pointList: ArrayList<PointF>): Boolean {
        MethodTrace.enter(104231)
        // Compares each of the three segments between the current corners and the candidate list.
        // Any segment that shrinks to below minValidLength rejects the list.
        if (pointList.size != 4 || corners.size != 4) {
            TPLog.e(TAG, "checkMyLimit corners has wrong corner counts")
            MethodTrace.exit(104231)
            return false
        }
        val p = pointA
        val q = pointB
        val result1 = isSegmentLengthValid(p, q, pointList[0], pointList[1])
        val result2 = isSegmentLengthValid(
            pointB, pointC,
            pointList[1], pointList[2]
        )
        val result3 = isSegmentLengthValid(
            pointC, pointD,
            pointList[2], pointList[3]
        )
        val result = result1 && result2 && result3
        MethodTrace.exit(104231)
        return result
    }

    override fun drawShape(canvas: Canvas) {
        MethodTrace.enter(104228)
        // Checks originCorners for four entries, but draws from corners through pointA to pointD.
        if (!checkCornerCount(
                originCorners,
                4
            )
        ) {
            TPLog.e(TAG, "drawPath corners has wrong corner counts")
            MethodTrace.exit(104228)
            return
        }
        // The first pass draws each segment's strokes or dashes and its arrow. The anchor icons
        // follow. A second pass then, in non-edit mode, redraws the solid strokes with the
        // shadowless outlinePaint on top of the icons.
        drawSegment(
            canvas, pointA, pointB,
            true
        )
        drawSegment(
            canvas, pointB, pointC,
            true
        )
        drawSegment(
            canvas, pointC, pointD,
            true
        )
        drawEditPoints(canvas, pointA, pointB, pointC, pointD)
        drawSegment(
            canvas, pointA, pointB,
            false
        )
        drawSegment(
            canvas, pointB, pointC,
            false
        )
        drawSegment(
            canvas, pointC, pointD,
            false
        )
        MethodTrace.exit(104228)
    }

    /**
     * 新线段长度不小于最小有效长度，或不短于原线段时有效
     */
    fun isSegmentLengthValid(
        oldStart: PointF, oldEnd: PointF,
        newStart: PointF, newEnd: PointF
    ): Boolean {
        MethodTrace.enter(104230)
        val newLength = getDistance(newStart, newEnd)
        val oldLength = getDistance(oldStart, oldEnd)
        // Example with minValidLength 100: old 50 and new 60 passes because the segment did not
        // shrink; old 50 and new 40 fails; any new length of 100 or more passes. A segment already
        // below the minimum may grow but not shrink.
        val result = newLength >= minValidLength || newLength >= oldLength
        MethodTrace.exit(104230)
        return result
    }

    /**
     * 绘制端点
     *
     * @param canvas 面板
     * @param points 端点
     */
    fun drawEditPoints(canvas: Canvas, vararg points: PointF) {
        MethodTrace.enter(104229)
        // Each icon is centred on its point. The bitmap width halves use integer division, so odd
        // sizes sit half a pixel toward the top left.
        val bitmap = if (isEdit) editPointBitmap else unEditPointBitmap
        points.forEach {
            canvas.drawBitmap(
                bitmap,
                it.x - bitmap.width / 2,
                it.y - bitmap.height / 2,
                iconPaint
            )
        }
        MethodTrace.exit(104229)
    }

    /**
     * 绘制线段
     *
     * @param canvas   画布
     * @param start    起点
     * @param end      终点
     * @param isBorder 为 true 时绘制线段与箭头，否则在非编辑状态下叠加绘制线段
     */
    fun drawSegment(canvas: Canvas, start: PointF, end: PointF, isBorder: Boolean) {
        MethodTrace.enter(104227)
        // The canvas is rotated about start by the segment's angle. The segment is then drawn
        // along +x from startX to startX + length at startY.
        val degree = getDegree(
            end.x - start.x,
            end.y - start.y
        )
        val length = getDistance(start, end)
        val gap = length / 2
        // Example: length 200 and arrow width 40 give gap 100 and moveLength 80. The strokes cover
        // 0–80 and 120–200 from start, leaving the middle 40 for the arrow. Segments shorter than
        // the arrow get moveLength 0.
        val moveLength = Math.max(
            gap - (arrowBitmap?.width ?: 0) / 2,
            0f
        )
        val startX = start.x
        val endX = startX + length
        val startY = start.y
        canvas.run {
            val checkPoint = save()
            rotate(degree, startX, startY)
            try {
                if (isBorder) {
                    if (isEdit) {
                        // Dashes are drawn only when the segment is at least minDrawLength. Each
                        // dash starts leftGap in from its end and stops at the arrow gap.
                        if (length >= minDrawLength) {
                            val leftGap = (arrowBitmap?.width ?: 0) / 2 + lineSpaceWidth
                            drawDashLine(canvas, startX + leftGap, startX + moveLength, start.y)
                            drawDashLine(canvas, endX - leftGap, endX - moveLength, start.y)
                        }
                    } else {
                        drawLine(startX, startY, startX + moveLength, startY, linePaint)
                        drawLine(endX, start.y, endX - moveLength, start.y, linePaint)
                    }
                    arrowBitmap?.apply {
                        drawBitmap(
                            this,
                            startX + gap - width / 2,
                            startY - height / 2,
                            iconPaint
                        )
                    }
                } else if (!isEdit) {
                    drawLine(
                        startX, startY,
                        startX + moveLength,
                        startY, outlinePaint
                    )
                    drawLine(
                        endX, start.y,
                        endX - moveLength,
                        start.y, outlinePaint
                    )
                }
            } finally {
                // Being in finally, the rotation is undone even if a draw call throws, so later
                // segments are not drawn in a rotated frame.
                restoreToCount(checkPoint)
                MethodTrace.exit(104227)
            }
        }
    }

    /**
     * 判断两个斜率是否近似相等
     */
    fun isSlopeEqual(slope1: Float, slope2: Float): Boolean {
        MethodTrace.enter(104234)
        // The tolerance is absolute: 1.0 and 1.005 count as equal, but 1.0 and 1.02 do not,
        // whatever the size of the slope.
        val result = Math.abs(slope1 - slope2) < 0.01
        MethodTrace.exit(104234)
        return result
    }

    /**
     * 计算修正后的拖动偏移（相对 start），使拖动点到 corner 的距离不小于 radius
     */
    fun computeOffsetPoint(start: PointF, end: PointF, corner: PointF, radius: Float): PointF {
        MethodTrace.enter(104239)
        // A zero-length drag has no direction, so no offset is returned. This also keeps the
        // divisions below away from zero.
        if (end == start) {
            MethodTrace.exit(104239)
            return PointF()
        }
        val lineVec = PointF(end.x, end.y)
        lineVec.offset(-start.x, -start.y)
        val cornerVec = PointF(corner.x, corner.y)
        cornerVec.offset(-start.x, -start.y)
        // projection is the part of start→corner that lies along the drag, (cornerVec·lineVec /
        // |lineVec|²)·lineVec. Adding it to start gives the foot of the perpendicular from corner
        // onto the drag line.
        val projection = divideVector(scaleVector(lineVec, dot(cornerVec, lineVec)), lengthSquared(lineVec))
        // 先取 corner 在直线上的垂足，再取直线与圆的两个交点中离 start 较近的一个
        var target = PointF(start.x, start.y)
        target.offset(projection.x, projection.y)
        val footToCorner = PointF(target.x, target.y)
        footToCorner.offset(-corner.x, -corner.y)
        // halfChord is the distance from the foot to where the drag line crosses the circle of
        // radius around corner. Unless it is at most 0.001, both crossings are formed and the one
        // nearer start is kept; ties go to forwardPoint.
        val halfChord = sqrt(radius * radius - lengthSquared(footToCorner))
        if (!(halfChord <= 0.001f)) {
            val unit = divideVector(lineVec, lineVec.length())
            val forward = scaleVector(unit, halfChord)
            val forwardPoint = PointF(target.x, target.y)
            forwardPoint.offset(forward.x, forward.y)
            val backward = scaleVector(unit, halfChord)
            target = PointF(target.x, target.y)
            target.offset(-backward.x, -backward.y)
            if (!(getDistance(start, forwardPoint) > getDistance(start, target))) {
                target = forwardPoint
            }
        }
        // If target falls on corner, the direction to the corner is undefined, so no offset is
        // returned.
        if (corner == target) {
            MethodTrace.exit(104239)
            return PointF()
        }
        // From target, only the part of the drag end that is perpendicular to target→corner is
        // kept. The point can slide sideways but comes no nearer along that direction. The offset
        // returned is that part plus start→target.
        val cornerDir = PointF(corner.x, corner.y)
        cornerDir.offset(-target.x, -target.y)
        val endDir = PointF(end.x, end.y)
        endDir.offset(-target.x, -target.y)
        val endProjection = scaleVector(
            cornerDir,
            (endDir.x * cornerDir.x + endDir.y * cornerDir.y) / cornerDir.length() / cornerDir.length()
        )
        val perpendicular = PointF(endDir.x, endDir.y)
        perpendicular.offset(-endProjection.x, -endProjection.y)
        val moveVec = PointF(target.x, target.y)
        moveVec.offset(-start.x, -start.y)
        // Example: start (0,0), end (80,0), corner (100,0), radius 100. The foot is (100,0) and
        // halfChord is 100, so the crossings are (200,0) and (0,0), and (0,0) is nearer. The whole
        // drag runs along cornerDir, so the offset is (0,0) and the point stays.
        val result = PointF(perpendicular.x, perpendicular.y)
        result.offset(moveVec.x, moveVec.y)
        MethodTrace.exit(104239)
        return result
    }

    /**
     * 计算线段 ab 与 vw 的交点，second 表示交点是否位于两条线段内部
     */
    fun computeIntersection(a: PointF, b: PointF, v: PointF, w: PointF): Pair<PointF?, Boolean> {
        MethodTrace.enter(104232)
        val result = when {
            // A shared endpoint is returned at once as an in-segment intersection. A zero-length
            // segment has no direction and gives null.
            a == v || a == w -> {
                a to true
            }
            b == v || b == w -> {
                b to true
            }
            a == b || v == w -> {
                null to false
            }
            // For a vertical ab, the intersection is at x = a.x on the line through v and w.
            // Example: a(0,0), b(0,10), v(-5,0), w(5,10) give slope 1, intercept 5 and the point
            // (0,5). It is inside both segments, since 5 lies strictly between each segment's end
            // y values.
            a.x == b.x -> {
                if (v.x == w.x) {
                    null to false
                } else {
                    val a2 = (v.y - w.y) / (v.x - w.x)
                    val b2 = v.y - v.x * a2
                    val interY = a2 * a.x + b2
                    PointF(
                        a.x, interY
                    ) to ((interY - v.y) * (interY - w.y) < 0 &&
                            (interY - b.y) * (interY - a.y) < 0)
                }
            }
            // Same as the vertical-ab case with the roles swapped. Two vertical segments give
            // null.
            v.x == w.x -> {
                val a1 = (b.y - a.y) / (b.x - a.x)
                val b1 = b.y - b.x * a1
                val interY = a1 * v.x + b1
                PointF(
                    v.x, interY
                ) to ((interY - b.y) * (interY - a.y) < 0 &&
                        (interY - v.y) * (interY - w.y) < 0)
            }
            else -> {
                // Both segments horizontal, or equal slopes below, means parallel lines and gives
                // null.
                if (a.y == b.y && v.y == w.y) null to false
                else {
                    val a1 = (b.y - a.y) / (b.x - a.x)
                    val b1 = b.y - a1 * b.x
                    val a2 = (v.y - w.y) / (v.x - w.x)
                    val b2 = v.y - a2 * v.x

                    if (a1 == a2) {
                        null to false
                    } else {
                        val interX = (b2 - b1) / (a1 - a2)
                        val interY = a1 * interX + b1
                        // A point is returned only when interX is on a's side of b and on w's side
                        // of v along x. The in-segment flag then tests y strictly between each
                        // segment's ends, so it is false whenever interY equals an end's y.
                        if ((b.x - a.x) * (b.x - interX) > 0 && (v.x - w.x) * (v.x - interX) > 0) {
                            PointF(
                                interX, interY
                            ) to ((interY - v.y) * (interY - w.y) < 0 &&
                                    (interY - b.y) * (interY - a.y) < 0)
                        } else null to false
                    }
                }
            }
        }
        MethodTrace.exit(104232)
        return result
    }

    /**
     * 判断相邻线段是否共线重叠
     */
    fun isLineCrossing(): Boolean {
        MethodTrace.enter(104233)
        val points = getLinePoints()
        // True when A coincides with C or B with D. Also true when A lies on the ray from B
        // through C, or D lies on the ray from C through B, so that a segment folds back onto its
        // neighbour. Vertical and horizontal BC use exact coordinates; other slopes use
        // isSlopeEqual.
        val result = if (points.size == 4) {
            val pointA = points[0]
            val pointB = points[1]
            val pointC = points[2]
            val pointD = points[3]
            when {
                pointA == pointC || pointB == pointD -> true
                pointB.x == pointC.x -> {
                    // Example: B(0,0), C(0,10), A(0,5). A and C are on the same side of B, since
                    // (0−10)(0−5) = 50 is positive, so the result is true.
                    val overlapAtB = pointB.x == pointA.x &&
                            (pointB.y - pointC.y) * (pointB.y - pointA.y) > 0
                    if (pointC.x == pointD.x) {
                        overlapAtB || (pointC.y - pointB.y) * (pointC.y - pointD.y) > 0
                    } else overlapAtB
                }
                pointB.y == pointC.y -> {
                    val overlapAtB = pointB.y == pointA.y &&
                            (pointB.x - pointC.x) * (pointB.x - pointA.x) > 0
                    if (pointC.y == pointD.y) {
                        overlapAtB || (pointC.x - pointB.x) * (pointC.x - pointD.x) > 0
                    } else overlapAtB
                }
                else -> {
                    // Converting to Float before dividing keeps the slope fractional when the
                    // coordinates are integers.
                    val slope = (pointB.y - pointC.y).toFloat() / (pointB.x - pointC.x)
                    val overlapAtB = pointB.x != pointA.x &&
                            isSlopeEqual(slope, (pointB.y - pointA.y).toFloat() / (pointB.x - pointA.x)) &&
                            (pointB.x - pointC.x) * (pointB.x - pointA.x) > 0
                    if (pointC.x != pointD.x) {
                        val slopeCD = (pointC.y - pointD.y).toFloat() / (pointC.x - pointD.x)
                        overlapAtB || (isSlopeEqual(slope, slopeCD) &&
                                (pointC.x - pointB.x) * (pointC.x - pointD.x) > 0)
                    } else overlapAtB
                }
            }
        } else false

        MethodTrace.exit(104233)
        return result
    }
}
