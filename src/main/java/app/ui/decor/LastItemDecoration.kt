/*
 * Gives the adapter's last item a bottom offset of 40 dp and every other item none; the pixel
 * value is converted once when the companion initializes.
 */
package app.ui.decor

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.phone.screen.TPScreenUtils
import tracelog.MethodTrace

class LastItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        MethodTrace.begin(56116)
        val adapter = parent.adapter
        // With no adapter, no item counts as last.
        val isLast = adapter != null && parent.getChildAdapterPosition(view) == adapter.itemCount - 1
        outRect.bottom = if (isLast) bottomPadding else 0
        MethodTrace.end(56116)
    }

    companion object {
        init {
            MethodTrace.begin(56120)
        }

        private val bottomPadding = TPScreenUtils.dp2px(40f)

        init {
            MethodTrace.end(56120)
        }
    }
}
