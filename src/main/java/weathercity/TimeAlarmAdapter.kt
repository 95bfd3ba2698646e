package weathercity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.MotionEvent
import android.widget.TextView
import app.res.ViewIds
import com.jaltatia.tpdevicesettingexportmodule.bean.AudioAlarmClockPlanBean
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.uifoundation.popupwindow.FingertipPopupWindow
import com.jaltatia.uifoundation.view.AnimationSwitch
import res.LayoutIds

/**
 * The voice alarm times of a device: time, comment, repeat days and audio with an on/off switch;
 * a tap edits a time, a long press offers to delete it (the weather alarms' [com.jaltatia.tpdevicesettingimplmodule.ui.alarm.AlarmTimeAdapter] on the audio alarm plans).
 */
class TimeAlarmAdapter(
    context: Context,
    layoutId: Int,
    private val listener: OnTimeItemListener?,
    data: List<AudioAlarmClockPlanBean>?
) : BaseRecyclerAdapter<AudioAlarmClockPlanBean>(context, layoutId, data) {

    interface OnTimeItemListener {
        fun onItemEdit(position: Int)
        fun onItemDelete(position: Int)
        fun onItemCheckedChanged(position: Int, checked: Boolean)
    }

    /** Where the last row was touched: the delete popup opens there. */
    private var touchRawX = 0f
    private var touchRawY = 0f

    /** Sets a row's switch state (after the view model answered) and redraws the row. */
    fun setItemChecked(position: Int, checked: Boolean) {
        items[position].isEnabled = checked
        notifyItemChanged(position)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
        val bean = items[position]
        val separator = context.getString(com.jaltatia.ipc.R.string.setting_alarm_day_text_separate)
        (holder.getView(ViewIds.alarm_time_tv) as TextView).text = bean.planShowTime
        (holder.getView(ViewIds.alarm_content_tv) as TextView).text =
            (if (bean.planComment.isNullOrEmpty()) "" else bean.planComment + separator) +
                bean.getDayRepeatInfo(bean.repeatDate) + separator + bean.audioName
        val switch = holder.getView(ViewIds.alarm_switch) as AnimationSwitch
        switch.initAnimationSwitch(bean.isEnabled)
        switch.setOnClickListener {
            listener ?: return@setOnClickListener
            bean.isEnabled = !bean.isEnabled
            listener.onItemCheckedChanged(position, bean.isEnabled)
            switch.startSwitchAnimation(bean.isEnabled)
        }
        holder.itemView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                touchRawX = event.rawX
                touchRawY = event.rawY
            }
            false
        }
        holder.itemView.setOnClickListener { listener?.onItemEdit(position) }
        holder.itemView.setOnLongClickListener { view ->
            val window = FingertipPopupWindow(
                context as Activity, LayoutIds.fingertip_popup, view, touchRawX.toInt(), touchRawY.toInt()
            )
            window.setOnClickListener {
                window.dismiss()
                listener?.onItemDelete(position)
            }
            true
        }
    }
}
