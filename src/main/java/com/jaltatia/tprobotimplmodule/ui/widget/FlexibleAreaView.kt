package com.jaltatia.tprobotimplmodule.ui.widget

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.TextView
import androidx.core.content.ContextCompat

/**
 * A map area drawn as four corners (the forbidden zone, the marquee): FlexibleBaseView with what its
 * subclasses gate and hook. A touch on the area reports onAreaChange (the map view focuses it); the
 * centre drags it while canDrag, the right-bottom corner runs onActionMove while canScale, the
 * left-bottom corner rotates it while canRotate. areaTextView is the area's label, added to the map
 * layer beside it.
 */
abstract class FlexibleAreaView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FlexibleBaseView(context, attrs, defStyleAttr) {

    val areaTextView = TextView(context)

    /** Icons show only while this is set (and the subclass's own rule holds). */
    var showIcon = true

    fun setAreaTextColor(colorId: Int) {
        areaTextView.setTextColor(ContextCompat.getColor(context, colorId))
    }

    /** The map's size bounds the area's moves; the scale is not needed for that. */
    fun setMapTransform(mapWidth: Int, mapHeight: Int, mapScale: Float) {
        setMapBound(mapWidth.toFloat(), mapHeight.toFloat())
    }

    /** Editable = the area is the focused one (setEditStatus(true)). */
    fun isEditable(): Boolean = isEdit

    open fun canDrag(): Boolean = false

    open fun canScale(): Boolean = canDrag()

    open fun canRotate(): Boolean = false

    open fun onActionDown(event: MotionEvent) {
    }

    open fun onActionMove(event: MotionEvent) {
    }

    fun recordDownPosition(rawX: Float, rawY: Float) {
        endPositionX = rawX
        endPositionY = rawY
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) onActionDown(event)
        return super.onTouchEvent(event)
    }

    override fun onActionDown() {
        if (actionDownFlag != TouchArea.DEFAULT) listener?.onAreaChange(this)
    }

    override fun onCenterMove(event: MotionEvent) {
        if (canDrag()) super.onCenterMove(event)
    }

    override fun onRightBottomMove(event: MotionEvent) {
        if (canScale()) onActionMove(event)
    }

    override fun onLeftBottomMove(event: MotionEvent) {
        if (canRotate()) actionMoveRotate(event.rawX, event.rawY)
    }

    /** Unset (all-zero) corners: a square two touch widths wide in the middle of the view (guess). */
    override fun resetCorners() {
        val cx = width / 2f
        val cy = height / 2f
        val half = touchWidth
        val square = listOf(PointF(cx - half, cy - half), PointF(cx + half, cy - half),
                PointF(cx + half, cy + half), PointF(cx - half, cy + half))
        for (index in 0 until corners.size) corners[index].set(square[index % 4])
    }
}
