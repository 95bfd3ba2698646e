/*
 * A fixed-size fingerprint prompt dialog created with setCancelable(false), which reports its end
 * to the host activity when the activity implements OnDismissListener. The report is made once:
 * from the cancel click, which clears the listener before dismissing, or else from onDestroy. On
 * API 36 and above it requests no title and sets a transparent window that pans for soft input,
 * while useSetStyle returns true only below that level. onFingerPrintFailed swaps the hint for a
 * retry message.
 */
package com.jaltatia.uifoundation.dialog;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltatia.uifoundation.R;

public class VerifyFingerprintDialog extends CustomLayoutDialog {

    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * Taken from the host activity in onCreate; null when the activity does not implement the
     * interface.
     */
    private OnDismissListener dismissListener;

    public static VerifyFingerprintDialog newInstance() {
        VerifyFingerprintDialog dialog = new VerifyFingerprintDialog();
        // Size, layout and non-cancelable flags are all set on the instance before it is returned.
        dialog.setWidthInDp(280);
        dialog.setHeightInDp(160);
        dialog.setLayoutId(R.layout.dialog_verify_fingerprint);
        dialog.setCancelable(false);
        dialog.setOutCancel(false);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Re-read on every onCreate, so a recreated dialog picks up the current activity.
        if (getActivity() instanceof OnDismissListener) {
            dismissListener = (OnDismissListener) getActivity();
        }
        setConvertViewHolder(new CustomLayoutDialog.CustomLayoutDialogConvertListener() {

            @Override
            public void convertView(@NonNull CustomLayoutDialogViewHolder holder, @NonNull final BaseCustomLayoutDialog dialog) {
                holder.setOnClickListener(R.id.dialog_fingerprint_cancel_tv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is cleared before dismiss, so onDestroy does not report
                        // the dismissal a second time.
                        OnDismissListener listener = dismissListener;
                        dismissListener = null;
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onDismiss();
                        }
                    }
                });
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        // requestWindowFeature has to run before the window content is set, so it comes before
        // super builds the view.
        if (Build.VERSION.SDK_INT >= 36 && getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public boolean useSetStyle() {
        // True only below API 36, the complement of the version checks in onCreateView and
        // onStart.
        return Build.VERSION.SDK_INT < 36;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Still set only if the cancel button was not used, e.g. when the dialog is dismissed some
        // other way.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public void onFingerPrintFailed() {
        View rootView = getView();
        // Does nothing before the view exists or after it is gone.
        if (rootView != null) {
            TextView fingerprintHintTv = rootView.findViewById(R.id.dialog_fingerprint_verify_hint_tv);
            fingerprintHintTv.setText(R.string.dialog_fingerprint_verify_fingerprint_retry);
        }
    }

    /**
     * On API 36 and above, use a transparent window background and pan the window for the soft input.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (Build.VERSION.SDK_INT >= 36) {
            Window window = null;
            if (getDialog() != null) {
                window = getDialog().getWindow();
            }
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }
        }
    }
}
