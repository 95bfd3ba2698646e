/*
 * A dialog whose layout id and view setup are supplied through chained setters on the instance
 * returned by init(). convertView hands the holder and dialog to the registered listener.
 * onDismiss passes the dismissal to the parent fragment or, if it is not a listener, to the host
 * activity, when either implements OnDismissListener.
 */
package com.jaltatia.uifoundation.dialog;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import tracelog.MethodTrace;

public class CustomLayoutDialog extends BaseCustomLayoutDialog {


    /**
     * When null, convertView does nothing and the inflated layout stays as it is.
     */
    protected CustomLayoutDialogConvertListener mConvertViewHolder;


    public static CustomLayoutDialog init() {
        MethodTrace.enter(1730);
        CustomLayoutDialog customLayoutDialog = new CustomLayoutDialog();
        MethodTrace.exit(1730);
        return customLayoutDialog;
    }

    @Override
    public void convertView(CustomLayoutDialogViewHolder holder, BaseCustomLayoutDialog dialog) {
        MethodTrace.enter(1737);
        if (mConvertViewHolder != null) {
            mConvertViewHolder.convertView(holder, dialog);
        }
        MethodTrace.exit(1737);
    }

    /**
     * Returns the id given to setLayoutId.
     */
    @Override
    public int intLayoutId() {
        return mLayoutId;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        MethodTrace.enter(1749);
        super.onDismiss(dialog);
        FragmentActivity activity = getActivity();
        Fragment fragment = getParentFragment();
        // The parent fragment comes before the activity, and only one of the two is told.
        if (fragment instanceof DialogInterface.OnDismissListener) {
            DialogInterface.OnDismissListener onDismissListener =
                    (DialogInterface.OnDismissListener) fragment;
            onDismissListener.onDismiss(dialog);
        } else if (activity instanceof DialogInterface.OnDismissListener) {
            DialogInterface.OnDismissListener onDismissListener =
                    (DialogInterface.OnDismissListener) activity;
            onDismissListener.onDismiss(dialog);
        }
        MethodTrace.exit(1749);
    }

    public CustomLayoutDialog setConvertViewHolder(CustomLayoutDialogConvertListener convertViewHolder) {
        this.mConvertViewHolder = convertViewHolder;
        return this;
    }

    /**
     * Returns this so the setters can chain after init().
     */
    public CustomLayoutDialog setLayoutId(int layoutId) {
        this.mLayoutId = layoutId;
        return this;
    }

    public interface CustomLayoutDialogConvertListener {
        void convertView(CustomLayoutDialogViewHolder holder, BaseCustomLayoutDialog dialog);
    }
}
