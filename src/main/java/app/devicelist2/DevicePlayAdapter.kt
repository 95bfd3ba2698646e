/*
 * Binds DeviceForPlay items into BaseTorbeTixHolder cells and controls their playback through
 * partial-update payloads. A full bind attaches the shared player listener and binds the item. A
 * payload bind starts playback for updatePayload and stops it for refreshPayload. Callers send
 * these payloads with notifyRangeUpdated and refreshAllItems, and onViewRecycled releases a holder
 * before it is reused. Subclasses can replace the holder through createHolder and the listener
 * wiring through bindHolder.
 */
package app.devicelist2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.device.DeviceInfo2 as DeviceForPlay
import tracelog.MethodTrace
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder

/**
 * Adapter for rendering device player cells.
 */
open class DevicePlayAdapter(
    context: Context,
    layoutRes: Int,
    private val playerListener: BaseTorbeTixHolder.Listener
) : BaseRecyclerAdapter<DeviceForPlay>(context, layoutRes) {

    /**
     * Plain Any instances compare by identity, so only these exact objects change playback; other
     * payloads pass through untouched.
     */
    companion object PayloadKeys {
        val updatePayload: Any = Any()
        val refreshPayload: Any = Any()
    }

    override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
        MethodTrace.enter(75615)
        val deviceForPlay = items[position]
        (holder as? BaseTorbeTixHolder)?.run {
            bindHolder(this)
            bind(this@DevicePlayAdapter.context, deviceForPlay)
        }
        MethodTrace.exit(75615)
    }

    override fun getItemViewType(position: Int): Int {
        MethodTrace.enter(75610)
        // Every real position gets view type 1 and so a BaseTorbeTixHolder; type 0 only arises
        // outside the list range and falls back to the base adapter.
        val viewType = if (position in 0..<itemCount) 1 else 0
        MethodTrace.exit(75610)
        return viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
        MethodTrace.enter(75607)
        // Type 1 inflates layoutRes without attaching it to the parent and wraps it with
        // createHolder; any other type goes to the base adapter.
        val baseViewHolder = if (viewType == 1) {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(layoutRes, parent, false)
            createHolder(itemView)
        } else {
            super.onCreateBaseViewHolder(parent, viewType)
        }
        MethodTrace.exit(75607)
        return baseViewHolder
    }

    override fun convert(
        holder: BaseRecyclerViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        MethodTrace.enter(75619)
        super.convert(holder, position, payloads)
        // Payloads run in list order, so a list holding both markers starts and then stops
        // playback, or the reverse.
        if (payloads.isNotEmpty() && holder is BaseTorbeTixHolder) {
            payloads.forEach {
                if (it == updatePayload) {
                    holder.startPlay()
                } else if (it == refreshPayload) {
                    holder.stopPlay()
                }
            }
        }
        MethodTrace.exit(75619)
    }

    open fun createHolder(view: View): BaseTorbeTixHolder {
        MethodTrace.enter(75630)
        val baseVideoHolder = BaseTorbeTixHolder(view)
        MethodTrace.exit(75630)
        return baseVideoHolder
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        MethodTrace.enter(75621)
        (holder as? BaseTorbeTixHolder)?.run {
            // Releasing before super lets the holder drop its player before the base adapter
            // handles the recycled view.
            release()
        }
        super.onViewRecycled(holder)
        MethodTrace.exit(75621)
    }

    open fun bindHolder(holder: BaseTorbeTixHolder) {
        MethodTrace.enter(75633)
        holder.attachListener(playerListener)
        MethodTrace.exit(75633)
    }

    fun refreshAllItems() {
        MethodTrace.enter(75627)
        // Sends one notification per position, each carrying refreshPayload, so every bound holder
        // stops playback without a full rebind.
        for (i in 0 until itemCount) {
            notifyItemChanged(i, refreshPayload)
        }
        MethodTrace.exit(75627)
    }

    fun notifyRangeUpdated(startItemIdx: Int, endItemIdx: Int) {
        MethodTrace.enter(75622)
        // Both ends are inclusive: start 2 and end 5 give a count of 4, covering items 2 to 5, all
        // with updatePayload.
        notifyItemRangeChanged(startItemIdx, endItemIdx - startItemIdx + 1, updatePayload)
        MethodTrace.exit(75622)
    }
}
