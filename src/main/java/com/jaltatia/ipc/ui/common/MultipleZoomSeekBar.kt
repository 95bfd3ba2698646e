/*
 * A horizontal zoom picker drawn as a row of dots: one big dot per zoom level given to init and
 * nine small dots between each neighbouring pair, with a larger selected circle over the current
 * value. init(list) builds the per-dot zoom values and the content width, which onMeasure turns
 * into the measured size. onDraw lays the dots out left to right and stores each dot's center X in
 * mCircleCenterXList, and the touch code hit-tests against that list, so touches do nothing until
 * a draw has run. mCurPosition is the index shared by the zoom-value list and the center list;
 * touches move it and report it through ResponseOnTouch.
 */
package com.jaltatia.ipc.ui.common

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

import com.jaltatia.ipc.R

import common.ui.util.DisplayUtils

import kotlin.math.abs
import java.util.Locale

class MultipleZoomSeekBar : View {

    @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attributeSet, defStyleAttr)

    private var mCenterY = 0F
    private lateinit var mPaint: Paint
    private lateinit var mTextPaint: Paint
    private lateinit var mSelectedPaint: Paint

    private var mIsShowText = false
    private lateinit var mCircleCenterXList: MutableList<Float>  //记录所有的圆心X，用于判断圆心点击
    private lateinit var mZoomSmallScaleList: MutableList<Float> //小刻度对应的zoomScale
    private lateinit var mZoomBigScaleList: MutableList<Float>   //大刻度支持的zoomScale
    /**
     * Set from the first and last entries of the list passed to init; these values are only
     * defaults.
     */
    private var mZoomRangeMin = 0F
    private var mZoomRangeMax = 0F
    private var mWidth = 0
    /**
     * Content width without padding, computed in init with the same per-dot steps onDraw uses to
     * advance.
     */
    private var mContentWidth = 0
    private var mHeight = 0
    /**
     * Index into mZoomSmallScaleList and mCircleCenterXList, from 0 to (big level count - 1) * 10;
     * multiples of 10 are big dots.
     */
    private var mCurPosition = 0
    /**
     * Set by a down event on the selected circle or on a big dot; responseTouch ignores moves
     * unless it is set.
     */
    private var mIsCanSeek = false

    /**
     * X of the down event, compared with mUpX to tell a tap from a drag.
     */
    private var mDownX = 0
    private var mUpX = 0

    var responseOnTouch: ResponseOnTouch? = null

    companion object {
        /**
         * Pixel sizes converted from dp once, when the class loads.
         */
        private val bigDotRadius = DisplayUtils.dpToPx(2f)
        private val smallDotRadius = DisplayUtils.dpToPx(1f)
        private val dotSpacing = DisplayUtils.dpToPx(5f)
        private val selectedRadius = DisplayUtils.dpToPx(16f)
    }

    /**
     * Until init(list) is called the lists stay empty, so onDraw draws nothing and touches are
     * ignored.
     */
    init {
        mPaint = Paint().apply {
            isAntiAlias = true
            color = Color.WHITE
            style = Paint.Style.FILL
        }
        mTextPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            textSize = DisplayUtils.dpToPx(11f)
            color = Color.WHITE
            isFakeBoldText = true
        }
        mSelectedPaint = Paint().apply {
            isAntiAlias = true
        }

        mIsShowText = true
        mCircleCenterXList = ArrayList()
        mZoomSmallScaleList = ArrayList()
        mZoomBigScaleList = ArrayList()
        mZoomRangeMin = 1F
        mZoomRangeMax = 3F
        mWidth = 0
        mHeight = 0
        mCurPosition = 0
        mIsCanSeek = false

        mIsShowText = true
        mDownX = 0
        mUpX = 0
    }

    /**
     * Requires a non-empty list, since the first element is read. Example with [1, 2, 4]: the 1→2
     * segment gives 1.0, 1.1 … 1.9; the 2→4 segment steps by 0.2 and gives 2.0, 2.2 … 3.8; then
     * 4.0 is appended, for 21 values in total.
     */
    fun init(zoomBigScaleList: List<Float>) {
        // List equality compares contents, so passing the same levels again keeps the current
        // state and skips the rebuild.
        if (mZoomBigScaleList == zoomBigScaleList)
            return

        mZoomBigScaleList.clear()
        mZoomBigScaleList.addAll(zoomBigScaleList)
        mZoomSmallScaleList.clear()

        val size = mZoomBigScaleList.size
        mZoomRangeMin = mZoomBigScaleList[0]
        mZoomRangeMax = mZoomBigScaleList[size - 1]
        var width = 0F
        // Starts with the width of the minimum label, the same left offset that onDraw skips
        // before the first dot.
        width += calculateTextWidth(String.format("%dx", mZoomRangeMin.toInt()), mTextPaint)

        //小刻度用于对应zoomScale数值，total表示总数
        var total = size - 1
        var index = 0
        while (index < total) {
            val curBigZoomScale = mZoomBigScaleList[index]
            val nextBigZoomScale = mZoomBigScaleList[index + 1]
            // The step is a tenth of the segment, rounded to one decimal, and each small value is
            // rounded again below.
            val spanZoom = String.format(Locale.US, "%.1f", (nextBigZoomScale - curBigZoomScale) * 0.1F)
            val spanZoomF = spanZoom.toFloat()
            mZoomSmallScaleList.add(curBigZoomScale)
            // Each dot costs its diameter plus one spacing, matching how far onDraw advances per
            // dot.
            width += 2 * bigDotRadius + dotSpacing
            for (n in 1..9) {
                mZoomSmallScaleList.add(String.format(Locale.US, "%.1f", curBigZoomScale + n * spanZoomF).toFloat())
                width += 2 * smallDotRadius + dotSpacing
            }
            index++
        }
        width += 2 * bigDotRadius + dotSpacing  //大圆点+间距
        width += calculateTextWidth(String.format("%dx", mZoomRangeMax.toInt()), mTextPaint) + dotSpacing
        mContentWidth = width.toInt()

        mZoomSmallScaleList.add(String.format(Locale.US, "%.1f", mZoomRangeMax).toFloat())
        // Keeps the old selection, clamped to the new length so it stays a valid index.
        mCurPosition = mCurPosition.coerceAtMost(mZoomSmallScaleList.size - 1)

        // The measured width depends on mContentWidth, so a new layout pass is needed.
        requestLayout()
    }

    /**
     * A disabled view returns false without handling the event. Otherwise the parent is asked not
     * to intercept, so a scrolling container does not take over a horizontal drag.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (!isEnabled) {
            return false
        }
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(event)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (mZoomBigScaleList.isEmpty()) {
            return
        }
        val canvasF = canvas ?: return
        mCircleCenterXList.clear()
        // The row sits one selected radius below the top padding, so the selected circle fits in
        // the measured height.
        mCenterY = paddingTop + selectedRadius
        var centerX = paddingLeft.toFloat()
        // The minimum label is drawn only when the selection is not on the first dot.
        if (mCurPosition > 0) {
            canvasF.drawText(
                    String.format("%dx", mZoomRangeMin.toInt()),
                    centerX,
                    mCenterY + 1.5f * bigDotRadius,
                    mTextPaint)
        }

        // Skips the label and one spacing, as in init's width calculation.
        centerX += calculateTextWidth(String.format("%dx", mZoomRangeMin.toInt()), mTextPaint) + dotSpacing

        var selectedCenterX = 0F
        // getCenterXByPosition returns the start X of that dot's slot. Dots whose centers fall
        // within about one selected radius of it are not drawn, which keeps them out of the
        // selected circle.
        val mCurCenterFocusX = getCenterXByPosition(mCurPosition, centerX)
        val mCurFocusMinX = mCurCenterFocusX - selectedRadius
        val mCurFocusMaxX = mCurCenterFocusX + selectedRadius
        // Dot count is total + 1, the same as the size of mZoomSmallScaleList; for [1, 2, 4] that
        // is 21 dots, with big ones at 0, 10 and 20.
        var total = (mZoomBigScaleList.size - 1) * 10  //总数
        total.let {
            var index = 0
            while (index <= total) {
                val mod = index % 10
                if (mod == 0) {     //大圆点
                    centerX += bigDotRadius
                    if (centerX < (mCurFocusMinX - bigDotRadius) || centerX > (mCurFocusMaxX + bigDotRadius))
                        canvasF.drawCircle(centerX, mCenterY, bigDotRadius, mPaint)
                } else {            //小圆点
                    centerX += smallDotRadius
                    if (centerX < (mCurFocusMinX - smallDotRadius) || centerX > (mCurFocusMaxX + smallDotRadius))
                        canvasF.drawCircle(centerX, mCenterY, smallDotRadius, mPaint)
                }
                if (index == mCurPosition) {
                    selectedCenterX = centerX
                }
                // Stored even for hidden dots, so list index i always matches position i for hit
                // tests.
                mCircleCenterXList.add(centerX)
                centerX += if (mod == 0) {
                    bigDotRadius + dotSpacing
                } else {
                    smallDotRadius + dotSpacing
                }
                index++
            }
        }

        // The maximum label is drawn only when the selection is not on the last dot.
        if (mCurPosition < mZoomSmallScaleList.size - 1) {
            canvasF.drawText(
                    String.format("%dx", mZoomRangeMax.toInt()),
                    centerX,
                    mCenterY + 1.5f * bigDotRadius,
                    mTextPaint)
        }

        //当前选择数值
        mSelectedPaint.color = ContextCompat.getColor(context, R.color.dark_gray_40)
        mSelectedPaint.style = Paint.Style.FILL
        // Drawn twice: first a filled disc, then a 0.5dp outline with the same radius.
        canvasF.drawCircle(selectedCenterX, mCenterY, selectedRadius, mSelectedPaint)

        mSelectedPaint.color = ContextCompat.getColor(context, R.color.white_40)
        mSelectedPaint.style = Paint.Style.STROKE
        mSelectedPaint.strokeWidth = DisplayUtils.dpToPx(0.5F)
        canvasF.drawCircle(selectedCenterX, mCenterY, selectedRadius, mSelectedPaint)

        // While idle the value is shown inside the circle. During a drag (see updateShowTextStyle)
        // only a big dot is drawn there.
        if (mIsShowText) {
            // The text is centered horizontally by shifting it left by half its width. The
            // baseline is offset by 1.5 big radii, as for the side labels.
            val textWidth = calculateTextWidth(String.format("%.1fx", mZoomSmallScaleList[mCurPosition]), mTextPaint)
            canvasF.drawText(
                    String.format("%.1fx", mZoomSmallScaleList[mCurPosition]),
                    selectedCenterX - textWidth / 2,
                    mCenterY + 1.5f * bigDotRadius,
                    mTextPaint)
        } else {
            canvasF.drawCircle(selectedCenterX, mCenterY, bigDotRadius, mPaint)
        }
    }

    /**
     * The incoming specs do not affect the result: width is content plus horizontal padding, and
     * height is the selected circle's diameter plus vertical padding.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        mWidth = mContentWidth + paddingLeft + paddingRight
        mHeight = (2 * selectedRadius + paddingTop + paddingBottom).toInt()
        setMeasuredDimension(mWidth, mHeight)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        super.onTouchEvent(event)
        val x: Int = event?.x?.toInt() ?: 0
        val y: Int = event?.y?.toInt() ?: 0
        // Before the first draw there are no centers, so the gesture is consumed but ignored.
        if (mCircleCenterXList.isEmpty()) {
            return true
        }
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                mDownX = x
                //判断落点是否在SeekBar上，在则可以滑动
                if (x >= mCircleCenterXList[mCurPosition] - selectedRadius && x <= mCircleCenterXList[mCurPosition] + selectedRadius &&
                        y >= mCenterY - selectedRadius && y <= mCenterY + selectedRadius) {
                    mIsCanSeek = true
                    updateShowTextStyle(false)
                    responseOnTouch?.onScaleChanging(mCurPosition, mZoomSmallScaleList[mCurPosition])
                } else {
                    // A tap on any big dot jumps the selection there and starts seeking.
                    if (isInBigPoint(event.x, event.y)) {
                        mIsCanSeek = true
                        updateShowTextStyle(false)
                        responseOnTouch?.onScaleChanging(mCurPosition, mZoomSmallScaleList[mCurPosition])
                    }
                }
            }
            // Each move may change the selection. Listeners hear about it only when responseTouch
            // reports a change.
            MotionEvent.ACTION_MOVE -> {
                mUpX = x
                if (responseTouch(x, y)) {  //若滑动到有效落点，则更新文字显示
                    responseOnTouch?.onScaleChanging(mCurPosition, mZoomSmallScaleList[mCurPosition])
                }
            }
            // On release the final X is applied, the value text is restored and both callbacks
            // fire, and then the seek state resets for the next gesture.
            MotionEvent.ACTION_UP -> {
                mUpX = x
                responseTouch(x, y)
                updateShowTextStyle(true)
                responseOnTouch?.onScaleChanging(mCurPosition, mZoomSmallScaleList[mCurPosition])
                responseOnTouch?.onScaleChanged(mCurPosition, mZoomSmallScaleList[mCurPosition])
                mIsCanSeek = false
                mUpX = 0
                mDownX = 0
            }
            else -> {}
        }
        return true
    }

    /**
     * 供外部获取select zoom
     */
    fun getCheckedZoomScale(): Float {
        // The list is empty until init(list) is called, so this read requires init first.
        return mZoomSmallScaleList[mCurPosition]
    }

    /**
     * 供外部设置zoom
     */
    fun setCheckedZoomScale(zoomScale: Float) {
        // Truncates to one decimal, e.g. 2.37 → 2.3. With the [1, 2, 4] values, the first index
        // whose next value is above 2.3 is the slot for 2.2, so the position becomes 11.
        val curZoomScale = (zoomScale * 10).toInt() / 10f
        var index = 0
        val total = mZoomSmallScaleList.size - 1
        while (index < total) {
            // This picks the first slot whose next scale is above the target, that is the last slot
            // at most the target; a target below the first scale picks the first slot. If no slot
            // matches, the last position is used.
            if (curZoomScale < mZoomSmallScaleList[index + 1]) {
                // If the position is unchanged, the method returns without a redraw.
                if (mCurPosition == index) {
                    return
                }
                mCurPosition = index
                invalidate()
                return
            }
            index++
        }
        mCurPosition = total
        invalidate()
    }

    /**
     * Stays true until init supplies zoom levels.
     */
    fun isDataEmpty(): Boolean {
        return mZoomBigScaleList.isEmpty()
    }

    // 计算当前位置的圆点Center值
    private fun getCenterXByPosition(position: Int, startX: Float): Float {
        // Adds full dot widths, so the result is the start of the target dot's slot, not its
        // center. A position past the last dot returns the X just after the row.
        var cur = startX
        val total = (mZoomBigScaleList.size - 1) * 10
        total.let {
            var index = 0
            while (index <= total) {
                if (index == position) {
                    return cur
                }
                cur += if (index % 10 == 0) {
                    bigDotRadius * 2 + dotSpacing
                } else {
                    smallDotRadius * 2 + dotSpacing
                }
                index++
            }
            return cur

        }
    }

    // 计算当前文字需要的总宽度
    private fun calculateTextWidth(text: String, paint: Paint?): Int {
        // A null paint or empty text gives width 0.
        if (paint == null || TextUtils.isEmpty(text)) {
            return 0
        }

        val bounds = Rect()
        // getTextBounds measures the drawn ink bounds, which can be narrower than the text's
        // advance width.
        paint.getTextBounds(text, 0, text.length, bounds)

        return bounds.width()
    }

    // 更新文字的样式
    private fun updateShowTextStyle(isShowText: Boolean) {
        // The redraw lets onDraw switch between the value text and the plain dot.
        mIsShowText = isShowText
        this.invalidate()
    }

    // 判断是否是有效落点
    private fun isInBigPoint(x: Float, y: Float): Boolean {
        val bigPointSize = mZoomBigScaleList.size
        for (index in 0 until bigPointSize) {
            val smallIndex = index * 10
            val circleCenterX = mCircleCenterXList[smallIndex]
            if (x >= circleCenterX - selectedRadius && x <= circleCenterX + selectedRadius &&
                    y >= mCenterY - selectedRadius && y <= mCenterY + selectedRadius) {
                if (mCurPosition == smallIndex) {
                    continue
                }
                mCurPosition = smallIndex
                return true
            }
        }
        return false
    }

    /**
     * Returns true only when it has moved the selection.
     */
    private fun responseTouch(x: Int, y: Int): Boolean {
        if (!mIsCanSeek) {
            return false
        }
        // If the finger has moved at most one small radius since the down event and is still over
        // the selected circle, it counts as a tap and the selection does not change.
        if (abs(mDownX - mUpX) <= smallDotRadius && abs(mCircleCenterXList[mCurPosition] - x) <= selectedRadius) {
            return false
        }

        // The zones within one selected radius of the left and right padded edges snap to the
        // first and last positions. mWidth comes from onMeasure.
        val focusMinX = paddingLeft + selectedRadius
        val focusMaxX = mWidth - paddingRight - selectedRadius
        if (x in paddingLeft.toFloat()..focusMinX) {
            mCurPosition = 0
            invalidate()
            return true
        } else if (x > mWidth - paddingRight - selectedRadius && x <= mWidth - paddingRight) {
            mCurPosition = (mZoomBigScaleList.size - 1) * 10
            invalidate()
            return true
        } else if (x in focusMinX..focusMaxX) {
            // In the middle zone the first dot whose center is at or right of x wins, so a finger
            // between two dots selects the right-hand one.
            for ((index, centerX) in mCircleCenterXList.withIndex()) {
                if (x <= centerX) {
                    mCurPosition = index
                    invalidate()
                    return true
                }
            }
        }
        // Touches outside the padded area, or right of the last dot inside the middle zone, leave
        // the selection unchanged.
        return false
    }

    // 对外回调的接口
    interface ResponseOnTouch {
        /**
         * position改变时，zoomScale变化回调
         */
        fun onScaleChanging(position: Int, zoomSmallScale: Float);

        /**
         * position改变时，position变化的回调
         */
        fun onScaleChanged(newPosition: Int, zoomSmallScale: Float);
    }
}
