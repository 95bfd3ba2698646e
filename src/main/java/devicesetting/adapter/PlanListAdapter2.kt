/*
 * Binds PlanBean items into SettingItemView rows that show a time range, weekdays and an enable
 * switch. Row clicks, switch clicks and deletions are passed to a PlanActionListener by plan
 * index. convert wires the listeners: a touch listener saves the raw finger position into
 * touchRawX and touchRawY, and a later long click opens a FingertipPopupWindow at that spot whose
 * click deletes the plan. updatePlan, setPlanEnabled and deletePlansByIndex edit the items list in
 * place and then refresh the whole list.
 */
package devicesetting.adapter

import android.content.Context
import android.view.MotionEvent
import android.view.View
import com.jaltatia.ipc.bean.PlanBean
import com.jaltatia.tpdevicesettingimplmodule.ui.DeviceSettingModifyActivity
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.uifoundation.popupwindow.FingertipPopupWindow
import com.jaltatia.uifoundation.view.SettingItemView
import app.res.ResourceIds2
import app.res.ViewIds
import tracelog.MethodTrace

class PlanListAdapter2(context: Context, layoutId: Int, listener: PlanActionListener) : BaseRecyclerAdapter<PlanBean>(context, layoutId) {
    val planListener: PlanActionListener
    /**
     * Raw screen coordinates of the last touch-down on any row. All rows share them, each new
     * touch overwrites them, and they are read when the delete popup is built.
     */
    var touchRawX: Float = 0.0f
    var touchRawY: Float = 0.0f

    interface PlanActionListener {
        fun onPlanClicked(planId: Int)
        fun onPlanDelete(planId: Int)
        fun onPlanSwitchToggled(planId: Int)
    }

    init {
        MethodTrace.enter(100526)
        this.planListener = listener
        MethodTrace.exit(100526)
    }

    /**
     * Dismisses the popup before notifying. The plan is taken from the holder's current layout
     * position, not the position it was bound at, so the index sent matches the row as it stands
     * when the popup is clicked.
     */
    private fun onDeleteClicked(deletePopupWindow: FingertipPopupWindow, adapter: PlanListAdapter2, holder: BaseRecyclerViewHolder, view: View?) {
        MethodTrace.enter(100532)
        deletePopupWindow.dismiss()
        val listener = adapter.planListener
        if (listener != null) {
            val item = adapter.items.get(holder.getLayoutPosition())
            listener.onPlanDelete(item.getPlanIndex())
        }
        MethodTrace.exit(100532)
    }

    // Remembers where the finger went down so the delete popup can be shown at that spot
    private fun recordTouchPosition(adapter: PlanListAdapter2, v: View?, event: MotionEvent): Boolean {
        // Returns false so the touch is not consumed and the same gesture can still go on to
        // trigger the long click.
        MethodTrace.enter(100531)
        if (event.action == 0) {
            adapter.touchRawX = event.rawX
            adapter.touchRawY = event.rawY
        }
        MethodTrace.exit(100531)
        return false
    }

    /**
     * Returns true to consume the long click. The popup is anchored to the pressed view and placed
     * at the last recorded touch, so it relies on recordTouchPosition having seen the down event
     * first.
     */
    private fun showDeletePopup(activity: DeviceSettingModifyActivity, adapter: PlanListAdapter2, holder: BaseRecyclerViewHolder, v: View): Boolean {
        MethodTrace.enter(100533)
        val deletePopupWindow = FingertipPopupWindow(activity, ResourceIds2.plan_delete_popup, v, adapter.touchRawX.toInt(), adapter.touchRawY.toInt())
        deletePopupWindow.setOnClickListener({ view ->
            onDeleteClicked(deletePopupWindow, adapter, holder, view)
        })
        MethodTrace.exit(100533)
        return true
    }

    override fun convert(holder: BaseRecyclerViewHolder?, position: Int) {
        MethodTrace.enter(100527)
        if (holder != null) {
            val item = holder.getView(ViewIds.plan_item_view) as SettingItemView
            val planBean = items.get(holder.getLayoutPosition())
            // The first line joins the start and end time strings with a hyphen, and the weekdays
            // string becomes the second line.
            item.setTwoLineWithSwitchStyle(planBean.getStartTimeString(context) + "-" + planBean.getEndTimeString(context), planBean.getWeekdaysString(context), planBean.isPlanEnable)
            item.setOnItemViewClickListener(object : SettingItemView.OnItemViewClickListener {
                override fun onItemViewClicked(itemView: SettingItemView?) {
                    MethodTrace.enter(100524)
                    // Listeners re-read the item by layout position at click time instead of
                    // capturing planBean, so they follow the row if items shift.
                    planListener.onPlanClicked(items.get(holder.getLayoutPosition()).getPlanIndex())
                    MethodTrace.exit(100524)
                }

                override fun onItemSwitchClicked(itemView: SettingItemView?) {
                    MethodTrace.enter(100525)
                    planListener.onPlanSwitchToggled(items.get(holder.getLayoutPosition()).getPlanIndex())
                    MethodTrace.exit(100525)
                }
            })
            val adapter = this
            item.setOnTouchListener({ view, motionEvent ->
                recordTouchPosition(adapter, view, motionEvent)
            })
            // The delete popup needs a DeviceSettingModifyActivity; with any other context no
            // long-click listener is set, and rows cannot be deleted this way.
            val activity = if (context is DeviceSettingModifyActivity) context as DeviceSettingModifyActivity? else null
            if (activity != null) {
                item.setOnLongClickListener({ view ->
                    showDeletePopup(activity, adapter, holder, view)
                })
            }
        }
        MethodTrace.exit(100527)
    }

    /**
     * Copies weekdays and start and end times onto every item with the same plan index. The enable
     * flag is left alone and changes only through setPlanEnabled. When nothing matches, items stay
     * unchanged but the list still refreshes.
     */
    fun updatePlan(plan: PlanBean) {
        MethodTrace.enter(100529)
        for (item in items) {
            if (item.getPlanIndex() == plan.getPlanIndex()) {
                item.setWeekdays(plan.getWeekdays())
                item.setStartHour(plan.getStartHour())
                item.setStartMin(plan.getStartMin())
                item.setEndHour(plan.getEndHour())
                item.setEndMin(plan.getEndMin())
            }
        }
        notifyDataSetChanged()
        MethodTrace.exit(100529)
    }

    fun setPlanEnabled(planId: Int, enabled: Boolean) {
        MethodTrace.enter(100528)
        for (item in items) {
            if (item.getPlanIndex() == planId) {
                // The enable flag is stored as 1 or 0 rather than as a boolean.
                item.setPlanEnable(if (enabled) 1 else 0)
            }
        }
        notifyDataSetChanged()
        MethodTrace.exit(100528)
    }

    fun deletePlansByIndex(planId: Int) {
        MethodTrace.enter(100530)
        // filter builds a separate list first, so items are not removed while items itself is
        // being iterated; every item with a matching index is removed.
        for (item in items.filter { it.getPlanIndex() == planId }) {
            items.remove(item)
        }
        notifyDataSetChanged()
        MethodTrace.exit(100530)
    }
}
