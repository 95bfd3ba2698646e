/*
 * Draws a horizontal selection span with a dragger bitmap outside each edge, border strips above
 * and below it, a dimming mask beyond the draggers and a clamped vertical cursor line, and lets
 * the user drag either edge. Measuring or resizing re-centres the span at its minimum width. Touch
 * events then move validLeftBoundaryX or validRightBoundaryX within padding limits and a minimum
 * span, and report each boundary to an OnTouchActionListener as an offset from
 * minimumValidLeftBoundaryX. Callers set the vertical band, the cursor and the label texts shown
 * while dragging.
 */
package com.jaltatia.tplibcomm.ui.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.jaltatia.phone.screen.TPScreenUtils
import app.res.ColorRes
import app.resources5.ResourceIdTable
import app.resources5.StyleableRes
import tracelog.MethodTrace

class SelectionRectV2 :View{
    /**
     * Last measured width; it bounds the right-hand mask in onDraw and the right dragger's travel
     * in onTouchEvent.
     */
    private var viewWidth=0
    private var viewHeight=0
    /**
     * Inner x edges of the selection: the border strips run between them, the left dragger is
     * drawn just left of validLeftBoundaryX and the right dragger just right of
     * validRightBoundaryX.
     */
    var validRightBoundaryX=0
        private set
    var validLeftBoundaryX=0
        private set
    /**
     * Inner vertical band set by setVerticalBounds; the border strips and dragger tops sit outside
     * it, while the mask and cursor span it.
     */
    private var rectBottom=0
    private var rectTop=0
    /**
     * Clamped into the span only during onDraw, so a value read before the next draw may still lie
     * outside it.
     */
    var cursorPosition=0
        private set

    /**
     * Values for currentDraggerDirection, dragState and touchState; the code only tests them for
     * equality, never for order.
     */
    companion object{
        private const val LEFT_DRAGGER = 0
        private const val RIGHT_DRAGGER = 1

        private const val DRAG_STATE_PRESSED = 0
        private const val DRAG_STATE_RELEASED = 1
        private const val DRAG_STATE_MOVING = 2

        private const val TOUCH_STATE_SINGLE = 0
        private const val TOUCH_STATE_MULTI = 1
        private const val TOUCH_STATE_IDLE = 2
    }
    private val defaultTextColor = ColorRes.selection_text
    private val defaultRectColor = ColorRes.selection_rect
    private val defaultCursorColor = ColorRes.selection_cursor
    private val defaultCursorShadowColor = ColorRes.selection_cursor_shadow

    /**
     * Defaults are converted from dp to pixels at construction, so they scale with screen density.
     */
    private val defaultTextSize = TPScreenUtils.dp2px(9, context)
    private val defaultBorderWidth = TPScreenUtils.dp2px(2, context)
    private val defaultDraggerPadding = TPScreenUtils.dp2px(12, context)
    private val labelGap = TPScreenUtils.dp2px(2, context)
    //游标粗细
    private val cursorStrokeWidth = TPScreenUtils.dp2px(3, context)

    private val cursorShadowStrokeWidth = TPScreenUtils.dp2px(5, context)
    private val defaultCursorPadding = TPScreenUtils.dp2px(2, context)
    /**
     * Half-transparent black, used as the cursor's shadow layer.
     */
    private val shadowColor =
        Color.argb(128, 0, 0, 0)

    /**
     * Hold the companion constants; the constructor sets them to released and idle before any
     * touch arrives.
     */
    private var dragState = 0
    private var touchState = 0

    /**
     * Label texts drawn above the active dragger while it is pressed or moving; they change only
     * through setLeftBoundaryValue and setRightBoundaryValue.
     */
    private var leftBoundaryValue = ""

    private var rightBoundaryValue = ""

    /**
     * Width of each dragger's touch zone; with draggerIconWidth subtracted and the result doubled,
     * it is also the smallest span a drag allows. It starts at 40 dp.
     */
    private var minSelectLength = 0

    private lateinit var selectionPaint: Paint
    private lateinit var draggerPaint: Paint
    private lateinit var labelPaint: Paint
    private lateinit var textPaint: Paint
    private lateinit var maskPaint: Paint
    private lateinit var cursorPaint: Paint
    private lateinit var cursorShadowPaint: Paint

    private var rectColor = 0
    private var borderWidth = 0
    private var draggerPadding = 0
    /**
     * Width of the left normal dragger bitmap, or 0 if that bitmap failed to decode; it is used as
     * the offset for both draggers.
     */
    var draggerIconWidth = 0
        private set
    /**
     * Distance from the touch point to the grabbed boundary at ACTION_DOWN, added back on each
     * move so the edge does not jump to the finger.
     */
    private var leftTouchOffset = 0.0f
    private var rightTouchOffset = 0.0f
    /**
     * Which dragger the last handled ACTION_DOWN selected; it is kept after release, so ACTION_UP
     * reports the finish for that side and onDraw labels that side.
     */
    var currentDraggerDirection = 0
        private set
    private var textColor = 0
    private var textSize = 0
    private var cursorColor = 0
    private var cursorShadowColor = 0

    /**
     * onDraw paints leftDraggerBitmap and rightDraggerBitmap; the four decoded normal and pressed
     * bitmaps are swapped into them when a dragger is pressed.
     */
    private var leftDraggerBitmap: Bitmap? = null
    private var rightDraggerBitmap: Bitmap? = null
    private var labelBackgroundBitmap: Bitmap? = null
    private var rightDraggerNormalBitmap: Bitmap? = null
    private var leftDraggerNormalBitmap: Bitmap? = null
    private var leftDraggerPressedBitmap: Bitmap? = null
    private var rightDraggerPressedBitmap: Bitmap? = null


    /**
     * Delegates with a defStyleAttr of 0, so this trace pair runs after the main constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        MethodTrace.enter(81139)
        MethodTrace.exit(81139)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        MethodTrace.enter(81174)

        dragState = DRAG_STATE_RELEASED
        leftBoundaryValue = ""
        rightBoundaryValue = ""

        // Initial minimum; setMinSelectLength replaces it.
        minSelectLength = TPScreenUtils.dp2px(40, context)
        touchState = TOUCH_STATE_IDLE

        selectionPaint = Paint(Paint.DITHER_FLAG)
        draggerPaint = Paint(Paint.DITHER_FLAG)
        labelPaint = Paint(Paint.DITHER_FLAG)
        textPaint = Paint(Paint.DITHER_FLAG)
        maskPaint = Paint(Paint.DITHER_FLAG)
        cursorPaint = Paint(Paint.DITHER_FLAG)
        cursorShadowPaint = Paint(Paint.DITHER_FLAG)

        // Defaults until set by a styled attribute; an attribute missing from the XML keeps the
        // default value.
        rectColor = ContextCompat.getColor(context, defaultRectColor)
        borderWidth = defaultBorderWidth
        draggerPadding = defaultDraggerPadding
        textColor = ContextCompat.getColor(context, defaultTextColor)
        textSize = defaultTextSize
        cursorColor = ContextCompat.getColor(context, defaultCursorColor)
        cursorShadowColor = ContextCompat.getColor(context, defaultCursorShadowColor)
        val a: TypedArray =
            context.obtainStyledAttributes(attrs, StyleableRes.SelectionRectV2, 0, 0)
        val indexCount = a.indexCount
        for (i in 0 until indexCount) {
            when (val index = a.getIndex(i)) {
                StyleableRes.SelectionRectV2_rectColor -> rectColor = a.getColor(index, ContextCompat.getColor(context, defaultRectColor))
                // Dimension attributes go through getDimensionPixelOffset, which truncates them to
                // whole pixels.
                StyleableRes.SelectionRectV2_borderWidth -> borderWidth = a.getDimensionPixelOffset(
                    index,
                    defaultBorderWidth
                )
                StyleableRes.SelectionRectV2_draggerPadding -> draggerPadding = a.getDimensionPixelOffset(
                    index,
                        defaultDraggerPadding
                )
                StyleableRes.SelectionRectV2_textColor -> textColor = a.getColor(index, ContextCompat.getColor(context, defaultTextColor))
                StyleableRes.SelectionRectV2_textSize -> textSize = a.getDimensionPixelOffset(index,
                    defaultTextSize
                )
                StyleableRes.SelectionRectV2_cursorColor -> cursorColor = a.getColor(index, ContextCompat.getColor(context, defaultCursorColor))
                StyleableRes.SelectionRectV2_cursorShadowColor -> cursorShadowColor = a.getColor(index, ContextCompat.getColor(context, defaultCursorShadowColor))
            }
        }
        a.recycle()

        rightDraggerNormalBitmap =
            BitmapFactory.decodeResource(resources, ResourceIdTable.selection_right_dragger_normal)
        leftDraggerNormalBitmap =
            BitmapFactory.decodeResource(resources, ResourceIdTable.selection_left_dragger_normal)
        leftDraggerPressedBitmap =
            BitmapFactory.decodeResource(resources, ResourceIdTable.selection_left_dragger_pressed)
        rightDraggerPressedBitmap =
            BitmapFactory.decodeResource(resources, ResourceIdTable.selection_right_dragger_pressed)

        leftDraggerBitmap = leftDraggerNormalBitmap
        rightDraggerBitmap = leftDraggerPressedBitmap
        labelBackgroundBitmap =
            BitmapFactory.decodeResource(resources, ResourceIdTable.selection_label_bg)

        draggerIconWidth = leftDraggerBitmap?.width ?: 0

        selectionPaint.isAntiAlias = true
        selectionPaint.color = rectColor
        draggerPaint.isAntiAlias = true
        labelPaint.isAntiAlias = true
        textPaint.isAntiAlias = true
        textPaint.color = textColor
        textPaint.textSize = textSize.toFloat()
        maskPaint.isAntiAlias = true
        maskPaint.color = ContextCompat.getColor(context, ColorRes.selection_mask)
        cursorPaint.isAntiAlias = true
        cursorPaint.color = cursorColor
        cursorPaint.strokeWidth = cursorStrokeWidth.toFloat()
        cursorPaint.strokeCap = Paint.Cap.ROUND
        cursorShadowPaint.isAntiAlias = true
        cursorShadowPaint.color = cursorShadowColor
        cursorShadowPaint.strokeWidth = cursorShadowStrokeWidth.toFloat()
        cursorShadowPaint.strokeCap = Paint.Cap.ROUND
        // Blurs the shadow with radius 3 and no offset, so it spreads evenly on both sides of the
        // cursor line.
        cursorShadowPaint.setShadowLayer(3.0f, 0.0f, 0.0f, shadowColor)

        currentDraggerDirection = LEFT_DRAGGER
        dragState = DRAG_STATE_RELEASED
        touchState = TOUCH_STATE_IDLE
        leftBoundaryValue = ""
        rightBoundaryValue = ""
        leftTouchOffset = 0.0f
        rightTouchOffset = 0.0f
        MethodTrace.exit(81174)
    }

    /**
     * Centres the label background bitmap horizontally on relativePosition and places its bottom
     * labelGap above the top border, and centres the text on the same x. Subtracting the midpoint
     * of fontTop and fontBottom from a y puts the text's vertical middle on that y. The formula
     * sets that y at 6/14 of the bitmap height below the bitmap's top: for a 28 px bitmap, 12 px
     * down. Without a bitmap, the text's middle sits labelGap above the top border.
     */
    private fun drawLabel(
        canvas: Canvas,
        relativePosition: Int,
        value: String?,
        fontTop: Float,
        fontBottom: Float
    ) {
        MethodTrace.enter(81247)
        labelBackgroundBitmap?.let {
            canvas.drawBitmap(it,
                (relativePosition - it.width / 2).toFloat(),
                (rectTop - borderWidth - it.height - labelGap).toFloat()
                , labelPaint)
        }

        value?.let {
            val textWidth = textPaint.measureText(it)
            canvas.drawText(
                it, relativePosition - textWidth / 2,
                rectTop - borderWidth + -((fontTop + fontBottom) / 2) - (labelBackgroundBitmap?.height ?: 0) + (labelBackgroundBitmap?.height ?: 0)
                        * 6 / 14f - labelGap, textPaint
            )
        }
        MethodTrace.exit(81247)
    }

    /**
     * Stores the position; with needAnim false no redraw is requested, so the cursor moves only
     * when something else triggers a draw. onDraw clamps it into the span.
     */
    fun setCursorPosition(position: Int, needAnim: Boolean) {
        MethodTrace.enter(81224)
        cursorPosition = position
        if (needAnim) {
            invalidate()
        }
        MethodTrace.exit(81224)
    }

    /**
     * Sets both inner edges directly, without the padding or minimum-span limits that dragging
     * applies, and puts the cursor back on the left edge.
     */
    fun setValidBoundaries(left: Int, right: Int) {
        MethodTrace.enter(81222)
        validLeftBoundaryX = left
        validRightBoundaryX = right
        cursorPosition = left
        invalidate()
        MethodTrace.exit(81222)
    }

    /**
     * The border, draggers and label are drawn above rectTop, so a small rectTop pushes them past
     * the view's top edge.
     */
    fun setVerticalBounds(top: Int, bottom: Int) {
        MethodTrace.enter(81221)
        this.rectTop = top
        this.rectBottom = bottom
        invalidate()
        MethodTrace.exit(81221)
    }

    /**
     * Paints in order: draggers, top and bottom border strips, the two mask blocks, the cursor
     * shadow and cursor, then the label, so later items cover earlier ones.
     */
    override fun onDraw(canvas: Canvas) {
        MethodTrace.enter(81188)
        super.onDraw(canvas)
        leftDraggerBitmap?.let {
            canvas.drawBitmap(
                it,
                (validLeftBoundaryX - draggerIconWidth).toFloat(),
                (rectTop - borderWidth).toFloat(),
                draggerPaint
            )
        }

        rightDraggerBitmap?.let {
            canvas.drawBitmap(
                it,
                validRightBoundaryX.toFloat(),
                (rectTop - borderWidth).toFloat(),
                draggerPaint
            )
        }

        // The top strip covers the borderWidth above rectTop, and the next one covers the
        // borderWidth below rectBottom.
        canvas.drawRect(
            validLeftBoundaryX.toFloat(),
            (rectTop - borderWidth).toFloat(),
            validRightBoundaryX.toFloat(),
            rectTop.toFloat(),
            selectionPaint
        )
        canvas.drawRect(
            validLeftBoundaryX.toFloat(),
            rectBottom.toFloat(),
            validRightBoundaryX.toFloat(),
            (rectBottom + borderWidth).toFloat(),
            selectionPaint
        )
        // The mask blocks stop at the draggers' outer edges, so the draggers and the span stay
        // undimmed.
        canvas.drawRect(
            0.0f,
            rectTop.toFloat(),
            (validLeftBoundaryX - draggerIconWidth).toFloat(),
            rectBottom.toFloat(),
            maskPaint
        )
        canvas.drawRect(
            (validRightBoundaryX + draggerIconWidth).toFloat(),
            rectTop.toFloat(), viewWidth.toFloat(), rectBottom.toFloat(), maskPaint
        )

        // Clamping writes back into cursorPosition; if the left edge has passed the right, the
        // second call wins and the cursor sits on the right edge.
        cursorPosition = cursorPosition.coerceAtLeast(validLeftBoundaryX)
        cursorPosition = cursorPosition.coerceAtMost(validRightBoundaryX)

        // The shadow is drawn first and thicker; the cursor is then drawn over it, one pixel
        // longer at each end.
        canvas.drawLine(
            cursorPosition.toFloat(),
            rectTop.toFloat(),
            cursorPosition.toFloat(),
            rectBottom.toFloat(),
            cursorShadowPaint
        )
        canvas.drawLine(
            cursorPosition.toFloat(),
            (rectTop - 1).toFloat(),
            cursorPosition.toFloat(),
            (rectBottom + 1).toFloat(),
            cursorPaint
        )

        // The label shows only from a press on a dragger until its release, and only for the side
        // being dragged.
        if (dragState == DRAG_STATE_PRESSED || dragState == DRAG_STATE_MOVING) {
            val fontTop = textPaint.fontMetrics.top
            val fontBottom = textPaint.fontMetrics.bottom

            when (currentDraggerDirection) {
                LEFT_DRAGGER -> drawLabel(canvas, validLeftBoundaryX, leftBoundaryValue, fontTop,
                    fontBottom
                )
                RIGHT_DRAGGER -> drawLabel(canvas, validRightBoundaryX, rightBoundaryValue,
                    fontTop, fontBottom)
            }
        }
        MethodTrace.exit(81188)
    }

    /**
     * Takes both spec sizes as the measured size whatever the spec mode, so the view takes the
     * full size the parent offers.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        MethodTrace.enter(81179)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val dataWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        val dataHeight = View.MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(dataWidth, dataHeight)
        val widthChanged = dataWidth != viewWidth
        viewHeight = dataHeight
        viewWidth = dataWidth

        // Re-centres the span only when the width changes, so a dragged or set span survives a
        // layout pass. For example, width 1000, minSelectLength 120 and dragger 20 give a span of
        // 400 to 600.
        if (widthChanged) {
            validLeftBoundaryX =
                (dataWidth / 2 - minSelectLength + draggerIconWidth)
            validRightBoundaryX =
                (dataWidth / 2 + minSelectLength - draggerIconWidth)
        }
        MethodTrace.exit(81179)
    }

    /**
     * Unlike onMeasure, this re-centres on any size change, a height-only change included, and
     * discards a dragged span.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        MethodTrace.enter(81177)
        super.onSizeChanged(w, h, oldw, oldh)
        viewHeight = h
        viewWidth = w

        validLeftBoundaryX =
            (w / 2 - minSelectLength + draggerIconWidth)
        validRightBoundaryX =
            (w / 2 + minSelectLength - draggerIconWidth)
        MethodTrace.exit(81177)
    }

    /**
     * Every return path calls MethodTrace.exit first. Events handled here return true after
     * invalidate, so the view keeps receiving the gesture and redraws at each step.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        MethodTrace.enter(81218)
        super.onTouchEvent(event)

        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                // The hit area runs from the left dragger's outer edge to the right dragger's
                // outer edge and from the top border to the bottom border; touches outside it go
                // to the default handling.
                if (event.x < validLeftBoundaryX - draggerIconWidth ||
                    event.x > validRightBoundaryX + draggerIconWidth ||
                    event.y < rectTop - borderWidth ||
                    event.y > rectBottom + borderWidth
                ) {
                    val handled = super.onTouchEvent(event)
                    MethodTrace.exit(81218)
                    return handled
                }

                // Each zone reaches minSelectLength inward from a dragger's outer edge. The left
                // test runs first, so where the zones overlap the left dragger wins, and a touch
                // between the zones goes to the default handling. For example, left 400, right
                // 600, dragger 20 and minSelectLength 120 give a left zone of 380 to 500 and a
                // right zone of 500 to 620, so x 500 picks the left dragger.
                if (event.x >= validLeftBoundaryX - draggerIconWidth &&
                    event.x <= validLeftBoundaryX - draggerIconWidth + minSelectLength
                ) {
                    currentDraggerDirection = LEFT_DRAGGER
                    // Reports the position at press time as an offset from
                    // minimumValidLeftBoundaryX.
                    touchActionListener?.onLeftBoundaryChanged(validLeftBoundaryX - minimumValidLeftBoundaryX)
                    dragState = DRAG_STATE_PRESSED
                    leftDraggerBitmap = leftDraggerNormalBitmap
                    rightDraggerBitmap = leftDraggerPressedBitmap
                    leftTouchOffset = validLeftBoundaryX - event.x
                } else if (event.x >= (validRightBoundaryX + draggerIconWidth) - minSelectLength &&
                    event.x <= validRightBoundaryX + draggerIconWidth) {
                    currentDraggerDirection = RIGHT_DRAGGER
                    touchActionListener?.onRightBoundaryChanged(validRightBoundaryX - minimumValidLeftBoundaryX)
                    dragState = DRAG_STATE_PRESSED
                    leftDraggerBitmap = rightDraggerNormalBitmap
                    rightDraggerBitmap = rightDraggerPressedBitmap
                    rightTouchOffset = validRightBoundaryX - event.x
                } else {
                    val handled = super.onTouchEvent(event)
                    MethodTrace.exit(81218)
                    return handled
                }
                touchState = TOUCH_STATE_SINGLE
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                // a second finger hands the gesture to the default handling
                if (touchState == TOUCH_STATE_SINGLE) {
                    touchState = TOUCH_STATE_MULTI
                    val handled = super.onTouchEvent(event)
                    MethodTrace.exit(81218)
                    return handled
                }
            }
            // Lifting the extra finger resets touchState, so later moves drag the dragger chosen
            // at ACTION_DOWN again.
            MotionEvent.ACTION_POINTER_UP -> {
                if (touchState == TOUCH_STATE_MULTI) {
                    touchState = TOUCH_STATE_IDLE
                    val handled = super.onTouchEvent(event)
                    MethodTrace.exit(81218)
                    return handled
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // While more than one finger is down, moves go to the default handling and the
                // boundaries stay where they are.
                if (touchState == TOUCH_STATE_MULTI) {
                    val handled = super.onTouchEvent(event)
                    MethodTrace.exit(81218)
                    return handled
                }
                when (currentDraggerDirection) {
                    LEFT_DRAGGER -> {
                        // Each limit is shifted by leftTouchOffset and compared with the finger x,
                        // which is the same as clamping event.x plus the offset. The lower limit
                        // keeps the dragger inside paddingLeft and draggerPadding. The upper limit
                        // keeps the span at least 2 × (minSelectLength − draggerIconWidth): with
                        // right at 600, minSelectLength 120 and dragger 20, the left edge stops at
                        // 400.
                        val leftBoundaryTracking =
                            when {
                                event.x <= draggerPadding + paddingLeft + draggerIconWidth - leftTouchOffset ->
                                    draggerPadding + paddingLeft + draggerIconWidth
                                event.x >= validRightBoundaryX -
                                        (minSelectLength - draggerIconWidth) * 2 - leftTouchOffset ->
                                    validRightBoundaryX -
                                            (minSelectLength - draggerIconWidth) * 2
                                else -> (event.x + leftTouchOffset).toInt()
                            }
                        validLeftBoundaryX = leftBoundaryTracking

                        // Reported on every move, even when the clamp leaves the edge where it
                        // was.
                        touchActionListener?.onLeftBoundaryChanged(validLeftBoundaryX - minimumValidLeftBoundaryX)
                    }
                    RIGHT_DRAGGER -> {
                        // Mirrors the left case: the upper limit keeps the dragger inside
                        // paddingRight and draggerPadding, and the lower limit keeps the same
                        // minimum span from validLeftBoundaryX. With width 1000, paddingRight 0,
                        // draggerPadding 36 and dragger 20, the right edge stops at 944.
                        val rightBoundaryTracking =
                            when {
                                event.x >= viewWidth -
                                        paddingRight - draggerPadding - draggerIconWidth -
                                        rightTouchOffset ->
                                    viewWidth - paddingRight - draggerPadding - draggerIconWidth
                                event.x <= validLeftBoundaryX +
                                        (minSelectLength - draggerIconWidth) * 2 - rightTouchOffset ->
                                    validLeftBoundaryX +
                                            (minSelectLength - draggerIconWidth) * 2
                                else -> (event.x + rightTouchOffset).toInt()
                            }
                        validRightBoundaryX = rightBoundaryTracking
                        // This offset is also taken from minimumValidLeftBoundaryX, so both edges
                        // report in one coordinate system.
                        touchActionListener?.onRightBoundaryChanged(validRightBoundaryX - minimumValidLeftBoundaryX)
                    }
                }
                // The moving state keeps the label visible in onDraw.
                dragState = DRAG_STATE_MOVING
            }
            // Release and cancel both end the drag and report the final offset for the side chosen
            // at ACTION_DOWN.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragState = DRAG_STATE_RELEASED
                touchState = TOUCH_STATE_IDLE
                when (currentDraggerDirection) {
                    LEFT_DRAGGER ->
                        touchActionListener?.onLeftDragFinished(validLeftBoundaryX - minimumValidLeftBoundaryX)
                    RIGHT_DRAGGER ->
                        touchActionListener?.onRightDragFinished(validRightBoundaryX - minimumValidLeftBoundaryX)
                }
            }
        }
        invalidate()
        MethodTrace.exit(81218)
        return true
    }

    /**
     * Does not redraw; the text appears at the next invalidate, which every touch event handled
     * here triggers.
     */
    fun setLeftBoundaryValue(leftBoundaryValue: String) {
        MethodTrace.enter(81228)
        this.leftBoundaryValue = leftBoundaryValue
        MethodTrace.exit(81228)
    }

    /**
     * Ignores zero and negative lengths. Adding draggerIconWidth makes both the drag limit and the
     * re-centred span equal twice the given value: 80 gives a minimum span of 160. Nothing is
     * re-centred or redrawn here; the value takes effect at the next width change, size change or
     * drag.
     */
    fun setMinSelectLength(dataLevelMinSelectLength: Int) {
        if (dataLevelMinSelectLength <= 0) {
            return
        }
        minSelectLength = dataLevelMinSelectLength + draggerIconWidth
    }

    /**
     * Passing null removes the listener; every callback is made through a safe call.
     */
    fun setOnTouchActionListener(listener: OnTouchActionListener?) {
        touchActionListener = listener
    }

    fun setRightBoundaryValue(rightBoundaryValue: String) {
        MethodTrace.enter(81232)
        this.rightBoundaryValue = rightBoundaryValue
        MethodTrace.exit(81232)
    }

    /**
     * Origin for every reported boundary: a left edge at draggerPadding plus the dragger width
     * reports 0. The left drag limit also adds paddingLeft, so with left padding the smallest
     * reported left value equals paddingLeft.
     */
    val minimumValidLeftBoundaryX: Int
        get() = draggerPadding + draggerIconWidth

    private var touchActionListener: OnTouchActionListener? = null


    /**
     * Each callback receives a boundary minus minimumValidLeftBoundaryX. The Changed pair fires
     * when a dragger is pressed and on each move while it is dragged; the Finished pair fires on
     * each ACTION_UP or ACTION_CANCEL the view handles.
     */
    interface OnTouchActionListener {
        fun onLeftBoundaryChanged(leftBoundary: Int)
        fun onRightBoundaryChanged(rightBoundary: Int)
        fun onLeftDragFinished(value: Int)
        fun onRightDragFinished(value: Int)
    }
}
