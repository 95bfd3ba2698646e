package com.jaltatia.foundation.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Base of the foundation dialogs: a subclass gives its content in {@link #onCreateDialogView} and
 * says whether back, a touch outside or the back key may close it.
 */
public abstract class BaseDialog extends SafeStateDialogFragment {

    public abstract View onCreateDialogView(LayoutInflater inflater, ViewGroup container);

    public boolean isDialogCancelable() {
        return true;
    }

    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    /** Whether the back key closes the dialog. */
    public boolean isKeyDismissible() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        setCancelable(isDialogCancelable());
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside());
            if (!isKeyDismissible()) {
                dialog.setOnKeyListener((d, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
            }
        }
        return onCreateDialogView(inflater, container);
    }
}
