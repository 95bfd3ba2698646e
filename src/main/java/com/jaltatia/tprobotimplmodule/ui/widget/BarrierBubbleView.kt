package com.jaltatia.tprobotimplmodule.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import android.widget.FrameLayout
import com.jaltatia.phone.screen.TPScreenUtils

/**
 * The bubble over a map barrier (RobotMapBarrierView): its large icon and text on a rounded card,
 * with room below for the barrier's photo (imageView, a sibling view in the map) while isWithImage.
 * setBubblePosition(top, centerX) places the bubble's bottom at top, centred on centerX.
 */
class BarrierBubbleView(context: Context, private val icon: Bitmap, private val text: String) : View(context) {

    val imageView = BarrierScaleImageView(context)

    var isWithImage: Boolean = false
        set(value) {
            field = value
            measureBubble()
        }

    /** The bubble shows only while this is set (its barrier is the focused one). */
    var bubbleVisible: Boolean = false
        set(value) {
            field = value
            visibility = if (value) VISIBLE else GONE
        }

    /** The bubble's width and height in pixels. */
    val bubbleWidthAndHeight = IntArray(2)

    private val padding = TPScreenUtils.dp2px(8).toFloat()
    private val imageSize = TPScreenUtils.dp2px(120)
    private val cardPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        textSize = TPScreenUtils.dp2px(14).toFloat()
    }

    init {
        visibility = GONE
        measureBubble()
    }

    private fun measureBubble() {
        val rowHeight = maxOf(icon.height.toFloat(), textPaint.textSize)
        val width = padding * 3 + icon.width + textPaint.measureText(text)
        bubbleWidthAndHeight[0] = maxOf(width.toInt(), if (isWithImage) imageSize + (padding * 2).toInt() else 0)
        bubbleWidthAndHeight[1] = (padding * 2 + rowHeight).toInt() + if (isWithImage) imageSize + padding.toInt() else 0
        layoutParams = FrameLayout.LayoutParams(bubbleWidthAndHeight[0], bubbleWidthAndHeight[1])
        imageView.layoutParams = FrameLayout.LayoutParams(imageSize, imageSize)
    }

    fun setBubblePosition(top: Float, centerX: Float) {
        translationX = centerX - bubbleWidthAndHeight[0] / 2f
        translationY = top - bubbleWidthAndHeight[1]
        imageView.translationX = centerX - imageSize / 2f
        imageView.translationY = top - imageSize - padding
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = padding
        canvas.drawRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radius, radius, cardPaint)
        canvas.drawBitmap(icon, padding, padding, null)
        val baseline = padding + (icon.height + textPaint.textSize) / 2
        canvas.drawText(text, padding * 2 + icon.width, baseline, textPaint)
    }
}
