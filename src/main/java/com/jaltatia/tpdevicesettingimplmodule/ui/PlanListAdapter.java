/*
 * Binds each plan in the list to a row showing its time range, its weekdays and an enable switch,
 * and forwards row taps, switch taps and deletions to a PlanActionListener. The row's touch
 * listener stores the raw coordinates of each finger-down in shared fields. The long-click handler
 * later reads those fields to anchor a delete popup at that point. Handlers are rebound on every
 * convert call, so each row's callbacks carry the position it was last bound at.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jaltatia.ipc.bean.PlanBean;
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter;
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder;
import com.jaltatia.uifoundation.popupwindow.FingertipPopupWindow;
import com.jaltatia.uifoundation.view.AnimationSwitch;

import app.track2.TrackProxy;
import res.LayoutIds;
import app.res.StringRes;
import app.res.ViewIds;
import tracelog.MethodTrace;

import java.util.List;

public class PlanListAdapter extends BaseRecyclerAdapter<PlanBean> {
    public final PlanActionListener listener;
    /**
     * Raw screen coordinates of the latest ACTION_DOWN on any row; all rows share these fields,
     * and only the long-click handler reads them.
     */
    public float lastTouchX;
    public float lastTouchY;

    public PlanListAdapter(Context context, int layoutId, PlanActionListener listener, List<PlanBean> items) {
        super(context, layoutId, items);
        this.listener = listener;
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, int position) {
        MethodTrace.begin(103903);
        final PlanBean bean = items.get(position);

        TextView planTitleText = (TextView) holder.getView(ViewIds.planTimeText);
        TextView plandWeekdaysText = (TextView) holder.getView(ViewIds.planWeekdaysText);
        // Formats the time range through the planTimeRange string resource, passing the bean's
        // start and end strings as its two arguments.
        planTitleText.setText(context.getString(StringRes.planTimeRange, bean.getStartTimeString(context), bean.getEndTimeString(context)));
        plandWeekdaysText.setText(bean.getWeekdaysString(context, false));

        AnimationSwitch planSwitch = (AnimationSwitch) holder.getView(ViewIds.planSwitch);
        // The switch is optional in the row layout; when it is absent, no toggle callback is wired
        // for that row.
        if (planSwitch != null) {
            planSwitch.startSwitchAnimation(bean.isPlanEnable());
            planSwitch.setOnClickListener(v -> onSwitchClick(position, v));
        }

        // Remember where the finger went down so the delete popup can be anchored there.
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                MethodTrace.begin(103899);
                if(event.getAction() ==  MotionEvent.ACTION_DOWN){
                    lastTouchX = event.getRawX();
                    lastTouchY = event.getRawY();
                }
                MethodTrace.end(103899);
                // Returning false leaves the event unconsumed, so the view still detects the click
                // or long-click after the coordinates are stored.
                return false;
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.begin(103900);
                TrackProxy.instance.onViewClicked(v);
                if(listener != null) {
                    listener.onItemClick(position);
                }
                MethodTrace.end(103900);
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                MethodTrace.begin(103902);
                TrackProxy.instance.onViewLongClicked(v);
                // With one plan left, the long press is consumed without showing a popup, so the
                // last remaining plan cannot be deleted from this list.
                if(items.size() == 1) {
                    MethodTrace.end(103902);
                    return true;
                }

                // The adapter's context must be a DeviceSettingModifyActivity or this cast throws;
                // the popup is placed at the stored touch point.
                final FingertipPopupWindow window =
                        new FingertipPopupWindow((DeviceSettingModifyActivity) context, LayoutIds.planDeletePopup, v,
                                (int) lastTouchX, (int)lastTouchY);
                window.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MethodTrace.begin(103901);
                        TrackProxy.instance.onViewClicked(v);
                        window.dismiss();
                        if(listener != null) {
                            // The callback receives the bean's plan index rather than the adapter
                            // position, even though the interface names its parameter position.
                            listener.onPlanDelete(bean.getPlanIndex());
                        }
                        MethodTrace.end(103901);
                    }
                });
                MethodTrace.end(103902);
                return true;
            }
        });
        MethodTrace.end(103903);
    }

    /**
     * Reports only the row position; this method does not change the bean's enable state or the
     * switch animation itself.
     */
    private void onSwitchClick(int position, View v) {
        MethodTrace.begin(103904);
        if(listener != null) {
            listener.onPlanSwitchChanged(position);
        }
        MethodTrace.end(103904);
    }

    public interface PlanActionListener {
        void onPlanDelete(int position);
        void onItemClick(int position);
        void onPlanSwitchChanged(int position);
    }
}
