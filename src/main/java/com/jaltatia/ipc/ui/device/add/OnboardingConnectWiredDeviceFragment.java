/*
 * Shows one instruction screen whose confirm button ends the whole onboarding activity with result
 * code 1.
 */
package com.jaltatia.ipc.ui.device.add;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;

public class OnboardingConnectWiredDeviceFragment extends DeviceAddBaseFragment implements View.OnClickListener {


    private Button confirmButton;

    public static OnboardingConnectWiredDeviceFragment newInstance() {
        Bundle args = new Bundle();
        OnboardingConnectWiredDeviceFragment fragment = new OnboardingConnectWiredDeviceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.fragment_onboarding_connect_wired_device, container, false);
        initView(ret);
        return ret;
    }

    public void initView(View ret) {

        confirmButton = (Button) ret.findViewById(R.id.device_reset_ok_btn);
        confirmButton.setOnClickListener(this);

    }

    /**
     * Only the confirm button uses this listener. Result 1 is set before finishing, so the
     * activity's caller receives that code.
     */
    @Override
    public void onClick(View view) {
        getActivity().setResult(1);
        getActivity().finish();
    }
}
