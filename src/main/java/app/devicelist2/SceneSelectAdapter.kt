/*
 * Lists DeviceInfo2 items as DeviceListViewHolder rows that report to a DeviceItemListener.
 * Positions inside the data get view type 1, which onCreateViewHolder inflates as a
 * DeviceListViewHolder; any other type falls back to the base holder. A partial update that
 * carries the payload from getChangePayload also calls refreshSelectStatus on the row after the
 * base handling.
 */
package app.devicelist2

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.device.DeviceInfo2
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import tracelog.MethodTrace

class SceneSelectAdapter(context: Context,
                         layoutId: Int,
                         selectListener: DeviceListViewHolder.DeviceItemListener
) : BaseRecyclerAdapter<DeviceInfo2>(context, layoutId) {

    private val selectListener: DeviceListViewHolder.DeviceItemListener

    init {
        MethodTrace.enter(62144)
        this.selectListener = selectListener
        MethodTrace.exit(62144)
    }

    override fun convert(holder: BaseRecyclerViewHolder?, position: Int) {
        MethodTrace.enter(62160)
        // Positions outside the data, and holders that are not a DeviceListViewHolder, are left
        // unbound.
        if (position >= 0 && position < itemCount) {
            (holder as? DeviceListViewHolder)?.bindDevice(context, items[position] as DeviceInfo2, selectListener)
        }
        MethodTrace.exit(62160)
    }

    // Positions inside the data use the device item type
    override fun getItemViewType(position: Int): Int {
        MethodTrace.enter(62155)
        // Example: with 5 items, position 4 gives 1 and position 5 gives 0.
        val type = if (position < 0 || position >= itemCount) 0 else 1
        MethodTrace.exit(62155)
        return type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
        MethodTrace.enter(62151)
        val ret = if (viewType == 1) {
            DeviceListViewHolder(LayoutInflater.from(parent.context).inflate(layoutRes, parent, false))
        } else {
            super.onCreateBaseViewHolder(parent, viewType)
        }
        MethodTrace.exit(62151)
        return ret
    }

    override fun convert(holder: BaseRecyclerViewHolder?, position: Int, payloads: List<Any>) {
        MethodTrace.enter(62166)
        super.convert(holder, position, payloads)
        // Empty payloads, or a holder of another type, end here after the base handling.
        if (payloads.size <= 0 || holder !is DeviceListViewHolder) {
            MethodTrace.exit(62166)
            return
        }
        payloads.forEach {
            // The comparison uses Object equality, so only the single object from getChangePayload
            // matches.
            if (it == changePayload) {
                holder.refreshSelectStatus()
            }
        }
        MethodTrace.exit(62166)
    }

    companion object {
        // Payload that asks a bound holder to refresh only its selection state
        private val changePayload: Any

        init {
            MethodTrace.enter(62173)
            // A plain Object, so it equals nothing but itself.
            changePayload = Object()
            MethodTrace.exit(62173)
        }

        fun getChangePayload(): Any {
            MethodTrace.enter(62127)
            MethodTrace.exit(62127)
            return changePayload
        }
    }
}
