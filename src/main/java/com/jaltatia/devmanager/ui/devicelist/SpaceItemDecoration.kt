/*
 * Gives every RecyclerView item a 16 dp gap, converted to pixels by TPScreenUtils.dp2px, on its
 * left, top and right edges and none below.
 */
package com.jaltatia.devmanager.ui.devicelist

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.phone.screen.TPScreenUtils
import tracelog.MethodTrace

class SpaceItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        MethodTrace.enter(61692)
        val spacing = TPScreenUtils.dp2px(16)
        outRect.set(spacing, spacing, spacing, 0)
        MethodTrace.exit(61692)
    }
}
