/*
 * Runs the Wi-Fi strength check through the app context. onCreate registers an event handler,
 * sends the request, keeps its id and registers a connectivity receiver. Events with that id
 * either update the live delay and speed texts or end the check, sending the host activity to the
 * failure or success fragment. A change of SSID sends it to the failure fragment with reason 1.
 * onDestroy undoes both registrations and cancels the request if it is still pending.
 */
package com.jaltatia.ipc.ui.device.add;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltatia.foundation.dialog.RoundProgressBar;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.core.IPCAppContext;

import java.text.DecimalFormat;

import common.util.helper.DisplayUtils;

public class DeviceAddWifiCheckingFragment extends DeviceAddBaseFragment implements
        View.OnClickListener {
    public final static String TAG = DeviceAddWifiCheckingFragment.class.getSimpleName();
    private IPCAppContext appContext = null;
    /**
     * -1 means no request is pending. Any id of 0 or more is cancelled in onDestroy, so final
     * events reset it to -1.
     */
    private int checkRequestId = -1;
    private TextView delayText;
    private TextView speedText;
    private String ssid;

    private IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if (checkRequestId == event.id) {
                if (event.param0 < 0) {//failure
                    checkRequestId = -1;
                    ((DeviceAddWifiCheckActivity) getActivity())
                            .navigateByType(0);
                } else if (event.param1 < 0) {//waiting
                    // The interim delay arrives negated. Negating Integer.MIN_VALUE overflows back
                    // to itself, so that value is shown as 0. Example: param1 -120 shows "120".
                    String delay = -event.param1 != Integer.MIN_VALUE
                            ? (-event.param1) + ""
                            : 0 + "";
                    // lparam is treated as a byte count and converted to megabytes for display.
                    float speed = bytesToMegabytes(event.lparam);
                    delayText.setText(delay);
                    DecimalFormat minuetFormat = new DecimalFormat("#.##");
                    String formatSpeed = minuetFormat.format(speed);
                    speedText.setText(formatSpeed);
                } else {//success
                    checkRequestId = -1;
                    // Integer.MAX_VALUE as the final delay is passed on as 0.
                    int delay = event.param1 != Integer.MAX_VALUE ? event.param1 : 0;
                    float speed = bytesToMegabytes(event.lparam);
                    ((DeviceAddWifiCheckActivity) getActivity()).showSuccessFragment(delay, speed);
                }
            }
        }
    };

    public void initData() {
        ssid = getArguments().getString("wifi_check_ssid");
        appContext = IPCApplication.instance.getAppContext();
        appContext.registerEventListener(appEventHandler);
        // The same 30 is passed to the request and printed in the time hint in initView.
        checkRequestId = IPCApplication.instance.getAppContext()
                .cloudReqCheckWifiStrength(30);
        // A negative id means the request was not sent: the failure fragment replaces this one at
        // once, and onDestroy has nothing to cancel.
        if (checkRequestId < 0) {
            ((DeviceAddWifiCheckActivity) getActivity())
                    .navigateByType(0);
        }
    }

    public void initView(View rootView) {
        TextView timeHint = (TextView) rootView.findViewById(R.id.wifi_checking_time_hint_tv);

        String hint = getString(R.string.device_add_wifi_checking_time_hint,
                30);
        timeHint.setText(hint);
        delayText = (TextView) rootView.findViewById(R.id.wifi_checking_delay);
        speedText = (TextView) rootView.findViewById(R.id.wifi_checking_speed);
        delayText.setText("0");
        speedText.setText("0");
        RoundProgressBar progressBar = (RoundProgressBar) rootView
                .findViewById(R.id.wifi_checking_progress_bar);
        // Animates the ring to 100 as soon as the view is built; it is not tied to the events.
        progressBar.setProgressWithTextAnimation(100);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Paired with unregisterReceiver in onDestroy; both use getActivity(), so the fragment
        // must still be attached at both points.
        getActivity().registerReceiver(connectivityReceiver, filter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_device_add_wifi_checking, container,
                false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        appContext.unregisterEventListener(appEventHandler);
        getActivity().unregisterReceiver(connectivityReceiver);
        // Only a request still pending is cancelled; one that already ended has its id set to -1.
        if (checkRequestId >= 0) {
            IPCApplication.instance.getAppContext().cloudCancelCheckWifiStrength(checkRequestId);
        }
    }

    private float bytesToMegabytes(long cache) {
        // Divides by 1024 twice, then rounds to two decimals. Example: 1,000,000 bytes is about
        // 0.9537, times 100 rounds to 95, giving 0.95.
        float bytes = (float) cache / 1024 / 1024;
        int multiple = 100;
        bytes = (float) Math.round(bytes * multiple) / multiple;
        return bytes;
    }

    // Switching to another Wi-Fi during the check makes it fail
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String currentSsid = DisplayUtils.getWifiSsid(getActivity());
            // ssid is the SSID captured when startWifiCheck built this fragment. Any connectivity
            // broadcast whose current SSID differs switches to the failure screen with reason 1.
            if (!ssid.equals(currentSsid)) {
                ((DeviceAddWifiCheckActivity) getActivity()).navigateByType(
                        1);
            }
        }
    };

    public static DeviceAddWifiCheckingFragment createWithSsid(String ssid) {
        DeviceAddWifiCheckingFragment fragment = new DeviceAddWifiCheckingFragment();
        Bundle args = new Bundle();
        args.putString("wifi_check_ssid", ssid);
        fragment.setArguments(args);
        return fragment;
    }
}
