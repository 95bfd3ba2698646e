/*
 * Shows router hosts in a RecyclerView, optionally followed by one footer row whose tap asks for
 * more. Callers push new snapshots through submitList, which diffs them against the current list
 * with HostDiffCallback, swaps in the new list, forwards the changes as notifications and then
 * toggles the footer. Binding fills each host row from the list and loads its icon in the supplied
 * coroutine scope. Host taps go by MAC to the listener set through setListener, and footer taps go
 * to the same listener.
 */
package mesh.hostlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import app.devicelist.util.loadHostImgFromCache
import app.devicelist.util.setHostDisplayName
import app.deviceadd.IdRes
import app.res.ids4.LayoutRes
import com.jaltatia.tplibcomm.bean.RouterHostInfo
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import tracelog.MethodTrace

class HostListAdapter(
    private val scope: CoroutineScope,
    private var itemList: List<RouterHostInfo>,
    private var showFooter: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    init {
        MethodTrace.enter(77179)
        MethodTrace.exit(77179)
    }

    companion object {
        const val VIEW_TYPE_ITEM = 0
        const val VIEW_TYPE_FOOTER = 1
    }

    /**
     * Optional; while it is null, taps on host rows and the footer do nothing.
     */
    private var listener: HostActionListener? = null

    override fun getItemCount(): Int {
        MethodTrace.enter(77191)
        val count = itemList.size + if (showFooter) 1 else 0
        MethodTrace.exit(77191)
        return count
    }

    override fun getItemViewType(position: Int): Int {
        MethodTrace.enter(77190)
        // When shown, the footer is always the last slot. With three hosts the count is 4,
        // positions 0 to 2 are hosts and position 3 is the footer.
        val viewType = if (showFooter && position == itemCount - 1) VIEW_TYPE_FOOTER else VIEW_TYPE_ITEM
        MethodTrace.exit(77190)
        return viewType
    }

    fun setListener(listener: HostActionListener?) {
        this.listener = listener
    }

    fun submitList(newList: List<RouterHostInfo>, newIsSmallCount: Boolean) {
        MethodTrace.enter(77187)
        // The diff must run against the old itemList before it is replaced. The list is swapped
        // before dispatching, so sizes read during the notifications already reflect the new data.
        // Diff positions cover host rows only, and these match adapter positions because the
        // footer comes after them.
        val diffResult = DiffUtil.calculateDiff(HostDiffCallback(itemList, newList))
        itemList = newList
        // 更新动画效果
        diffResult.dispatchUpdatesTo(object : ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) {
                MethodTrace.enter(77152)
                notifyItemRangeInserted(position, count)
                // Besides the insert animation, rows from the insertion point onward are marked
                // changed so they rebind with the new data.
                notifyItemRangeChanged(position, itemList.size + count)
                MethodTrace.exit(77152)
            }

            override fun onRemoved(position: Int, count: Int) {
                MethodTrace.enter(77157)
                notifyItemRangeRemoved(position, count)
                notifyItemRangeChanged(position, itemList.size)
                MethodTrace.exit(77157)
            }

            override fun onMoved(fromPosition: Int, toPosition: Int) {
                MethodTrace.enter(77160)
                // A move is not animated. Rows from the lower of the two positions onward are
                // refreshed instead.
                notifyItemRangeChanged(min(fromPosition, toPosition), itemList.size)
                MethodTrace.exit(77160)
            }

            override fun onChanged(position: Int, count: Int, payload: Any?) {
                MethodTrace.enter(77167)
                notifyItemRangeChanged(position, itemList.size)
                MethodTrace.exit(77167)
            }
        })
        // Footer visibility follows the second argument. Position itemList.size is the footer slot
        // right after the last host, so with 5 hosts position 5 is refreshed.
        if (showFooter != newIsSmallCount) {
            showFooter = newIsSmallCount
            notifyItemRangeChanged(itemList.size, 1)
        }
        MethodTrace.exit(77187)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        MethodTrace.enter(77196)
        var result: RecyclerView.ViewHolder
        if (viewType == VIEW_TYPE_FOOTER) {
            val view = LayoutInflater.from(parent.context).inflate(LayoutRes.hostInfoFooter, parent, false)
            result = FooterViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(LayoutRes.hostInfoItem, parent, false)
            result = HostViewHolder(view)
        }
        MethodTrace.exit(77196)
        return result
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        MethodTrace.enter(77211)
        if (holder is HostViewHolder) {
            holder.masterIcon.visibility = if (itemList[position].isCurHost) View.VISIBLE else View.GONE
            holder.hostName.setHostDisplayName(itemList[position])
            holder.hostIcon.loadHostImgFromCache(itemList[position], scope)
            holder.itemView.setOnClickListener {
                MethodTrace.enter(77214)
                // layoutPosition can be NO_POSITION (-1), or out of range after the list changed,
                // so the MAC is read only for a current host index.
                if (holder.layoutPosition in 0 until (itemList.size)) {
                    listener?.onHostClick(itemList[holder.layoutPosition].mac)
                }
                MethodTrace.exit(77214)
            }
        } else if (holder is FooterViewHolder) {
            holder.moreText.setOnClickListener {
                MethodTrace.enter(77217)
                listener?.onMoreClick()
                MethodTrace.exit(77217)
            }
        }
        MethodTrace.exit(77211)
    }

    class HostViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            MethodTrace.enter(77142)
            MethodTrace.exit(77142)
        }

        val hostIcon: ImageView = view.findViewById(IdRes.hostIcon)
        val masterIcon: ImageView = view.findViewById(IdRes.hostMasterIcon)
        val hostName: TextView = view.findViewById(IdRes.hostName)
    }

    class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            MethodTrace.enter(77131)
            MethodTrace.exit(77131)
        }

        val moreText: TextView = view.findViewById(IdRes.hostMore)
    }
}
