/*
 * Shows a centered tip dialog with a title, a body and confirm and cancel buttons, all filled from
 * strings given to the factory methods. The factories put those strings, and optionally a gravity
 * for the body, into the fragment arguments. createView reads them back, fills the views and sends
 * both buttons' clicks to onClick. onClick passes the choice to the ActionListener set with
 * setListener, and setLayoutParams sizes the window to its content and lifts it above the screen
 * centre.
 */
package com.jaltatia.tplibcomm.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.uifoundation.dialog.BaseDialog;
import com.jaltatia.util.TPViewUtils;

import res.LayoutIds;
import app.resources5.ResourceIds;

import app.track2.TrackProxy;

import tracelog.MethodTrace;

public class FirmwareUpgradeTipsDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Set once in the static initializer to the class's simple name.
     */
    public static final String TAG;
    /**
     * Argument keys: the factories write with these same constants and createView reads with them,
     * so both sides must change together.
     */
    private static final String BUNDLE_KEY_TITLE_TEXT = "bundle_key_title_text";
    private static final String BUNDLE_KEY_CONTENT_TEXT = "bundle_key_content_text";
    private static final String BUNDLE_KEY_CONTENT_TEXT_GRAVITY = "bundle_key_content_text_gravity";
    private static final String BUNDLE_KEY_CONFIRM_BTN_TEXT = "bundle_key_confirm_btn_text";
    private static final String BUNDLE_KEY_CANCEL_BTN_TEXT = "bundle_key_cancel_btn_text";

    /**
     * Holds the only handler for the two buttons, and setListener can set it as part of a call
     * chain.
     */
    public ActionListener listener;

    static {
        MethodTrace.enter(76648);
        TAG = FirmwareUpgradeTipsDialog.class.getSimpleName();
        MethodTrace.exit(76648);
    }

    /**
     * Leaves out the gravity key, so createView reads NO_GRAVITY and the body keeps the alignment
     * from the layout.
     */
    public static FirmwareUpgradeTipsDialog newInstance(String title, String content, String confirm, String cancel) {
        MethodTrace.enter(76638);
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_KEY_TITLE_TEXT, title);
        bundle.putString(BUNDLE_KEY_CONTENT_TEXT, content);
        bundle.putString(BUNDLE_KEY_CONFIRM_BTN_TEXT, confirm);
        bundle.putString(BUNDLE_KEY_CANCEL_BTN_TEXT, cancel);
        FirmwareUpgradeTipsDialog provinceDialog = new FirmwareUpgradeTipsDialog();
        provinceDialog.setArguments(bundle);
        MethodTrace.exit(76638);
        return provinceDialog;
    }

    /**
     * Passing Gravity.NO_GRAVITY here gives the same result as newInstance, because createView
     * skips that value.
     */
    public static FirmwareUpgradeTipsDialog newInstanceWithGravity(String title, String content, String confirm, String cancel, int gravity) {
        MethodTrace.enter(76644);
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_KEY_TITLE_TEXT, title);
        bundle.putString(BUNDLE_KEY_CONTENT_TEXT, content);
        bundle.putString(BUNDLE_KEY_CONFIRM_BTN_TEXT, confirm);
        bundle.putString(BUNDLE_KEY_CANCEL_BTN_TEXT, cancel);
        bundle.putInt(BUNDLE_KEY_CONTENT_TEXT_GRAVITY, gravity);
        FirmwareUpgradeTipsDialog provinceDialog = new FirmwareUpgradeTipsDialog();
        provinceDialog.setArguments(bundle);
        MethodTrace.exit(76644);
        return provinceDialog;
    }

    /**
     * Returns this so the call can follow a factory, as in newInstance(...).setListener(l).
     */
    public FirmwareUpgradeTipsDialog setListener(ActionListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void setLayoutParams(Dialog dialog) {
        MethodTrace.enter(76634);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // When showDimBehind returns false, the area behind the dialog is not dimmed.
            if (!showDimBehind()) {
                params.dimAmount = 0;
            }
            params.gravity = Gravity.CENTER;
            if (getActivity() != null) {
                // Lifts the dialog from the centre by 35 dp plus half the status bar height. For
                // example, with 35 dp at 105 px and a 72 px bar, y = -105 - 72/2 = -141 px; the
                // integer division turns a 75 px bar into 37.
                params.y = -(TPScreenUtils.dp2px(35, getActivity())) - (TPScreenUtils.getStatusBarHeight(getActivity()) / 2);
            }
            window.setAttributes(params);
        }
        MethodTrace.exit(76634);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(76629);
        View contentView = inflater.inflate(LayoutIds.dialog_firmware_upgrade_tips, container, false);

        TextView titleTv = contentView.findViewById(ResourceIds.tips_dialog_title_tv);
        TextView contentTv = contentView.findViewById(ResourceIds.tips_dialog_content_tv);
        TextView confirmBtn = contentView.findViewById(ResourceIds.tips_dialog_confirm_btn);
        TextView cancelBtn = contentView.findViewById(ResourceIds.tips_dialog_cancel_btn);
        // With no arguments, the texts in the layout stay as they are and only the click wiring
        // below applies.
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A key that is missing, or a null passed to a factory, comes back here as an empty
            // string, never as null.
            String title = bundle.getString(BUNDLE_KEY_TITLE_TEXT, "");
            String content = bundle.getString(BUNDLE_KEY_CONTENT_TEXT, "");
            String confirm = bundle.getString(BUNDLE_KEY_CONFIRM_BTN_TEXT, "");
            String cancel = bundle.getString(BUNDLE_KEY_CANCEL_BTN_TEXT, "");
            int gravity = bundle.getInt(BUNDLE_KEY_CONTENT_TEXT_GRAVITY, Gravity.NO_GRAVITY);
            TPViewUtils.setText(titleTv, title);
            TPViewUtils.setText(contentTv, content);
            TPViewUtils.setText(confirmBtn, confirm);
            TPViewUtils.setText(cancelBtn, cancel);
            // NO_GRAVITY marks that no gravity was given, so the body's alignment from the layout
            // is kept.
            if (contentTv != null && gravity != Gravity.NO_GRAVITY) {
                contentTv.setGravity(gravity);
            }
        }

        // Both buttons share this fragment's onClick, which tells them apart by view id.
        TPViewUtils.setOnClickListenerTo(this, confirmBtn, cancelBtn);

        // A transparent window background leaves only the inflated layout's own background
        // visible.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        MethodTrace.exit(76629);
        return contentView;
    }

    @Override
    public void onClick(View view) {
        MethodTrace.enter(76636);
        TrackProxy.INSTANCE.onViewClicked(view);
        int id = view.getId();
        // listener has no default and is not restored when the fragment is recreated; while it is unset either button only closes the dialog.
        if (listener == null) {
            dismiss();
            MethodTrace.exit(76636);
            return;
        }
        // When a listener is set, nothing here dismisses the dialog; closing is left to onConfirm
        // or onCancel, which receive this dialog for that purpose.
        if (id == ResourceIds.tips_dialog_confirm_btn) {
            listener.onConfirm(this);
        } else if (id == ResourceIds.tips_dialog_cancel_btn) {
            listener.onCancel(this);
        }
        MethodTrace.exit(76636);
    }

    @Override
    public void onResume() {
        MethodTrace.enter(76649);
        // In each of the three lifecycle callbacks below, the event is reported to TrackProxy
        // before the superclass call.
        TrackProxy.INSTANCE.onFragmentShown(this);
        super.onResume();
        MethodTrace.exit(76649);
    }

    @Override
    public void onPause() {
        MethodTrace.enter(76651);
        TrackProxy.INSTANCE.onFragmentHidden(this);
        super.onPause();
        MethodTrace.exit(76651);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        MethodTrace.enter(76653);
        TrackProxy.INSTANCE.onFragmentVisibilityChanged(this, hidden);
        super.onHiddenChanged(hidden);
        MethodTrace.exit(76653);
    }

    /**
     * Each callback gets the dialog itself, so the handler can dismiss it or keep a reference to
     * it.
     */
    public interface ActionListener {
        void onConfirm(FirmwareUpgradeTipsDialog dialog);
        void onCancel(FirmwareUpgradeTipsDialog dialog);
    }
}
