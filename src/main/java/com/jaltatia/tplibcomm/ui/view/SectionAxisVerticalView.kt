/*
 * Draws a vertical bar split into equal horizontal bands, one per entry of a type array, each
 * coloured by its type code. Colours are read once from styled attributes: types 1 to 3 have their
 * own colours, which default to the base colour, and any other code uses the base colour. setData
 * replaces the array and triggers a redraw.
 */
package com.jaltatia.tplibcomm.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import app.res.ColorRes
import res.StyleableAttrs

class SectionAxisVerticalView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // 分段轴类型数组
    private var sectionTypes = intArrayOf(0)

    /**
     * Reused for every band; only its colour changes between rectangles.
     */
    private val paint: Paint = Paint()

    private var baseColor = 0

    private var colorType3 = 0

    private var colorType2 = 0

    private var colorType1 = 0

    init {
        // The typed array is recycled once the four colours have been read.
        val typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.SectionAxisVerticalView)
        baseColor = typedArray.getColor(
            StyleableAttrs.SectionAxisVerticalView_baseColor,
            ContextCompat.getColor(context, ColorRes.section_axis_default)
        )
        // A type colour that is not set in the attributes falls back to baseColor, so that band
        // cannot be told apart from the base.
        colorType1 = typedArray.getColor(StyleableAttrs.SectionAxisVerticalView_type1Color, baseColor)
        colorType2 = typedArray.getColor(StyleableAttrs.SectionAxisVerticalView_type2Color, baseColor)
        colorType3 = typedArray.getColor(StyleableAttrs.SectionAxisVerticalView_type3Color, baseColor)
        typedArray.recycle()
    }

    private fun drawSection(canvas: Canvas, color: Int, start: Float, end: Float) {
        paint.color = color
        canvas.drawRect(0f, start, width.toFloat(), end, paint)
    }

    override fun onDraw(canvas: Canvas) {
        // 如果sectionTypes的长度为0，则设置默认值
        if (sectionTypes.isEmpty()) {
            // An empty array becomes a single type-0 band, so the whole bar is drawn in baseColor
            // instead of dividing by zero.
            sectionTypes = intArrayOf(0)
        }
        // 计算每个分段占空间
        val sectionHeight = height.toFloat() / sectionTypes.size
        // 遍历绘制每个分段
        sectionTypes.withIndex().forEach { (index, colorType) ->
            // 以数组的大小，确定分段的位置
            val startY = index * sectionHeight
            // Example: height 480 with 48 types gives 10px bands, so index 3 spans 30 to 40.
            val endY = (index + 1) * sectionHeight
            // 绘制分段
            when (colorType) {
                1 -> {
                    drawSection(canvas, colorType1, startY, endY)
                }

                2 -> {
                    drawSection(canvas, colorType2, startY, endY)
                }

                3 -> {
                    drawSection(canvas, colorType3, startY, endY)
                }

                else -> {
                    // Covers type 0 and any unknown code.
                    drawSection(canvas, baseColor, startY, endY)
                }
            }
        }
    }

    /**
     * 设置分段类型
     *
     * @param types 分段类型的数组
     */
    fun setData(types: IntArray) {
        // Keeps the caller's array itself, so later changes to it appear on the next redraw.
        sectionTypes = types
        invalidate()
    }
}
