/*
 * Paints a rounded rectangle filled with backgroundColorInt, then paints each entry of
 * colorRangeList as a full-height band in colorInt. Each entry is a pair of fractions of the
 * bounds' width. The alpha given to setAlpha scales only the bands, and a color filter applies
 * only to them.
 */
package com.jaltatia.uifoundation.drawable

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import com.jaltatia.phone.screen.TPScreenUtils
import kotlin.math.max
import kotlin.math.min

class ColorfulProgressBarDrawable(
    var colorRangeList: MutableList<FloatArray> = ArrayList(),
    var colorInt: Int,
    var backgroundColorInt: Int
) : GradientDrawable() {

    private val paint = Paint().apply {
        this.isAntiAlias = true
        this.isDither = true
        this.style = Paint.Style.FILL
    }

    private var rangeAlpha = 255

    init {
        setCornerRadius(TPScreenUtils.dp2px(DEFAULT_CORNER_RADIUS).toFloat())
        shape = RECTANGLE
        setColor(backgroundColorInt)
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        colorRangeList.run {
            if (this.isEmpty()) return
            paint.color = this@ColorfulProgressBarDrawable.colorInt
            // The color's own alpha is scaled by rangeAlpha with integer math, e.g. alpha 200 and
            // rangeAlpha 128 give 200 * 128 / 255 = 100.
            paint.alpha = Color.alpha(this@ColorfulProgressBarDrawable.colorInt) * rangeAlpha / 255
            this.forEach {
                // Entries with fewer than two values are skipped and any values past the second
                // are ignored; min and max sort the pair, so [0.6, 0.2] on a width of 300 fills x
                // 60 to 180.
                if (it.size < 2) return@forEach
                // Fractions are not clamped, so a value above 1 draws past the width.
                val start = min(it[0], it[1]) * bounds.width()
                val end = max(it[0], it[1]) * bounds.width()
                canvas.drawRect(start, bounds.top.toFloat(), end, bounds.bottom.toFloat(), paint)
            }
        }
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    /**
     * super is not called, so the background keeps its own alpha.
     */
    override fun setAlpha(alpha: Int) {
        rangeAlpha = alpha
        invalidateSelf()
    }

    override fun setBounds(bounds: Rect) {
        setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom)
    }

    override fun setColorFilter(cf: ColorFilter?) {
        paint.colorFilter = cf
        invalidateSelf()
    }

    companion object{
        const val DEFAULT_CORNER_RADIUS = 3
    }
}
