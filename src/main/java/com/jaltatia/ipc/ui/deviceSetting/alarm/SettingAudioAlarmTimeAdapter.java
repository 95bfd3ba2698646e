/*
 * Lists audio alarm plans, each row with a time, a summary line and an enable switch. The switch
 * flips the bean's enabled flag in place, reports the new value and animates. setItemEnabled lets
 * the caller set the flag and rebind a single row. A row tap reports the position. A long press
 * opens a delete dialog at the point of the last finger-down and reports the position if delete is
 * pressed. Items and context come from BaseRecyclerAdapter, and the context must be a
 * DeviceSettingModifyActivity.
 */
package com.jaltatia.ipc.ui.deviceSetting.alarm;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.AudioAlarmClockPlanBean;
import com.jaltatia.ipc.common.AnimationSwitch;
import com.jaltatia.ipc.common.BaseRecyclerAdapter;
import com.jaltatia.ipc.common.BaseRecyclerViewHolder;
import com.jaltatia.ipc.ui.common.ItemDeleteDialog;
import com.jaltatia.ipc.ui.deviceSetting.DeviceSettingModifyActivity;

import java.util.List;

public class SettingAudioAlarmTimeAdapter extends BaseRecyclerAdapter<AudioAlarmClockPlanBean> {

    public interface AudioAlarmActionListener {
        void onEnabledChanged(int index, boolean enabled);

        void onItemClick(int index);

        void onItemDelete(int index);
    }

    private AudioAlarmActionListener listener;
    /**
     * Raw screen coordinates of the most recent ACTION_DOWN on any row. The long-click handler
     * reads them to place the delete dialog where the press began.
     */
    private float touchRawX;
    private float touchRawY;

    public SettingAudioAlarmTimeAdapter(Context context, int itemLayoutId, AudioAlarmActionListener listener, @Nullable List<AudioAlarmClockPlanBean> items) {
        super(context, itemLayoutId, items);
        this.listener = listener;
    }

    /**
     * Updates the bean and calls notifyItemChanged so only that row is rebound and its switch
     * shows the new state. The index must be within the list, or get throws.
     */
    public void setItemEnabled(int index, boolean enabled) {
        items.get(index).setEnabled(enabled);
        notifyItemChanged(index);
    }

    @Override
    public void bindItemView(final BaseRecyclerViewHolder holder, final int position) {
        final AudioAlarmClockPlanBean bean = items.get(position);

        TextView timeText = (TextView) holder.findViewById(R.id.alarm_time_tv);
        TextView contentText = (TextView) holder.findViewById(R.id.alarm_time_content_tv);
        timeText.setText(bean.getPlanShowTime());

        // The summary is the comment, a separator, the repeat days, another separator and the
        // audio name. When the comment is empty, both the comment and its separator are dropped.
        // For example, comment "Gym" gives Gym, separator, days, separator, name, while no comment
        // gives days, separator, name.
        contentText.setText((TextUtils.isEmpty(bean.getPlanComment()) ? "" : bean.getPlanComment() + IPCApplication.o.getString(R.string.setting_alarm_day_text_separate)) +
                bean.getDayRepeatInfo(bean.getRepeatDate()) + IPCApplication.o.getString(R.string.setting_alarm_day_text_separate) + bean.getAudioName());

        final AnimationSwitch enableSwitch = (AnimationSwitch) holder.findViewById(R.id.alarm_time_switch);
        // The switch is reset on every bind because the holder may be recycled from another row.
        enableSwitch.setChecked(bean.isEnabled());
        enableSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Without a listener nothing happens, not even the flip. The flag is changed
                    // before the callback so the listener receives the new value, and the switch
                    // then animates to match the bean.
                    bean.setEnabled(!bean.isEnabled());
                    listener.onEnabledChanged(position, bean.isEnabled());
                    enableSwitch.setCheckedAnimated(bean.isEnabled());
                }
            }
        });
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchRawX = event.getRawX();
                    touchRawY = event.getRawY();
                }
                // Not consuming the event lets click and long-click handling still run.
                return false;
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Unlike the time-plan list there is no single-item guard, so every row can be
                // deleted. The cast fails if the context is not a DeviceSettingModifyActivity.
                final ItemDeleteDialog dialog = new ItemDeleteDialog((DeviceSettingModifyActivity) context, R.layout.dialog_delete_item, v, (int) touchRawX, (int) touchRawY);
                dialog.setOnDeleteClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (listener != null) {
                            // Reports the position the row had at bind time. The adapter does not
                            // remove the item itself and leaves that to the listener.
                            listener.onItemDelete(position);
                        }
                    }
                });
                return true;
            }
        });

    }
}
