/*
 * An image span that centres its drawable vertically in the line. getSize shapes the font metrics
 * so the line is as tall as the image, and draw offsets the drawable to the middle of the line
 * box.
 */
package com.jaltatia.uifoundation.imagespan

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Paint.FontMetricsInt
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

class VerticalImageSpan(drawable: Drawable) : ImageSpan(drawable) {
    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int,
        y: Int, bottom: Int, paint: Paint
    ) {
        val drawable = drawable
        canvas.save()
        // Example: top 0, bottom 60 and drawable height 40 give (60 - 0 - 40) / 2 + 0 = 10.
        val transY = (bottom - top - drawable.bounds.bottom) / 2 + top
        canvas.translate(x, transY.toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }

    override fun getSize(
        paint: Paint, text: CharSequence?, start: Int, end: Int,
        fm: FontMetricsInt?
    ): Int {
        val drawable = drawable
        val rect = drawable.bounds
        // fm is null when only the width is asked for.
        if (fm != null) {
            val fmPaint = paint.fontMetricsInt
            val textHeight = fmPaint.bottom - fmPaint.top
            val drHeight = rect.bottom - rect.top
            // Example: text height 40 and image height 60 give top 20 and bottom 40, so ascent -40
            // and descent 20.
            val top = drHeight / 2 - textHeight / 4
            val bottom = drHeight / 2 + textHeight / 4
            fm.ascent = -bottom
            fm.top = fm.ascent
            fm.bottom = top
            fm.descent = top
        }
        // The width comes from bounds.right, so the drawable's bounds must be set first.
        return rect.right
    }
}
