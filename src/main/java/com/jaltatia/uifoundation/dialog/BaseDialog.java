package com.jaltatia.uifoundation.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Base of the app's dialogs: a subclass gives its content in {@link #createView} and its cancel
 * rules; the window gets its size and look in {@link #setLayoutParams} each time the dialog starts.
 */
public abstract class BaseDialog extends SafeStateDialogFragment {
    /** The widest a dialog of the common style gets, in pixels. */
    public static final int DIALOG_MAX_WIDTH = 1080;

    public abstract View createView(LayoutInflater inflater, ViewGroup container);

    /** Whether back cancels the dialog. */
    public boolean getCancelable() {
        return true;
    }

    /** Whether a touch outside cancels the dialog. */
    public boolean getCanceledOnTouchOutside() {
        return true;
    }

    /** Whether the dialog takes the app's common width and look. */
    public boolean getUnifiedStyle() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(getCanceledOnTouchOutside());
        }
        setCancelable(getCancelable());
        return createView(inflater, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            setLayoutParams(dialog);
        }
    }

    /** Whether the screen behind the dialog is dimmed. */
    public boolean showDimBehind() {
        return true;
    }

    /** Sizes the window to its content; without dimming, the screen behind stays as it is. */
    public void setLayoutParams(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        if (!showDimBehind()) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }
}
