/*
 * Lays out a spinner and a message side by side in code; the message is empty until setMessage is
 * called.
 */
package com.jaltatia.cloudrouter.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Modal "working" dialog: a spinner and an optional message, shown while a router or cloud
 * request runs.
 */
public class LoadingDialog extends Dialog {
    private final TextView messageView;

    public LoadingDialog(Context context, boolean cancelable) {
        super(context);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.HORIZONTAL);
        box.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        box.addView(new ProgressBar(context));
        messageView = new TextView(context);
        // Left padding only, as the gap between spinner and text.
        messageView.setPadding(pad, 0, 0, 0);
        box.addView(messageView);
        setContentView(box);
        // The flag decides only whether back cancels; the next line keeps a touch outside from
        // closing it in either case.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Same as the constructor; the dialog is not shown until show is called.
     */
    public static LoadingDialog create(Context context, boolean cancelable) {
        return new LoadingDialog(context, cancelable);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setMessage(int resId) {
        messageView.setText(resId);
    }
}
