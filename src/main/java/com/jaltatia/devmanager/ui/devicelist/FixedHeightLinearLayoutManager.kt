/*
 * Caps a RecyclerView's measured height. It rewrites the height spec into AT_MOST of the given
 * maximum, so the list wraps short content but never grows past the cap.
 */
package com.jaltatia.devmanager.ui.devicelist

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import tracelog.MethodTrace

/**
 * 自定义layoutmanager，测量时将recycleview高度限制为不超过指定的最大高度
 */
class FixedHeightLinearLayoutManager(private val height: Int, context: Context) :
    LinearLayoutManager(context) {

    override fun setMeasuredDimension(childrenBounds: Rect, wSpec: Int, hSpec: Int) {
        MethodTrace.enter(62193)
        // The incoming hSpec is dropped: with a 1736 px cap, 600 px of rows measure 600 and 3000
        // px measure 1736.
        val newH = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST)
        super.setMeasuredDimension(childrenBounds, wSpec, newH)
        MethodTrace.exit(62193)
    }
}
