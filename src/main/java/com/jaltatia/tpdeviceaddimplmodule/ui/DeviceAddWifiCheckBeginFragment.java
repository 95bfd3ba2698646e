/*
 * Shows the first screen of the Wi-Fi check: a start button and a tip text chosen from the host's
 * device info. The galriNix flag travels through the arguments key "is_multi_ssid". initData reads
 * it in onCreate, before onCreateView calls initViews, which uses it. When the flag is set, the
 * tip keeps the layout's default text. Pressing start asks DeviceAddWifiCheckActivity to run its
 * Wi-Fi check and, if it passes, to show the checking fragment.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.ui.binding5.RelativeButtonBinding;
import app.deviceadd.IdRes;
import app.res.StringRes;
import app.track2.TrackProxy;
import tracelog.MethodTrace;

public class DeviceAddWifiCheckBeginFragment extends BaseDeviceAddFragment implements View.OnClickListener {
    public static final String TAG = DeviceAddWifiCheckBeginFragment.class.getSimpleName();
    /**
     * Defaults to false and is set only from the arguments in initData.
     */
    public boolean galriNix;

    /**
     * Creates a new instance of this fragment.
     *
     * @return A new instance of fragment DeviceAddWifiCheckBeginFragment.
     */
    public static DeviceAddWifiCheckBeginFragment newInstance(boolean galriNix) {
        MethodTrace.enter(52007);
        Bundle args = new Bundle();
        args.putBoolean("is_multi_ssid", galriNix);
        DeviceAddWifiCheckBeginFragment fragment = new DeviceAddWifiCheckBeginFragment();
        fragment.setArguments(args);
        MethodTrace.exit(52007);
        return fragment;
    }

    public RelativeButtonBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(51957);
        RelativeButtonBinding bind = RelativeButtonBinding.inflate(inflater, container, false);
        MethodTrace.exit(51957);
        return bind;
    }

    @Override
    public ViewBinding initVB(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(52011);
        RelativeButtonBinding bind = createBinding(inflater, container);
        MethodTrace.exit(52011);
        return bind;
    }

    /**
     * initData runs before onCreateView, so galriNix is set before initViews reads it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(51962);
        super.onCreate(savedInstanceState);
        initData();
        MethodTrace.exit(51962);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        MethodTrace.enter(51972);
        // The base class may return no view, in which case initViews is skipped.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            initViews(view);
        }
        MethodTrace.exit(51972);
        return view;
    }

    public void initViews(View view) {
        MethodTrace.enter(52001);
        View checkBeginButton = view.findViewById(IdRes.wifi_check_begin_btn);
        checkBeginButton.setOnClickListener(this);

        // In multi-SSID mode the button is still wired, but the tip text is left as inflated.
        if (galriNix) {
            MethodTrace.exit(52001);
            return;
        }

        TextView tipTextView = view.findViewById(IdRes.wifi_check_begin_tip_tv);

        // isTypeSevenOrTen is tested first. Otherwise type 11 picks between the subtype-eight tip
        // and the type-11 tip. Any other type keeps the layout's default text, as does a host that
        // is not DeviceAddWifiCheckActivity.
        if (getActivity() instanceof DeviceAddWifiCheckActivity
                && ((DeviceAddWifiCheckActivity) getActivity()).getWifiChecker().isTypeSevenOrTen()) {
            tipTextView.setText(getString(StringRes.wifi_check_begin_tip_type_seven_or_ten));
        } else if (getActivity() instanceof DeviceAddWifiCheckActivity
                && ((DeviceAddWifiCheckActivity) getActivity()).getWifiChecker().type == 11) {
            if (((DeviceAddWifiCheckActivity) getActivity()).getWifiChecker().isSubtypeEight()) {
                tipTextView.setText(getString(StringRes.wifi_check_begin_tip_subtype_eight));
            } else {
                tipTextView.setText(getString(StringRes.wifi_check_begin_tip_type_11));
            }
        }
        MethodTrace.exit(52001);
    }

    public void initData() {
        MethodTrace.enter(51984);
        // Without arguments, galriNix stays false.
        if (getArguments() != null) {
            galriNix = getArguments().getBoolean("is_multi_ssid", false);
        }
        MethodTrace.exit(51984);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.enter(51977);
        TrackProxy.INSTANCE.onViewClicked(v);
        int id = v.getId();
        if (id == IdRes.wifi_check_begin_btn) {
            // The host decides whether to move on: showCheckingFragment does nothing beyond its
            // dialog when the Wi-Fi check fails.
            if (getActivity() instanceof DeviceAddWifiCheckActivity) {
                ((DeviceAddWifiCheckActivity) getActivity()).showCheckingFragment();
            }
        }
        MethodTrace.exit(51977);
    }
}
