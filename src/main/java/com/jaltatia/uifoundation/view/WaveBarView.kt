/*
 * A View that draws three bottom-aligned vertical bars whose heights rise and fall in a repeating
 * wave. onMeasure derives the bar width, the gaps and the three base heights from the size. An
 * infinite linear ValueAnimator feeds a 0 to 1 fraction into updateBarHeights, and onDraw paints
 * the current heights. The animation starts when the view attaches to a window and is cancelled
 * when it detaches.
 */
package com.jaltatia.uifoundation.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.jaltatia.uifoundation.R
import androidx.core.content.ContextCompat
import tracelog.MethodTrace

class WaveBarView constructor(context: Context, attrs: AttributeSet) : View(context, attrs) {
    private val barPaint: Paint = Paint().apply {
        style = Paint.Style.FILL
    }

    private var barGap = 0f
    private var barWidth = 0f
    private var normalBarHeight = 0f
    private var middleBarHeight = 0f
    private var topBarHeight = 0f

    /**
     * The array is filled from the height fields while they are still 0, so all three bars have
     * zero height until the first animator update writes real values.
     */
    private val barHeights = floatArrayOf(
        normalBarHeight,
        middleBarHeight,
        topBarHeight
    )
    private val barPath = Path()
    private val barRect = RectF()

    private var barColor = Color.WHITE
    private var animationDuration = 1000L

    /**
     * This is declared after animationDuration, so it starts with the 1000 ms default;
     * setAnimationDuration changes it later.
     */
    private val waveAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = animationDuration
        repeatCount = ValueAnimator.INFINITE
        repeatMode = ValueAnimator.RESTART
        interpolator = LinearInterpolator()
        addUpdateListener { animator ->
            MethodTrace.enter(8298)
            val fraction = (animator.animatedValue as? Float)
            fraction?.run {
                updateBarHeights(this)
                invalidate()
                MethodTrace.exit(8298)
            } ?: run {
                MethodTrace.exit(8298)
            }
        }
    }

    init {
        MethodTrace.enter(8276)
        attrs?.let {
            context.obtainStyledAttributes(
                it,
                R.styleable.WaveBarView
            ).apply {
                barColor = getColor(
                    R.styleable.WaveBarView_barColor,
                    ContextCompat.getColor(context, R.color.theme_highlight_on_dark_bg)
                )
                recycle()
            }
        }
        MethodTrace.exit(8276)
    }

    override fun onAttachedToWindow() {
        MethodTrace.enter(8350)
        super.onAttachedToWindow()
        startAnimation()
        MethodTrace.exit(8350)
    }

    override fun onDetachedFromWindow() {
        MethodTrace.enter(8354)
        super.onDetachedFromWindow()
        stopAnimation()
        MethodTrace.exit(8354)
    }

    override fun onDraw(canvas: Canvas) {
        MethodTrace.enter(8338)
        super.onDraw(canvas)
        var left = barGap
        barPaint.color = barColor
        barHeights.forEach {
            barRect.set(
                left,
                topBarHeight - it + barGap,
                left + barWidth,
                topBarHeight + barGap
            )
            barPath.reset()
            barPath.addRoundRect(barRect, 1f, 1f, Path.Direction.CW)
            canvas.drawPath(barPath, barPaint)
            left += barWidth + barGap
        }
        MethodTrace.exit(8338)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        MethodTrace.enter(8310)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        // Sizes come from the measure specs. The width splits into 7 equal parts: gap, bar, gap,
        // bar, gap, bar, gap. The height minus two gaps splits into 14 units, giving base heights
        // of 6, 10 and 14 units. Example: 70 by 160 gives a gap and bar width of 10 and heights of
        // 60, 100 and 140.
        barGap = width / PATH_MAX_PART.toFloat()
        barWidth = barGap
        normalBarHeight = (height - barGap * 2) / TOTAL_SIZE * NORMAL_BAR_FACTOR
        middleBarHeight = (height - barGap * 2) / TOTAL_SIZE * BAR_FACTOR
        topBarHeight = (height - barGap * 2) / TOTAL_SIZE * TOTAL_SIZE
        MethodTrace.exit(8310)
    }

    fun setBarColor(color: Int) {
        MethodTrace.enter(8345)
        barColor = color
        invalidate()
        MethodTrace.exit(8345)
    }

    fun setAnimationDuration(duration: Long) {
        MethodTrace.enter(8347)
        animationDuration = duration
        waveAnimator.duration = animationDuration
        MethodTrace.exit(8347)
    }

    fun startAnimation() {
        MethodTrace.enter(8342)
        // Starts only if not already started, so an earlier manual start is not restarted when the
        // view attaches.
        if (!waveAnimator.isStarted) {
            waveAnimator.start()
        }
        MethodTrace.exit(8342)
    }

    fun stopAnimation() {
        MethodTrace.enter(8344)
        if (waveAnimator.isStarted) {
            waveAnimator.cancel()
        }
        MethodTrace.exit(8344)
    }

    private fun updateBarHeights(fraction: Float) {
        MethodTrace.enter(8285)
        barHeights[0] = computeBarHeight(normalBarHeight, fraction)
        barHeights[1] = computeBarHeight(middleBarHeight, fraction)
        barHeights[2] = computeBarHeight(topBarHeight, fraction)
        MethodTrace.exit(8285)
    }

    private fun computeBarHeight(height: Float, fraction: Float): Float {
        // Shifts the height up by twice the range (top minus normal) times the fraction, then
        // folds it back so it stays between normalBarHeight and topBarHeight as a triangle wave.
        // With 60 and 140, a start of 60 at fraction 0.75 gives 180, which folds to 100. At
        // fraction 1 it gives 220, which takes the second branch and returns 60. The three
        // different start heights offset each bar's phase.
        var result = height + (topBarHeight - normalBarHeight) * fraction * 2
        if (result >= topBarHeight) {
            result =
                if (result < topBarHeight * 2 - normalBarHeight) topBarHeight - (result - topBarHeight) else normalBarHeight + result - (topBarHeight * 2 - normalBarHeight)
        }
        return result
    }

    companion object {
        private const val TOTAL_SIZE = 14f
        private const val NORMAL_BAR_FACTOR = 6
        private const val BAR_FACTOR = 10
        private const val PATH_MAX_PART = 7
    }
}
