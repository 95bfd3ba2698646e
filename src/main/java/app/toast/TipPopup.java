/*
 * Shows a short message, preferring a Toast and falling back to a PopupWindow placed over an
 * anchor view; both display the same inflated contentView and messageView. showAnchored maps the
 * position string and duration, then calls showToast. Only when that returns false, because the
 * network is reported unavailable, does it post the popup and schedule dismissRunnable on handler.
 * dismissRunnable moves to the UI thread, closes both, then runs dismissListener. release closes
 * the popup for good and cancels the pending dismiss, after which dismissRunnable does nothing.
 */
package app.toast;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import app.zenvolio.ColorResIds;
import app.zenvolio.PopupViewIds;
import app.zenvolio.StyleResIds;

import com.facebook.react.bridge.UiThreadUtil;

import compat.NetworkUtils;

import tracelog.MethodTrace;

public class TipPopup
{
  
    public Context context;
    public View contentView;
    public final TextView messageView;
    public OnDismissListener dismissListener;
    public PopupWindow popupWindow;
    public Toast toast;
    public Handler handler;
    /**
     * 80 dp in pixels, rounded by adding 0.5 before the int cast: density 2.625 gives 210.5,
     * stored as 210. Used whenever no known position is given.
     */
    public static final int bottomOffset;

    static {
        MethodTrace.enter(3819);
        bottomOffset=(int) (Resources.getSystem().getDisplayMetrics().density*80+0.5);
        MethodTrace.exit(3819);
    }
    
    public interface OnDismissListener{
        void onDismiss();
    }
    public void dismissAll(){
        MethodTrace.enter(3806);
        if (toast!=null){
            toast.cancel();
        }
        if (popupWindow!=null){
            popupWindow.dismiss();
        }
        MethodTrace.exit(3806);
    }
    public void release(){
        MethodTrace.enter(3807);
        // Once popupWindow is null, a dismissRunnable that still fires skips both the dismissal
        // and the listener.
        if (popupWindow!=null){
            popupWindow.dismiss();
            popupWindow=null;
            handler.removeCallbacks(dismissRunnable);
        }
        MethodTrace.exit(3807);
    }

    public TipPopup(Context context,boolean focusable) {
        MethodTrace.enter(3800);
        this.context = context;
        contentView= LayoutInflater.from(context).inflate(ColorResIds.toastLayout, null);
        // -2 is WRAP_CONTENT for both sides; outside touches do not close the popup, so only
        // dismissRunnable or the owner closes it.
        popupWindow=new PopupWindow(contentView,-2,-2,focusable);
        popupWindow.setAnimationStyle(StyleResIds.popupAnimation);
        popupWindow.setOutsideTouchable(false);
        // Starts on the main looper; showAnchored later replaces it with a Handler for the calling
        // thread.
        handler=new Handler(Looper.getMainLooper());
        messageView=(TextView) contentView.findViewById(PopupViewIds.messageView);
        dismissListener=new OnDismissListener() {
            @Override
            public void onDismiss() {
                MethodTrace.enter(3762);
                // Clears the text only when no toast was ever created, since a toast shows this
                // same contentView.
                if (toast==null){
                    messageView.setText("");
                }
                MethodTrace.exit(3762);
            }
        };
        MethodTrace.exit(3800);
    }
    /**
     * Unknown or null positions return 0, which callers treat as bottom with bottomOffset;
     * "center" maps to CENTER_VERTICAL only.
     */
    public final int getGravity(String postition){
        MethodTrace.enter(3811);
        if ("center".equals(postition)){
            MethodTrace.exit(3811);
            return Gravity.CENTER_VERTICAL;
        }
        if ("top".equals(postition)){
            MethodTrace.exit(3811);
            return Gravity.TOP;
        }
        if ("bottom".equals(postition)){
            MethodTrace.exit(3811);
            return Gravity.BOTTOM;
        }
        MethodTrace.exit(3811);
        return 0;
    }
    /**
     * Collapses any duration to two values: 5000 or 3500 gives 3500, and 3000 or anything lower
     * gives 2000.
     */
    public final int getDuration(int duration){
        if (duration>=3500) {
            return 3500;
        }
        return 2000;
    }

    /**
     * Tries a toast first; only when showToast returns false is the popup shown. Note that the
     * clamped duration goes to showToast.
     */
    public void showAnchored(String message,int duration,String positionVertical,int offset,View anchor) {
        MethodTrace.enter(3803);
        final int gravity =getGravity(positionVertical);
        final int durationMs=getDuration(duration);
        final int yOffset=offset;
        final View parent=anchor;
        
        if (showToast(message,durationMs, gravity, yOffset)){
            MethodTrace.exit(3803);
            return;
        }
        
        // Posting to the anchor runs the show call on the UI thread when the anchor's queue
        // reaches it; gravity 0 falls back to bottom with bottomOffset, otherwise the caller's
        // yOffset applies.
        anchor.post(new Runnable() {
            @Override
            public void run() {
                MethodTrace.enter(3785);
                if (gravity!=0) {
                    popupWindow.showAtLocation(parent, gravity, 0, yOffset);
                } else {
                    popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0,bottomOffset);
                }
                MethodTrace.exit(3785);
            }
        });
        messageView.setText(message);
        // Any earlier pending dismiss is dropped so the new message gets its full duration; new
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one.
        handler.removeCallbacks(dismissRunnable);
        handler=new Handler();
        handler.postDelayed(dismissRunnable,durationMs);
        MethodTrace.exit(3803);
    }
    public boolean showToast(String message,int duration, int gravity,int yOffset){
        MethodTrace.enter(3805);
        // Returning false here is the only path that sends showAnchored to the popup.
        if (!NetworkUtils.from(context).isAvailable()){
            MethodTrace.exit(3805);
            return false;
        }
        if (toast==null){
            // One Toast is built on the application context at first use and reused after that.
            toast=new Toast(context.getApplicationContext());
        }
        if (gravity!=0) {
            toast.setGravity(gravity, 0, yOffset);
        }else {
            toast.setGravity(Gravity.BOTTOM,0,bottomOffset);
        }
        // Only 2000 maps to LENGTH_SHORT; getDuration's other output, 3500, gives LENGTH_LONG, and
        // the exact millisecond value is not passed to the toast.
        toast.setDuration(duration != 2000 ?Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setView(contentView);
        messageView.setText(message);
        toast.show();
        MethodTrace.exit(3805);
        return true;
    }

    public Runnable dismissRunnable =new Runnable() {
        @Override
        public void run() {
            MethodTrace.enter(3779);
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MethodTrace.enter(3774);
                    if (popupWindow!=null) {
                        dismissAll();
                        if (dismissListener!=null){
                            dismissListener.onDismiss();
                        }
                    }
                    MethodTrace.exit(3774);
                }
            });
            MethodTrace.exit(3779);
        }
    };
}
