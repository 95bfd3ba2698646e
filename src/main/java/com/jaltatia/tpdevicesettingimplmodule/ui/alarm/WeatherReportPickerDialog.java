/*
 * Bottom dialog with two option rows, each with a check mark; selectedState decides which mark is
 * shown. Picking a row updates the state, shows its mark, tells the listener and dismisses, while
 * cancel just dismisses. onCreateView draws the marks from selectedState, so set it silently
 * before showing.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.alarm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatia.uifoundation.dialog.CustomLayoutDialog;
import com.jaltatia.util.TPViewUtils;

import app.res.ResourceIds2;
import app.res.ViewIds;

import app.track2.TrackProxy;

import tracelog.MethodTrace;

/**
 * 天气快报选择弹框
 */
public class WeatherReportPickerDialog extends CustomLayoutDialog implements View.OnClickListener {

    public View negativeOption;
    public ImageView positiveCheck;
    public ImageView negativeCheck;
    public TextView cancelButton;
    public OnReportSelectListener selectListener;
    public boolean selectedState;
    public View positiveOption;

    /**
     * Silent mode only stores the state and touches no views, so it works before onCreateView has
     * bound them. Non-silent mode needs the views and fires the listener, if one is set.
     */
    public void updateSelection(boolean newState, boolean silent) {
        MethodTrace.enter(104542);
        selectedState = newState;
        if (!silent) {
            positiveCheck.setVisibility(newState ? View.VISIBLE : View.GONE);
            negativeCheck.setVisibility(newState ? View.GONE : View.VISIBLE);
            if (selectListener != null) {
                selectListener.onReportSelected(newState);
            }
        }
        MethodTrace.exit(104542);
    }

    public void setSelectListener(OnReportSelectListener listener) {
        selectListener = listener;
    }

    @Override
    public int intLayoutId() {
        return ResourceIds2.dialog_weather_report_picker;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MethodTrace.enter(104540);
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // If the superclass returns no view, nothing is bound and no clicks are wired.
        if (rootView != null) {
            positiveOption = rootView.findViewById(ViewIds.view_wrp_option_artificial);
            negativeOption = rootView.findViewById(ViewIds.view_wrp_option_computer);
            positiveCheck = rootView.findViewById(ViewIds.iv_wrp_check_artificial);
            negativeCheck = rootView.findViewById(ViewIds.iv_wrp_check_computer);
            cancelButton = rootView.findViewById(ViewIds.tv_wrp_cancel);

            positiveCheck.setVisibility(selectedState ? View.VISIBLE : View.GONE);
            negativeCheck.setVisibility(selectedState ? View.GONE : View.VISIBLE);
            TPViewUtils.setOnClickListenerTo(this, positiveOption, negativeOption, cancelButton);
        }
        MethodTrace.exit(104540);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        MethodTrace.enter(104541);
        TrackProxy.INSTANCE.onViewClicked(v);
        int id = v.getId();
        if (id == ViewIds.view_wrp_option_artificial) {
            updateSelection(true, false);
            dismiss();
        } else if (id == ViewIds.view_wrp_option_computer) {
            updateSelection(false, false);
            dismiss();
        } else if (id == ViewIds.tv_wrp_cancel) {
            // Cancel leaves selectedState unchanged and does not notify the listener.
            dismiss();
        }
        MethodTrace.exit(104541);
    }

    @Override
    public void onResume() {
        MethodTrace.enter(104543);
        TrackProxy.INSTANCE.onFragmentShown(this);
        super.onResume();
        MethodTrace.exit(104543);
    }

    @Override
    public void onPause() {
        MethodTrace.enter(104544);
        TrackProxy.INSTANCE.onFragmentHidden(this);
        super.onPause();
        MethodTrace.exit(104544);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        MethodTrace.enter(104545);
        TrackProxy.INSTANCE.onFragmentVisibilityChanged(this, hidden);
        super.onHiddenChanged(hidden);
        MethodTrace.exit(104545);
    }

    /**
     * Gets the new state only on non-silent updates, that is after a row is clicked.
     */
    public interface OnReportSelectListener {
        void onReportSelected(boolean isArtificial);
    }
}
