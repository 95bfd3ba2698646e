/*
 * Lists HomeBean homes as rows and lets the user mark one of them. convert fills each row with the
 * home's name, its room and device counts, and a selected or unselected icon. A row click records
 * that position, redraws every row and then tells the OnItemClickListener.
 */
package app.devicelist2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.motor.DrawableRes
import app.deviceadd.IdRes
import app.resources.ResourceIds
import com.jaltatia.ipc.bean.HomeBean
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import tracelog.MethodTrace

/**
 * 家庭设备转移 - 选择新家庭列表 Adapter
 */
class FamilyTransferAdapter constructor(context: Context, layoutResId: Int) :
    BaseRecyclerAdapter<HomeBean>(context, layoutResId) {
    private var onItemClickListener: OnItemClickListener? = null
    /**
     * -1 means no row is selected; at most one position is marked at a time.
     */
    private var selectedPosition: Int

    init {
        MethodTrace.begin(64562)
        selectedPosition = -1
        MethodTrace.end(64562)
    }

    public fun setOnItemClickListener(listener: OnItemClickListener) {
        MethodTrace.begin(64571)
        onItemClickListener = listener
        MethodTrace.end(64571)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
        MethodTrace.begin(64574)
        val view = LayoutInflater.from(context).inflate(layoutRes, parent, false)
        val holder = BaseRecyclerViewHolder(view)
        MethodTrace.end(64574)
        return holder
    }

    private fun onItemClicked(position: Int, view: View) {
        MethodTrace.begin(64594)
        selectedPosition = position
        // A full refresh is needed so the row selected before redraws with the unselected icon.
        notifyDataSetChanged()
        onItemClickListener?.onItemClick(position)
        MethodTrace.end(64594)
    }

    override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
        MethodTrace.begin(64586)
        val nameText = holder.getView(IdRes.family_name_tv) as TextView
        val roomDeviceText = holder.getView(IdRes.room_device_num_tv) as TextView
        val iv = holder.getView(IdRes.family_device_transfer) as ImageView
        iv.visibility = View.VISIBLE

        val bean = items[position]
        nameText.text = bean.name
        roomDeviceText.text =
            context.getString(ResourceIds.family_room_device_num, bean.roomNumber, bean.deviceNumber)
        if (selectedPosition == position) {
            iv.setImageResource(DrawableRes.transfer_item_selected)
        } else {
            iv.setImageResource(DrawableRes.transfer_item_unselected)
        }
        // The click reports the position captured when this row was bound, not one looked up at
        // click time.
        holder.itemView.setOnClickListener { onItemClicked(position, it) }
        MethodTrace.end(64586)
    }

    /**
     * 点击事件
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }
}
