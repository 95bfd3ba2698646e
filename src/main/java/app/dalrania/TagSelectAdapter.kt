/*
 * Shows tags as TextView rows sorted by their order value and keeps a single selected position,
 * restyling rows as the selection moves. A click or selectTagById changes selectedPosition and
 * notifies only the old and new rows with a string payload. That payload routes them to the
 * overload that restyles without rebinding text or listeners. Only user clicks call the
 * OnTagSelectedListener; selectTagById updates the selection silently. With selection disabled,
 * clicks still move the selection and fire the listener, but no row is drawn as selected.
 */
package app.dalrania

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.res.ColorRes
import com.jaltatia.tplibcomm.bean.DalraNiaTagInfo
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

internal class TagSelectAdapter(context: Context, layoutResId: Int) : BaseRecyclerAdapter<DalraNiaTagInfo>(context, layoutResId) {

    fun interface OnTagSelectedListener {
        fun onTagSelected(tag: DalraNiaTagInfo)
    }
    /**
     * Index into the sorted items, not a tag id. setData does not reset it, so after a reload it
     * points at whatever tag now sits at that index.
     */
    private var selectedPosition: Int = 0
    private var selectionEnabled = true

    private var listener: OnTagSelectedListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
        MethodTrace.enter(65287)
        val holder = BaseRecyclerViewHolder(LayoutInflater.from(context).inflate(layoutRes, parent, false))
        MethodTrace.exit(65287)
        return holder
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    fun setSelectionEnabled(enabled: Boolean) {
        // Notifies no rows, so visible rows keep their current style until they are rebound.
        this.selectionEnabled = enabled
    }

    fun setOnTagSelectedListener(listener: OnTagSelectedListener?) {
        this.listener = listener
    }

    override fun setData(list: List<DalraNiaTagInfo>?) {
        MethodTrace.enter(65318)
        // sortedWith returns a new stable-sorted list, so tags with equal order keep their
        // incoming order and the caller's list is not reordered. A null list is passed through as
        // null.
        super.setData(list?.sortedWith(TagOrderComparator()))
        MethodTrace.exit(65318)
    }

    override fun convert(holder: BaseRecyclerViewHolder?, position: Int) {
        MethodTrace.enter(65301)
        if (position < 0 || position >= items.size) {
            MethodTrace.exit(65301)
            return
        }
        val item = items[position]
        // The layout's root view must be a TextView; any other root is left unbound.
        val tv = holder?.itemView as? TextView
        if (tv != null) {
            TPViewUtils.setText(tv, item.tagName)
            updateItemStyle(tv, position)
            tv.setOnClickListener { v ->
                MethodTrace.enter(65368)
                // The position is read at click time instead of being captured, because the row
                // may have moved since binding; -1 means it is no longer in the adapter.
                val pos = holder!!.adapterPosition
                if (pos == -1 || pos < 0 || pos >= items.size) {
                    MethodTrace.exit(65368)
                    return@setOnClickListener
                }
                val oldPos = this.selectedPosition
                // The selection changes only while the current selectedPosition lies within the
                // list. Clicking the row that is already selected does nothing and does not call
                // the listener.
                if (oldPos in 0..<items.size) {
                    if (pos != oldPos) {
                        selectedPosition = pos
                        notifyItemChanged(oldPos, ITEM_CHANGE_PAYLOADS)
                        notifyItemChanged(this.selectedPosition, ITEM_CHANGE_PAYLOADS)
                        listener?.onTagSelected(items[this.selectedPosition])
                    }
                }
                MethodTrace.exit(65368)
            }
        }
        MethodTrace.exit(65301)
    }

    override fun convert(holder: BaseRecyclerViewHolder?, position: Int, payloads: List<Any>) {
        MethodTrace.enter(65314)
        if (position < 0 || position >= items.size) {
            MethodTrace.exit(65314)
            return
        }
        // Rows notified with ITEM_CHANGE_PAYLOADS only get their style refreshed; with an empty
        // payload list this override does nothing itself.
        if (payloads.isNotEmpty()) {
            for (payload in payloads) {
                if (payload is String && payload == ITEM_CHANGE_PAYLOADS) {
                    val tv = holder?.itemView as? TextView
                    if (tv != null) {
                        updateItemStyle(tv, position)
                    }
                }
            }
        }
        MethodTrace.exit(65314)
    }

    private fun updateItemStyle(tv: TextView, position: Int) {
        MethodTrace.enter(65331)
        if (position == this.selectedPosition && this.selectionEnabled) {
            tv.setSelected(true)
            tv.setTypeface(null, Typeface.BOLD)
            TPViewUtils.setTextColor(tv, ContextCompat.getColor(tv.getContext(), ColorRes.tagTextSelected))
        } else {
            tv.setSelected(false)
            tv.setTypeface(null, Typeface.NORMAL)
            TPViewUtils.setTextColor(tv, ContextCompat.getColor(tv.getContext(), ColorRes.tagTextNormal))
        }
        MethodTrace.exit(65331)
    }

    fun selectTagById(tagId: Long?) {
        MethodTrace.enter(65352)
        val oldPos = this.selectedPosition
        val target = tagId?.let { id ->
            val items = this.items
            val index = items.indexOfFirst { it.tagId == id }
            // indexOfFirst returns -1 for an unknown id, which is coerced to 0. For example, with
            // sorted tag ids [7, 3, 9], id 9 selects position 2 and id 5 selects position 0.
            this.selectedPosition = index.coerceAtLeast(0)
        }
        // target is null only when tagId is null, because the let block yields Unit otherwise; a
        // null id therefore also selects the first row.
        if (target == null) {
            this.selectedPosition = 0
        }
        // Both the old and new rows are notified so the old one loses its selected style; the
        // listener is not called.
        notifyItemChanged(oldPos, ITEM_CHANGE_PAYLOADS)
        notifyItemChanged(this.selectedPosition, ITEM_CHANGE_PAYLOADS)
        MethodTrace.exit(65352)
    }

    private class TagOrderComparator: Comparator<DalraNiaTagInfo> {
        override fun compare(o1: DalraNiaTagInfo, o2: DalraNiaTagInfo): Int {
            MethodTrace.enter(65258)
            val result = compareValues(o1.order, o2.order)
            MethodTrace.exit(65258)
            return result
        }

    }
    companion object {
        private const val ITEM_CHANGE_PAYLOADS = "item_change_payloads"
    }
}
