/*
 * Gives each RecyclerView item half the spacing left and right, the full spacing below and none
 * above; spacing 9 gives 4 per side.
 */
package com.jaltatia.tpserviceimplmodule.cloudstorage

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import tracelog.MethodTrace

class HorizontalSpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        MethodTrace.enter(38574)
        outRect.set(spacing / 2, 0, spacing / 2, spacing)
        MethodTrace.exit(38574)
    }
}
