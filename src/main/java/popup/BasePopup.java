/*
 * Base for popups that wrap a content view, built by the subclass, in a PopupWindow. They can
 * close themselves by posting dismissTask to a main-looper handler. dismiss first removes that
 * pending task, so a manual close is not followed by a timed one.
 */
package popup;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import tracelog.MethodTrace;

public abstract class BasePopup {
    public interface OnDismissListener {
        void onDismiss();
    }

    public Context context;
    public PopupWindow popupWindow;
    public View contentView;
    public Handler handler;
    public OnDismissListener onDismissListener;

    public int getWidth() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public int getHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public BasePopup(Context context, boolean focusable) {
        this.context = context;
        // context is set first because createContentView runs here, before any subclass field is
        // set. Implementations may use only base fields.
        contentView = createContentView();
        popupWindow = new PopupWindow(contentView, getWidth(), getHeight(), focusable);
        popupWindow.setOutsideTouchable(false);
        handler = new Handler(Looper.getMainLooper());
    }

    public abstract View createContentView();

    public void dismiss() {
        handler.removeCallbacks(dismissTask);
        popupWindow.dismiss();
    }

    public Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            MethodTrace.begin(42845);
            // The listener fires only on this timed path, not when dismiss is called directly.
            if (popupWindow != null) {
                dismiss();
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }
            MethodTrace.end(42845);
        }
    };
}
