package com.jaltatia.ipc.ui.doorbell

import android.graphics.Canvas
import android.graphics.Paint

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.jaltatia.ipc.R

/**
 * File：RingTypeItemDecoration
 *
 * 无线门铃铃声类型的分割线。
 * */
class RingTypeItemDecoration : RecyclerView.ItemDecoration() {
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        val paint = Paint()
        paint.color = ContextCompat.getColor(parent.context, R.color.light_gray_4)
        val height = parent.resources.getDimensionPixelOffset(R.dimen.common_small_divider_height)
        val paddingHorMargin = parent.resources.getDimensionPixelOffset(R.dimen.activity_horizontal_margin)
        // Skips the last adapter row so no divider is drawn under the last row.
        for (i in 0 until parent.childCount) {
            // Walks only the attached children, so rows that are off screen are not drawn.
            val child = parent.getChildAt(i)
            if (parent.getChildAdapterPosition(child) == state.itemCount - 1) continue
            // Top is below bottom here, so the bar spans from the row's bottom edge down one
            // divider height, inset on the left by the horizontal margin.
            c.drawRect(
                (child.left + paddingHorMargin).toFloat(), (child.bottom + height).toFloat(), child.right.toFloat(), child.bottom.toFloat(), paint
            )
        }
    }
}
