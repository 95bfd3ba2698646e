/*
 * Lets callers build the dialog by chaining. setLayoutRes stores the layout id that getLayoutResId
 * hands to the base class, and setListener stores the callback that bindView passes the view
 * holder to. Dismissal is also passed on to the host activity when it implements
 * DialogInterface.OnDismissListener.
 */
package com.jaltatia.ipc.ui.common;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

public class CustomLayoutDialog extends BaseCustomLayoutDialog {

    /**
     * Returns a new dialog with no layout or listener set; configure it through the chained
     * setters below.
     */
    public static CustomLayoutDialog applyWindowParams() {
        return new CustomLayoutDialog();
    }

    protected CustomLayoutDialogCallback listener;


    @Override
    public int getLayoutResId() {
        return layoutId;
    }

    @Override
    public void bindView(final CustomLayoutDialogViewHolder holder, BaseCustomLayoutDialog dialog) {
        if (listener != null) {
            listener.bindView(holder, dialog);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        FragmentActivity activity = getActivity();
        // A null activity, as when the dialog is detached, fails the instanceof check, so the
        // forward is skipped.
        if (activity instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public CustomLayoutDialog setLayoutRes(@LayoutRes int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public CustomLayoutDialog setListener(CustomLayoutDialogCallback listener) {
        this.listener = listener;
        return this;
    }
}
