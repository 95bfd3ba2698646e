/*
 * A horizontal zoom slider: a row of dots between the minimum and maximum scale labels, with a
 * draggable round thumb that reports zoom values to an OnZoomScaleListener. setBigScaleList
 * expands the given big scales into tickScales, adding nine small ticks (each rounded to one
 * decimal) between each neighbouring pair, and computes contentWidth, which onMeasure uses as the
 * width. onDraw lays the dots out left to right, records each dot's center x in tickPositions and
 * draws the thumb over checkedIndex. Touch handling reads tickPositions and thumbY from the last
 * draw: pressing the thumb or another big tick starts a drag, moves snap checkedIndex to the
 * nearest tick while interpolating checkedScale, and release reports the final scale.
 * setCheckedZoomScale moves the thumb from code without calling the listener.
 */
package com.jaltatia.tplibcomm.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.text.string.toFloatSafe
import androidx.core.content.ContextCompat
import app.res.ColorRes
import kotlin.math.abs
import java.util.Locale

class MultipleZoomSeekBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): View(context, attrs, defStyleAttr) {

    /**
     * Draws the dots of both sizes, and the dot shown in the thumb's center while the value text
     * is hidden.
     */
    private val dotPaint: Paint = Paint().apply {
        isAntiAlias = true
        color = Color.WHITE
        style = Paint.Style.FILL
    }
    /**
     * Draws the min and max labels and the value on the thumb; its text bounds also size the label
     * space in setBigScaleList and onDraw.
     */
    private val textPaint: Paint = Paint().apply {
        isAntiAlias = true
        textSize = TPScreenUtils.dp2px(11.0f, context).toFloat()
        color = Color.WHITE
        style = Paint.Style.FILL
        isFakeBoldText = true
    }
    /**
     * Color and style are set again on every draw, first for the fill and then for the outline.
     */
    private val thumbPaint: Paint = Paint().apply { isAntiAlias = true }

    /**
     * the zoom scales of the big ticks
     */
    private val bigScales = mutableListOf<Float>()

    /**
     * the zoom scales of all the ticks, big and small ones in order.
     */
    private val tickScales = mutableListOf<Float>()

    private var minScale = 1f
    private var maxScale = 3f
    /**
     * The value reported to the listener; while dragging it can lie between two tick scales,
     * whereas checkedIndex always names one tick.
     */
    private var checkedScale = 1f

    /**
     * Width of the tick row and both labels, without padding; computed in setBigScaleList and zero
     * until then.
     */
    private var contentWidth = 0
    private var measuredHeight = 0
    /**
     * Indexes both tickScales and tickPositions; big tick i sits at index i * 10.
     */
    private var checkedIndex = 0

    /**
     * Center x of every dot in view coordinates, in the same order as tickScales; filled by
     * onDraw.
     */
    private val tickPositions = mutableListOf<Float>()
    private var zoomListener: OnZoomScaleListener? = null

    private var showValue = true
    private var dragging = false
    /**
     * Vertical center of the dots and the thumb, set in onDraw from the top padding.
     */
    private var thumbY = 0f
    /**
     * x at press and at the latest move; moveThumbTo compares them to ignore small jitter, and
     * both go back to 0 on release.
     */
    private var downX = 0
    private var lastX = 0


    /**
     * Example: [1, 2, 4] gives ticks 1.0, 1.1 … 1.9, then 2.0, 2.2 … 3.8, then 4.0, which is 21 =
     * (3 - 1) * 10 + 1 entries.
     */
    fun setBigScaleList(zoomBigScaleList: List<Float>) {
        // Lists compare by contents, so passing equal values again skips the rebuild and the
        // relayout.
        if (bigScales != zoomBigScaleList) {
            bigScales.clear()
            bigScales.addAll(zoomBigScaleList)
            tickScales.clear()

            val size = bigScales.size
            // The first and last elements become the range, so the list is read as non-empty and
            // ascending.
            minScale = zoomBigScaleList[0]
            maxScale = zoomBigScaleList[size - 1]
            var width = measureTextWidth(formatScale(minScale), textPaint).toFloat()

            for (index in 0 until size - 1) {
                val big = bigScales[index]
                tickScales.add(big)
                val next = bigScales[index + 1]
                // The step is a tenth of the gap, rounded to one decimal: 2 to 4 gives 0.2.
                val offset = String.format(Locale.US, "%.1f", (next - big) * 0.1f).toFloatSafe()
                width += BIG_DOT_RADIUS * 2 + TICK_GAP
                for (i in 1 until 10) {
                    tickScales.add(String.format(Locale.US, "%.1f", big + offset * i).toFloatSafe())
                    width += SMALL_DOT_RADIUS * 2 + TICK_GAP
                }
            }
            // Adds the last big dot with its gap, then the max label width and one more gap.
            contentWidth = (width + (BIG_DOT_RADIUS * 2 + TICK_GAP) +
                    (measureTextWidth(formatScale(maxScale), textPaint) + TICK_GAP)).toInt()
            // Appending the max closes the list so its length matches the (size - 1) * 10 + 1 dots
            // drawn in onDraw.
            tickScales.add(String.format(Locale.US, "%.1f", maxScale).toFloatSafe())
            requestLayout()
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // When disabled, no event reaches onTouchEvent and the parent may still intercept.
        if (!isEnabled) {
            return false
        }
        //disallow the touch request for parent scroll on touch of child view
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(event)
    }

    fun isScaleListEmpty() = bigScales.isEmpty()

    /**
     * check whether the point (x, y) hits a big tick other than the checked one
     * @return true if the checked tick was moved to the touched big tick
     */
    private fun findTouchedTick(x: Float, y: Float): Boolean {
        // Only every tenth position is tested, so small ticks can't be selected by a press; the
        // hit box is a square of thumb radius around the dot.
        val size = bigScales.size
        for (index in 0 until size) {
            val checkIndex = index * 10
            val tick = tickPositions[checkIndex]
            if ((x in (tick - THUMB_RADIUS..tick + THUMB_RADIUS)) &&
                    (y in (thumbY - THUMB_RADIUS .. thumbY + THUMB_RADIUS))
            ) {
                if (checkedIndex != checkIndex) {
                    checkedIndex = checkIndex
                    checkedScale = tickScales[checkIndex]
                    return true
                }
            }
        }
        return false
    }

    /**
     * Returns true only when checkedIndex or checkedScale changed, which is when onTouchEvent
     * notifies the listener.
     */
    private fun moveThumbTo(x: Int): Boolean {
        if (!dragging) {
            return false
        }
        // A finger that has moved at most a small dot radius and stays within the thumb is treated
        // as still, so the value doesn't flicker.
        if (abs(downX - lastX) <= SMALL_DOT_RADIUS && abs(tickPositions[checkedIndex] - x) <= THUMB_RADIUS) {
            return false
        }
        val leftPadding = paddingLeft + THUMB_RADIUS
        val rightPadding: Float = contentWidth + paddingLeft - THUMB_RADIUS
        // The first thumb radius of the row snaps to the first tick and the minimum scale.
        if (x.toFloat() in (paddingLeft.toFloat()..leftPadding)) {
            checkedIndex = 0
            checkedScale = minScale
            invalidate()
            return true
        }

        // The last thumb radius snaps to the last tick and the maximum scale.
        if (x > contentWidth + paddingLeft - THUMB_RADIUS && x <= contentWidth + paddingLeft) {
            checkedIndex = (bigScales.size - 1) * 10
            checkedScale = maxScale
            invalidate()
            return true
        }

        if (!(x.toFloat() in (leftPadding..rightPadding))) {
            return false
        }

        val value = x.toFloat()
        // Takes the first dot at or right of x; its left neighbour wins if x is at least as close
        // to it, so a tie goes left.
        tickPositions.forEachIndexed { index, position ->
            if (value <= position) {

                // find closest index for the position
                checkedIndex = if (index >= 1) {
                    val leftIndex = index - 1
                    if (position - value >= value - tickPositions[leftIndex]) leftIndex else index
                } else
                    index
                // find the middle proper correspond zoom scale value for the middle position.
                val scale = if (index >= 1) {
                    // Linear interpolation: dots at 100 and 110 with scales 1.1 and 1.2, x = 104,
                    // give 1.2 - 0.6 * 0.1 = 1.14 while checkedIndex picks the dot at 100.
                    tickScales[index] - ((position - value) / (position - tickPositions[index - 1])) *
                            (tickScales[index] - tickScales[index - 1]) } else minScale
                checkedScale = scale
                invalidate()
                return true
            }
        }
        // Reached when x lies right of the last dot center but before the right snap zone.
        return false
    }


    fun getResponseOnTouch(): OnZoomScaleListener? {
        return zoomListener
    }

    fun setShowValue(showValue: Boolean) {
        this.showValue = showValue
        invalidate()
    }

    /**
     * Positions come from walking the row; computeTickX only finds the thumb span used to hide the
     * dots under it.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (canvas == null || bigScales.isEmpty()) {
            return
        }
        // tickPositions is rebuilt on every draw. Touch handling reads it by index, so a press
        // that arrives before the first draw is ignored.
        tickPositions.clear()
        var position = paddingLeft.toFloat()
        thumbY = paddingTop.toFloat() + THUMB_RADIUS
        var checkedLeft = 0f
        var thumbPosition = 0f
        // The min label is hidden while the thumb sits on the first tick, where the thumb would
        // cover it.
        if (checkedIndex > 0) {
            canvas.drawText(formatScale(minScale), position, thumbY + BIG_DOT_RADIUS * 1.5f, textPaint)
        }

        // The tick row begins after the min label and one gap.
        position += measureTextWidth(formatScale(minScale), textPaint) + TICK_GAP
        // computeTickX returns where dot checkedIndex begins, one dot radius left of the center
        // drawn below.
        val checkedX = computeTickX(checkedIndex, position)
        checkedLeft = checkedX - THUMB_RADIUS
        val checkedRight = checkedX + THUMB_RADIUS

        val count = bigScales.size
        val upperIndex = (count - 1) * 10
        for (index in 0..upperIndex) {
            val isBigTick = index % 10 == 0
            val offset = if (isBigTick) BIG_DOT_RADIUS else SMALL_DOT_RADIUS
            // Moves by one radius to the dot's center, and by the radius plus a gap after it.
            position += offset
            // dots covered by the thumb are not drawn
            if (isBigTick) {
                // A dot is skipped when its center lies within the thumb span widened by its own
                // radius.
                if (position < checkedLeft - BIG_DOT_RADIUS || position > checkedRight + BIG_DOT_RADIUS) {
                    canvas.drawCircle(position, thumbY, BIG_DOT_RADIUS, dotPaint)
                }
            } else {
                if (position < checkedLeft - SMALL_DOT_RADIUS || position > checkedRight + SMALL_DOT_RADIUS) {
                    canvas.drawCircle(position, thumbY, SMALL_DOT_RADIUS, dotPaint)
                }
            }
            if (index == checkedIndex) {
                thumbPosition = position
            }
            tickPositions.add(position)
            position += offset + TICK_GAP
        }

        // The max label is hidden while the thumb sits on the last tick.
        if (checkedIndex < tickScales.size - 1) {
            canvas.drawText(formatScale(maxScale), position, thumbY + BIG_DOT_RADIUS * 1.5f, textPaint)
        }

        thumbPaint.color = ContextCompat.getColor(context, ColorRes.thumbFillColor)
        thumbPaint.style = Paint.Style.FILL
        canvas.drawCircle(thumbPosition, thumbY, THUMB_RADIUS, thumbPaint)
        thumbPaint.color = ContextCompat.getColor(context, ColorRes.thumbStrokeColor)
        thumbPaint.style = Paint.Style.STROKE
        thumbPaint.strokeWidth = TPScreenUtils.dp2px(0.5f).toFloat()
        canvas.drawCircle(thumbPosition, thumbY, THUMB_RADIUS, thumbPaint)

        if (showValue) {
            // A whole value such as "2.0x" becomes "2x"; "1.5x" stays as it is.
            val scaleText = String.format("%.1fx",  checkedScale)
            val text = if (scaleText.contains(".0")) scaleText.replace(".0", "") else scaleText
            canvas.drawText(text, (thumbPosition - (measureTextWidth(
                    text, textPaint) / 2)), thumbY + BIG_DOT_RADIUS * 1.5f, textPaint)
        } else {
            canvas.drawCircle(thumbPosition, thumbY, BIG_DOT_RADIUS, dotPaint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The measured width is contentWidth plus the horizontal padding. The width and height
        // ignore the measure specs.
        measuredHeight = (paddingTop + paddingBottom + THUMB_RADIUS * 2).toInt()
        setMeasuredDimension(contentWidth + paddingLeft + paddingRight, measuredHeight)
    }

    /**
     * Width of the drawn glyphs' bounding box, which can be narrower than the advance width; 0 for
     * null or empty text.
     */
    private fun measureTextWidth(text: String?, paint: Paint?): Int {
        if (paint == null || text.isNullOrEmpty()) {
            return 0
        }
        val bound = Rect()
        paint.getTextBounds(text, 0, text.length, bound)
        return bound.width()
    }

    /**
     * 2.0 gives "2x" and 2.5 gives "2.5x".
     */
    fun formatScale(value: Float): String {
        val intValue = value.toInt()
        return if (value - intValue < 0.000001) String.format("%dx", intValue)
        else String.format("%.1fx", value)
    }

    /**
     * compute the horizontal position for the tick line
     */
    private fun computeTickX(index: Int, start: Float): Float {
        var position = start
        // Each earlier dot adds its diameter and one gap; an index past the end gives the position
        // after the last dot.
        val upperIndex = (bigScales.size - 1) * 10
        for (i in 0..upperIndex) {
            if (i == index) {
                return position
            }
            position += (if (i % 10 == 0) BIG_DOT_RADIUS else SMALL_DOT_RADIUS) * 2 + TICK_GAP
            if (i == upperIndex) {
                return position
            }
        }
        return position
    }


    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Always returns true so that this view receives the rest of the gesture.
        super.onTouchEvent(event)
        val x = event.x.toInt()
        val y = event.y.toInt()
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (tickPositions.isEmpty()) return true
                downX = x
                // A press within the thumb's square starts a drag and reports the scale of the
                // tick under it.
                if ((x.toFloat() >= tickPositions[checkedIndex] - THUMB_RADIUS && x.toFloat() <= tickPositions[checkedIndex] + THUMB_RADIUS) &&
                            (y.toFloat() >= thumbY - THUMB_RADIUS && y.toFloat() <= thumbY + THUMB_RADIUS)) {
                        dragging = true
                        setShowValue(false)
                        // Snaps a value left between ticks by setCheckedZoomScale back to the
                        // tick's scale.
                        checkedScale = tickScales[checkedIndex]
                        zoomListener?.onZoomScaleChanged(checkedScale)
                } else
                    if (findTouchedTick(event.x, event.y)) {
                        dragging = true
                        setShowValue(false)
                        zoomListener?.onZoomScaleChanged(tickScales[checkedIndex])
                    }
            }

            MotionEvent.ACTION_MOVE -> {
                // Set before moveThumbTo, whose jitter check reads it.
                lastX = x
                if (moveThumbTo(x)) {
                    zoomListener?.onZoomScaleChanged(checkedScale)
                }
            }

            // The listener always gets a final change and a finish on release or cancel, even when
            // no drag started.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                setShowValue(true)
                zoomListener?.onZoomScaleChanged(checkedScale)
                zoomListener?.onZoomScaleFinished(checkedScale)
                dragging = false
                lastX = 0
                downX = 0
            }
        }
        return true
    }

    /**
     * set the checked thumb tick position by the specified checked zoom scale.
     */
    fun setCheckedZoomScale(scale: Float) {
        // Stored as given, not snapped, so the displayed value can sit between ticks.
        checkedScale = scale

        var preValue = -1f
        var preIndex = -1
        var index = 0
        val size = tickScales.size
        // Example with ticks 1.1 and 1.2: 1.14 stops here at index 1, and since 0.06 ≥ 0.04 the
        // lower tick is chosen.
        while (index < size - 1) {
            preValue = tickScales[index + 1]
            if (scale <= preValue) {
                preIndex = index

                preIndex = if (preValue - scale >= scale - tickScales[index]) preIndex else index + 1

                // No redraw when the thumb stays on the same tick.
                if (checkedIndex == preIndex) {
                   return
                }
                checkedIndex = preIndex
                invalidate()
                return
            }
            index ++
        }
        // A scale above every tick puts the thumb on the last one.
        checkedIndex = size - 1
        invalidate()
    }

    fun setResponseOnTouch(listener: OnZoomScaleListener?) {
        this.zoomListener = listener
    }

    /**
     * callback interface when thumb moved to the tick index
     */
    interface OnZoomScaleListener {
        /**
         * callback on thumb moving to the middle space when the zoom scale changed
         */
        fun onZoomScaleChanged(scale: Float)

        /**
         * callback on thumb moved to the final correspond tick index.
         */
        fun onZoomScaleFinished(scale: Float)
    }

    /**
     * Pixel sizes are converted from dp once, when the class loads.
     */
    companion object {
        @JvmStatic
        val BIG_DOT_RADIUS = TPScreenUtils.dp2px(2f).toFloat()
        @JvmStatic
        val SMALL_DOT_RADIUS = TPScreenUtils.dp2px(1f).toFloat()
        private val TICK_GAP = TPScreenUtils.dp2px(5f).toFloat()
        private val THUMB_RADIUS = TPScreenUtils.dp2px(16f).toFloat()
    }
}
