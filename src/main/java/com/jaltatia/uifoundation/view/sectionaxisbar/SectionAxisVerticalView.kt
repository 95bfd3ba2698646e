/*
 * Paints a vertical strip as a stack of colored bands, each given as a relative start and end
 * (0..1) of the view height plus a type code that picks one of four colors read from XML
 * attributes. setData sorts the bands by start and requests a redraw, and onDraw walks them in
 * that order, filling gaps and the leftover bottom with the default color. Overlaps are clipped,
 * so no band starts before the previous one ended. updateVisibility slides the view horizontally
 * by its own width while switching it between VISIBLE and GONE.
 */
package com.jaltatia.uifoundation.view.sectionaxisbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.core.content.ContextCompat
import com.jaltatia.uifoundation.R
import com.jaltatia.util.TPViewUtils
import kotlin.math.floor

class SectionAxisVerticalView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    View(context, attrs, defStyleAttr) {

    companion object {
        const val MIN_SECTION_BAR_HEIGHT = 1
        const val SECTION_AXIS_TRANSLATE_TIME = 300
        /**
         * Used as a RELATIVE_TO_SELF factor, so 1f means an X offset of one full view width and 0f
         * means no offset.
         */
        const val SECTION_AXIS_TRANSLATE_X_LEFT_TYPE = 1f
        const val SECTION_AXIS_TRANSLATE_DEFAULT_TYPE = 0f

        /**
         * Type codes go in the third element of each section triple; onDraw draws any code outside
         * these four in the default color.
         */
        const val SECTION_AXIS_VIEW_SECTION_TYPE_DEFAULT = 0
        const val SECTION_AXIS_VIEW_SECTION_TYPE_1 = 1
        const val SECTION_AXIS_VIEW_SECTION_TYPE_2 = 2
        const val SECTION_AXIS_VIEW_SECTION_TYPE_3 = 3
    }

    private val defaultSectionColor: Int

    private val sectionColor1: Int
    private val sectionColor2: Int
    private val sectionColor3: Int

    private val sectionPaint = Paint()
    /**
     * Each triple is (relative start, relative end, type code); the initial value is one default
     * band covering the whole height.
     */
    private var sections: ArrayList<Triple<Float, Float, Int>> = arrayListOf(Triple(0f, 1f, SECTION_AXIS_VIEW_SECTION_TYPE_DEFAULT))

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.SectionAxisVerticalView)

        // Only the default color falls back to the white resource; the three typed colors fall
        // back to it, so unset attributes draw like the default.
        defaultSectionColor = array.getColor(R.styleable.SectionAxisVerticalView_section_color_default, ContextCompat.getColor(context, R.color.white))

        sectionColor1 = array.getColor(R.styleable.SectionAxisVerticalView_section_color_1, defaultSectionColor)
        sectionColor2 = array.getColor(R.styleable.SectionAxisVerticalView_section_color_2, defaultSectionColor)
        sectionColor3 = array.getColor(R.styleable.SectionAxisVerticalView_section_color_3, defaultSectionColor)

        array.recycle()
    }

    constructor(context: Context) : this(context, null) {}

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}

    private fun drawSection(canvas: Canvas, color: Int, startY: Float, endY: Float) {
        sectionPaint.color = color

        canvas.drawRect(
            0f,
            startY,
            width.toFloat(),
            endY,
            sectionPaint
        )
    }

    public override fun onDraw(canvas: Canvas) {
        val maxHeight = height.toFloat()

        if (sections.isEmpty()) {
            drawSection(canvas, defaultSectionColor, 0f, maxHeight)
        } else {
            // r is the relative end (0..1) of the last drawn part
            var r = 0f
            for (section in sections) {
                // Trace at height 100 with (0.2, 0.5, 1) then (0.4, 0.8, 2): the first pass fills
                // 0..20 with the default color and draws type 1 at 20..50; the second pass gets
                // start 0.5, so its l becomes 0.5 and it draws 50..80.
                val start = r.coerceIn(0f, 1f)
                val l = section.first.coerceIn(start, 1f)
                r = section.second.coerceIn(l, 1f)

                // fill the gap before this section with the default color
                if (l > start) {
                    drawSection(
                        canvas,
                        defaultSectionColor,
                        start * maxHeight,
                        l * maxHeight
                    )
                }

                if (r > l) {
                    val color = when(section.third) {
                        SECTION_AXIS_VIEW_SECTION_TYPE_DEFAULT -> defaultSectionColor
                        SECTION_AXIS_VIEW_SECTION_TYPE_1 -> sectionColor1
                        SECTION_AXIS_VIEW_SECTION_TYPE_2 -> sectionColor2
                        SECTION_AXIS_VIEW_SECTION_TYPE_3 -> sectionColor3
                        else -> defaultSectionColor
                    }

                    // every section is at least one pixel high
                    val sectionStart = floor(l * maxHeight)
                    val sectionEnd = floor(r * maxHeight).let { if (it == sectionStart) it + 1 else it }
                    r = sectionEnd / maxOf(maxHeight, 1f)

                    drawSection(
                        canvas,
                        color,
                        sectionStart,
                        sectionEnd
                    )
                }
            }

            // Whatever is left below the last band is filled with the default color.
            if (r < 1f) {
                drawSection(canvas, defaultSectionColor, r * maxHeight, maxHeight)
            }
        }
    }

    fun setData(data: ArrayList<Triple<Float, Float, Int>>) {
        // The single pass in onDraw depends on ascending starts; the caller's list is sorted in
        // place and that same list is kept.
        if (data.size > 1) {
            data.sortWith { o1, o2 -> compareValues(o1.first, o2.first) }
        }
        this.sections = data

        invalidate()
    }

    fun updateVisibility(visible: Boolean) {
        // Showing slides in from one width of offset back to 0, and hiding slides from 0 out to
        // one width; Y never moves.
        TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            if (visible) SECTION_AXIS_TRANSLATE_X_LEFT_TYPE else SECTION_AXIS_TRANSLATE_DEFAULT_TYPE,
            Animation.RELATIVE_TO_SELF,
            if (visible) SECTION_AXIS_TRANSLATE_DEFAULT_TYPE else SECTION_AXIS_TRANSLATE_X_LEFT_TYPE,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f
        ).let {
            it.duration = SECTION_AXIS_TRANSLATE_TIME.toLong()
            startAnimation(it)
            TPViewUtils.setVisibility(if (visible) View.VISIBLE else View.GONE, this)
        }
    }
}
