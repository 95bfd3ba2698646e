/*
 * A grid layout manager that logs an IndexOutOfBoundsException from layout under
 * CloudStorageCard.TAG instead of rethrowing it, so layout can go on, and that turns off
 * predictive item animations.
 */
package com.jaltatia.filelistplaybackimpl.card.cloudstorage

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.log.TPLog

internal class CloudStorageGridLayoutManager(context: Context, spanCount: Int) :
    GridLayoutManager(context, spanCount) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            TPLog.e(CloudStorageCard.TAG, e.toString())
        }
    }

    override fun supportsPredictiveItemAnimations(): Boolean {
        return false
    }

}
