/*
 * Draws a horizontal zoom slider with labelled major ticks, nine unlabelled minor ticks between
 * each pair, and a round thumb, and turns touches into zoom values. init() builds the tick values
 * and content width and requests layout, onMeasure sizes the view from that width, and onDraw lays
 * out the dots and records their centres in pointPositions. The touch handlers use those centres
 * to hit-test and move the thumb, so touches only take effect after a first draw. selectedIndex is
 * the thumb's tick and checkedScale the exact value shown and reported through ResponseOnTouch.
 */
package com.jaltatia.uifoundation.view.seekbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.text.string.toFloatSafe
import com.jaltatia.uifoundation.R
import kotlin.math.abs
import java.util.Locale

class MultipleZoomSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * Fill paint for both tick sizes and for the small dot shown on the thumb while dragging.
     */
    private val paint = Paint().apply {
        isAntiAlias = true
        color = Color.WHITE
        style = Paint.Style.FILL
    }
    /**
     * Used both to measure the end labels in init() and onDraw and to draw them, so changing its
     * text size moves every dot position.
     */
    private val textPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        textSize = TPScreenUtils.dp2px(11f, context).toFloat()
        color = Color.WHITE
        isFakeBoldText = true
    }
    /**
     * Shared by the thumb fill and its border, so onDraw resets colour and style before each of
     * the two circles.
     */
    private val circlePaint = Paint().apply { isAntiAlias = true }
    /**
     * Set only in onDraw and read by the touch hit-tests, so it is 0 until the first draw.
     */
    private var centerY = 0f
    private var showLabel = true
    /**
     * Rebuilt on every draw with one centre per scaleValues entry, in the same order, so
     * selectedIndex indexes both lists.
     */
    private val pointPositions = mutableListOf<Float>() //记录所有点的中心x值

    companion object {
        // Computed once when the companion initialises; a major dot plus its gap takes 4dp + 5dp =
        // 9dp, a minor dot 2dp + 5dp = 7dp.
        val RADIUS_BIG_POINT = TPScreenUtils.dp2px(2f).toFloat()  //大点(文本对应点)半径
        val RADIUS_SMALL_POINT = TPScreenUtils.dp2px(1f).toFloat() //小点半径
        val SPACE_POINT_BETWEEN_POINT = TPScreenUtils.dp2px(5f).toFloat()    //小点间间隔
        val RADIUS_BG = TPScreenUtils.dp2px(16f).toFloat()     //滑动球半径

        const val EPSILON = 0.000001
    }

    interface ResponseOnTouch {
        /**
         * seek bar滑动释放时的回调
         */
        fun onTouchFinish(zoomScale: Float)

        /**
         * seek bar滑动时的回调
         */
        fun onTouchShow(zoomScale: Float)
    }

    /**
     * Drops the decimal only when the fraction is below EPSILON, so 2.0 gives "2x" and 1.5 gives
     * "1.5x".
     */
    private fun formatScale(scale: Float): String {
        val integerPart = scale.toInt()
        return if (scale - integerPart < EPSILON) {
            String.format("%dx", integerPart)
        } else {
            String.format("%.1fx", scale)
        }
    }

    var responseOnTouch: ResponseOnTouch? = null

    /**
     * With n major scales it holds (n - 1) * 10 + 1 values, and index i * 10 is always the i-th
     * major scale; for [1, 2, 3] that is 1.0, 1.1 … 2.9, 3.0, 21 entries.
     */
    private val scaleValues = mutableListOf<Float>()  // 所有的刻度项(包含所有有文字的大刻度和没有文字的小刻度)
    private val bigScaleList = mutableListOf<Float>()  // 记录传进来的有文本的大刻度列表
    private var minScale = 1f
    private var maxScale = 3f

    /**
     * Can lie between ticks while dragging, unlike selectedIndex, which always names a tick.
     */
    private var checkedScale = 1f

    /**
     * Stays 0 until init() runs, so the view then measures to its horizontal padding only.
     */
    private var totalWidth = 0// Seekbar内容宽度 = 两端文字宽度 + 所有点及间隔（不含padding）
    private var viewHeight = 0
    private var selectedIndex = 0//选中点的index

    private var isTouch = false//是否处于按住选择状态

    /**
     * Returns early on an equal list, so repeated calls with the same data cause no relayout.
     */
    fun init(list: List<Float>) {
        if (bigScaleList == list) {
            return
        }
        bigScaleList.clear()
        bigScaleList.addAll(list)
        scaleValues.clear()

        val size = bigScaleList.size
        // A non-empty list is required here whenever it differs from the current one, since index
        // 0 is read unconditionally.
        minScale = bigScaleList[0]
        maxScale = bigScaleList[size - 1]
        var width = measureTextWidth(formatScale(minScale), textPaint).toFloat()

        for (i in 0 until size - 1) {
            //小数部分 按0.1进行切分
            val bigNum = bigScaleList[i]
            val baseNum = bigNum
            // Each interval is cut into tenths; from 1 to 2 the step is 0.1, giving minor ticks
            // 1.1 to 1.9.
            val space = (bigScaleList[i + 1] - bigNum) * 0.1f

            //按间隔切分出点
            scaleValues += bigNum
            //大点 后面的有字的点
            width += RADIUS_BIG_POINT * 2 + SPACE_POINT_BETWEEN_POINT

            for (j in 1 until 10) {
                // Formatting with one decimal in Locale.US rounds away float drift such as
                // 1.30000001 and keeps a dot as the separator before parsing back.
                scaleValues += String.format(Locale.US, "%.1f", baseNum + j * space).toFloatSafe()
                //小点 中间点
                width += RADIUS_SMALL_POINT * 2 + SPACE_POINT_BETWEEN_POINT
            }
        }

        width += (RADIUS_BIG_POINT * 2 + SPACE_POINT_BETWEEN_POINT)
        width += measureTextWidth(formatScale(maxScale), textPaint) + SPACE_POINT_BETWEEN_POINT

        // Padding is added to the measured width in onMeasure; this value excludes it.
        totalWidth = width.toInt()

        //最后一项 用于加入有字的点
        scaleValues += String.format(Locale.US, "%.1f", maxScale).toFloatSafe()
        // The content width has just changed, so a new measure pass is needed, not only a redraw.
        requestLayout()
    }

    fun isDataEmpty(): Boolean {
        return bigScaleList.isEmpty()
    }

    /**
     * Lays the dots out from the left padding in the same slot order as advanceToIndex, hiding the
     * dots and end labels that the thumb covers.
     */
    public override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (bigScaleList.isEmpty()) {
            return
        }
        var currX: Float


        if (canvas != null) {
            pointPositions.clear()

            // 垂直中心
            centerY = (paddingTop + RADIUS_BG).toFloat()

            //左padding
            currX = paddingLeft.toFloat()

            //绘制最小缩放
            if (selectedIndex > 0) {
                // Skipped at index 0, where the thumb sits on the first dot and would cover the
                // label.
                canvas.drawText(formatScale(minScale), currX, centerY + RADIUS_BIG_POINT * 1.5f, textPaint)
            }

            currX += measureTextWidth(formatScale(minScale), textPaint)
            currX += SPACE_POINT_BETWEEN_POINT

            //累加index个刻度的距离,得到选中点的起始x
            val selectedX = advanceToIndex(selectedIndex, currX)
            // selectedX is the left edge of the selected slot, and dots whose centre falls within
            // the thumb radius plus their own radius of it are left undrawn.
            val leftLimit = selectedX - RADIUS_BG
            val rightLimit = selectedX + RADIUS_BG
            var nowMaxLimit = 0f

            //绘制缩放点
            for (i in 0..(bigScaleList.size - 1) * 10) {
                //纵坐标居中
                val top = centerY
                // Every tenth index is a major tick, matching the layout of scaleValues.
                if (i % 10 == 0) {
                    val radius = RADIUS_BIG_POINT
                    val center = currX + radius
                    if (center < leftLimit - radius || center > rightLimit + radius) {
                        canvas.drawCircle(center, top, radius, paint)
                    }
                    if (i == selectedIndex) {
                        nowMaxLimit = center
                    }
                    // Saved even for hidden dots so that each index keeps its place for the touch
                    // code.
                    pointPositions.add(center)
                    currX = center + radius + SPACE_POINT_BETWEEN_POINT
                } else {
                    val radius = RADIUS_SMALL_POINT
                    val center = currX + radius
                    if (center < leftLimit - radius || center > rightLimit + radius) {
                        canvas.drawCircle(center, top, radius, paint)
                    }
                    if (i == selectedIndex) {
                        nowMaxLimit = center
                    }
                    pointPositions.add(center)
                    currX = center + radius + SPACE_POINT_BETWEEN_POINT
                }
            }

            //绘制最大缩放
            if (selectedIndex < scaleValues.size - 1) {
                // Left out when the thumb is on the last tick.
                canvas.drawText(formatScale(maxScale), currX, centerY + RADIUS_BIG_POINT * 1.5f, textPaint)
            }

            //绘制滑球 背景圆
            circlePaint.color = ContextCompat.getColor(context, R.color.dark_gray_40)
            circlePaint.style = Paint.Style.FILL
            // The fill is drawn before the 0.5dp border so the border stays visible on top.
            canvas.drawCircle(nowMaxLimit, centerY, RADIUS_BG.toFloat(), circlePaint)

            //绘制滑球 边框
            circlePaint.color = ContextCompat.getColor(context, R.color.white_40)
            circlePaint.style = Paint.Style.STROKE
            circlePaint.strokeWidth = TPScreenUtils.dp2px(0.5f).toFloat()
            canvas.drawCircle(nowMaxLimit, centerY, RADIUS_BG.toFloat(), circlePaint)

            // The value is shown at rest and replaced by a small dot while a drag is in progress.
            if (showLabel) {
                //未滑动时 绘制数值
                var scaleStr = String.format("%.1fx", checkedScale)
                // Removes a trailing ".0", so 2.0 reads "2x" while 1.5 stays "1.5x".
                if (scaleStr.contains(".0")) {
                    scaleStr = scaleStr.replace(".0", "")
                }
                canvas.drawText(scaleStr, nowMaxLimit - measureTextWidth(scaleStr, textPaint) / 2, centerY + RADIUS_BIG_POINT * 1.5f, textPaint)
            } else {
                //滑动时 绘制点
                canvas.drawCircle(nowMaxLimit, centerY, RADIUS_BIG_POINT.toFloat(), paint)
            }
        }
    }

    /**
     * The measure specs are ignored: the height is the thumb's diameter plus the vertical padding,
     * and the width is the content width plus the horizontal padding.
     */
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        viewHeight = (RADIUS_BG * 2 + paddingTop + paddingBottom).toInt()

        setMeasuredDimension(totalWidth + paddingLeft + paddingRight, viewHeight)
    }

    // 记录手指按下和移动时的位置
    private var downX = 0
    private var lastX = 0

    /**
     * Always returns true so that the later MOVE and UP events of the same gesture keep arriving
     * here.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        super.onTouchEvent(event)
        val now = event.x.toInt()
        val y = event.y.toInt()

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Nothing has been drawn yet, so there are no positions to hit-test.
                if (pointPositions.isEmpty()) return true
                downX = now
                val leftLimit = pointPositions[selectedIndex] - RADIUS_BG
                val rightLimit = pointPositions[selectedIndex] + RADIUS_BG
                val topLimit = centerY - RADIUS_BG
                val bottomLimit = centerY + RADIUS_BG

                // The hit area is a square of thumb radius around the selected dot's centre.
                if (now >= leftLimit && now <= rightLimit && y >= topLimit && y <= bottomLimit) {
                    //按在已选中的点上
                    isTouch = true
                    setShowLabel(false)

                    checkedScale = scaleValues[selectedIndex]
                    responseOnTouch?.onTouchShow(checkedScale)
                } else {
                    //如果不是已选位置 则判断是否在大点上
                    if (selectNearestPoint(event.x, event.y)) {
                        isTouch = true
                        setShowLabel(false)

                        // A tap on a different major tick selects it at once and starts a drag
                        // from there.
                        responseOnTouch?.onTouchShow(scaleValues[selectedIndex])
                    }
                }
            }

            MotionEvent.ACTION_MOVE -> {
                // 只有点击选择状态才会被响应
                lastX = now
                // updateByTouchX does nothing unless DOWN started a drag, so moves that began
                // elsewhere are ignored.
                val res = updateByTouchX(now)
                if (res) {
                    responseOnTouch?.onTouchShow(checkedScale)
                }
            }

            // UP or CANCEL always reports the current value to both callbacks, even if no drag
            // started.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Restores the label before reporting the final value so the next draw shows it.
                setShowLabel(true)
                responseOnTouch?.onTouchShow(checkedScale)
                responseOnTouch?.onTouchFinish(checkedScale)
                isTouch = false
                lastX = 0
                downX = 0
            }
        }
        return true
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        return if (isEnabled) {
            // Keeps a scrolling parent from taking over the gesture; a disabled view returns false
            // and gets no events.
            parent.requestDisallowInterceptTouchEvent(true)
            super.dispatchTouchEvent(event)
        } else {
            false
        }
    }

    /**
     * Sums the slot widths of every index before the given one; for index 11 that is two major and
     * nine minor slots, 2 * 9dp + 9 * 7dp = 81dp.
     */
    private fun advanceToIndex(index: Int, startX: Float): Float {
        var x = startX
        for (i in 0..(bigScaleList.size - 1) * 10) {
            if (i == index) {
                break
            }
            x += if (i % 10 == 0) {
                val radius = RADIUS_BIG_POINT
                radius * 2 + SPACE_POINT_BETWEEN_POINT
            } else {
                val radius = RADIUS_SMALL_POINT
                radius * 2 + SPACE_POINT_BETWEEN_POINT
            }
        }
        return x
    }

    /**
     * Gives the tight pixel width of the glyph bounds, and 0 for a null paint or empty text.
     */
    private fun measureTextWidth(text: String, paint: Paint?): Int {
        if (paint == null || TextUtils.isEmpty(text)) {
            return 0
        }

        val rect = Rect()
        paint.getTextBounds(text, 0, text.length, rect)
        return rect.width()
    }

    /**
     * Keeps the exact value for the label but moves the thumb to the nearest tick; with ticks 1.2
     * and 1.3, a value of 1.26 is 0.04 from 1.3 and 0.06 from 1.2, so index 3 (1.3) is chosen.
     */
    fun setCheckedZoomScale(zoomScale: Float) {
        checkedScale = zoomScale
        // 在缩放值列表中找到距离最近的一个刻度
        for (i in 0 until scaleValues.size - 1) {
            if (zoomScale <= scaleValues[i + 1]) {
                val prev = scaleValues[i]
                val next = scaleValues[i + 1]
                val afterIndex = i + 1
                // An exact tie goes to the lower tick, and values below the first tick also land
                // on index 0.
                val nearestIndex = if (next - zoomScale >= zoomScale - prev) {
                    i
                } else {
                    afterIndex
                }

                if (selectedIndex == nearestIndex) {
                    return
                } else {
                    selectedIndex = nearestIndex
                    invalidate()
                    return
                }
            }
        }
        //未找到说明已经到最大缩放
        selectedIndex = scaleValues.size - 1
        invalidate()
    }

    /**
     * 设置是否展示当前缩放值，否则展示滑动条上的点
     */
    private fun setShowLabel(showLabel: Boolean) {
        // Every change redraws, since the label and the drag dot are drawn in the same spot.
        this.showLabel = showLabel
        invalidate()
    }

    /*
    *  用户触屏选择所在的大刻度
    * */
    private fun selectNearestPoint(x: Float, y: Float): Boolean {
        // Tests only the major ticks, each with a square of thumb radius around its centre, and
        // returns true only when a tick other than the current one is hit.
        for (i in 0..(bigScaleList.size - 1)) {
            val item = i * 10
            //判断x与y是否在当前点的范围内
            val leftLimit = pointPositions[item] - RADIUS_BG
            val rightLimit = pointPositions[item] + RADIUS_BG
            val bottomLimit = centerY - RADIUS_BG
            val topLimit = centerY + RADIUS_BG
            if (x >= leftLimit && x <= rightLimit && y >= bottomLimit && y <= topLimit) {
                //当前本身处于选中状态时不重复选中
                if (selectedIndex != item) {
                    // The value snaps to the exact major scale, with no interpolation.
                    selectedIndex = item
                    checkedScale = scaleValues[selectedIndex]
                    return true
                }
            }
        }
        return false
    }


    /**
     * 通过触摸的x坐标 移动选中点的位置
     */
    private fun updateByTouchX(x: Int): Boolean {
        // Returns true only when the thumb moved, which is when MOVE reports a new value.
        if (!isTouch) {
            return false
        }
        // Ignores jitter while the finger has moved at most a minor-dot radius since DOWN and is
        // still over the thumb.
        if (abs(downX - lastX) <= RADIUS_SMALL_POINT && abs(pointPositions[selectedIndex] - x) <= RADIUS_BG) {
            return false
        }
        val now = x

        val lowLimit = paddingLeft + RADIUS_BG
        val highLimit = totalWidth + paddingLeft - RADIUS_BG
        // A touch within one thumb radius of the left content edge snaps to the minimum.
        if (paddingLeft.toFloat() <= now && now <= lowLimit) {
            selectedIndex = 0
            checkedScale = minScale
            invalidate()
            return true
        }

        // Likewise, the last thumb radius before the right content edge snaps to the last tick and
        // the maximum.
        if (now > totalWidth + paddingLeft - RADIUS_BG && x <= totalWidth + paddingLeft) {
            selectedIndex = (bigScaleList.size - 1) * 10
            checkedScale = maxScale
            invalidate()
            return true
        }

        if (lowLimit <= now && now <= highLimit) {
            for ((index, pointPosition) in pointPositions.withIndex()) {
                if (now <= pointPosition) {
                    // Picks the nearer of the first centre at or right of the finger and the
                    // centre before it, and a tie goes to the left one.
                    val nearestIndex = if (index >= 1 && pointPosition - now >= now - pointPositions[index - 1]) {
                        index - 1
                    } else {
                        index
                    }
                    selectedIndex = nearestIndex
                    checkedScale = if (index < 1) {
                        minScale
                    } else {
                        // Interpolates linearly between the two neighbouring ticks; with centres
                        // at 100 and 107 for 1.2 and 1.3 and the finger at 103, the value is 1.3 -
                        // 4/7 * 0.1 ≈ 1.243.
                        scaleValues[index] - (pointPosition - now) / (pointPosition - pointPositions[index - 1]) * (scaleValues[index] - scaleValues[index - 1])
                    }
                    invalidate()
                    return true
                }
            }
        }
        // Reached when the finger is outside the padded content or past the last centre inside the
        // middle band.
        return false
    }
}
