/*
 * Draws a rectangle from an inflated layout and places it with setRect.
 */
package com.jaltatia.tplibcomm.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import res.LayoutIds

class AreaSelectRect @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context)
            .inflate(LayoutIds.view_area_select_rect, this, true)
    }

    /**
     * Sets the view's on-screen position and size. The view must already have layout params from a
     * parent, since a null value fails the cast. Reassigning them requests a new layout.
     */
    fun setRect(x: Float, y: Float, width: Int, height: Int) {
        this.x = x
        this.y = y
        val layoutParams = this.layoutParams as ViewGroup.LayoutParams
        layoutParams.width = width
        layoutParams.height = height
        this.layoutParams = layoutParams
    }
}
