/*
 * Binds each alarm entry to a list row, showing its time and content text and setting its on/off
 * switch from the entry's stored flag. On each row, a touch listener records where the finger last
 * went down, and the click and long-click listeners then use that spot. A click reports the row
 * position to the listener. A long press opens a popup at the recorded touch point, and tapping
 * the popup reports a long-click. Tapping the switch flips the entry's flag, reports the new value
 * and then animates the switch.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.alarm;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jaltatia.tpdevicesettingimplmodule.bean.SettingAlarmTimeBean;
import com.jaltatia.tpdevicesettingimplmodule.ui.DeviceSettingModifyActivity;
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter;
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder;
import com.jaltatia.uifoundation.popupwindow.FingertipPopupWindow;
import com.jaltatia.uifoundation.view.AnimationSwitch;

import res.LayoutIds;
import app.res.ViewIds;

import java.util.List;

import app.track2.TrackProxy;
import tracelog.MethodTrace;

public class AlarmTimeAdapter extends BaseRecyclerAdapter<SettingAlarmTimeBean> {
    /**
     * Receives row events; when it is null, row clicks do nothing and tapping the switch neither
     * flips the entry nor animates.
     */
    public final OnAlarmItemListener listener;

    /**
     * Screen-absolute X of the latest ACTION_DOWN on any row; one pair of coordinates is shared by
     * all rows and is overwritten on each touch.
     */
    public float touchRawX;

    public float touchRawY;

    public AlarmTimeAdapter(Context context, int layoutId, OnAlarmItemListener listener, List<SettingAlarmTimeBean> alarmTimeList) {
        super(context, layoutId, alarmTimeList);
        this.listener = listener;
    }

    /**
     * The listeners created here capture this position and entry, so they report the values from
     * the bind that installed them; re-binding a reused row view replaces them.
     */
    @Override
    public void convert(BaseRecyclerViewHolder holder, final int position) {
        MethodTrace.enter(104460);
        final SettingAlarmTimeBean alarmTimeBean = items.get(position);
        TextView alarmTimeText = (TextView) holder.getView(ViewIds.alarm_time_tv);
        TextView alarmContent = (TextView) holder.getView(ViewIds.alarm_content_tv);
        alarmTimeText.setText(alarmTimeBean.getShowAlarmTime());
        alarmContent.setText(alarmTimeBean.getAlarmContent());
        final AnimationSwitch alarmSwitch = (AnimationSwitch) holder.getView(ViewIds.alarm_switch);
        // The switch is set from the entry on every bind because a recycled row view may still
        // show another alarm's state.
        alarmSwitch.initAnimationSwitch(alarmTimeBean.isAlarm());
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                MethodTrace.enter(104455);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchRawX = event.getRawX();
                    touchRawY = event.getRawY();
                }
                MethodTrace.exit(104455);
                // Returning false leaves the touch unconsumed, so the view's own click and
                // long-click handling still run after the coordinates are stored.
                return false;
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.enter(104456);
                TrackProxy.instance.onViewClicked(v);
                if (listener != null) {
                    listener.onItemClick(position);
                }
                MethodTrace.exit(104456);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                MethodTrace.enter(104458);
                TrackProxy.instance.onViewLongClicked(v);
                // The context must be a DeviceSettingModifyActivity or this cast throws; the popup
                // is placed at the stored float coordinates truncated to int.
                FingertipPopupWindow window = new FingertipPopupWindow((DeviceSettingModifyActivity) context,
                        LayoutIds.fingertip_popup, v, (int) touchRawX, (int) touchRawY);
                window.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MethodTrace.enter(104457);
                        TrackProxy.instance.onViewClicked(v);
                        window.dismiss();
                        if (listener != null) {
                            listener.onItemLongClick(position);
                        }
                        MethodTrace.exit(104457);
                    }
                });
                MethodTrace.exit(104458);
                // Returning true consumes the long press, so the row's click listener does not
                // also fire when the finger lifts.
                return true;
            }
        });
        alarmSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodTrace.enter(104454);
                TrackProxy.instance.onViewClicked(view);
                if (listener != null) {
                    // The entry is flipped before the listener call, so the listener gets the new
                    // value; an enabled alarm reports false and the switch then animates to off.
                    alarmTimeBean.setIsAlarm(!alarmTimeBean.isAlarm());
                    listener.onAlarmSwitchChanged(position, alarmTimeBean.isAlarm());
                    alarmSwitch.startSwitchAnimation(alarmTimeBean.isAlarm());
                }
                MethodTrace.exit(104454);
            }
        });
        MethodTrace.exit(104460);
    }

    /**
     * Callbacks report the adapter position captured at bind time, not a re-read position.
     */
    public interface OnAlarmItemListener {
        void onAlarmSwitchChanged(int position, boolean alarm);

        void onItemClick(int position);

        void onItemLongClick(int position);
    }
}
