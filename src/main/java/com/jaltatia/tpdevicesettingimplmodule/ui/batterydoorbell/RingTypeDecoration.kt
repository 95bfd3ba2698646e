package com.jaltatia.tpdevicesettingimplmodule.ui.batterydoorbell

import android.graphics.Canvas
import android.graphics.Paint

import androidx.recyclerview.widget.RecyclerView

import wb.R

import y.ContextColorHelper

/**
 * Draws an inset divider between ring-type rows.
 */
class RingTypeDecoration : RecyclerView.ItemDecoration() {
    override fun k(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.k(c, parent, state)

        val paint = Paint().apply {
            color = ContextColorHelper.getColor(parent.context, R.color.divider_color)
        }

        val padding = parent.resources.getDimensionPixelOffset(R.dimen.divider_height)
        val start = parent.resources.getDimensionPixelOffset(R.dimen.divider_margin_start)

        // Draws a divider under every item except the last one.
        for (i in 0 until state.b() - 1) {
            val v = parent.getChildAt(i)

            // The top is below the bottom, giving a band of divider_height under each row, inset
            // by divider_margin_start on the left.
            c.drawRect(
                (v.left + start).toFloat(),
                (v.bottom + padding).toFloat(),
                v.right.toFloat(),
                v.bottom.toFloat(),
                paint
            )
        }
    }
}
