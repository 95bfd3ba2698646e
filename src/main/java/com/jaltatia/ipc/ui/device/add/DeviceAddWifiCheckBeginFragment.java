/*
 * Shows the first step of the Wi-Fi check: a start button that hands off to the host activity's
 * startWifiCheck, and a hint whose text depends on the device type.
 */
package com.jaltatia.ipc.ui.device.add;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;

public class DeviceAddWifiCheckBeginFragment extends DeviceAddBaseFragment implements
        View.OnClickListener {
    public final static String TAG = DeviceAddWifiCheckBeginFragment.class.getSimpleName();

    /**
     * The arguments are empty; this fragment keeps no state of its own.
     */
    public static DeviceAddWifiCheckBeginFragment newInstance() {
        DeviceAddWifiCheckBeginFragment fragment = new DeviceAddWifiCheckBeginFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public void initData() {

    }

    public void initView(View rootView) {
        rootView.findViewById(R.id.device_add_wifi_check_begin_btn).setOnClickListener(this);

        // The cast requires DeviceAddWifiCheckActivity as the host. A devType of 7 replaces the
        // hint with a different string; for any other type the layout's text stays.
        if (((DeviceAddWifiCheckActivity) getActivity()).getDeviceBeanForAdd().devType == 7) {
            TextView wifiCheckTip = rootView.findViewById(R.id.wifi_check_begin_hint_tv);
            wifiCheckTip.setText(getString(R.string.device_add_battery_doorbell_step_two_repeater_wifi_check_tip));
        }
    }

    @Override
    public void onClick(View view) {
        // The fragment does not check Wi-Fi itself; the activity decides whether to show a dialog
        // or move on to the checking fragment.
        switch (view.getId()) {
            case R.id.device_add_wifi_check_begin_btn:
                ((DeviceAddWifiCheckActivity) getActivity()).startWifiCheck();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_device_add_wifi_check_begin, container, false);
        initView(rootView);
        return rootView;
    }
}
