/*
 * Counts down in one-second ticks posted on the main looper once the dialog is shown, and calls
 * OnCompleteListener when the count reaches zero. show starts the tick chain and dismiss stops it;
 * the dialog does not close itself at zero, and neither back nor an outside touch closes it.
 */
package com.jaltatia.cloudrouter.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wait dialog while the router's Wi-Fi comes back on a DFS channel (it must listen for radar
 * first): a title and a countdown of the seconds left; at zero the listener is told.
 */
public class DfsDialog extends Dialog {

    public interface OnCompleteListener {
        void onComplete();
    }

    private final TextView titleView;
    private final TextView countdownView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int secondsLeft;
    private OnCompleteListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Decrementing before the check means a count of n calls onComplete on the n-th tick:
            // with 3, the ticks at about 1 s and 2 s leave 2 and 1, and the tick at 3 s reaches 0;
            // a count of 0 or less completes on the first tick.
            secondsLeft--;
            if (secondsLeft <= 0) {
                if (listener != null) listener.onComplete();
                // No repost on this path, so the chain ends at zero.
                return;
            }
            countdownView.setText(Integer.toString(secondsLeft - 1));
            handler.postDelayed(this, 1000);
        }
    };

    public DfsDialog(Context context, int seconds) {
        super(context);
        secondsLeft = seconds;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        countdownView = new TextView(context);
        countdownView.setTextSize(28);
        box.addView(titleView);
        box.addView(countdownView);
        setContentView(box);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setTitleText(CharSequence title) {
        titleView.setText(title);
    }

    public void setCountdownText(CharSequence text) {
        countdownView.setText(text);
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        // Removing first keeps a repeated show from running two chains; secondsLeft is not reset,
        // so a second show carries on from where the count stopped.
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000);
    }

    @Override
    public void dismiss() {
        handler.removeCallbacks(tick);
        super.dismiss();
    }
}
