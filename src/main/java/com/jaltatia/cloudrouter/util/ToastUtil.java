/*
 * Shows short toasts from any thread. show(CharSequence) posts each toast to a handler on the main
 * looper, and every other method, including the resource-id forms, funnels into it.
 */
package com.jaltatia.cloudrouter.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.core.AppContext;

/**
 * Short toasts from any thread: posted to the main thread with the application context.
 */
public class ToastUtil {
    /**
     * Bound to the main looper, so the toast runs on the UI thread whichever thread calls show.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(final CharSequence text) {
        // A null text shows nothing.
        if (text == null) return;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // Uses the application context, so the toast does not reference any screen.
                Toast.makeText(AppContext.getContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void show(int resId) {
        // The resource text is looked up on the calling thread; only the toast is posted.
        show(AppContext.getContext().getText(resId));
    }

    public static void showMessage(CharSequence text) {
        show(text);
    }

    public static void showError(CharSequence text) {
        show(text);
    }

    public static void showError(int resId) {
        show(resId);
    }

    public static void showToast(CharSequence text) {
        show(text);
    }

    public static void showToast(int resId) {
        show(resId);
    }

    /** A done message (such as "Saved"). */
    public static void showSuccess(int resId) {
        show(resId);
    }

    public static void showSuccessRes(int resId) {
        show(resId);
    }

    public static void showTip(CharSequence text) {
        show(text);
    }
}
