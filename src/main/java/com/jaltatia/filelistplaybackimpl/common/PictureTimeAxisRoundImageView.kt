/*
 * Draws a rounded picture and, while it is marked selected, a 2dp outline in the selected colour
 * on top. setBorder stores the flag and onDraw reads it after the picture is drawn.
 */
package com.jaltatia.filelistplaybackimpl.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import app.res.ColorRes
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.uifoundation.imageview.RoundImageView

/**
 * A screenshot of the picture time axis: a rounded picture, outlined in the selected colour while it is the
 * selected one (setBorder, called on every bind).
 */
class PictureTimeAxisRoundImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RoundImageView(context, attrs, defStyleAttr) {

    /**
     * Read in onDraw; changed only through setBorder.
     */
    private var bordered = false
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = TPScreenUtils.dp2px(2).toFloat()
        color = ContextCompat.getColor(context, ColorRes.timeAxisTextSelected)
    }

    fun setBorder(selected: Boolean) {
        // Redraws only when the flag changes, so binding again with the same state costs nothing.
        if (bordered != selected) {
            bordered = selected
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (bordered) {
            // The stroke is centred on its path, so moving in half its width keeps it inside the
            // view. For example, a 6px stroke is inset 3px on each side.
            val inset = borderPaint.strokeWidth / 2
            // Uses the same radius as the picture's corners, so the outline follows them.
            val radius = getDefaultRadius(context)
            canvas.drawRoundRect(inset, inset, width - inset, height - inset, radius, radius, borderPaint)
        }
    }
}
