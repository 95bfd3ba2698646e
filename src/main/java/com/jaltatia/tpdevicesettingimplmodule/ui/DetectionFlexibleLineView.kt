package com.jaltatia.tpdevicesettingimplmodule.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.PointF
import android.view.MotionEvent
import androidx.core.content.ContextCompat
import app.res.ColorRes
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tpdevicesettingimplmodule.bean.LineCrossingDetectRegionInfo
import com.jaltatia.tplibcomm.ui.view.flexibleview.FlexibleBaseView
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

    private var arrowDirection = ArrowDirection.DIRECTION_A_TO_B
    private var initialCorners = listOf(floatArrayOf(0f, 0f), floatArrayOf(0f, 0f))
    private var hasMoved = false
    private val minLength = TPScreenUtils.dp2px(50).toFloat()
    private val touchWidth = TPScreenUtils.dp2px(16).toFloat()
    private val arrowLength = TPScreenUtils.dp2px(20).toFloat()
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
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

    override fun myInitCorners() {
        originCorners.getOrNull(0)?.set(1666f, 5000f)
        originCorners.getOrNull(1)?.set(8333f, 5000f)
        setCornersInScreen(false)
    }

    override fun containsTouch(x: Float, y: Float): Boolean {
        if (corners.size != 2) return false
        val a = corners[0]
        val b = corners[1]
        val length = getDistance(a, b)
        if (length == 0f) return hypot(x - a.x, y - a.y) <= touchWidth
        val t = (((x - a.x) * (b.x - a.x) + (y - a.y) * (b.y - a.y)) / (length * length)).coerceIn(0f, 1f)
        return hypot(x - (a.x + t * (b.x - a.x)), y - (a.y + t * (b.y - a.y))) <= touchWidth
    }

    override fun onLeftTopCornerMove(event: MotionEvent) = moveEnd(event, 0)

    override fun onRightTopCornerMove(event: MotionEvent) = moveEnd(event, 1)

    private fun moveEnd(event: MotionEvent, index: Int) {
        val dx = event.rawX - endPositionX
        val dy = event.rawY - endPositionY
        if (dx != 0f || dy != 0f) hasMoved = true
        onActionMove(dx, dy, index)
    }

    /** A line shorter than its minimum is refused, and the screen is told. */
    override fun checkMyLimit(pointList: ArrayList<PointF>): Boolean {
        val tooShort = pointList.size == 2 && getDistance(pointList[0], pointList[1]) < minLength
        (listener as? OnLineLengthListener)?.isLineShortest(tooShort)
        return !tooShort && super.checkMyLimit(pointList)
    }

    /** A short tap on the line turns its direction (A to B, B to A, both); any touch selects it. */
    override fun myOnActionDown() {
        if (actionDownFlag == ActionDownFlag.DEFAULT) return
        if (actionDownFlag == ActionDownFlag.CENTER && !hasMoved && System.currentTimeMillis() - actionDownTime <= 300) {
            arrowDirection = ArrowDirection.values()[(arrowDirection.ordinal + 1) % ArrowDirection.values().size]
            listener?.onAreaChanged(this)
        }
        listener?.onAreaSelected(this)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) hasMoved = false
        if (event.actionMasked == MotionEvent.ACTION_MOVE && actionDownFlag == ActionDownFlag.CENTER) hasMoved = true
        return super.onTouchEvent(event)
    }

    override fun myOnDraw(canvas: Canvas) {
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
}
