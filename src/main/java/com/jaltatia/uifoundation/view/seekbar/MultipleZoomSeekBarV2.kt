/*
 * Draws a horizontal zoom slider: a row of dots with one large dot per given zoom level and nine
 * small dots between each pair, a circular thumb on the selected dot, and end labels for the
 * lowest and highest zoom. init() expands the level list into the full value list and the content
 * width that onMeasure reports. onDraw lays the dots out and records their centres in pointXs,
 * which the touch handlers read to hit-test and to map a finger position to a scale. Taps and
 * drags update selectedIndex and checkedScale and report them through ResponseOnTouch, while
 * setCheckedZoomScale moves the thumb from outside code. Touch input is only handled after at
 * least one draw following init().
 */
package com.jaltatia.uifoundation.view.seekbar

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Rect
import android.graphics.Shader
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.text.string.toFloatSafe
import com.jaltatia.uifoundation.R
import androidx.core.content.ContextCompat
import kotlin.math.abs
import java.util.Locale

class MultipleZoomSeekBarV2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private val pointPaint: Paint = Paint()
    private val smallPointPaint: Paint = Paint()
    private val textPaint: Paint = Paint()
    private val bgPaint: Paint = Paint()
    private val shaderPaint: Paint = Paint()
    private val shaderColors = intArrayOf(
            ContextCompat.getColor(context, R.color.transparent),
            ContextCompat.getColor(context, R.color.transparent),
            ContextCompat.getColor(context, R.color.black_20),
            ContextCompat.getColor(context, R.color.transparent)
    )
    /**
     * Gradient stops: transparent up to the thumb radius, a hard step to black_20 exactly at
     * RADIUS_BG, then a fade to transparent at SHADER_RADIUS, giving a thin shadow ring just
     * outside the thumb.
     */
    private val shaderPositions: FloatArray = floatArrayOf(0f, RADIUS_BG / SHADER_RADIUS, RADIUS_BG / SHADER_RADIUS, 1f)

    private var labelVisible: Boolean = true
    /**
     * Centre x of every dot, rebuilt on each onDraw; it parallels scaleValues, so index i in both
     * refers to the same dot.
     */
    private val pointXs = mutableListOf<Float>()
    /**
     * One value per dot: each level followed by nine interpolated values, then the last level, so
     * its size is (levels - 1) * 10 + 1.
     */
    private val scaleValues = mutableListOf<Float>()
    private val zoomBigScales = mutableListOf<Float>()
    private var minScale: Float = 1.0f
    private var maxScale: Float = 3.0f
    private var centerY = 0f
    /**
     * Scale shown in the thumb label; during a drag it is interpolated between dots, so it need
     * not equal any entry of scaleValues.
     */
    private var checkedScale: Float = 1.0f
    /**
     * Read from the isVertical attribute; only picks dark colours plus the shadow ring when true,
     * and white colours without the shadow when false.
     */
    private var vertical: Boolean = true

    private var shader: RadialGradient? = null
    private var shaderX: Float? = null
    private var shaderY: Float? = null
    private var contentWidth: Int = 0
    /**
     * Index into scaleValues and pointXs of the dot under the thumb; multiples of 10 are large
     * dots.
     */
    private var selectedIndex: Int = 0
    private var touching: Boolean = false
    private var downX: Int = 0
    private var lastX: Int = 0

    var responseOnTouch: ResponseOnTouch? = null

    interface ResponseOnTouch {
        fun onTouchShow(scale: Float)
        fun onTouchFinish(scale: Float)
    }

    /**
     * Drops the decimal for whole values: 2.0 gives "2x" because the fractional part is below
     * EPSILON, while 2.5 gives "2.5x".
     */
    private fun formatScale(scale: Float): String {
        val floored = scale.toInt()
        return if (scale - floored < EPSILON) {
            String.format("%dx", floored)
        } else {
            String.format("%.1fx", scale)
        }
    }

    init {
        val array: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.MultipleZoomSeekBarV2)
        vertical = array.getBoolean(R.styleable.MultipleZoomSeekBarV2_isVertical, true)
        array.recycle()

        pointPaint.apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = if (vertical) {
                ContextCompat.getColor(context, R.color.black_60)
            } else {
                Color.WHITE
            }
        }
        smallPointPaint.apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = if (vertical) {
                ContextCompat.getColor(context, R.color.dark_gray_40)
            } else {
                Color.WHITE
            }
        }
        textPaint.apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            textSize = TPScreenUtils.dp2px(11f, context).toFloat()
            isFakeBoldText = true
            color = if (vertical) {
                ContextCompat.getColor(context, R.color.black_80)
            } else {
                Color.WHITE
            }
        }
        bgPaint.apply {
            isAntiAlias = true
        }
        shaderPaint.apply {
            isAntiAlias = true
        }
    }

    /**
     * Expects a non-empty list in ascending order; an empty list throws at zoomBigScales[0], and
     * an equal list returns early without relayout.
     */
    fun init(zoomBigScaleList: List<Float>) {
        if (zoomBigScales == zoomBigScaleList) return
        zoomBigScales.clear()
        zoomBigScales.addAll(zoomBigScaleList)
        scaleValues.clear()
        val zoomBigScaleSize = zoomBigScales.size
        minScale = zoomBigScales[0]
        maxScale = zoomBigScales[zoomBigScaleSize - 1]
        // Width adds up in the same order onDraw uses: min label, then each dot's diameter plus
        // spacing, then the max label and a trailing space.
        var totalWidth = measureTextWidth(formatScale(minScale), textPaint).toFloat()
        var i = 0
        while (i < zoomBigScaleSize - 1) {
            val zoomBigScale = zoomBigScales[i]
            // Each segment is split into ten equal steps; for levels 1 and 2 the nine inner values
            // become 1.1 through 1.9, rounded to one decimal with Locale.US so parsing never sees
            // a comma.
            val delta = (zoomBigScales[i + 1] - zoomBigScale) * 0.1f
            scaleValues.add(zoomBigScale.toFloat())
            totalWidth += RADIUS_BIG_POINT * 2 + SPACE_POINT_BETWEEN_POINT
            for (j in 1..9) {
                val s = String.format(Locale.US, "%.1f", zoomBigScale + delta * j)
                scaleValues.add(s.toFloatSafe())
                totalWidth += RADIUS_SMALL_POINT * 2 + SPACE_POINT_BETWEEN_POINT
            }
            i++
        }
        // Accounts for the final large dot, which the loop does not cover, plus the max label and
        // its spacing.
        totalWidth += RADIUS_BIG_POINT * 2 + SPACE_POINT_BETWEEN_POINT + measureTextWidth(formatScale(maxScale), textPaint) + SPACE_POINT_BETWEEN_POINT
        val s = String.format(Locale.US, "%.1f", maxScale)
        scaleValues.add(s.toFloatSafe())

        contentWidth = totalWidth.toInt()
        requestLayout()
    }

    val isDataEmpty: Boolean
        get() = zoomBigScales.isEmpty()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Height fits the thumb diameter plus padding; both dimensions ignore the measure specs.
        val contentHeight = paddingTop + paddingBottom + RADIUS_BG * 2
        setMeasuredDimension(contentWidth + paddingLeft + paddingRight, contentHeight.toInt())
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (zoomBigScales.isEmpty()) return
        canvas?.let { canvas ->
            pointXs.clear()
            centerY = paddingTop + RADIUS_BG
            var currentX = paddingLeft.toFloat()
            // The min label is hidden while the thumb sits on the first dot, because the thumb
            // would cover it.
            if (selectedIndex > 0) {
                canvas.drawText(
                        formatScale(minScale),
                        currentX,
                        centerY + RADIUS_BIG_POINT * 1.5f,
                        textPaint
                )
            }
            currentX += measureTextWidth(formatScale(minScale), textPaint) + SPACE_POINT_BETWEEN_POINT
            // Left edge of the selected dot; the band of RADIUS_BG either side of it is where dots
            // are suppressed.
            val selectedX = advanceX(selectedIndex, currentX)
            val selectedStart = selectedX - RADIUS_BG
            val selectedEnd = selectedX + RADIUS_BG
            val maxIndex = (zoomBigScales.size - 1) * 10
            var selectedCenterX = 0f
            for (i in 0..maxIndex) {
                val isBigPoint = i % 10 == 0
                val radius = if (isBigPoint) RADIUS_BIG_POINT else RADIUS_SMALL_POINT
                // Each dot's centre is its left edge plus its radius, so one step advances by
                // diameter plus SPACE_POINT_BETWEEN_POINT, matching advanceX and the width built
                // in init.
                val centerX = currentX + radius
                val cx: Float
                // Points hidden under the selected thumb are skipped
                if (isBigPoint) {
                    cx = centerX
                    val shouldDrawPoint = centerX < selectedStart - radius || centerX > selectedEnd + radius
                    if (shouldDrawPoint) {
                        canvas.drawCircle(centerX, centerY, radius, pointPaint)
                    }
                } else {
                    cx = centerX
                    val shouldDrawPoint = centerX < selectedStart - radius || centerX > selectedEnd + radius
                    if (shouldDrawPoint) {
                        canvas.drawCircle(centerX, centerY, radius, smallPointPaint)
                    }
                }
                if (i == selectedIndex) {
                    selectedCenterX = cx
                }
                // Every centre is recorded, even for dots that were not drawn, so touch handling
                // can still reach positions under the thumb.
                pointXs.add(cx)
                currentX = cx + (if (i % 10 == 0) RADIUS_BIG_POINT else RADIUS_SMALL_POINT) + SPACE_POINT_BETWEEN_POINT
            }
            // The max label is hidden while the thumb sits on the last dot.
            if (selectedIndex < scaleValues.size - 1) {
                canvas.drawText(
                        formatScale(maxScale),
                        currentX,
                        centerY + RADIUS_BIG_POINT * 1.5f,
                        textPaint
                )
            }
            if (vertical) {
                // The gradient is tied to absolute coordinates, so it is rebuilt only when the
                // thumb centre moves and reused otherwise.
                if (shader == null || shaderX != selectedCenterX || shaderY != centerY) {
                    shader = RadialGradient(selectedCenterX, centerY, SHADER_RADIUS, shaderColors, shaderPositions, Shader.TileMode.CLAMP)
                    shaderX = selectedCenterX
                    shaderY = centerY
                }
                canvas.drawCircle(selectedCenterX, centerY, SHADER_RADIUS, shaderPaint.apply {
                    shader = this@MultipleZoomSeekBarV2.shader
                })
            }
            bgPaint.apply {
                color = ContextCompat.getColor(context, if (vertical) R.color.light_gray_3_40 else R.color.dark_gray_40)
                style = Paint.Style.FILL
            }
            canvas.drawCircle(selectedCenterX, centerY, RADIUS_BG, bgPaint)
            bgPaint.apply {
                color = ContextCompat.getColor(context, if (vertical) R.color.white else R.color.white_30)
                style = Paint.Style.STROKE
                strokeWidth = RADIUS_STROKE
            }
            // The stroke is centred on its path, so shrinking the radius by half the stroke width
            // keeps the ring's outer edge at RADIUS_BG.
            canvas.drawCircle(selectedCenterX, centerY, RADIUS_BG - RADIUS_STROKE / 2, bgPaint)
            if (labelVisible) {
                // Trims a trailing ".0": 2.0 renders as "2x", 1.5 stays "1.5x".
                var checkedZoomScale = String.format("%.1fx", checkedScale)
                if (checkedZoomScale.contains(".0")) {
                    checkedZoomScale = checkedZoomScale.replace(".0", "")
                }
                canvas.drawText(
                        checkedZoomScale,
                        selectedCenterX - measureTextWidth(checkedZoomScale, textPaint) / 2,
                        centerY + RADIUS_BIG_POINT * 1.5f,
                        textPaint
                )
            } else {
                // While a touch is active the label is hidden and a large dot marks the thumb
                // centre instead.
                canvas.drawCircle(selectedCenterX, centerY, RADIUS_BIG_POINT, pointPaint)
            }
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (!isEnabled) {
            return false
        }
        // Keeps scrolling parents from taking over the gesture once it has started in this view.
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        super.onTouchEvent(event)
        val currentX = event.x.toInt()
        val currentY = event.y.toInt()
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // pointXs is empty until the first onDraw after init, so a touch before then is
                // consumed without effect.
                val pointX = pointXs.getOrNull(selectedIndex) ?: return true
                val zoomBigScale = scaleValues.getOrNull(selectedIndex) ?: return true
                downX = currentX
                // Hit box is a square of RADIUS_BG around the current dot's centre; a hit here
                // starts a drag from the current value.
                if (currentX >= pointX - RADIUS_BG
                        && currentX <= pointX + RADIUS_BG
                        && currentY >= centerY - RADIUS_BG
                        && currentY <= centerY + RADIUS_BG) {
                    touching = true
                    setLabelVisible(false)
                    checkedScale = zoomBigScale
                    responseOnTouch?.onTouchShow(zoomBigScale)
                } else if (selectPointAt(event.x, event.y)) {
                    touching = true
                    setLabelVisible(false)
                    responseOnTouch?.onTouchShow(zoomBigScale)
                }

            }
            MotionEvent.ACTION_MOVE -> {
                lastX = currentX
                if (moveSelection(currentX)) {
                    responseOnTouch?.onTouchShow(checkedScale)
                }
            }
            // Releasing or a cancel always restores the label and reports the final value through
            // both callbacks. This happens even if no drag started.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                setLabelVisible(true)
                responseOnTouch?.onTouchShow(checkedScale)
                responseOnTouch?.onTouchFinish(checkedScale)
                touching = false
                lastX = 0
                downX = 0
            }
            else -> Unit
        }
        return true
    }

    fun setCheckedZoomScale(zoomScale: Float) {
        checkedScale = zoomScale
        // Finds the first gap whose upper end is at or above the value and picks the nearer end,
        // with ties going to the lower one. With values 1.0 and 1.1, 1.07 gives 0.03 < 0.07 and
        // selects 1.1. Values below the first entry select index 0.
        for (i in 0 until scaleValues.size - 1) {
            if (zoomScale <= scaleValues[i + 1]) {
                val index = if (scaleValues[i + 1] - zoomScale >= zoomScale - scaleValues[i]) {
                    i
                } else {
                    i + 1
                }
                if (selectedIndex == index) {
                    return
                }
                selectedIndex = index
                invalidate()
                return
            }
        }
        // Values above every entry pin the thumb to the last dot.
        selectedIndex = scaleValues.size - 1
        invalidate()
    }

    // Left edge of the point at the given index, counted from startX
    private fun advanceX(index: Int, startX: Float): Float {
        // Same per-dot step as onDraw (diameter plus spacing); an index past the end returns the
        // position after the last dot.
        var currentX = startX
        val maxIndex = (zoomBigScales.size - 1) * 10
        for (i in 0..maxIndex) {
            val isBigPoint = i % 10 == 0
            if (i == index) {
                return currentX
            }
            currentX += (if (isBigPoint) RADIUS_BIG_POINT else RADIUS_SMALL_POINT) * 2 + SPACE_POINT_BETWEEN_POINT
        }
        return currentX
    }

    /**
     * Uses the tight ink bounds from getTextBounds rather than the advance width; a null paint or
     * empty text measures 0.
     */
    private fun measureTextWidth(text: String, paint: Paint?): Int {
        if (paint == null || TextUtils.isEmpty(text)) {
            return 0
        }
        val rect = Rect()
        paint.getTextBounds(text, 0, text.length, rect)
        return rect.width()
    }

    private fun setLabelVisible(visible: Boolean) {
        labelVisible = visible
        invalidate()
    }

    /**
     * Tests only the large dots, which sit at every tenth index, with the same square hit box as
     * the thumb. It returns true only when a different dot is hit, so tapping the dot already
     * selected returns false. Requires pointXs to be filled by a draw with the current data.
     */
    private fun selectPointAt(touchX: Float, touchY: Float): Boolean {
        val pointCount = zoomBigScales.size
        for (i in 0 until pointCount) {
            val pointIndex = i * 10
            val pointX = pointXs[pointIndex]
            if (touchX >= pointX - RADIUS_BG
                    && touchX <= pointX + RADIUS_BG
                    && touchY >= centerY - RADIUS_BG
                    && touchY <= centerY + RADIUS_BG) {
                if (selectedIndex != pointIndex) {
                    selectedIndex = pointIndex
                    checkedScale = scaleValues[pointIndex]
                    return true
                }
            }
        }
        return false
    }

    private fun moveSelection(touchX: Int): Boolean {
        // Ignores moves when no drag is active, or when the finger has moved at most
        // RADIUS_SMALL_POINT from the down position and is still within RADIUS_BG of the thumb
        // dot, so small jitter does not change the value.
        if (!touching || abs(downX - lastX) <= RADIUS_SMALL_POINT && abs(pointXs[selectedIndex] - touchX) <= RADIUS_BG) {
            return false
        }
        val leftBound = paddingLeft.toFloat()
        val rightBound = (paddingLeft + contentWidth).toFloat()
        val minCenter = leftBound + RADIUS_BG
        val maxCenter = rightBound - RADIUS_BG
        // Within one thumb radius of either content edge, the thumb snaps to the first or last dot
        // and to the exact min or max scale.
        if (touchX.toFloat() in leftBound..minCenter) {
            selectedIndex = 0
            checkedScale = minScale
            invalidate()
            return true
        }
        if (touchX.toFloat() > maxCenter && touchX <= rightBound) {
            selectedIndex = (zoomBigScales.size - 1) * 10
            checkedScale = maxScale
            invalidate()
            return true
        }
        if (touchX.toFloat() in minCenter..maxCenter) {
            for (index in pointXs.indices) {
                val pointX = pointXs[index]
                // The first dot at or right of the finger and the one before it bracket the touch;
                // the nearer one is selected, with ties going to the left dot.
                if (touchX.toFloat() <= pointX) {
                    var selectedOffset = 0
                    if (index >= 1) {
                        selectedOffset = if (pointX - touchX >= touchX - pointXs[index - 1]) {
                            index - 1
                        } else {
                            index
                        }
                    }
                    selectedIndex = selectedOffset
                    // Interpolate the scale between the two neighbouring points
                    checkedScale = if (index >= 1) {
                        // Linear interpolation: dots at 100 and 110 holding 1.0 and 1.1 with the
                        // finger at 104 give 1.1 - 6 / 10 * 0.1 = 1.04, while index 99...
                        // selection goes to the dot at 100.
                        scaleValues[index] - (pointX - touchX) / (pointX - pointXs[index - 1]) * (scaleValues[index] - scaleValues[index - 1])
                    } else {
                        minScale
                    }
                    invalidate()
                    return true
                }
            }
            // A finger between the last dot and maxCenter matches no dot, so nothing changes.
            return false
        }
        return false
    }

    companion object {
        const val EPSILON = 1e-6
        /**
         * Sizes are converted from dp to pixels once, when the class is first loaded.
         */
        val RADIUS_BIG_POINT: Float = TPScreenUtils.dp2px(2f).toFloat()
        val RADIUS_SMALL_POINT: Float = TPScreenUtils.dp2px(1f).toFloat()
        val SPACE_POINT_BETWEEN_POINT: Float = TPScreenUtils.dp2px(5f).toFloat()
        val RADIUS_BG: Float = TPScreenUtils.dp2px(16f).toFloat()
        val RADIUS_STROKE: Float = TPScreenUtils.dp2px(2).toFloat()
        /**
         * The shadow ring reaches just past the outer edge of the thumb's stroke.
         */
        val SHADER_RADIUS = RADIUS_BG + RADIUS_STROKE
    }
}
