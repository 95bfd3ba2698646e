package com.jaltatia.tpdevicesettingimplmodule.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.PointF
import android.view.MotionEvent
import androidx.core.content.ContextCompat
import app.res.ColorRes
import app.res.ResourceIds
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tpdevicesettingimplmodule.bean.LineCrossingDetectRegionInfo
import com.jaltatia.tplibcomm.ui.view.flexibleview.FlexibleBaseView
import kotlin.math.atan2
import kotlin.math.hypot

/**
 * A line-crossing detection line over the preview: two end points in the device's 0..10000 range
 * and the crossing direction it reports (A to B, B to A, both, in the order the device numbers
 * them: SettingUtil.getDirectionIndex). An end is dragged to move it, the line to move it whole,
 * and a tap on the line turns the direction. Written from its callers (the region screens).
 */
open class DetectionFlexibleLineView(context: Context) : FlexibleBaseView(context) {

    enum class ArrowDirection {
        DIRECTION_A_TO_B, DIRECTION_B_TO_A, DIRECTION_BOTH;

        companion object {
            fun directions(): Array<ArrowDirection> = values()
        }
    }

    /** Told whether a drag was refused because the line would be shorter than its minimum. */
    interface OnLineLengthListener {
        fun isLineShortest(isShortest: Boolean)
    }

    @get:JvmName("arrowDirectionValue")
    @set:JvmName("arrowDirectionValue")
    protected var arrowDirection = ArrowDirection.DIRECTION_A_TO_B
    private var initialCorners = listOf(floatArrayOf(0f, 0f), floatArrayOf(0f, 0f))
    private var hasMoved = false
    private val minLength = TPScreenUtils.dp2px(50).toFloat()
    private val touchWidth = TPScreenUtils.dp2px(16).toFloat()
    private val arrowLength = TPScreenUtils.dp2px(20).toFloat()
    val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = TPScreenUtils.dp2px(2).toFloat()
        color = ContextCompat.getColor(context, ColorRes.lineColor)
    }
    private val arrowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL_AND_STROKE
        strokeWidth = TPScreenUtils.dp2px(2).toFloat()
        color = ContextCompat.getColor(context, ColorRes.lineColor)
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = TPScreenUtils.dp2px(12).toFloat()
        textAlign = Paint.Align.CENTER
        color = ContextCompat.getColor(context, ColorRes.lineColor)
    }

    constructor(context: Context, matrix: Matrix, lineInfo: LineCrossingDetectRegionInfo) : this(context) {
        finalMatrix = matrix
        arrowDirection = ArrowDirection.values().getOrElse(lineInfo.direction) { ArrowDirection.DIRECTION_A_TO_B }
        setCornerRange(10000f, 10000f)
        initialCorners = listOf(
            floatArrayOf(lineInfo.pt1X.toFloat(), lineInfo.pt1Y.toFloat()),
            floatArrayOf(lineInfo.pt2X.toFloat(), lineInfo.pt2Y.toFloat())
        )
        setCorners(initialCorners, PointMode.ANY_POINT)
    }

    fun getArrowDirection(): ArrowDirection = arrowDirection

    /** The two ends in the device's range, rounded. */
    fun getLinePoints(): List<Point> = convertCorners(recentlyOriginCorners).map { Point(it.x.toInt(), it.y.toInt()) }

    /** Puts the line back where it was when the screen opened. */
    fun resetLine() {
        setCorners(initialCorners, PointMode.ANY_POINT)
        listener?.onAreaChanged(this)
    }

    override val isCheckDistance: Boolean get() = true

    override fun myInitCorners() = initCorners()

    /** Places the default line: the device's middle row, from a sixth to five sixths across. */
    open fun initCorners() {
        originCorners.getOrNull(0)?.set(1666f, 5000f)
        originCorners.getOrNull(1)?.set(8333f, 5000f)
        setCornersInScreen(false)
    }

    override fun containsTouch(x: Float, y: Float): Boolean = isTouchHit(x, y)

    /** A touch within the touch width of the line. */
    open fun isTouchHit(touchX: Float, touchY: Float): Boolean {
        val x = touchX
        val y = touchY
        if (corners.size != 2) return false
        val a = corners[0]
        val b = corners[1]
        val length = getDistance(a, b)
        if (length == 0f) return hypot(x - a.x, y - a.y) <= touchWidth
        val t = (((x - a.x) * (b.x - a.x) + (y - a.y) * (b.y - a.y)) / (length * length)).coerceIn(0f, 1f)
        return hypot(x - (a.x + t * (b.x - a.x)), y - (a.y + t * (b.y - a.y))) <= touchWidth
    }

    override fun onLeftTopCornerMove(event: MotionEvent) = onActionMovePoint(event)

    override fun onRightTopCornerMove(event: MotionEvent) = onActionMovePoint(event)

    override fun onRightBottomCornerMove(event: MotionEvent) = onActionMovePoint(event)

    override fun onLeftBottomCornerMove(event: MotionEvent) = onActionMovePoint(event)

    /** A drag on a point: the touched point follows the finger, where its points may be moved. */
    open fun onActionMovePoint(event: MotionEvent) {
        if (isCornerEditable()) moveEnd(event, actionDownFlag.ordinal)
    }

    private fun moveEnd(event: MotionEvent, index: Int) {
        val dx = event.rawX - endPositionX
        val dy = event.rawY - endPositionY
        if (dx != 0f || dy != 0f) hasMoved = true
        dragPoint(dx, dy, index)
    }

    /** A line shorter than its minimum is refused, and the screen is told. */
    override fun checkMyLimit(pointList: ArrayList<PointF>): Boolean = checkPoints(pointList)

    open fun checkPoints(pointList: ArrayList<PointF>): Boolean {
        val tooShort = pointList.size == 2 && getDistance(pointList[0], pointList[1]) < minLength
        (listener as? OnLineLengthListener)?.isLineShortest(tooShort)
        return !tooShort && super.checkMyLimit(pointList)
    }

    /** A short tap on the line turns its direction (A to B, B to A, both); any touch selects it. */
    override fun myOnActionDown() {
        if (actionDownFlag == ActionDownFlag.DEFAULT) return
        if (actionDownFlag == ActionDownFlag.CENTER && !hasMoved && System.currentTimeMillis() - actionDownTime <= 300) {
            cycleArrowDirection()
            listener?.onAreaChanged(this)
        }
        listener?.onAreaSelected(this)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) hasMoved = false
        if (event.actionMasked == MotionEvent.ACTION_MOVE && actionDownFlag == ActionDownFlag.CENTER) hasMoved = true
        // a polyline's drag on the line goes to its own move (onActionMoveLine), not the whole-shape move
        if (isPolyline() && isEdit && event.actionMasked == MotionEvent.ACTION_MOVE && actionDownFlag == ActionDownFlag.CENTER) {
            onActionMoveLine(event)
            endPositionX = event.rawX
            endPositionY = event.rawY
            invalidate()
            return true
        }
        return super.onTouchEvent(event)
    }

    override fun myOnDraw(canvas: Canvas) = drawShape(canvas)

    /** The line, its A and B labels, its ends' handles while edited and the crossing arrows. */
    open fun drawShape(canvas: Canvas) {
        if (corners.size != 2) return
        val a = corners[0]
        val b = corners[1]
        canvas.drawLine(a.x, a.y, b.x, b.y, linePaint)
        canvas.drawText("A", a.x, a.y - touchWidth, textPaint)
        canvas.drawText("B", b.x, b.y - touchWidth, textPaint)
        if (isEdit) {
            canvas.drawCircle(a.x, a.y, touchWidth / 2, arrowPaint)
            canvas.drawCircle(b.x, b.y, touchWidth / 2, arrowPaint)
        }
        val length = getDistance(a, b)
        if (length == 0f) return
        // the crossing arrows stand across the line's middle: A to B points to the right of A->B
        val nx = -(b.y - a.y) / length
        val ny = (b.x - a.x) / length
        val mid = PointF((a.x + b.x) / 2, (a.y + b.y) / 2)
        if (arrowDirection != ArrowDirection.DIRECTION_B_TO_A) drawArrow(canvas, mid, -nx, -ny)
        if (arrowDirection != ArrowDirection.DIRECTION_A_TO_B) drawArrow(canvas, mid, nx, ny)
    }

    private fun drawArrow(canvas: Canvas, from: PointF, dx: Float, dy: Float) {
        val tipX = from.x + dx * arrowLength
        val tipY = from.y + dy * arrowLength
        canvas.drawLine(from.x, from.y, tipX, tipY, arrowPaint)
        val head = arrowLength / 3
        val path = Path()
        path.moveTo(tipX, tipY)
        path.lineTo(tipX - dx * head - dy * head, tipY - dy * head + dx * head)
        path.lineTo(tipX - dx * head + dy * head, tipY - dy * head - dx * head)
        path.close()
        canvas.drawPath(path, arrowPaint)
    }

    /** The first and second points on screen (copies). */
    open val pointA: PointF get() = PointF().apply { corners.getOrNull(0)?.let { set(it) } }
    open val pointB: PointF get() = PointF().apply { corners.getOrNull(1)?.let { set(it) } }

    /** The dashes of an edited line: dashes of lineItemWidth with gaps of lineSpaceWidth. */
    val lineItemWidth = TPScreenUtils.dp2px(4).toFloat()
    val lineSpaceWidth = TPScreenUtils.dp2px(3).toFloat()
    val halfTouchWidth = touchWidth
    val iconPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    var editPointBitmap: Bitmap = BitmapFactory.decodeResource(resources, ResourceIds.editAnchorIcon)
    var unEditPointBitmap: Bitmap = BitmapFactory.decodeResource(resources, ResourceIds.uneditAnchorIcon)
    private val arrowBitmaps = HashMap<Int, Bitmap?>()

    /** The icon of the crossing direction drawn on the line (getArrowIconResId), or none. */
    val arrowBitmap: Bitmap?
        get() = arrowDirection.getArrowIconResId().let { id -> arrowBitmaps.getOrPut(id) { BitmapFactory.decodeResource(resources, id) } }

    /** The shortest length a segment is drawn with dashes, is kept at while dragged, and its least on screen. */
    open val minDrawLength: Float get() = minLength
    open val minValidLength: Float get() = minLength
    open val minShortestLength: Float get() = minLength

    open fun ArrowDirection.getArrowIconResId(): Int = ResourceIds.arrowIconDefault

    /** The next crossing direction: A to B, B to A, both, and round again. */
    open fun cycleArrowDirection() {
        arrowDirection = ArrowDirection.values()[(arrowDirection.ordinal + 1) % ArrowDirection.values().size]
        invalidate()
    }

    open fun isCornerEditable(): Boolean = true
    open fun isAddPointEnabled(): Boolean = false
    open fun isClosedShape(): Boolean = false
    /** A line of more than two points: a drag on the line goes to onActionMoveLine. */
    open fun isPolyline(): Boolean = false

    override fun myOnActionUp() = onActionUp()

    /** The finger lifted from the shape. */
    open fun onActionUp() {}

    /** A drag on a polyline's line. */
    open fun onActionMoveLine(event: MotionEvent) {}

    /** Moves one point by the drag, where a four-point shape's rules (isActionMoveDragPointFourValid) let it. */
    open fun dragPoint(dx: Float, dy: Float, index: Int) {
        if (pointMode == PointMode.FOUR_POINT && corners.size == 4 && index in corners.indices &&
            !isActionMoveDragPointFourValid(copyPoints(corners).apply { this[index].offset(dx, dy) }, index)) return
        onActionMove(dx, dy, index)
    }

    open fun isActionMoveDragPointFourValid(preCheckPoints: List<PointF>, dragPointIndex: Int): Boolean = true

    /** The points stay inside the device's range and keep the shape's own rules (checkMyLimit). */
    fun isPointsValid(points: ArrayList<PointF>): Boolean = super.checkMyLimit(points) && checkMyLimit(points)

    fun copyPoints(points: List<PointF>): ArrayList<PointF> = ArrayList(points.map { PointF(it.x, it.y) })

    /** The distance of a point from the segment a-b. */
    fun getPointToLineDistance(a: PointF, b: PointF, p: PointF): Float {
        val length = getDistance(a, b)
        if (length == 0f) return getDistance(a, p)
        val t = (((p.x - a.x) * (b.x - a.x) + (p.y - a.y) * (b.y - a.y)) / (length * length)).coerceIn(0f, 1f)
        return hypot(p.x - (a.x + t * (b.x - a.x)), p.y - (a.y + t * (b.y - a.y)))
    }

    /** The angle in degrees of the direction (dx, dy), as the canvas rotates. */
    fun getDegree(dx: Float, dy: Float): Float = Math.toDegrees(atan2(dy, dx).toDouble()).toFloat()

    /** Dashes on the row y from startX towards endX. */
    fun drawDashLine(canvas: Canvas, startX: Float, endX: Float, y: Float) {
        val step = if (endX >= startX) 1 else -1
        var x = startX
        while ((endX - x) * step > 0) {
            val to = if (step > 0) minOf(x + lineItemWidth, endX) else maxOf(x - lineItemWidth, endX)
            canvas.drawLine(x, y, to, y, linePaint)
            x = to + step * lineSpaceWidth
        }
    }
}
