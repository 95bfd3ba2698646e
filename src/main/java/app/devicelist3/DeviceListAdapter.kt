/*
 * Extends DeviceListMixAdapter with one extra placeholder row at position 1, and hands every other
 * position to the parent minus one. getCount adds that row, getViewType gives it type -3,
 * createDeviceViewHolder builds it with a title that opens the device-add screen, and the bind
 * methods size it by whether the callback's device list is empty. The onCreate and onBind
 * customize hooks only route into these methods, and each method brackets its body in a
 * MethodTrace enter and exit with a fixed id.
 */
package app.devicelist3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.devicelist2.ContentBinding
import app.devicelist2.DeviceListMixAdapter

import com.jaltatia.ipc.R

import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants

import devicelist.ServiceLocator

import tracelog.MethodTrace

internal class DeviceListAdapter(adapterCallback: ContentBinding) :
    DeviceListMixAdapter(adapterCallback) {
    init {
        MethodTrace.enter(76366)
        MethodTrace.exit(76366)
    }

    /**
     * A placeholder row follows the callback's device list: empty gives a full-height row with no
     * vertical padding, non-empty a wrapped row with 32dp top and bottom padding, and horizontal
     * padding is kept either way. Any other holder goes to the parent with position - 1, so
     * position 3 binds the parent's row 2.
     */
    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        MethodTrace.enter(76406)
        if (holder is PlaceholderViewHolder) {
            if (adapterCallback.getDeviceList().isEmpty()) {
                (holder.itemView.layoutParams as? ViewGroup.LayoutParams)?.let {
                    it.height = ViewGroup.LayoutParams.MATCH_PARENT
                    // Assigning the params back, not only changing their height, makes the view
                    // lay out again with the new height.
                    holder.itemView.layoutParams = it
                    holder.itemView.setPadding(
                        holder.itemView.paddingLeft,
                        TPScreenUtils.dp2px(0, holder.itemView.context),
                        holder.itemView.paddingRight,
                        TPScreenUtils.dp2px(0, holder.itemView.context)
                    )
                    // The icon shows only in this full-size empty state; the wrapped state hides it.
                    holder.iconIv?.visibility = View.VISIBLE
                } ?: run {
                    // Reached only when the row has no layout params; the trace exit is logged
                    // before the throw so the enter and exit pair stays balanced.
                    MethodTrace.exit(76406)
                    throw TypeCastException("null cannot be cast to non-null type android.view.ViewGroup.LayoutParams")
                }
            } else {
                (holder.itemView.layoutParams as? ViewGroup.LayoutParams)?.let {
                    it.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    holder.itemView.layoutParams = it
                    holder.itemView.setPadding(
                        holder.itemView.paddingLeft,
                        TPScreenUtils.dp2px(32, holder.itemView.context),
                        holder.itemView.paddingRight,
                        TPScreenUtils.dp2px(32, holder.itemView.context)
                    )
                    holder.iconIv?.visibility = View.GONE

                } ?: run {
                    MethodTrace.exit(76406)
                    throw TypeCastException("null cannot be cast to non-null type android.view.ViewGroup.LayoutParams")
                }
            }
        } else {
            super.bindItemViewHolder(holder, position - 1)
        }
        MethodTrace.exit(76406)
    }

    override fun bindPayloadViewHolder(
        holder: BaseViewHolder,
        position: Int,
        payloads: List<Any>?
    ) {
        MethodTrace.enter(76413)
        // Placeholder rows and calls without payloads get a full rebind through
        // bindItemViewHolder, which removes the offset itself, so position is passed unshifted. A
        // PAYLOAD_UPDATE rebinds only when the view type is -2, read one index further when a
        // header is shown, and otherwise does nothing here. Other payloads go to the parent with
        // the offset removed.
        when {
            holder is PlaceholderViewHolder -> bindItemViewHolder(holder, position)
            payloads.isNullOrEmpty() -> bindItemViewHolder(holder, position)
            payloads.contains(IPCAppBaseConstants.PAYLOAD_UPDATE) -> {
                val index = if (hasHeaderView()) position + 1 else position
                if (getItemViewType(index) == -2) bindItemViewHolder(holder, position)
            }
            else -> super.bindPayloadViewHolder(holder, position - 1, payloads)
        }
        MethodTrace.exit(76413)
    }

    override fun createDeviceViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder {
        MethodTrace.enter(76376)
        val holder = when (viewType) {
            -3 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.add_phone_placeholder_header_item_view, parent, false)
                val holder = PlaceholderViewHolder(view)
                holder.titleTv?.setOnClickListener {
                    MethodTrace.enter(76416)
                    ServiceLocator.getStartDeviceAddActivity()
                        .startDeviceAddHome(adapterCallback.getHostActivity())
                    MethodTrace.exit(76416)
                }
                holder
            }
            else -> super.createDeviceViewHolder(parent, viewType)
        }
        MethodTrace.exit(76376)
        return holder
    }

    override fun getCount(): Int {
        MethodTrace.enter(76367)
        // One extra row for the placeholder, so an empty parent list still yields a count of 1.
        val count = super.getCount() + 1
        MethodTrace.exit(76367)
        return count
    }

    override fun getViewType(position: Int): Int {
        MethodTrace.enter(76369)
        // 位置1为占位项,其余位置交给父类并减去偏移
        val viewType = when (position - 1) {
            // Example: position 1 gives -3, position 2 asks the parent for its row 1.
            0 -> -3
            else -> super.getViewType(position - 1)
        }
        MethodTrace.exit(76369)
        return viewType
    }

    override fun onBindCustomizeViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        MethodTrace.enter(76420)
        // The cast needs a BaseViewHolder; position stays unshifted because bindItemViewHolder
        // subtracts the offset.
        bindItemViewHolder(holder as BaseViewHolder, position)
        MethodTrace.exit(76420)
    }

    override fun onCreateCustomizeViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        MethodTrace.enter(76418)
        val holder = createDeviceViewHolder(parent, viewType)
        MethodTrace.exit(76418)
        return holder
    }

    override fun onBindCustomizeViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: List<Any>?
    ) {
        MethodTrace.enter(76422)
        bindPayloadViewHolder(holder as BaseViewHolder, position, payloads as? List<Any>)
        MethodTrace.exit(76422)
    }
}
