/*
 * Adds spaceHeight pixels of blank space below every item of the list it decorates, including the
 * last, with no offset on the other three sides.
 */
package com.jaltatia.devmanager.ui.devicelist

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import tracelog.MethodTrace

class ItemSpaceDecoration(private val spaceHeight: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        MethodTrace.enter(63386)
        outRect.set(0, 0, 0, spaceHeight)
        MethodTrace.exit(63386)
    }
}
