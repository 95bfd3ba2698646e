/*
 * Lists time plans, each row showing a PlanBean's start and end time and its repeated weekdays.
 * Each row records where the finger went down, and a long press opens a delete dialog placed at
 * that spot. Confirming the delete reports the plan's own index, while a plain tap reports the
 * adapter position. A long press does nothing when only one plan is left, so this list cannot be
 * emptied from its rows. Items and context come from BaseRecyclerAdapter, and the context must be
 * a DeviceSettingModifyActivity for the dialog cast to succeed.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.PlanBean;
import com.jaltatia.ipc.common.BaseRecyclerAdapter;
import com.jaltatia.ipc.common.BaseRecyclerViewHolder;
import com.jaltatia.ipc.ui.common.ItemDeleteDialog;

import java.util.List;

public class SettingTimePlanAdapter extends BaseRecyclerAdapter<PlanBean> {

    /**
     * Raw screen coordinates of the latest ACTION_DOWN on any row. They are shared by all rows and
     * hold the press that started the current long click.
     */
    private float touchRawX;

    private float touchRawY;

    private static final int VIEW_TYPE_PLAN = 1;

    public interface PlanActionListener {
        void onPlanDelete(int index);

        void onPlanClick(int index);
    }

    private PlanActionListener listener;

    public SettingTimePlanAdapter(Context context, int itemLayoutId, PlanActionListener listener, @Nullable List<PlanBean> items) {
        super(context, itemLayoutId, items);
        this.listener = listener;
    }

    @Override
    public void bindItemView(final BaseRecyclerViewHolder holder, final int position) {
        final PlanBean bean = items.get(position);

        TextView timeText = (TextView) holder.findViewById(R.id.plan_time_tv);
        TextView repeatDayText = (TextView) holder.findViewById(R.id.plan_repeat_day_tv);
        // The bean formats both times with the context, and they fill the first and second
        // arguments of the setting_msg_time_plan_time pattern.
        timeText.setText(context.getString(R.string.setting_msg_time_plan_time, bean.getStartTimeString(context), bean.getEndTimeString(context)));
        repeatDayText.setText(bean.getWeekdaysString(context));

        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchRawX = event.getRawX();
                    touchRawY = event.getRawY();
                }
                // Returning false leaves the event unconsumed, so the click and long-click
                // listeners still fire.
                return false;
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPlanClick(position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (items.size() == 1) {
                    //如果item仅剩下一项，不显示删除选项
                    return true;
                }
                // The cast throws ClassCastException if the adapter was built with any other kind
                // of Context.
                final ItemDeleteDialog dialog = new ItemDeleteDialog((DeviceSettingModifyActivity) context, R.layout.dialog_delete_item, v, (int) touchRawX, (int) touchRawY);
                dialog.setOnDeleteClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (listener != null) {
                            // This reports the bean's getPlanIndex(), not the row position that
                            // onPlanClick reports, so callers must not treat the two numbers as
                            // the same.
                            listener.onPlanDelete(bean.getPlanIndex());
                        }
                    }
                });
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }
}
