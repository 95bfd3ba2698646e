package com.jaltatia.uifoundation.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/**
 * A small count badge (the message tab's unread count): hidden at 0, shows the count, or
 * "max+" above the set maximum.
 */
class BadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    var maxNum = Int.MAX_VALUE

    var badgeCount = 0
        set(value) {
            field = value
            text = if (value > maxNum) "$maxNum+" else value.toString()
            visibility = if (value > 0) View.VISIBLE else View.GONE
        }

    init {
        gravity = Gravity.CENTER
    }

    /** A rounded fill with a stroke: corner radius, fill colour, stroke width and colour. */
    fun setBackgroundWithStroke(radius: Int, fillColor: Int, strokeWidth: Int, strokeColor: Int) {
        background = GradientDrawable().apply {
            cornerRadius = radius.toFloat()
            setColor(fillColor)
            setStroke(strokeWidth, strokeColor)
        }
    }
}
