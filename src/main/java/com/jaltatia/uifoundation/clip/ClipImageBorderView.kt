/*
 * Draws a translucent mask over everything except a centered clip rectangle, then outlines that
 * rectangle with a white stroke. The rectangle size and stroke width come only from setClipSize,
 * which stores them and invalidates so onDraw repaints. Until then all three are zero, and the
 * mask covers almost the whole view.
 */
package com.jaltatia.uifoundation.clip

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.jaltatia.uifoundation.R
import tracelog.MethodTrace

class ClipImageBorderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle) {

    /**
     * Clip frame size in pixels. The frame is always centered, so its position is derived in
     * onDraw and never stored.
     */
    private var clipWidth: Int = 0
    private var clipHeight: Int = 0
    private var borderWidth: Int = 0
    /**
     * One Paint serves both the fill pass and the stroke pass, so onDraw sets color and style
     * before each pass.
     */
    private val paint: Paint = Paint()

    init {
        MethodTrace.enter(628)
        paint.isAntiAlias = true
        MethodTrace.exit(628)
    }

    override fun onDraw(canvas: Canvas) {
        MethodTrace.enter(654)
        super.onDraw(canvas)
        // Integer division centers the frame. In a 1080-wide view with a 600-wide clip, left is
        // 420, so the right band starts at 1080 - 420 = 660.
        val left = (width - clipWidth) / 2
        val top = (height - clipHeight) / 2
        // Draw the dark areas outside the clip frame
        paint.color = ContextCompat.getColor(context, R.color.black_40)
        paint.style = Paint.Style.FILL
        canvas.drawRect(0f, 0f, left.toFloat(), height.toFloat(), paint)
        canvas.drawRect((width - left).toFloat(), 0f, width.toFloat(), height.toFloat(), paint)
        // The left and right bands cover the full height, while the top and bottom bands only fill
        // the strip between them, so no area is darkened twice.
        canvas.drawRect(
            left.toFloat(), 0f, (width - left).toFloat(), top.toFloat(), paint
        )
        canvas.drawRect(
            left.toFloat(), (height - top).toFloat(), (width - left).toFloat(), height.toFloat(), paint
        )

        // Draw the clip frame border
        paint.color = ContextCompat.getColor(context, R.color.white)
        // Android strokes are centered on the rectangle edge, so half the border width falls
        // inside the clip area.
        paint.strokeWidth = borderWidth.toFloat()
        paint.style = Paint.Style.STROKE
        canvas.drawRect(
            left.toFloat(), top.toFloat(), (left + clipWidth).toFloat(), (top + clipHeight).toFloat(), paint
        )
        MethodTrace.exit(654)
    }

    fun setClipSize(clipWidth: Int, clipHeight: Int, borderWidth: Int) {
        MethodTrace.enter(640)
        this.clipWidth = clipWidth
        this.clipHeight = clipHeight
        this.borderWidth = borderWidth
        // Requests a redraw so the new size takes effect.
        invalidate()
        MethodTrace.exit(640)
    }

    companion object
}
