/*
 * Shows a push message in a full-width, non-focusable popup just below the status bar. The popup
 * closes after five seconds, on a tap of its action, or when dragged up far enough. show stores
 * the message, opens the window, posts bindMessage to fill the views and schedules
 * dismissRunnable. dismiss and onDismiss cancel that schedule, and onDismiss also empties the
 * container so the next bind can attach contentView again.
 */
package app.messagefilter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import devicesetting.contract.FloatingPopup;

import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.bean.PushMsgBean;

import app.track2.TrackProxy;

import app.devicehelper.UiHelper;

import app.resources5.ExtraResourceIds;
import res.LayoutIds;
import app.resources5.ResourceIds;
import app.resources5.ResourceIds2;

import tracelog.MethodTrace;

public class PushMsgPopup implements FloatingPopup, PopupWindow.OnDismissListener {

    public final Activity activity;
    public final View contentView;
    public final ImageView iconView;
    public final TextView msgView;
    public final TextView actionText;
    public final TextView titleView;
    public final PopupWindow popup;
    /**
     * The popup's content is this container rather than contentView itself, so contentView can be
     * detached on dismissal and attached again in bindMessage.
     */
    public final LinearLayout container;
    public final View actionView;

    /**
     * Set by each show call and read by the action click handler. It is null until show has run.
     */
    public PushMsgBean pushMsg;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Auto-dismiss task. The isShowing check makes a late run after a manual dismissal do nothing.
     */
    public final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            MethodTrace.enter(79690);
            if (popup.isShowing()) {
                popup.dismiss();
            }
            MethodTrace.exit(79690);
        }
    };

    public PushMsgPopup(final Activity activity, boolean outsideTouch) {
        MethodTrace.enter(79727);
        this.activity = activity;
        container = new LinearLayout(activity);
        contentView = LayoutInflater.from(activity).inflate(LayoutIds.pushMsgPopup, null);
        actionView = contentView.findViewById(ResourceIds.pushMsgAction);
        // A tap on the action records the click, passes the current pushMsg to the preference
        // store and then closes the popup.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.enter(79692);
                TrackProxy.INSTANCE.onViewClicked(v);
                BaseApplication.instance.getPreferenceStore().dispatchPushClick(pushMsg);
                dismiss();
                MethodTrace.exit(79692);
            }
        });
        iconView = contentView.findViewById(ResourceIds.pushMsgIcon);
        msgView = contentView.findViewById(ResourceIds.pushMsgContent);
        actionText = contentView.findViewById(ResourceIds.pushMsgActionText);
        titleView = contentView.findViewById(ResourceIds.pushMsgTitle);
        popup = new PopupWindow(container, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup is not focusable, so the activity below keeps input focus. Clipping is off so
        // update can move the window past the top of the screen while it is dragged.
        popup.setFocusable(false);
        popup.setAnimationStyle(ExtraResourceIds.pushMsgPopupAnimation);
        popup.setClippingEnabled(false);
        popup.setOnDismissListener(this);
        if (outsideTouch) {
            popup.setOutsideTouchable(true);
            popup.setBackgroundDrawable(new BitmapDrawable((Resources) null, (Bitmap) null));
        } else {
            popup.setOutsideTouchable(false);
            popup.setBackgroundDrawable(null);
            popup.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        }
        // Dragging up moves the popup; releasing past a third of its height dismisses it,
        // otherwise it snaps back below the status bar. Width and height of -1 keep the current size.
        popup.setTouchInterceptor(new View.OnTouchListener() {
            public float downX;
            public float downY;
            public float deltaX;
            public float deltaY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                MethodTrace.enter(79708);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // For example, content 300 px tall gives a threshold of 100. A release
                        // after dragging up 120 px dismisses the popup, while one after 80 px puts
                        // it back at the status bar height.
                        if (deltaY > popup.getContentView().getMeasuredHeight() / 3.0F) {
                            dismiss();
                        } else {
                            popup.update(0, TPScreenUtils.getStatusBarHeight(activity),
                                    -1,
                                    -1, true);
                        }
                        // After a move beyond the touch slop on either axis, the release is
                        // consumed, so a drag is not also taken as a tap on the action view.
                        // Smaller moves fall through to return false.
                        if (Math.abs(deltaX) > ViewConfiguration.get(v.getContext()).getScaledTouchSlop() ||
                                Math.abs(deltaY) > ViewConfiguration.get(v.getContext()).getScaledTouchSlop()) {
                            MethodTrace.exit(79708);
                            return true;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The deltas are positive when the finger has moved up or left from where
                        // it went down.
                        deltaX = downX - event.getRawX();
                        deltaY = downY - event.getRawY();
                        // Only upward drags move the window. With a 60 px status bar and a deltaY
                        // of 40, the popup sits at y 20.
                        if (deltaY > 0) {
                            popup.update(0,
                                    TPScreenUtils.getStatusBarHeight(PushMsgPopup.this.activity) - (int) deltaY,
                                    -1,
                                    -1, true);
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                        // The deltas reset on each press, so a tap after an earlier drag starts
                        // from zero.
                        deltaX = deltaY = 0;
                        downX = event.getRawX();
                        downY = event.getRawY();
                        break;
                }
                MethodTrace.exit(79708);
                return false;
            }

        });
        MethodTrace.exit(79727);
    }

    private void bindMessage(PushMsgBean message) {
        MethodTrace.enter(79746);
        // The icon is chosen from the argument's push type and from pushMsg's device message type
        // and subtype. show assigns both to the same object before posting this call.
        iconView.setImageResource(UiHelper.getDeviceIconRes(message.getMPushType(),
                pushMsg.getDeviceMsgType(), pushMsg.getMessageSubType()));
        msgView.setText(message.getMPushMsg());
        // The message line is hidden when its text is null or empty.
        msgView.setVisibility(TextUtils.isEmpty(pushMsg.getMPushMsg()) ? View.GONE : View.VISIBLE);
        titleView.setText(message.getMPushTitle());
        actionText.setText(activity.getResources().getString(ResourceIds2.pushMsgActionLabel));
        // If contentView is still attached, the container is cleared first. contentView is added
        // back only when that clearing detached it, since addView throws for a view that already
        // has a parent.
        if (contentView.getParent() != null) {
            container.removeAllViews();
            if (contentView.getParent() == null) {
                container.addView(contentView);
            }
        } else {
            container.addView(contentView);
        }
        MethodTrace.exit(79746);
    }

    @Override
    public void show(final PushMsgBean message) {
        MethodTrace.enter(79730);
        pushMsg = message;
        // Showing again while visible cancels the pending auto-dismiss, so the five-second timer
        // restarts from this call.
        if (popup.isShowing()) {
            handler.removeCallbacks(dismissRunnable);
        }
        // The popup is anchored to the first child of the activity's content frame, at x 0 and y
        // equal to the status bar height.
        popup.showAtLocation(((ViewGroup)activity.findViewById(android.R.id.content))
                .getChildAt(0), Gravity.NO_GRAVITY, 0, TPScreenUtils.getStatusBarHeight(activity));
        // Binding is posted to the main looper, so it runs after this call returns and the window
        // has been shown.
        new Handler(Looper.getMainLooper()).post(() -> bindMessage(message));
        handler.postDelayed(dismissRunnable, 5000);
        MethodTrace.exit(79730);
    }

    @Override
    public void dismiss() {
        MethodTrace.enter(79732);
        if (popup.isShowing()) {
            popup.dismiss();
            handler.removeCallbacks(dismissRunnable);
        }
        MethodTrace.exit(79732);
    }

    @Override
    public void onDismiss() {
        MethodTrace.enter(79740);
        // This runs for every dismissal, including the timed one and any outside touch. It drops
        // the pending timer and detaches contentView for the next bind.
        handler.removeCallbacks(dismissRunnable);
        container.removeAllViews();
        MethodTrace.exit(79740);
    }
}
