/*
 * Turns the base flexible view into a two-endpoint line shape. The two corners are its ends, and a
 * touch counts as a hit when it lands within halfTouchWidth of the segment. Edit mode decides
 * whether corners can be selected or dragged and which anchor icons are drawn. Touch down and
 * touch move feed moveAnchor with the raw event position offset by endPositionX and endPositionY.
 * Touch up outside edit mode reports a selection to the listener.
 */
package com.jaltatia.tplibcomm.ui.view.flexibleview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import app.res.ColorRes
import app.resources5.ResourceIdTable
import com.jaltatia.image.bitmap.TPBitmapUtils
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tprobotimplmodule.ui.widget.FlexibleBaseView
import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt

abstract class FlexibleLine constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
        FlexibleBaseView(context, attrs, defStyle) {

    companion object

    private val tempPointA = PointF()
    private val tempPointB = PointF()
    var unEditPointBitmap: Bitmap
    var editPointBitmap: Bitmap
    var deletePointBitmap: Bitmap? = null

    private fun initDefaults() {
        lineWidth = TPScreenUtils.dp2px(4)
        color = ColorRes.defaultLineColor
        lineStyle = LineStyle.SOLID
    }

    init {
        // The anchor bitmaps are decoded first; then initDefaults sets a 4 dp line width, the
        // default line colour and a solid style.
        unEditPointBitmap = BitmapFactory.decodeResource(resources, ResourceIdTable.uneditableAnchorIcon)
        editPointBitmap = BitmapFactory.decodeResource(resources, ResourceIdTable.editableAnchorIcon)
        deletePointBitmap = TPBitmapUtils.drawableToBitmap(context, ResourceIdTable.deletePointIcon)
        initDefaults()
    }

    override fun isCornerDraggable(): Boolean {
        return isEditMode
    }

    override fun isCornerSelectable(): Boolean {
        return isEditMode
    }

    override fun refreshBitmaps() {
        // In edit mode the right-top anchor shows the editable icon and the left-top anchor shows
        // the delete icon, which may be null; otherwise both show the uneditable icon.
        if (isEditMode) {
            rightTopBitmap = editPointBitmap
            leftTopBitmap = deletePointBitmap
        } else {
            rightTopBitmap = unEditPointBitmap
            leftTopBitmap = unEditPointBitmap
        }
    }

    fun setTwoPoint(pointA: PointF = PointF(0f, 0f), pointB: PointF = PointF(0f, 0f)) {
        // Each point's coordinates are copied into a new float array, so the corner list holds no
        // reference to the caller's PointF; omitted points default to the origin.
        setCorners(
            mutableListOf(floatArrayOf(pointA.x, pointA.y), floatArrayOf(pointB.x, pointB.y)),
            ShapeMode.TWO_POINT
        )
    }

    override val canEditCorners: Boolean
        get() = true

    override val canDragCorners: Boolean
        get() = true

    override fun onTouchDown(event: MotionEvent) {
        // Down and move pass the same offset from endPositionX and endPositionY and differ only in
        // the last argument, 0 versus 1.
        moveAnchor(event.rawX - endPositionX, event.rawY - endPositionY, 0)
    }

    override fun onTouchMove(event: MotionEvent) {
        moveAnchor(event.rawX - endPositionX, event.rawY - endPositionY, 1)
    }

    override fun onTouchUp() {
        // A touch ends in a selection callback only outside edit mode, and only when
        // actionDownFlag is no longer DEFAULT.
        if (!isEditMode && actionDownFlag != ActionFlag.DEFAULT) {
            listener?.onSelected(this)
        }
    }

    override fun isTouched(x: Float, y: Float): Boolean {
        // Copies of the endpoints are passed, so the calculation never holds the reused pointA and
        // pointB instances.
        val distance = distanceToSegment(
            PointF(pointA.x, pointA.y),
            PointF(pointB.x, pointB.y),
            PointF(x, y)
        )
        return distance <= (halfTouchWidth)
    }

    /* Distance from pointC to the segment pointA-pointB; when the perpendicular foot lies
     * outside the segment, the distance to the nearer end point is used instead. */
    fun distanceToSegment(pointA: PointF, pointB: PointF, pointC: PointF): Float {
        var result = 0f
        var isOutside = true

        // Equal endpoints leave isOutside true, so the result is just the distance to that single
        // point.
        if (pointA != pointB) {
            if (pointA.x == pointB.x && pointA.y != pointB.y) {
                // vertical segment
                isOutside = (pointC.y - pointA.y) * (pointC.y - pointB.y) > 0
                result = abs(pointC.x - pointA.x)
            } else if (pointA.x != pointB.x && pointA.y == pointB.y) {
                // horizontal segment
                isOutside = (pointC.x - pointA.x) * (pointC.x - pointB.x) > 0
                result = abs(pointC.y - pointA.y)
            } else {
                val k = (pointB.y - pointA.y) / (pointB.x - pointA.x)
                val b = pointA.y - pointA.x * k
                // This is the perpendicular distance to y = kx + b. For A(0,0), B(10,10), C(0,10):
                // k = 1, b = 0, and result = 10/√2 ≈ 7.07.
                result = abs(pointC.x * k - pointC.y + b) / sqrt(k.pow(2) + 1)

                /* vertical offset of the line shifted through pointC */
                val offsetY = if (k * pointC.x + b <= pointC.y) {
                    cos(atan(abs(k))) * result
                } else {
                    -result * cos(atan(abs(k)))
                }
                isOutside = (pointC.y - (pointA.y + offsetY)) * (pointC.y - (pointB.y + offsetY)) > 0
            }
        }

        return if (isOutside) min(distance(pointC, pointA), distance(pointC, pointB)) else result
    }

    /**
     * Returns the same reused PointF on every call, so a caller must copy it before calling again.
     * With any corner count other than two, it returns a new point at the origin.
     */
    open val pointA: PointF
        get() {
            if (corners.size == 2) {
                tempPointA.set(corners[0])
                return tempPointA
            }
            return PointF()
        }
    /**
     * Follows the same reuse rule as pointA, but reads the second corner.
     */
    open val pointB: PointF
        get() {
            if (corners.size == 2) {
                tempPointB.set(corners[1])
                return tempPointB
            }
            return PointF()
        }
}
