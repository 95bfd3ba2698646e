/*
 * Shows a failed Wi-Fi check with a reason-specific hint and lets the user run the check again or
 * leave. createWithReason puts the reason in the arguments, onCreate reads it, and initView
 * applies it to the hint, so initData must run before initView.
 */
package com.jaltatia.ipc.ui.device.add;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;

import common.util.helper.ViewUtils;

public class DeviceAddWifiCheckFailureFragment extends DeviceAddBaseFragment implements
        View.OnClickListener {
    public final static String TAG = DeviceAddWifiCheckFailureFragment.class.getSimpleName();
    /**
     * Argument key shared by createWithReason and initData.
     */
    private final static String KEY_REASON = "wifi_check_failure_reason";
    private int reason;

    public static DeviceAddWifiCheckFailureFragment createWithReason(int reason) {
        DeviceAddWifiCheckFailureFragment fragment = new DeviceAddWifiCheckFailureFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_REASON, reason);
        fragment.setArguments(args);
        return fragment;
    }

    public void initData() {
        // Arguments exist only when the fragment comes from createWithReason; a missing key reads
        // as 0, which gives the generic hint.
        reason = getArguments().getInt(KEY_REASON);
    }

    public void initView(View rootView) {
        ViewUtils.setOnClickListeners(this,
                new View[]{rootView.findViewById(R.id.device_add_wifi_check_failure_recheck_btn), rootView.findViewById(R.id.wifi_check_failure_complete_tv)});
        TextView hint = (TextView) rootView.findViewById(R.id.wifi_check_failure_error_reason_tv);
        // The checking fragment sends 1 when the SSID changed mid-check and 0 for every other
        // failure; any value other than 1 gets the generic hint.
        switch (reason) {
            case 1:
                hint.setText(R.string.device_add_wifi_check_failure_wifi_change_hint);
                break;
            default:
                hint.setText(R.string.device_add_wifi_check_failure_hint);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Complete finishes the whole activity. Recheck goes back through the activity's Wi-Fi
        // gate before a new checking fragment replaces this one.
        switch (view.getId()) {
            case R.id.wifi_check_failure_complete_tv:
                ((DeviceAddWifiCheckActivity) getActivity()).onBackPressed();
                break;
            case R.id.device_add_wifi_check_failure_recheck_btn:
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
        View rootView = inflater.inflate(R.layout.fragment_device_add_wifi_check_failure, container, false);
        initView(rootView);
        return rootView;
    }
}
