/*
 * Lists weather alarm times, each row with a time, a content line and a switch bound to the bean's
 * alarm flag. Toggling the switch flips the flag in place, reports the new value to onAlarmToggled
 * and animates the switch. setItemAlarm lets the caller set the flag and rebind one row. A tap
 * reports the position, and a long press opens a delete dialog at the last finger-down point.
 * Items and context come from BaseRecyclerAdapter, and the context must be a
 * DeviceSettingModifyActivity.
 */
package com.jaltatia.ipc.ui.deviceSetting.alarm;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.SettingAlarmTimeBean;
import com.jaltatia.ipc.common.AnimationSwitch;
import com.jaltatia.ipc.common.BaseRecyclerAdapter;
import com.jaltatia.ipc.common.BaseRecyclerViewHolder;
import com.jaltatia.ipc.ui.common.ItemDeleteDialog;
import com.jaltatia.ipc.ui.deviceSetting.DeviceSettingModifyActivity;

import java.util.List;

public class SettingWeatherAlarmTimeAdapter extends BaseRecyclerAdapter<SettingAlarmTimeBean> {

    public interface WeatherAlarmActionListener {
        void onItemClick(int index);

        void onItemDelete(int index);

        void onAlarmToggled(int index, boolean isAlarm);
    }

    private WeatherAlarmActionListener listener;

    /**
     * Shared by all rows. They are overwritten on each ACTION_DOWN and read by the long-click
     * handler, which runs after the down of the same press.
     */
    private float touchRawX;
    private float touchRawY;

    public SettingWeatherAlarmTimeAdapter(Context context, int itemLayoutId, WeatherAlarmActionListener listener, @Nullable List<SettingAlarmTimeBean> items) {
        super(context, itemLayoutId, items);
        this.listener = listener;
    }

    /**
     * The index must lie within items, or get throws. notifyItemChanged rebinds only that row so
     * its switch reads the new flag.
     */
    public void setItemAlarm(int index, boolean isAlarm) {
        items.get(index).setIsAlarm(isAlarm);
        notifyItemChanged(index);
    }

    @Override
    public void bindItemView(final BaseRecyclerViewHolder holder, final int position) {
        final SettingAlarmTimeBean bean = items.get(position);

        TextView timeText = (TextView) holder.findViewById(R.id.alarm_time_tv);
        TextView contentText = (TextView) holder.findViewById(R.id.alarm_time_content_tv);
        timeText.setText(bean.getShowAlarmTime());
        contentText.setText(bean.getAlarmContent());
        final AnimationSwitch enableSwitch = (AnimationSwitch) holder.findViewById(R.id.alarm_time_switch);
        // The switch is set on each bind because recycled holders keep the previous row's switch
        // state.
        enableSwitch.setChecked(bean.isAlarm());
        enableSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Without a listener the switch click changes nothing. The flag is flipped
                    // first so the callback gets the new value, and the switch then animates to
                    // the bean's state. For example, an alarm that is off becomes on,
                    // onAlarmToggled(position, true) is called, and then the switch animates on.
                    bean.setIsAlarm(!bean.isAlarm());
                    listener.onAlarmToggled(position, bean.isAlarm());

                    enableSwitch.setCheckedAnimated(bean.isAlarm());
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
                // Returning false keeps the event unconsumed, so click and long-click still fire.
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
                // There is no single-item guard here, so the last row can be deleted too.
                final ItemDeleteDialog dialog = new ItemDeleteDialog((DeviceSettingModifyActivity) context, R.layout.dialog_delete_item, v, (int) touchRawX, (int) touchRawY);
                dialog.setOnDeleteClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (listener != null) {
                            // Reports the row's bind-time position. Removing the item and
                            // refreshing the list is left to the listener.
                            listener.onItemDelete(position);
                        }
                    }
                });
                // Consuming the long press keeps the row's click from firing as well.
                return true;
            }
        });
    }
}
