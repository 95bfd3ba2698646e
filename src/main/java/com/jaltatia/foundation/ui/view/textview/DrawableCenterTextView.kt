/*
 * Text view that recomputes the bounds of its left compound drawable after every layout,
 * offsetting the drawable by the number of visible lines.
 */
package com.jaltatia.foundation.ui.view.textview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class DrawableCenterTextView : AppCompatTextView {
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    fun adjustTopDrawableBounds() {
        val drawable = compoundDrawables[0]
        if (drawable != null) {
            // Capped at maxLines so hidden lines do not shift the drawable.
            val lines = lineCount.coerceAtMost(maxLines)
            // Example: lineHeight 40, drawable height 20, 3 lines gives 10 - 40 = -30, moving the
            // drawable up by one line height.
            val top = (lineHeight - drawable.intrinsicHeight) / 2 - lineHeight * (lines - 1) / 2
            drawable.setBounds(
                0, top, drawable.intrinsicWidth,
                drawable.intrinsicHeight + top,
            )
        }
    }

    public override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        adjustTopDrawableBounds()
    }
}
