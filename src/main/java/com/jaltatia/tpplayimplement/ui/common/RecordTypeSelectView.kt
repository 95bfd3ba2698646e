/*
 * Custom view that draws a rounded tile: a background in the selected colour or an unchecked
 * colour, a left icon chosen by checked, a one-line label, and a filled corner badge with a check
 * bitmap that appears only while checked. init reads the colours, icons, label and padding from
 * XML attributes and decodes both icon bitmaps once. onMeasure works out contentHeight and
 * textSize from the final size. onDraw then paints the four layers in order using those values.
 * Assigning checked triggers a redraw.
 */
package com.jaltatia.tpplayimplement.ui.common

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import app.res.ColorRes
import app.motor.DrawableRes
import app.resources5.StyleableRes
import com.jaltatia.phone.screen.TPScreenUtils

/**
 * 录像类型选择控件
 * 左侧图标随checked状态切换，选中时右下角显示 check 图标
 */
class RecordTypeSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var text: String = ""
    /**
     * Used only for the vertical limit in fitTextSize; it defaults to cornerRadius when the
     * attribute is absent.
     */
    private var paddingSize: Float = cornerRadius.toFloat()
    /**
     * Decoded on first access, which happens only in drawCheckMark while checked.
     */
    private val checkBitmap: Bitmap by lazy { BitmapFactory.decodeResource(resources, DrawableRes.checkMark) }
    /**
     * This value and contentHeight are placeholders until onMeasure replaces them; contentHeight
     * is the side of the square icon and also the label's horizontal offset.
     */
    private var textSize: Int = charWidth
    private var contentHeight: Int = iconSize

    private val backgroundPaint: Paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
    }

    private val textPaint: Paint = Paint().apply {
        isAntiAlias = true
        color = ContextCompat.getColor(context, ColorRes.checkedText)
        typeface = Typeface.DEFAULT_BOLD
    }

    private val shapePaint: Paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
    }
    private val bitmapPaint = Paint(Paint.DITHER_FLAG)

    private var selectedIconResId: Int = 0
    private var unselectedIconResId: Int = 0
    private var selectedColor: Int = 0
    private var checkCircleColor: Int = 0
    private var selectedBitmap: Bitmap? = null
    private var unselectedBitmap: Bitmap? = null

    /**
     * The setter repaints on every assignment, including the one made in init.
     */
    var checked: Boolean = false
        set(value) {
            field = value
            invalidate()
        }

    init {
        val typedArray = context.obtainStyledAttributes(attrs, StyleableRes.RecordTypeSelectView)
        checked = typedArray.getBoolean(StyleableRes.RecordTypeSelectView_checked, false)
        selectedIconResId = typedArray.getResourceId(StyleableRes.RecordTypeSelectView_selectedIcon, 0)
        unselectedIconResId = typedArray.getResourceId(StyleableRes.RecordTypeSelectView_unselectedIcon, 0)
        selectedColor = typedArray.getColor(StyleableRes.RecordTypeSelectView_selectedColor, 0)
        checkCircleColor = typedArray.getColor(StyleableRes.RecordTypeSelectView_checkCircleColor, 0)
        this.text = typedArray.getString(StyleableRes.RecordTypeSelectView_text) ?: ""
        this.paddingSize = typedArray.getDimension(StyleableRes.RecordTypeSelectView_paddingSize, cornerRadius.toFloat())
        typedArray.recycle()
        // Runs after the resource ids are read; drawIcon skips a null bitmap.
        loadBitmaps()
    }

    /**
     * Wrap-content width is padding on both sides, plus the icon, the gap and 10dp per character.
     * Example at 1px per dp with a 5-character label: 8 + 8 + 24 + 50 = 90.
     */
    private fun getDefaultWidth() = horizontalPadding * 2 + iconGap + iconSize + charWidth * text.length


    /**
     * Height fits the taller of the icon and one character: in the same example 8 + max(24, 10) =
     * 32.
     */
    private fun getDefaultheight() = verticalPadding * 2 + iconSize.coerceAtLeast(charWidth)

    private fun loadBitmaps() {
        selectedBitmap = BitmapFactory.decodeResource(resources, selectedIconResId)
        unselectedBitmap = BitmapFactory.decodeResource(resources, unselectedIconResId)
    }

    /**
     * Text size is capped by two limits: the room right of the icon divided by the character
     * count, and the height less paddingSize and borders. Example (90x32, contentHeight 24,
     * paddingSize 8): maxWidth = 90-4-24-8 = 54 and maxHeight = 32-(8+2)*2-2 = 10, so size =
     * min(10, 54/5 = 10.8) = 10. It reads contentHeight, so it must run after onMeasure sets it.
     */
    private fun fitTextSize(width: Int, height: Int): Int {
        val maxWidth = width - horizontalPadding - contentHeight - iconGap
        val maxHeight = height - (paddingSize + borderWidth) * 2 - borderWidth
        // No room on either axis gives size 0 rather than a negative size.
        if (maxHeight <= 0 || maxWidth <= 0) {
            return 0
        }
        val length = text.length
        var size: Int = maxHeight.toInt()
         // Empty text uses the height limit alone, which avoids dividing by zero.
         if (length > 0) {
            val maxMathTextSize = maxWidth.toFloat() / length
            size = maxHeight.coerceAtMost(maxMathTextSize).toInt()
        }
        return size
    }

    private fun drawBackground(canvas: Canvas) {
        // 根据checked状态设置背景色
        backgroundPaint.color = if (checked) {
            selectedColor
        } else {
            ContextCompat.getColor(context, ColorRes.uncheckedBackground)
        }
        // Fills the whole canvas with corners of radius cornerRadius.
        canvas.drawRoundRect(
            0f, 0f, canvas.width.toFloat(), canvas.height.toFloat(),
            cornerRadius.toFloat(), cornerRadius.toFloat(), backgroundPaint
        )
    }

    private fun drawIcon(canvas: Canvas) {
        val bitmap = if (checked){
            selectedBitmap
         } else{
           unselectedBitmap
        }
        bitmap?.let {
            // The bitmap is scaled into a contentHeight square at the top-left padding, so the
            // icon grows with the measured height.
            canvas.drawBitmap(it, null, Rect(horizontalPadding, verticalPadding, horizontalPadding + contentHeight, verticalPadding + contentHeight), bitmapPaint)
        }
    }

    private fun drawText(canvas: Canvas) {
        textPaint.textSize = textSize.toFloat()
        textPaint.color = if (checked) ContextCompat.getColor(context, ColorRes.checkedText)  else ContextCompat.getColor(context, ColorRes.uncheckedText)
        // The baseline sits textSize plus half the leftover height from the top: with height 32
        // and size 10 it is 10 + 11 = 21.
        canvas.drawText(text, (horizontalPadding + contentHeight + iconGap).toFloat(), textSize + (canvas.height - textSize) / 2f, textPaint)
    }

    /**
     * The badge is built around the point (width - cornerRadius, height - cornerRadius). First
     * comes a quarter disc of radius cornerRadius over the bottom-right quadrant (0° to 90°
     * clockwise from the right), then a quarter disc of radius borderWidth in the top-left
     * quadrant. Two borderWidth-thick strips above and left of the big quadrant join the two
     * discs. The check bitmap then fills the big quadrant, inset by borderWidth from the right and
     * bottom edges.
     */
    private fun drawCheckMark(canvas: Canvas) {
        if (!checked) return
        shapePaint.setColor(checkCircleColor)
        val arcSize = cornerRadius * 2f
        canvas.drawArc(
            RectF(
                (canvas.width - arcSize), (canvas.height - arcSize),
                (canvas.width.toFloat()), (canvas.height.toFloat())
            ),
            0f, 90f, true, shapePaint
        )
        canvas.drawArc(
            RectF(
                (canvas.width - cornerRadius - borderWidth).toFloat(), (canvas.height - cornerRadius - borderWidth).toFloat(),
                (canvas.width - cornerRadius + borderWidth).toFloat(), (canvas.height - cornerRadius + borderWidth).toFloat()
            ),
            180f, 90f, true, shapePaint
        )
        canvas.drawRect(
            RectF(canvas.width - cornerRadius.toFloat(), (canvas.height - cornerRadius - borderWidth).toFloat(), canvas.width.toFloat(), canvas.height - cornerRadius.toFloat()),
            shapePaint
        )
        canvas.drawRect(
            RectF((canvas.width - cornerRadius - borderWidth).toFloat(), canvas.height - cornerRadius.toFloat(), canvas.width - cornerRadius.toFloat(), canvas.height.toFloat()),
            shapePaint
        )
        val checkBitmapDrawRect = Rect(
            canvas.width - cornerRadius,
            canvas.height - cornerRadius,
            canvas.width  - borderWidth,
            canvas.height - borderWidth
        )
        canvas.drawBitmap(checkBitmap, null, checkBitmapDrawRect, bitmapPaint)
    }

    /**
     * Only EXACTLY takes the parent's size; AT_MOST and UNSPECIFIED both return the content-based
     * default, so an AT_MOST limit is not applied.
     */
    private fun resolveSpecSize(measureSpec: Int, defaultSize: Int): Int {
        val mode = MeasureSpec.getMode(measureSpec)
        val size = MeasureSpec.getSize(measureSpec)
        return when (mode) {
            MeasureSpec.EXACTLY -> size
            else -> defaultSize
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Each layer paints over the previous one, so the badge ends up on top.
        canvas?.let {
            drawBackground(it)
            drawIcon(it)
            drawText(it)
            drawCheckMark(it)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super sets a provisional size that setMeasuredDimension below replaces.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = resolveSpecSize(widthMeasureSpec, getDefaultWidth())
        val height = resolveSpecSize(heightMeasureSpec, getDefaultheight())
        // Must come before fitTextSize, which reads contentHeight.
        contentHeight = height - (verticalPadding * 2)
        textSize = fitTextSize(width, height)
        setMeasuredDimension(width, height)
    }

    /**
     * Pixel sizes converted from dp once and shared by all instances.
     */
    companion object {
        private val cornerRadius = TPScreenUtils.dp2px(8)
        private val borderWidth = TPScreenUtils.dp2px(2)
        private val charWidth = TPScreenUtils.dp2px(10)
        private val verticalPadding = TPScreenUtils.dp2px(4)
        private val horizontalPadding = TPScreenUtils.dp2px(4)
        private val iconGap = TPScreenUtils.dp2px(8)
        private val iconSize = TPScreenUtils.dp2px(24)
    }
}
