package com.jaltatia.filelistplaybackimpl.card.cloudstorage

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class CloudStorageCard {

    /**
     * trailingOnly suits a single row: only a right gap. Otherwise each side gets half, so
     * adjacent cells sum to spacing, e.g. 10 gives 5 + 5, plus 10 below.
     */
    internal class ItemSpacingDecoration(private val trailingOnly: Boolean, spacing: Int) :
        RecyclerView.ItemDecoration() {
        private val spacing: Int

        init {
            this.spacing = spacing
        }

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            if (trailingOnly) {
                outRect.set(0, 0, spacing, 0)
            } else {
                outRect.set(spacing / 2, 0, spacing / 2, spacing)
            }
        }

    }
}
