/*
 * Builds a vertical stack of solid placeholder bars from XML attributes: the number of bars, the
 * gap between them, their color and their height. Each bar fills the parent's width. The
 * attributes are read and the children added once, in the constructor.
 */
package com.jaltatia.tpdiscover.ui.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.resources5.StyleableRes
import tracelog.MethodTrace

class LoadingDefaultLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        MethodTrace.enter(56725)
        orientation = VERTICAL
        val ta: TypedArray =
            context.obtainStyledAttributes(attrs, StyleableRes.LoadingDefaultLayout)
        // parse attrs from xml
        val lineCount = ta.getInt(StyleableRes.LoadingDefaultLayout_count, 0)
        val gap = ta.getDimension(
            StyleableRes.LoadingDefaultLayout_spacing,
            0F
        )
        val lineBg = ta.getColor(StyleableRes.LoadingDefaultLayout_color, Color.TRANSPARENT)
        // Despite its name, this value comes from the lineHeight attribute and is used as each
        // bar's height. The fallback is 18 raw pixels, not dp.
        val lineMaxWidth =
            ta.getDimension(StyleableRes.LoadingDefaultLayout_lineHeight, 18F)

        // add the placeholder lines one below another
        for (x in 0 until lineCount) {
            val loadingLine = View(context)
            loadingLine.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lineMaxWidth.toInt())

            loadingLine.setBackgroundColor(lineBg)

            // Only the last bar gets no bottom margin. For example, 3 bars 18px high with an 8px
            // gap take 18+8+18+8+18 = 70px.
            if (x < lineCount - 1) {
                // LinearLayout.LayoutParams extends MarginLayoutParams, so this cast succeeds. The
                // margin is truncated to whole pixels.
                val params = loadingLine.layoutParams as? MarginLayoutParams
                params?.bottomMargin = (gap.toInt())
            }

            addView(loadingLine)
        }

        ta.recycle()
        MethodTrace.exit(56725)
    }
}
