/*
 * Binds PlanBean items into rows showing a plan's time range and weekdays, and reports taps and
 * deletions through PlanClickListener. convert fills the two text views for each row. Only when
 * the context is a DeviceSettingModifyActivity does it also attach touch, click and long-click
 * listeners. The touch listener records where the finger went down, so a long press can open the
 * delete popup at that point. A click reports the row's position, and a click in the popup reports
 * a delete for that same position.
 */
package devicesetting.adapter

import android.content.Context
import android.view.MotionEvent
import android.widget.TextView
import app.res.ResourceIds2
import app.res.StringRes
import app.res.ViewIds
import com.jaltatia.ipc.bean.PlanBean
import com.jaltatia.tpdevicesettingimplmodule.ui.DeviceSettingModifyActivity
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.uifoundation.popupwindow.FingertipPopupWindow
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

class PlanListAdapter(
    context: Context,
    id: Int,
    private val listener: PlanClickListener,
    planLists: List<PlanBean>
) : BaseRecyclerAdapter<PlanBean>(context, id, planLists) {

    /**
     * Raw screen coordinates of the last ACTION_DOWN on any row. They are shared across all rows
     * and read when a long press opens the delete popup.
     */
    private var touchRawX = 0f
    private var touchRawY = 0f

    init {
        MethodTrace.enter(100666)
        MethodTrace.exit(100666)
    }

    override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
        MethodTrace.enter(100667)
        // A position with no item binds nothing and attaches no listeners.
        val planBean = items.getOrNull(position) ?: run {
            MethodTrace.exit(100667)
            return
        }

        context?.let {
            TPViewUtils.setText(
                holder.getView(ViewIds.planTimeTv) as TextView,
                it.getString(
                    StringRes.planTimeRange,
                    planBean.getStartTimeString(context),
                    planBean.getEndTimeString(context)
                )
            )
            TPViewUtils.setText(
                holder.getView(ViewIds.planWeekdaysTv) as TextView,
                planBean.getWeekdaysString(it, false)
            )
        }
        // With any other context the texts are still set, but the row gets no touch, click or
        // long-click listener.
        val activity = context as? DeviceSettingModifyActivity ?: run {
            MethodTrace.exit(100667)
            return
        }
        val curHolder = holder.itemView

        curHolder.setOnTouchListener { _, event ->
            MethodTrace.enter(100668)
            if (event.action == MotionEvent.ACTION_DOWN) {
                touchRawX = event.rawX
                touchRawY = event.rawY
            }
            MethodTrace.exit(100668)
            // Returning false leaves the event unconsumed, so the view's own click and long-click
            // detection still run.
            return@setOnTouchListener false
        }
        curHolder.setOnClickListener {
            MethodTrace.enter(100669)
            listener.onItemClick(position)
            MethodTrace.exit(100669)
        }

        curHolder.setOnLongClickListener {
            MethodTrace.enter(100671)
            // The only remaining plan cannot be deleted
            if (items.size == 1) {
                MethodTrace.exit(100671)
                // Returns true so the long press counts as handled even though no popup opens when
                // only one plan is left.
                return@setOnLongClickListener true
            }
            // Anchors the delete layout to the pressed row at the coordinates recorded on
            // ACTION_DOWN.
            val deletePopupWindow = FingertipPopupWindow(activity, ResourceIds2.deletePopupLayout, it, touchRawX.toInt(), touchRawY.toInt())
            deletePopupWindow.setOnClickListener { view ->
                MethodTrace.enter(100670)
                // Dismisses the popup before reporting the delete, so it is closed by the time the
                // listener acts.
                deletePopupWindow.dismiss()
                listener.onItemDelete(position)
                MethodTrace.exit(100670)
            }
            MethodTrace.exit(100671)
            true
        }
        MethodTrace.exit(100667)
    }

    interface PlanClickListener {
        fun onItemClick(position: Int)
        fun onItemDelete(position: Int)
    }

    companion object {
    }
}
