/*
 * Shows a dialog with an end time line and two buttons, and this fragment's onClick handles both
 * buttons. createView fills in the end time from the packet_end_time argument when it is there,
 * and clears the window background so only the layout shows. The close button dismisses the
 * dialog, a touch outside cancels it, and lifecycle changes are reported to TrackProxy.
 */
package com.jaltatia.tplibcomm.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import res.LayoutIds;
import app.resources5.ResourceIds;

import app.track2.TrackProxy;

import com.jaltatia.uifoundation.dialog.BaseDialog;

import tracelog.MethodTrace;

public class RedPacketDialog extends BaseDialog implements View.OnClickListener {

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(77148);
        View v = inflater.inflate(LayoutIds.dialog_red_packet, container, false);

        Bundle bundle = getArguments();
        TextView txtEndTime = v.findViewById(ResourceIds.txt_end_time);
        String endTime = null;
        if (bundle != null) {
            endTime = bundle.getString("packet_end_time", null);
        }
        // If the bundle or the argument is missing, the end time view keeps the text from the
        // layout.
        if (endTime != null) {
            txtEndTime.setText(endTime);
        }
        v.findViewById(ResourceIds.btn_close).setOnClickListener(this);
        v.findViewById(ResourceIds.btn_lucky_money_detail).setOnClickListener(this);
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        MethodTrace.exit(77148);
        return v;
    }

    @Override
    public boolean getCanceledOnTouchOutside() {
        return true;
    }

    @Override
    public void onClick(View view) {
        MethodTrace.enter(77153);
        TrackProxy.INSTANCE.onViewClicked(view);
        // The buttons are told apart by view id, and the close button just dismisses the dialog.
        int id = view.getId();
        if (id == ResourceIds.btn_close) {
            dismiss();
        } else if (id == ResourceIds.btn_lucky_money_detail) {
            throw null;
        }
        MethodTrace.exit(77153);
    }

    @Override
    public void onResume() {
        MethodTrace.enter(77163);
        // In each of the three lifecycle callbacks below, the event is reported to TrackProxy
        // before the superclass call.
        TrackProxy.INSTANCE.onFragmentShown(this);
        super.onResume();
        MethodTrace.exit(77163);
    }

    @Override
    public void onPause() {
        MethodTrace.enter(77166);
        TrackProxy.INSTANCE.onFragmentHidden(this);
        super.onPause();
        MethodTrace.exit(77166);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        MethodTrace.enter(77168);
        TrackProxy.INSTANCE.onFragmentVisibilityChanged(this, hidden);
        super.onHiddenChanged(hidden);
        MethodTrace.exit(77168);
    }
}
