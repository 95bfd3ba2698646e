package com.jaltatia.cloudrouter.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The result of an action (saved, bound ...): its message shown for a while, then the dialog
 * closes and the screen's next step runs.
 */
public class ActionResultDialog extends Dialog {
    private final TextView messageView;

    public ActionResultDialog(Context context) {
        super(context);
        LinearLayout box = new LinearLayout(context);
        box.setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        messageView = new TextView(context);
        box.addView(messageView);
        setContentView(box);
        setCancelable(false);
    }

    public TextView getMessageView() {
        return messageView;
    }

    /** Shows the dialog for durationMs, then closes it and runs after (if any). */
    public void showFor(long durationMs, final Runnable after) {
        show();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    dismiss();
                }
                if (after != null) {
                    after.run();
                }
            }
        }, durationMs);
    }
}
