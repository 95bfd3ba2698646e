package com.jaltatia.tpdeviceaddimplmodule.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.viewbinding.ViewBinding;

import app.track2.TrackProxy;
import app.ui.binding5.ButtonDialogBinding;
import app.deviceadd.IdRes;
import trace.TraceRecord;

/**
 * Final step for wired devices. Confirming ends the hosting activity with result code 1.
 */
public class OnboardingConnectWiredDeviceFragment extends BaseDeviceAddFragment implements View.OnClickListener {

    public Button mConfirmButton;

    public ButtonDialogBinding inflateBinding(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        TraceRecord.enter(61486);
        ButtonDialogBinding inflate = ButtonDialogBinding.inflate(layoutInflater, viewGroup, false);
        TraceRecord.exit(61486);
        return inflate;
    }

    public void initViews(View view) {
        TraceRecord.enter(61493);
        Button button = (Button) view.findViewById(IdRes.confirmButton);
        this.mConfirmButton = button;
        button.setOnClickListener(this);
        TraceRecord.exit(61493);
    }

    @Override
    public ViewBinding initVB(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        TraceRecord.enter(61497);
        ButtonDialogBinding inflateBinding = inflateBinding(layoutInflater, viewGroup);
        TraceRecord.exit(61497);
        return inflateBinding;
    }

    /**
     * Every click is treated as confirmation, whatever the view.
     */
    @Override
    public void onClick(View view) {
        TraceRecord.enter(61495);
        TrackProxy.instance.onViewClicked(view);
        if (getActivity() != null) {
            // The result must be set before finish for the caller to receive it.
            getActivity().setResult(1);
            getActivity().finish();
        }
        TraceRecord.exit(61495);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        TraceRecord.enter(61490);
        View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        if (onCreateView != null) {
            initViews(onCreateView);
        }
        TraceRecord.exit(61490);
        return onCreateView;
    }
}
