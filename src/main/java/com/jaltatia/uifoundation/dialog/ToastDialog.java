/*
 * Shows short messages either as a system Toast, when the app's notifications are enabled, or
 * otherwise as the BaseToast popup placed at the bottom of an anchor view's window, offset by 80
 * dp. Both paths show the same inflated content view and its text view. showToast tries the system
 * toast first, then either repositions the popup or only restarts its dismiss timer.
 */
package com.jaltatia.uifoundation.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.jaltatia.uifoundation.R;
import com.jaltatia.uifoundation.toast.BaseToast;

public class ToastDialog extends BaseToast {
    /**
     * 80 dp in pixels, rounded: density 2.75 gives 220 + 0.5, cast to 220, and density 1.33 gives
     * 106.4 + 0.5, cast to 106.
     */
    private static final int bottomOffset = (int) (Resources.getSystem().getDisplayMetrics().density * 80 + 0.5);

    private Toast sysToast;
    private TextView toastTextView;

    public ToastDialog(Context context, boolean unifiedStyle) {
        super(context, unifiedStyle);

        // Relies on mToastContentView being set by the time the BaseToast constructor returns.
        toastTextView = mToastContentView.findViewById(R.id.dialog_toast_tv);
        mDismissListener = new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing the text lets the next showToast with the same message reposition the
                // popup; once a system toast exists the text is left as is.
                if (sysToast == null) {
                    toastTextView.setText("");
                }
            }
        };
    }

    @Override
    public View getToastContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.dialog_toast, null);
    }

    // Shows a system toast when notifications are enabled; returns whether it was shown
    public boolean showSysToast(String message) {
        // Returns false when notifications are off, which sends showToast down the popup path.
        if (NotificationManagerCompat.from(mContext).areNotificationsEnabled()) {
            if (sysToast == null) {
                // One Toast is created lazily and reused; each call sets the text before show.
                sysToast = new Toast(mContext.getApplicationContext());
            }
            sysToast.setGravity(Gravity.BOTTOM, 0, bottomOffset);
            sysToast.setDuration(Toast.LENGTH_SHORT);
            sysToast.setView(mToastContentView);
            toastTextView.setText(message);
            sysToast.show();
            return true;
        }
        return false;
    }

    public void showToast(final String message, final int duration, final View anchor) {
        showToast(message, duration, anchor, false);
    }

    public void showToast(final String message, final int duration, final View anchor, boolean isMsgNew) {
        if (showSysToast(message)) {
            return;
        }

        // Only the same text already shown with isMsgNew true skips the reposition; e.g. repeating
        // "Saved" with isMsgNew true just extends the timer.
        boolean toastReposition = true;
        if (message.equals(toastTextView.getText().toString()) && isMsgNew) {
            toastReposition = false;
        }
        if (toastReposition) {
            dismiss();
            // Shown later from the anchor's message queue; the check skips it if the popup is gone
            // or the anchor has left its window meanwhile.
            anchor.post(new Runnable() {
                @Override
                public void run() {
                    if (mToastPopupWindow != null && anchor.isAttachedToWindow()) {
                        mToastPopupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, bottomOffset);
                    }
                }
            });
        }

        if (!toastReposition) {
            // Removes the pending dismiss from the old handler before it is replaced, so the
            // message stays for the full new duration.
            mToastHandler.removeCallbacks(mToastDismissRunnable);
        }
        toastTextView.setText(message);
        // A new Handler on the calling thread's looper posts the dismiss after duration
        // milliseconds; message must be non-null for the equals check above.
        mToastHandler = new Handler();
        mToastHandler.postDelayed(mToastDismissRunnable, duration);
    }


}
