/*
 * Shows a short message. When the app may post notifications, it uses a toast built on the shared
 * content view. Otherwise it uses a popup at the bottom of an anchor that closes after a delay.
 * showDelayed decides whether the message needs a fresh show, tries showToast first, and falls
 * back to the popup and the inherited timer only when showToast returns false.
 */
package popup;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import res.LayoutIds;
import app.ids.ViewIds;

import com.jaltatia.phone.screen.TPScreenUtils;

import tracelog.MethodTrace;

public class TipPopup extends BasePopup {
    public final static String TAG = TipPopup.class.getSimpleName();
    public final TextView messageView;
    public Toast toast;
    public final static int bottomOffset = TPScreenUtils.dp2px(80.0F);

    public TipPopup(Context context, boolean focusable) {
        super(context, focusable);
        MethodTrace.begin(43054);
        // Set after super returns, since the base constructor has already inflated contentView.
        messageView = contentView.findViewById(ViewIds.tipText);
        onDismissListener = new OnDismissListener() {
            @Override
            public void onDismiss() {
                MethodTrace.begin(43029);
                // Clears the text on a timed dismissal only while no toast has ever been created.
                if (toast == null) {
                    messageView.setText("");
                }
                MethodTrace.end(43029);
            }
        };
        MethodTrace.end(43054);
    }


    @Override
    public View createContentView() {
        MethodTrace.begin(43058);
        View contentView = LayoutInflater.from(context).inflate(LayoutIds.tipPopup, null);
        MethodTrace.end(43058);
        return contentView;
    }

    // Uses a toast while notifications are enabled, otherwise the caller falls back to the popup
    public boolean showToast(String msg, boolean cancelLastToast) {
        MethodTrace.begin(43108);
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            if (toast != null && cancelLastToast) {
                toast.cancel();
            }
            toast = new Toast(context.getApplicationContext());
            toast.setGravity(Gravity.BOTTOM, 0, bottomOffset);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(contentView);
            messageView.setText(msg);
            toast.show();
            MethodTrace.end(43108);
            return true;
        }
        MethodTrace.end(43108);
        return false;
    }

    public void showDelayed(String msg, int duration, View anchor, boolean cancelLastToast) {
        MethodTrace.begin(43083);
        // needShow is false only when the same text is already shown and cancelLastToast is true.
        // For example, asking again for the current text keeps the popup and just restarts its
        // timer.
        boolean needShow = !msg.equals(messageView.getText().toString()) || !cancelLastToast;
        if (showToast(msg, needShow)) {
            MethodTrace.end(43083);
            return;
        }
        if (needShow) {
            // The old popup closes, and the new show is posted to the decor view so it runs later
            // on the main thread. This is why context must be an Activity.
            dismiss();
            ((Activity) context).getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    MethodTrace.begin(43042);
                    popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, getBottomOffset());
                    MethodTrace.end(43042);
                }
            });
        }
        if (!needShow) {
            handler.removeCallbacks(dismissTask);
        }

        messageView.setText(msg);
        handler = new Handler(Looper.getMainLooper());
        // duration is in milliseconds. After it, dismissTask closes the popup and calls the
        // listener above.
        handler.postDelayed(dismissTask, duration);
        MethodTrace.end(43083);
    }

    public static int getBottomOffset() {
        return bottomOffset;
    }
}
