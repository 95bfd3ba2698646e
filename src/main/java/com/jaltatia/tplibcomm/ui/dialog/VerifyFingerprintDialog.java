/*
 * A dialog of fixed size, 280 by 160 dp, that the user cannot cancel, built from a custom layout
 * with a cancel button and a tip text. In onCreate the host activity becomes the listener if it
 * implements FingerprintDismissListener. The listener hears of the dismissal through the cancel
 * button or through onDestroy, and is cleared before the dialog is dismissed so onDestroy does not
 * call it a second time. showTipText puts a tip message into the tip view.
 */
package com.jaltatia.tplibcomm.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltatia.uifoundation.dialog.BaseCustomLayoutDialog;
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog;
import com.jaltatia.uifoundation.dialog.CustomLayoutDialogViewHolder;

import app.deviceadd.IdRes;
import res.LayoutIds;
import resid.StringIds;

import tracker.ClickTracker;

public class VerifyFingerprintDialog extends CustomLayoutDialog {

    /**
     * Set only when the host activity implements the interface. It is cleared once called from the
     * cancel path, so that path and onDestroy do not both report.
     */
    public FingerprintDismissListener listener;

    public static VerifyFingerprintDialog newInstance() {
        VerifyFingerprintDialog dialog = new VerifyFingerprintDialog();
        dialog.setWidthInDp(280); //设置视图宽度
        dialog.setHeightInDp(160); //设置视图高度
        dialog.setLayoutId(LayoutIds.dialog_verify_fingerprint); //设置布局文件

        // The back key cannot dismiss this dialog. setOutCancel(false) is set alongside it.
        dialog.setCancelable(false);
        dialog.setOutCancel(false);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host is read on each creation, so a recreated dialog attaches to the new activity
        // instance.
        if (getActivity() instanceof FingerprintDismissListener) {
            this.listener = (FingerprintDismissListener) this.getActivity();
        }
        // The callback receives the holder for the inflated layout and wires the cancel button in
        // it.
        setConvertViewHolder(new CustomLayoutDialogConvertListener() {
            @Override
            public void convertView(CustomLayoutDialogViewHolder viewHolder, BaseCustomLayoutDialog customDialog) {
                viewHolder.setOnClickListener(IdRes.verify_fingerprint_cancel_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClickTracker.INSTANCE.trackClick(view);
                        // The listener is cleared before dismiss, so onDestroy does not report
                        // the dismissal a second time.
                        FingerprintDismissListener dismissListener = listener;
                        listener = null;
                        // The dialog is dismissed through the instance handed to convertView; the
                        // listener is called afterwards from the saved local copy.
                        customDialog.dismiss();
                        if (dismissListener != null) {
                            dismissListener.onDismiss();
                        }
                    }
                });
            }
        });
    }

    public void showTipText() {
        // getView is null before the view is created and after it is destroyed, and then the call
        // does nothing.
        View rootView = getView();
        if (rootView != null) {
            ((TextView) rootView.findViewById(IdRes.verify_fingerprint_tip_tv)).setText(StringIds.verify_fingerprint_tip);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reports a dismissal that came some other way than the cancel button, for example the
        // dialog being destroyed with its host.
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        ClickTracker.INSTANCE.trackHiddenChanged(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        ClickTracker.INSTANCE.trackPause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        ClickTracker.INSTANCE.trackResume(this);
        super.onResume();
    }

    public interface FingerprintDismissListener {
        void onDismiss();
    }
}
