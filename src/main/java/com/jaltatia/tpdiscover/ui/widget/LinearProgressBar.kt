/*
 * Draws an indeterminate progress indicator as three side-by-side parallelogram bars whose
 * opacities cycle in a staggered wave, with optional text centered below them. parseAttributes
 * reads the styled attributes into the size, color and text fields, initPaint copies the colors
 * and text size into the two paints, and drawContent paints the bars using the current per-bar
 * alphas. startAnimation creates or restarts one looping animator that rewrites those alphas on
 * each frame and calls invalidate, so the next draw uses them.
 */
package com.jaltatia.tpdiscover.ui.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import com.jaltatia.tpdiscover.R
import java.util.Collections

class LinearProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ProgressBar(context, attrs, defStyleAttr) {

    private var barHeight = 0f  // 高度

    /**
     * Horizontal shift between each bar's top edge and its bottom edge: the top is drawn skew
     * pixels to the right of the bottom.
     */
    private var skew = 0f   // 偏移

    /**
     * Horizontal space in pixels between neighbouring bars; stays 0 unless the barGap attribute is
     * present.
     */
    private var gap = 0f

    /**
     * This field holds an ARGB color, resolved from the default color resource in
     * parseAttributes until the barColor attribute replaces it.
     */
    private var barColor = defaultColor // 默认颜色

    private var marginTop = 0f // 文字距离进度条的距离

    /**
     * Null until parseAttributes fills it with three zeros; the animator listener writes entries 0
     * to 2 and drawBars reads them.
     */
    private var alphas: ArrayList<Int>? = null   // 三个进度条的透明度

    // 透明变化数组
    private val startAlphas = intArrayOf(0, 255, 255, 0, 0)
    /**
     * Indexed by segment 0 to 4 of the 40-unit animation cycle: within a segment a bar's alpha
     * moves linearly from startAlphas to endAlphas, which gives fade in, hold, fade out, then two
     * fully transparent segments.
     */
    private val endAlphas = intArrayOf(255, 255, 0, 0, 0)


    override fun drawContent(canvas: Canvas) {
        drawBars(canvas)
    }

    /**
     * x centers text of textWidth in the view width; y is the bars' bottom edge (paddingTop +
     * barHeight) plus marginTop. textHeight is not used.
     */
    override fun getTextPosition(textWidth: Float, textHeight: Float): FloatArray {
        val x = width / 2 - textWidth / 2
        val y = paddingTop + barHeight + marginTop
        return floatArrayOf(x, y)
    }

    override fun parseAttributes(context: Context, attrs: AttributeSet?) {
        // Resets all three bar alphas to fully transparent before any animation frame sets them.
        alphas = ArrayList(3)
        Collections.addAll(alphas, 0, 0, 0)

        barColor = ContextCompat.getColor(context, defaultColor)
        barHeight = resources.getDimension(R.dimen.linear_progress_bar_height)

        val ta = context.obtainStyledAttributes(attrs, R.styleable.LinearProgressBar)
        val count = ta.length()
        // Only attributes present in attrs are visited, so skew, gap and marginTop stay 0, and the
        // text fields keep their current values, unless set. The fallbacks passed to the getters
        // apply only if a present attribute yields no value.
        for (i in 0 until count) {
            val attr = ta.getIndex(i)
            if (attr == R.styleable.LinearProgressBar_barColor) {
                barColor = ta.getColor(attr, ContextCompat.getColor(context, R.color.linear_progress_bar_color))
            } else if (attr == R.styleable.LinearProgressBar_barHeight) {
                barHeight = ta.getDimension(attr, resources.getDimension(R.dimen.linear_progress_bar_height))
            } else if (attr == R.styleable.LinearProgressBar_barSkew) {
                skew = ta.getDimension(attr, resources.getDimension(R.dimen.linear_progress_bar_offset))
            } else if (attr == R.styleable.LinearProgressBar_barGap) {
                gap = ta.getDimension(attr, resources.getDimension(R.dimen.linear_progress_bar_gap))
            } else if (attr == R.styleable.LinearProgressBar_textColor) {
                textColor = ta.getColor(attr, Color.parseColor("#FFFFFF"))
            } else if (attr == R.styleable.LinearProgressBar_textSize) {
                // Stored as whole pixels, truncating the dimension; the fallback is 30sp converted
                // to pixels.
                textSize = ta.getDimension(
                    attr,
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP,
                        30f,
                        resources.displayMetrics
                    )
                ).toInt()
            } else if (attr == R.styleable.LinearProgressBar_showText) {
                isShowText = ta.getBoolean(attr, true)
            } else if (attr == R.styleable.LinearProgressBar_textMarginTop) {
                marginTop = ta.getDimension(attr, resources.getDimension(R.dimen.linear_progress_bar_offset))
            }
        }
        // Returns the TypedArray to the framework once every value has been read; it must not be
        // used afterwards.
        ta.recycle()
    }

    /**
     * Copies barColor, textColor and textSize into new paints at call time, so later changes to
     * those fields do not reach drawing until initPaint runs again.
     */
    override fun initPaint() {
        mPaint = Paint()
        mPaint?.run {
            style = Paint.Style.FILL
            color = barColor
            isAntiAlias = true
        }

        mTextPaint = Paint()
        mTextPaint?.run {
            color = textColor
            textSize = this@LinearProgressBar.textSize.toFloat()
            typeface = Typeface.DEFAULT_BOLD
            strokeWidth = 0f
        }
    }

    @Synchronized
    private fun drawBars(canvas: Canvas) {
        // Width left after the padding, the skew and two gaps is split evenly among three bars, so
        // the last bar's top-right corner lands at width minus paddingRight. For example, width
        // 330, no padding, skew 30 and gap 0 give barWidth 100.
        val barWidth = ((width - paddingLeft).toFloat() - paddingRight - skew - gap * 2) / 3

        for (i in 0..2) {
            // Until alphas exists, the paint keeps whatever alpha it last had.
            if (alphas != null) {
                mPaint?.alpha = alphas!![i]
            }

            // With barWidth 100 and skew 30, bar 1 has its top edge from 130 to 230 and its bottom
            // edge from 100 to 200.
            val startx: Float = paddingLeft + skew + i * barWidth + i * gap
            val path = Path()
            path.moveTo(startx, paddingTop.toFloat())
            path.lineTo(startx - skew, paddingTop + barHeight)
            path.lineTo(startx - skew + barWidth, paddingTop + barHeight)
            path.lineTo(startx + barWidth, paddingTop.toFloat())
            path.close()
            mPaint?.let {
                canvas.drawPath(path, it)
            }
        }
    }

    override fun startAnimation() {
        // A repeat call reuses the existing animator and starts it only if it is not running, so
        // the update listener is never added twice.
        if (mValueAnimator != null) {
            if (mValueAnimator?.isRunning == false) {
                mValueAnimator?.start()
            }
        } else {
            // 最大值为40，从0到40循环执行
            mValueAnimator = ValueAnimator.ofFloat(0f, 40f)
            mValueAnimator?.let { animator ->
                animator.addUpdateListener { animation ->
                    val value = animation.animatedValue as Float
                    // Bars are staggered by 8 units, one segment. At value 12, bar 0 has index 12
                    // (segment 1, alpha 255), bar 1 has index 4 (segment 0, 255 * 4/8 gives 127)
                    // and bar 2 has index 36 (segment 4, alpha 0). Adding 40 keeps the index
                    // non-negative for bars 1 and 2.
                    for (i in 0..2) {
                        // 设置每个进度条的透明度 i*8 是错位显示
                        val index: Int = ((40 + value - i * 8).toInt() % 40)
                        // 透明动画 40 等差划分成五等份 每份8 取余计算出份数 计算(endAlpha - startAlpha) * offset
                        // offset为每份百分比 找出差值 得出x = (255 - 0) * 0.3 初始alpha0 + x = 当前alpha
                        alphas!!.set(i,
                            (startAlphas[index / 8] + (endAlphas[index / 8] - startAlphas[index / 8]) * (index % 8 / 8f)).toInt()
                        )
                    }
                    invalidate()
                }

                animator.run {
                    // One 0-to-40 pass every 2000 ms, so each 8-unit segment lasts 400 ms and the
                    // wave repeats at constant speed without end.
                    duration = 2000
                    interpolator = LinearInterpolator()
                    repeatCount = ValueAnimator.INFINITE
                    start()
                }
            }
        }
    }

    companion object {
        private val defaultColor = R.color.linear_progress_bar_default_color
    }
}
