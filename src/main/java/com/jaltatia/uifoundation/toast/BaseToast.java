/*
 * Base for toasts shown in a popup window. A subclass supplies the content view and may override
 * its size, and the constructor wraps that view in a PopupWindow that ignores outside touches. A
 * main-thread Handler and a prepared dismiss runnable let a subclass schedule hiding, and dismiss
 * cancels any pending run before closing the window.
 */
package com.jaltatia.uifoundation.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import tracelog.MethodTrace;

public abstract class BaseToast {
    public static final int DEFAULT_DURATION = 2000;

    protected Context mContext;
    protected PopupWindow mToastPopupWindow;

    protected OnDismissListener mDismissListener;
    protected Runnable mToastDismissRunnable;

    protected View mToastContentView;
    protected Handler mToastHandler;

    public BaseToast (Context context, boolean focusable) {
        // The runnable closes the window and then notifies mDismissListener if one is set. A
        // direct dismiss call does not notify it.
        this.mToastDismissRunnable = new Runnable() {
            {
                MethodTrace.enter(5365);
                MethodTrace.exit(5365);
            }

            @Override
            public void run() {
                MethodTrace.enter(5368);
                if (mToastPopupWindow != null) {
                    dismiss();
                    if (mDismissListener != null) {
                        mDismissListener.onDismiss();
                    }
                }
                MethodTrace.exit(5368);
            }
        };
        this.mContext = context;
        // getToastContentView runs inside this constructor, before any subclass constructor body,
        // so an override cannot rely on fields that the subclass sets there.
        this.mToastContentView = getToastContentView();
        this.mToastPopupWindow = new PopupWindow(mToastContentView, getLayoutWidthParam(),
                getLayoutHeightParam(), focusable);
        this.mToastPopupWindow.setOutsideTouchable(false);
        this.mToastHandler = new Handler(Looper.getMainLooper());
    }

    public abstract View getToastContentView();

    public int getLayoutWidthParam() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public int getLayoutHeightParam() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public void dismiss() {
        // Removing the callback first stops a pending auto-dismiss from running after this call
        // and invoking the listener.
        mToastHandler.removeCallbacks(mToastDismissRunnable);

        mToastPopupWindow.dismiss();
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
