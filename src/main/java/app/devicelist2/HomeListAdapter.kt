/*
 * Binds HomeBean rows and forwards gestures on them to one OnHomeItemListener. convert fills in
 * the name and the room and device counts, and marks the row whose groupId equals the manager's
 * current home ID. It also installs click, long-press and touch-down handlers that report to the
 * listener.
 */
package app.devicelist2

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.deviceadd.IdRes
import app.resources.ResourceIds
import com.jaltatia.ipc.bean.HomeBean
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import devicelist.DeviceListManagerProvider
import tracelog.MethodTrace

class HomeListAdapter(context: Context, layoutId: Int) : BaseRecyclerAdapter<HomeBean>(context, layoutId) {
    init {
        MethodTrace.enter(63628)
        MethodTrace.exit(63628)
    }

    /**
     * Null until setOnItemClickListener is called; every handler uses ?. so gestures are ignored
     * until then.
     */
    private var listener: OnHomeItemListener? = null

    interface OnHomeItemListener {
        fun onItemClick(position: Int)
        fun onItemLongPress(v: View, position: Int, homeBean: HomeBean)
        fun onTouchDownAt(x: Float, y: Float)
    }

    fun setOnItemClickListener(onItemClickListener: OnHomeItemListener) {
        MethodTrace.enter(63634)
        this.listener = onItemClickListener
        MethodTrace.exit(63634)
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): BaseRecyclerViewHolder {
        MethodTrace.enter(63637)
        val holder =BaseRecyclerViewHolder(LayoutInflater.from(context).inflate(layoutRes, parent, false))
        MethodTrace.exit(63637)
        return holder
    }

    override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
        MethodTrace.enter(63666)
        val familyIconIv = holder.getView<ImageView>(IdRes.familyIconIv)
        val familyNameTv = holder.getView<TextView>(IdRes.familyNameTv)
        val roomDeviceNumTv = holder.getView<TextView>(IdRes.roomDeviceNumTv)
        val familyItemSelect = holder.getView<ImageView>(IdRes.familyItemSelect)
        // The handlers below capture this position, so they report the row's index as it was at
        // bind time.
        val homeBean = items[position]
        familyNameTv.setText(homeBean.name)
        roomDeviceNumTv.text = context.getString(ResourceIds.roomDeviceNumFormat, homeBean.roomNumber, homeBean.deviceNumber)
        // Exactly the rows matching the manager's current home ID show the selection mark; the
        // view is hidden again for every other row, since holders are reused.
        if (DeviceListManagerProvider.getDeviceListManager().getHomeId() == homeBean.groupId) {
            familyItemSelect.visibility = View.VISIBLE
        } else {
            familyItemSelect.visibility = View.GONE
        }

        // Returning true consumes the long press, so the ordinary click does not also fire.
        holder.itemView.setOnLongClickListener { v ->
            listener?.onItemLongPress(v, position, homeBean)
            true
        }
        holder.itemView.setOnClickListener { listener?.onItemClick(position) }
        // Reports the raw screen coordinates of each ACTION_DOWN and returns false, so the touch
        // still reaches the click and long-click handlers.
        holder.itemView.setOnTouchListener { v: View?, event: MotionEvent ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                listener?.onTouchDownAt(event.rawX, event.rawY)
            }
            false
        }
        MethodTrace.exit(63666)
    }
}
