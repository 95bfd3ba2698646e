/*
 * Draws a divider line under the rows of the ring type list. Each pass reads the divider colour,
 * height and start margin from resources, then draws one rect per visible child that is not the
 * adapter's last item, indented from the left by the margin and running to the right edge.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.batterydoorbell

import android.graphics.Canvas
import android.graphics.Paint

import androidx.recyclerview.widget.RecyclerView

import com.jaltatia.ipc.R

import androidx.core.content.ContextCompat

class RingTypeDecoration : RecyclerView.ItemDecoration() {
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)

        val paint = Paint().apply {
            color = ContextCompat.getColor(parent.context, R.color.divider_color)
        }

        // These are pixel offsets, rounded down to whole pixels.
        val padding = parent.resources.getDimensionPixelOffset(R.dimen.divider_height)
        val start = parent.resources.getDimensionPixelOffset(R.dimen.divider_margin_start)

        // Draws a divider under every attached item except the last one.
        for (i in 0 until parent.childCount) {
            val v = parent.getChildAt(i)
            // Compares the adapter position rather than the child index, so the last item is
            // skipped even when earlier rows are scrolled off.
            if (parent.getChildAdapterPosition(v) >= state.itemCount - 1) continue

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
