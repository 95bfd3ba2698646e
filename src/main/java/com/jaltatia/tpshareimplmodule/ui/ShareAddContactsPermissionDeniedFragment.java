/*
 * Shown when contacts permission is denied, this fragment builds a button bar layout and sends the
 * user to the app's detail settings page through TPSystemUtils. onAttach keeps the host as the
 * activity field, and the button's click handler later passes it to the settings helper.
 */
package com.jaltatia.tpshareimplmodule.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.jaltatia.phone.system.TPSystemUtils;
import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment;

import app.binding3.ButtonBarBinding;
import app.res.ids3.TextResIds;

import tracelog.MethodTrace;

public class ShareAddContactsPermissionDeniedFragment extends CommonBaseFragment {
    public ShareAddFromContactsActivity activity;

    /**
     * Inflates without attaching to the container, leaving the fragment framework to add the
     * returned root.
     */
    public ButtonBarBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(18612);
        ButtonBarBinding buttonBarBinding = ButtonBarBinding.inflate(inflater, container, false);
        MethodTrace.exit(18612);
        return buttonBarBinding;
    }

    @Override
    public ViewBinding initVB(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(18623);
        ButtonBarBinding binding = createBinding(inflater, container);
        MethodTrace.exit(18623);
        return binding;
    }

    @Override
    public void onAttach(Context context) {
        MethodTrace.enter(18609);
        super.onAttach(context);
        // The field stays null when the host is another activity type.
        if (context instanceof ShareAddFromContactsActivity) {
            activity = (ShareAddFromContactsActivity) context;
        }
        MethodTrace.exit(18609);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MethodTrace.enter(18619);
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The settings button is wired only when the base class returned a root view.
        if (rootView != null) {
            rootView.findViewById(TextResIds.open_settings_btn).setOnClickListener(this::openAppSettings);
        }
        MethodTrace.exit(18619);
        return rootView;
    }

    private void openAppSettings(View v) {
        MethodTrace.enter(18625);
        TPSystemUtils.getAppDetailSettingIntent(activity);
        MethodTrace.exit(18625);
    }
}
