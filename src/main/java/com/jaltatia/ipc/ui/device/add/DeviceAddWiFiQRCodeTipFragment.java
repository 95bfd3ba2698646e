/*
 * Shows scanning tips inside the QR-code adding activity, sliding up over the whole screen height
 * and back down. While it is shown the host's title bar is hidden; the OK button asks the host to
 * show the config fragment again.
 */
package com.jaltatia.ipc.ui.device.add;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.TitleBar;

import lib.common.util.DisplayUtils;

public class DeviceAddWiFiQRCodeTipFragment extends DeviceAddBaseFragment implements View.OnClickListener {

    public static final String TAG = DeviceAddWiFiQRCodeTipFragment.class.getSimpleName();

    private TitleBar titleBar;
    private TextView okBtn;

    public static DeviceAddWiFiQRCodeTipFragment newInstance() {
        Bundle args = new Bundle();
        DeviceAddWiFiQRCodeTipFragment fragment = new DeviceAddWiFiQRCodeTipFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_add_qrcode_config_tip, container, false);
        initView(view);
        return view;
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {

        if (enter) {
            // Starts one screen height below its place and slides to 0 in 300 ms; the exit runs
            // the reverse.
            return ObjectAnimator.ofFloat(getView(), "translationY", DisplayUtils.getScreenSize(getActivity())[1], 0).setDuration(300);
        } else {
            return ObjectAnimator.ofFloat(getView(), "translationY", 0, DisplayUtils.getScreenSize(getActivity())[1]).setDuration(300);
        }
    }

    public void initView(View v) {
        titleBar = ((DeviceAddGenerateWiFiQRCodeActivity)getActivity()).getTitleBar();
        ((DeviceAddGenerateWiFiQRCodeActivity) getActivity()).initTitleBar(titleBar);
        // Hidden after initTitleBar runs; the config fragment makes it visible again when it
        // returns.
        titleBar.setVisibility(View.GONE);

        okBtn = (TextView) v.findViewById(R.id.device_add_wifi_config_tip_ok_btn);
        okBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.device_add_wifi_config_tip_ok_btn:
                ((DeviceAddGenerateWiFiQRCodeActivity) getActivity()).showConfigFragment();
                break;
            default:
                break;
        }
    }
}
