/*
 * Runs the Wi-Fi strength check while showing live delay and speed, then hands off to the success
 * or failure screen. During onCreate, initData reads the SSID argument, starts the check through
 * DeviceAddRepository and keeps the returned id. Each callback is posted to the UI thread, where
 * it either updates the counters or asks the activity to show a result. onCreateView binds the
 * counters and subscribes to network status, so leaving the original Wi-Fi network ends in
 * failure. onDestroy cancels an unfinished check and unsubscribes.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.track2.TrackProxy;

import androidx.viewbinding.ViewBinding;

import com.jaltatia.busevent.BusEvent;
import com.jaltatia.constant.NetworkConnectedStatus;
import com.jaltatia.phone.network.TPNetworkUtils;
import com.jaltatia.tpdeviceaddimplmodule.WifiCheckCallback;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.uifoundation.progressbar.RoundProgressBar;

import app.ui.binding5.ProgressCardBinding;

import app.deviceadd.DeviceAddRepository;
import app.deviceadd.IdRes;
import app.deviceadd.ServiceLocator;
import app.res.StringRes;

import tracelog.MethodTrace;

import java.text.DecimalFormat;

public class DeviceAddWifiCheckingFragment extends BaseDeviceAddFragment implements View.OnClickListener, BusEvent {

    public static final String tag;
    public static final String requestTag;
    public String ssid;
    /**
     * Id of the running check, or -1 when none is running. onDestroy cancels only positive ids, so
     * the id is reset to -1 as soon as a final result arrives.
     */
    public Long requestId;
    /**
     * These counter views are assigned in bindViews and then written by progress callbacks.
     */
    public TextView countView;
    public TextView speedView;

    static {
        MethodTrace.begin(52411);
        tag = DeviceAddWifiCheckingFragment.class.getSimpleName();
        requestTag = tag + "_req_check_wifi_tag";
        MethodTrace.end(52411);
    }

    public DeviceAddWifiCheckingFragment() {
        MethodTrace.begin(52320);
        requestId = -1L;
        MethodTrace.end(52320);
    }

    public static DeviceAddWifiCheckingFragment newInstance(String ssid) {
        MethodTrace.begin(52389);
        Bundle args = new Bundle();
        args.putString("wifi_check_ssid", ssid);
        DeviceAddWifiCheckingFragment fragment = new DeviceAddWifiCheckingFragment();
        fragment.setArguments(args);
        MethodTrace.end(52389);
        return fragment;
    }

    // Converts bytes to megabytes, rounded to two decimals
    public final float toMegabytes(long bytes) {
        MethodTrace.begin(52375);
        // For example, 1572864 bytes gives 1.5. 1000000 bytes gives about 0.9537, which scales to
        // 95.37, rounds to 95 and returns 0.95.
        float fl = (float) bytes / 1024 / 1024;
        float round = Math.round(fl * 100) / 100f;
        MethodTrace.end(52375);
        return round;
    }

    public ProgressCardBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.begin(52323);
        ProgressCardBinding binding = ProgressCardBinding.inflateInto(inflater, container, false);
        MethodTrace.end(52323);
        return binding;
    }

    public void bindViews(View view) {
        MethodTrace.begin(52370);
        final TextView hint = view.findViewById(IdRes.checking_hint_tv);
        hint.setText(getString(StringRes.wifi_checking_hint, 30));
        countView = view.findViewById(IdRes.checking_delay_tv);
        speedView = view.findViewById(IdRes.checking_speed_tv);
        // The counters show zero until the first progress callback replaces them.
        countView.setText("0");
        speedView.setText("0");
        RoundProgressBar progressBar = view.findViewById(IdRes.checking_progress_bar);
        progressBar.setProgressWithTextAnimation(100);
        MethodTrace.end(52370);
    }

    public void initData() {
        MethodTrace.begin(52357);
        if (getArguments() != null) {
            ssid = getArguments().getString("wifi_check_ssid");
        }
        requestId = DeviceAddRepository.INSTANCE.startWifiStrengthCheck(ServiceLocator.INSTANCE.getAccountService().getToken(), new WifiCheckCallback() {
            @Override
            public void onWifiCheck(int code, int delaySeconds, int speedBytes) {
                MethodTrace.begin(52306);
                final DeviceAddWifiCheckActivity activity = (DeviceAddWifiCheckActivity) getActivity();
                // A callback that arrives after the activity is gone or destroyed is dropped, so
                // no result screen is shown.
                if (activity == null || activity.isDestroyed()) {
                    MethodTrace.end(52306);
                    return;
                }
                // The view updates and fragment switches below are posted to the activity's UI
                // thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MethodTrace.begin(52287);
                        // Code 1 is the final result, any negative code is a failure, and every
                        // other code is a progress update.
                        if (code == 1) {
                            DeviceAddWifiCheckingFragment.this.requestId = -1L;
                            int delayValue = delaySeconds;
                            // A delay of Integer.MAX_VALUE is shown as 0, both here and in
                            // progress updates.
                            if (delayValue == Integer.MAX_VALUE) {
                                delayValue = 0;
                            }
                            float speedValue = toMegabytes(speedBytes);
                            activity.showSuccessFragment(delayValue, speedValue);
                        } else if (code < 0) {
                            DeviceAddWifiCheckingFragment.this.requestId = -1L;
                            // An error passes reason 0 to the activity. A changed network in
                            // onReceiveEvent passes 1.
                            activity.showFailureFragment(0);
                        } else {
                            String delay = (delaySeconds != Integer.MAX_VALUE ? delaySeconds : 0) + "";
                            float speed = toMegabytes(speedBytes);
                            countView.setText(delay);
                            speedView.setText(new DecimalFormat("#.##").format(speed));
                        }
                        MethodTrace.end(52287);
                    }
                });
                MethodTrace.end(52306);
            }
        }, requestTag);
        MethodTrace.end(52357);
    }

    @Override
    public ViewBinding initVB(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.begin(52394);
        ProgressCardBinding binding = createBinding(inflater, container);
        MethodTrace.end(52394);
        return binding;
    }

    @Override
    public void onClick(View v) {
        MethodTrace.begin(52345);
        TrackProxy.INSTANCE.onViewClicked(v);
        MethodTrace.end(52345);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.begin(52329);
        super.onCreate(savedInstanceState);
        initData();
        MethodTrace.end(52329);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        MethodTrace.begin(52336);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            bindViews(view);
        }
        // Checking the current status straight away catches a network change that happened before
        // the subscription starts.
        onReceiveEvent(BaseApplication.instance.getNetworkStatus());
        BaseApplication.instance.getBusManager().register(NetworkConnectedStatus.class, this);
        MethodTrace.end(52336);
        return view;
    }

    @Override
    public void onDestroy() {
        MethodTrace.begin(52343);
        super.onDestroy();
        // Only a check that is still running is cancelled. A finished or failed check has already
        // reset requestId to -1.
        if (requestId > 0) {
            DeviceAddRepository.INSTANCE.cancelWifiStrengthCheck(requestId);
        }
        BaseApplication.instance.getBusManager().unregister(NetworkConnectedStatus.class, this);
        MethodTrace.end(52343);
    }

    @Override
    public void onReceiveEvent(Object event) {
        MethodTrace.begin(52395);
        // The cast relies on the subscription being made for NetworkConnectedStatus only.
        onReceiveEvent((NetworkConnectedStatus) event);
        MethodTrace.end(52395);
    }

    public void onReceiveEvent(NetworkConnectedStatus status) {
        MethodTrace.begin(52386);
        switch (status) {
            case UNAVAILABLE_WIFI:
                // Only a known SSID that differs from the phone's current SSID counts as a switch.
                // With no SSID argument, this event is ignored.
                if (getActivity() != null && ssid != null && !ssid.equals(TPNetworkUtils.getSSID(getActivity()))) {
                    ((DeviceAddWifiCheckActivity) getActivity()).showFailureFragment(1);
                }
                break;
            default:
                break;
        }
        MethodTrace.end(52386);
    }
}
