/*
 * Shows the failure result of the Wi-Fi check, with a recheck button and a back button. The
 * failure reason arrives as an int argument set by newInstance. initData reads it into
 * failureReason during onCreate, and bindViews turns it into the description text during
 * onCreateView, so the read has to happen before the views are bound. Button clicks return control
 * to the hosting activity, which either restarts the check or leaves the screen.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.track2.TrackProxy;

import androidx.viewbinding.ViewBinding;

import com.jaltatia.util.TPViewUtils;

import app.ui.binding5.ActionCardBinding;

import app.deviceadd.IdRes;
import app.res.StringRes;

import tracelog.MethodTrace;

public class DeviceAddWifiCheckFailureFragment extends BaseDeviceAddFragment implements View.OnClickListener {

    public static final String tag;

    /**
     * Reason code read from the arguments. A value of 1 selects the Wi-Fi-switched text. Every
     * other value selects the request-failed text, including the 0 that initData leaves when there
     * are no arguments.
     */
    public int failureReason;

    static {
        MethodTrace.begin(52080);
        tag = DeviceAddWifiCheckFailureFragment.class.getSimpleName();
        MethodTrace.end(52080);
    }

    public static DeviceAddWifiCheckFailureFragment newInstance(int failureReason) {
        MethodTrace.begin(52075);
        Bundle args = new Bundle();
        args.putInt("wifi_check_failure_reason", failureReason);
        DeviceAddWifiCheckFailureFragment fragment = new DeviceAddWifiCheckFailureFragment();
        fragment.setArguments(args);
        MethodTrace.end(52075);
        return fragment;
    }

    public ActionCardBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.begin(52022);
        ActionCardBinding binding = ActionCardBinding.inflateInto(inflater, container, false);
        MethodTrace.end(52022);
        return binding;
    }

    public void bindViews(View view) {
        MethodTrace.begin(52066);
        // Both buttons route to onClick on this fragment, which tells them apart by view id.
        TPViewUtils.setOnClickListenerTo(this, view.findViewById(IdRes.failure_recheck_btn),
                view.findViewById(IdRes.failure_back_btn));
        final TextView tvStatusDescription = view.findViewById(IdRes.failure_reason_tv);
        if (failureReason != 1) {
            tvStatusDescription.setText(StringRes.wifi_check_failure_request_failed);
        } else {
            tvStatusDescription.setText(StringRes.wifi_check_failure_wifi_switched);
        }
        MethodTrace.end(52066);
    }

    public void initData() {
        MethodTrace.begin(52050);
        // Resetting to 0 before the read means a missing argument bundle still gives a defined
        // reason, the request-failed one.
        failureReason = 0;
        if (getArguments() != null) {
            failureReason =
                    getArguments().getInt("wifi_check_failure_reason");
        }
        MethodTrace.end(52050);
    }

    @Override
    public ViewBinding initVB(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.begin(52078);
        ActionCardBinding binding = createBinding(inflater, container);
        MethodTrace.end(52078);
        return binding;
    }

    @Override
    public void onClick(View v) {
        MethodTrace.begin(52041);
        TrackProxy.INSTANCE.onViewClicked(v);
        int id = v.getId();
        if (id == IdRes.failure_recheck_btn) {
            // Recheck works only when the host is DeviceAddWifiCheckActivity. In any other
            // activity the click is tracked and nothing else happens.
            if (getActivity() instanceof DeviceAddWifiCheckActivity) {
                ((DeviceAddWifiCheckActivity) getActivity()).showCheckingFragment();
            }
        } else if (id == IdRes.failure_back_btn) {
            // Back delegates to the activity's own back handling, so the activity decides where
            // the user goes next.
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        }
        MethodTrace.end(52041);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.begin(52025);
        super.onCreate(savedInstanceState);
        // initData must run here, before onCreateView, because bindViews reads failureReason.
        initData();
        MethodTrace.end(52025);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        MethodTrace.begin(52031);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The base class may return no view. In that case bindViews is skipped, so findViewById is
        // never called on null.
        if (view != null) {
            bindViews(view);
        }
        MethodTrace.end(52031);
        return view;
    }
}
