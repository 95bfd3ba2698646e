/*
 * Shows a single confirm button for the wired-device step; tapping it sets result code 1 on the
 * host activity and finishes that activity.
 */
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
import tracelog.MethodTrace;

public class OnboardingConnectWiredDeviceFragment extends BaseDeviceAddFragment implements View.OnClickListener {

    /**
     * The only interactive view, wired to this fragment's onClick.
     */
    public Button mConfirmButton;

    public ButtonDialogBinding inflateBinding(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        MethodTrace.enter(61486);
        ButtonDialogBinding inflate = ButtonDialogBinding.inflate(layoutInflater, viewGroup, false);
        MethodTrace.exit(61486);
        return inflate;
    }

    public void initViews(View view) {
        MethodTrace.enter(61493);
        Button button = (Button) view.findViewById(IdRes.confirmButton);
        this.mConfirmButton = button;
        button.setOnClickListener(this);
        MethodTrace.exit(61493);
    }

    @Override
    public ViewBinding initVB(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        MethodTrace.enter(61497);
        ButtonDialogBinding inflateBinding = inflateBinding(layoutInflater, viewGroup);
        MethodTrace.exit(61497);
        return inflateBinding;
    }

    /**
     * Any click ends the step; setResult comes before finish so the caller receives code 1, and
     * nothing happens when the fragment has no activity.
     */
    @Override
    public void onClick(View view) {
        MethodTrace.enter(61495);
        TrackProxy.instance.onViewClicked(view);
        if (getActivity() != null) {
            getActivity().setResult(1);
            getActivity().finish();
        }
        MethodTrace.exit(61495);
    }

    /**
     * The button is wired only when the base class has returned an inflated view.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        MethodTrace.enter(61490);
        View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        if (onCreateView != null) {
            initViews(onCreateView);
        }
        MethodTrace.exit(61490);
        return onCreateView;
    }
}
