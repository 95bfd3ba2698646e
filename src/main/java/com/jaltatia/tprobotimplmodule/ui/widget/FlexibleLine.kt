/*
 * Draws an editable straight line held as exactly two corner points, with an icon at each end, on
 * top of FlexibleBaseView. The end icons switch between plain anchors and a delete icon plus an
 * editable anchor whenever the stroke is updated. A touch hits the line when it lies within
 * halfTouchWidth of the segment between the two points. Dragging the left-top or right-top icon
 * moves point 0 or point 1. A touch-down outside edit mode reports the line to the listener.
 */
package com.jaltatia.tprobotimplmodule.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tprobotimplmodule.R
import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt

abstract class FlexibleLine constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FlexibleBaseView(context, attributeSet, defStyleAttr) {

    companion object

    /**
     * Reused by the pointA getter to avoid allocating a new point, so every call returns the same
     * object, overwritten with the current value.
     */
    private val tempPointA = PointF()

    private val tempPointB = PointF()

    var unEditPointBitmap: Bitmap

    var editPointBitmap: Bitmap

    var deletePointBitmap: Bitmap

    init {
        unEditPointBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.belt_uneditable_anchor_icon)
        editPointBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.belt_editable_anchor_icon)
        deletePointBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cross_circle_fill_red)
        // initDefaults runs after the bitmaps are decoded. It sets a 4 dp solid border in the line
        // colour.
        initDefaults()
    }

    private fun initDefaults() {
        setBorderWidth(TPScreenUtils.dp2px(4).toFloat())
        setBorderColor(R.color.flexible_line_color)
        setBorderEffect(FlexibleBaseView.BorderEffect.SOLID)
    }

    /**
     * In edit mode the left-top corner shows a delete icon and the right-top one an editable
     * anchor; otherwise both show the same plain anchor. Edit mode changes through setEditStatus,
     * which updates the stroke.
     */
    fun updateBitmaps() {
        if (isEdit) {
            rightTopBitmap = editPointBitmap
            leftTopBitmap = deletePointBitmap
        } else {
            rightTopBitmap = unEditPointBitmap
            leftTopBitmap = unEditPointBitmap
        }
    }

    /**
     * The icons are refreshed together with the stroke, so a change of edit mode also reaches the
     * end bitmaps.
     */
    override fun updateStrokeWidth() {
        super.updateStrokeWidth()
        updateBitmaps()
    }

    override fun hasRightTopIcon(): Boolean {
        return true
    }

    override fun hasLeftTopIcon(): Boolean {
        return true
    }

    override fun onLeftTopMove(event: MotionEvent) {
        // The last argument is the dragged point: 0 is pointA (left-top), 1 pointB (right-top); the
        // offset is measured from the end position.
        moveDragPoint(event.rawX - endPositionX, event.rawY - endPositionY, 0)
    }

    override fun onRightTopMove(event: MotionEvent) {
        // Index 1 is pointB, the right-top end.
        moveDragPoint(event.rawX - endPositionX, event.rawY - endPositionY, 1)
    }

    override fun containsCenter(rawX: Float, rawY: Float): Boolean {
        // The points are copied into new PointF objects, so the shared temp points are not passed
        // around.
        val distance = distanceToSegment(
            PointF(pointA.x, pointA.y),
            PointF(pointB.x, pointB.y),
            PointF(rawX, rawY)
        )
        return distance <= halfTouchWidth
    }

    // Distance from pt to the segment pt1-pt2; uses the nearer end point when the foot of the perpendicular lies outside it.
    fun distanceToSegment(pt1: PointF, pt2: PointF, pt: PointF): Float {
        var pedal = 0F
        var flagFootPoint = true
        // If both ends are equal, flagFootPoint stays true and the result is the distance to that
        // single point.
        if (pt1 != pt2) {
            if (pt1.x == pt2.x && pt1.y != pt2.y) {
                // For a vertical segment, a positive product means pt.y is outside the end range.
                // Example: ends (0,0) and (0,10) with pt (3,15) gives 15·5 > 0, so the result is
                // the distance to (0,10), about 5.83. With pt (3,5) the product is 5·(−5) < 0, so
                // the result is the perpendicular distance, 3.
                flagFootPoint = (pt.y - pt1.y) * (pt.y - pt2.y) > 0
                pedal = abs(pt.x - pt1.x)
                return if (flagFootPoint) min(distance(pt, pt1), distance(pt, pt2)) else pedal
            }
            if (pt1.x != pt2.x && pt1.y == pt2.y) {
                flagFootPoint = (pt.x - pt1.x) * (pt.x - pt2.x) > 0
                pedal = abs(pt.y - pt1.y)
                return if (flagFootPoint) min(distance(pt, pt1), distance(pt, pt2)) else pedal
            }
            // Otherwise the line is y = kx + b, and pedal is the perpendicular distance |kx − y +
            // b| / sqrt(k² + 1).
            val k = (pt2.y - pt1.y) / (pt2.x - pt1.x)
            val b = pt1.y - pt1.x * k
            pedal = abs(pt.x * k - pt.y + b) / sqrt(k.pow(2) + 1)
            // newB is pedal times cos(atan|k|), positive when pt is on or above the line in y.
            // Example: ends (0,0) and (10,10) with pt (0,10) gives pedal ≈ 7.07 and newB = 5. Then
            // (10−5)(10−15) < 0, so pedal is returned.
            val newB: Float = if (k * pt.x + b <= pt.y) {
                cos(atan(abs(k))) * pedal
            } else {
                -pedal * cos(atan(abs(k)))
            }
            flagFootPoint = (pt.y - (pt1.y + newB)) * (pt.y - (pt2.y + newB)) > 0
        }
        return if (flagFootPoint) min(distance(pt, pt1), distance(pt, pt2)) else pedal
    }

    /**
     * Valid only while there are exactly two corners; otherwise each read returns a new zero
     * point.
     */
    val pointA: PointF
        get() = if (corners.size == 2) {
            tempPointA.also {
                it.set(corners[0])
            }
        } else {
            PointF()
        }

    val pointB: PointF
        get() = if (corners.size == 2) {
            tempPointB.also {
                it.set(corners[1])
            }
        } else {
            PointF()
        }

    /**
     * The two points are converted into float pairs and set as the origin corners in TWO_POINT
     * mode. Both points default to the origin.
     */
    fun setTwoPoint(
        pointA: PointF = PointF(0F, 0F),
        pointB: PointF = PointF(0F, 0F)
    ) {
        val corners = arrayOf(
            floatArrayOf(pointA.x, pointA.y), floatArrayOf(pointB.x, pointB.y)
        )
        setOriginCorners(arrayListOf(*corners), FlexibleBaseView.PointNum.TWO_POINT)
    }

    override fun onActionDown() {
        // Clicks are reported only outside edit mode and only when the touch-down landed on
        // something: the map view focuses the line.
        if (!isEdit && actionDownFlag != FlexibleBaseView.TouchArea.DEFAULT) {
            listener?.onAreaChange(this)
        }
    }
}
