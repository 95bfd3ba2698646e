/*
 * A dialog with confirm and cancel buttons that forwards each tap to a listener set by the caller.
 * After the base class inflates the layout, both buttons are wired to this dialog's click handler.
 * Showing, hiding and pausing are also reported to the tracking proxy before the base handling
 * runs.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.cameradisplayset;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltatia.uifoundation.dialog.CustomLayoutDialog;
import com.jaltatia.util.TPViewUtils;

import res.LayoutIds;
import app.res.ViewIds;

import app.track2.TrackProxy;
import tracelog.MethodTrace;

public class CameraDisplayBindSuccessDialog extends CustomLayoutDialog implements View.OnClickListener {

    /**
     * It must be set before either button is tapped, since onClick calls it without checking.
     */
    public OnBindSuccessListener listener;

    /**
     * Returns this, so it can be chained when building the dialog.
     */
    public CameraDisplayBindSuccessDialog setListener(OnBindSuccessListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public int intLayoutId() {
        return LayoutIds.dialog_camera_display_bind_success;
    }

    @Override
    public void onClick(View v) {
        MethodTrace.enter(105422);
        TrackProxy.instance.onViewClicked(v);
        int id = v.getId();
        // Any other view id is tracked but not forwarded to the listener.
        if (id == ViewIds.bind_success_confirm_btn) {
            listener.onConfirm();
        } else if (id == ViewIds.bind_success_cancel_btn) {
            listener.onCancel();
        }
        MethodTrace.exit(105422);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MethodTrace.enter(105421);
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // The buttons are only wired when the base class returns a view.
        if (root != null) {
            int[] ids = new int[]{ViewIds.bind_success_confirm_btn, ViewIds.bind_success_cancel_btn};
            TPViewUtils.setOnClickListenerTo(this, root.findViewById(ids[0]), root.findViewById(ids[1]));
        }
        MethodTrace.exit(105421);
        return root;
    }

    public interface OnBindSuccessListener {
        void onConfirm();
        void onCancel();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        MethodTrace.enter(105425);
        TrackProxy.instance.onFragmentVisibilityChanged(this, hidden);
        super.onHiddenChanged(hidden);
        MethodTrace.exit(105425);
    }

    @Override
    public void onPause() {
        MethodTrace.enter(105424);
        TrackProxy.instance.onFragmentHidden(this);
        super.onPause();
        MethodTrace.exit(105424);
    }

    @Override
    public void onResume() {
        MethodTrace.enter(105423);
        TrackProxy.instance.onFragmentShown(this);
        super.onResume();
        MethodTrace.exit(105423);
    }
}
