package com.jaltatia.scancode.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Finishes the scan screen's activity when nothing has been scanned for five minutes; each
 * onActivity starts the wait again, cancel and shutdown stop it.
 */
public final class InactivityTimer {

    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    };

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        onActivity();
    }

    public void onActivity() {
        cancel();
        handler.postDelayed(finishRunnable, INACTIVITY_DELAY_MS);
    }

    public void cancel() {
        handler.removeCallbacks(finishRunnable);
    }

    public void shutdown() {
        cancel();
    }
}
