package app.devicelist2

import android.graphics.Rect
import android.view.View
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView
import app.devicelist3.DeviceListItemViewHolder
import tracelog.MethodTrace

/**
 * Every item gets left spacing, and only the last item also gets right spacing. For example, with
 * space 8 and three items: 8 before each item, plus 8 after the third.
 */
class ItemSpacingDecoration(private val space: Int): RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        MethodTrace.v(55489)
        val index = parent.getChildAdapterPosition(view)
        val isLast = index + 1 == parent.adapter?.itemCount
        outRect.set(space, 0, if (isLast) space else 0, 0)
        MethodTrace.y(55489)
    }
}

class ScrollStateListener(private val holder: DeviceListItemViewHolder,private val adapter: DeviceListMixAdapter) :
    RecyclerView.OnScrollListener() {
    companion object {
        private fun updateBatchMode(
            rv: RecyclerView,
            adapter: DeviceListMixAdapter
        ) {
            MethodTrace.v(55354)
            // Checked again because scrolling may have restarted during the delay.
            if (rv.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                // Batch mode is enabled only when the device list or the cloud list has more than
                // one entry.
                adapter.adapterCallback.setBatchMode(
                    adapter.adapterCallback.getDeviceList().size > 1
                            || adapter.adapterCallback.getCloudList().size > 1
                )
            }
            MethodTrace.y(55354)
        }
    }

    /**
     * Batch mode is turned off while scrolling. Once the list is idle, it is re-evaluated after
     * the long-press timeout plus 50 ms, for example 550 ms with a 500 ms timeout.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        MethodTrace.v(55346)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            holder.nvrCoverList.postDelayed(
                { updateBatchMode(recyclerView, adapter) },
                ViewConfiguration.getLongPressTimeout().toLong() + 50
            )
        } else {
            adapter.adapterCallback.setBatchMode(false)
        }
        MethodTrace.y(55346)
    }
}
