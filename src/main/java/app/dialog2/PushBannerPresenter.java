/*
 * Shows a push message as a banner in its own window at the top of the screen, slides it in, and
 * hides it after five seconds unless another message arrives first. When no banner is attached,
 * show() builds the view and window parameters and slides the banner down. When one is still
 * attached, show() rewrites its texts, resizes the window and restarts the timer. One main-thread
 * handler carries the auto-dismiss task, and show() and animateOut() clear that handler before
 * rescheduling or hiding. Touch handling lets the user drag the banner upward: a long drag slides
 * it out, a short one snaps it back, and a tap passes the message to dispatchPushClick and hides
 * the banner.
 */
package app.dialog2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltatia.log.TPLog;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.phone.system.TPSystemUtils;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.bean.PushMsgBean;

import res.LayoutIds;
import app.resources5.ResourceIds;
import app.resources5.ResourceIds2;

import app.track2.TrackProxy;

import devicesetting.contract.FloatingPopup;

import app.devicehelper.UiHelper;

import tracelog.MethodTrace;

/**
 * 消息弹窗入口
 */
public class PushBannerPresenter implements FloatingPopup, View.OnTouchListener {
    public static final String TAG;

    static {
        MethodTrace.enter(77129);
        TAG = PushBannerPresenter.class.getSimpleName();
        MethodTrace.exit(77129);
    }

    /**
     * The slide-in animation ends at this offset, so the banner settles just below the status bar;
     * it is read once, at construction.
     */
    public int statusBarHeight;

    public final Context context;
    public PushMsgBean pushMsg;
    public WindowManager windowManager;
    public LinearLayout bannerView;
    public WindowManager.LayoutParams layoutParams;

    /**
     * When this is true and the banner is attached, the auto-dismiss task removes the banner at
     * once instead of animating it out.
     */
    public boolean displayed;
    /**
     * Becomes true when the slide-in finishes and false when the banner is removed from the
     * window.
     */
    public boolean expanded;
    /**
     * Bound to the main looper so the delayed dismiss runs on the UI thread. Its queue is cleared
     * in full with removeCallbacksAndMessages(null), so anything else posted here would be dropped
     * too.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable autoDismissTask = new Runnable() {
        @Override
        public void run() {
            MethodTrace.enter(77026);
            // Immediate removal skips the slide-out; otherwise dismiss() animates the banner out,
            // or does nothing if it is already detached.
            if (displayed && null != bannerView && null != bannerView.getParent()) {
                windowManager.removeViewImmediate(bannerView);
                handler.removeCallbacksAndMessages(null);
                expanded = false;
                displayed = false;
            } else {
                dismiss();
            }
            MethodTrace.exit(77026);
        }
    };

    /**
     * 显示消息弹窗入口
     */
    public PushBannerPresenter(Context context) {
        MethodTrace.enter(77070);
        this.context = context;
        this.statusBarHeight = TPScreenUtils.getStatusBarHeight(context);
        MethodTrace.exit(77070);
    }

    @Override
    public void show(PushMsgBean pushMsg) {
        MethodTrace.enter(77121);
        // A banner still in its window is reused. Cancelling first stops the earlier message's
        // timer from hiding the new one early, and the 5000 ms delay starts over.
        if (null != bannerView && null != bannerView.getParent()) {
            handler.removeCallbacksAndMessages(null);
            updateBannerView(pushMsg);
            handler.postDelayed(autoDismissTask, 5000);
            MethodTrace.exit(77121);
            return;
        }
        // No banner is attached: build it and add its window, then slide it in from above.
        createBannerView(pushMsg);
        animateIn();
        handler.postDelayed(autoDismissTask, 5000);
        MethodTrace.exit(77121);
    }

    @Override
    public void dismiss() {
        MethodTrace.enter(77125);
        animateOut();
        MethodTrace.exit(77125);
    }

    private void animateOut() {
        MethodTrace.enter(77077);
        if (null == bannerView || null == bannerView.getParent()) {
            MethodTrace.exit(77077);
            return;
        }
        // Cancels the pending auto-dismiss so it cannot fire during or after the slide-out.
        handler.removeCallbacksAndMessages(null);
        // Slides from the banner's current position to one full height above its window top, so it
        // leaves the screen upward over 500 ms.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(bannerView, "translationY", bannerView.getTranslationY(), -bannerView.getMeasuredHeight());
        animator.setDuration(500);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                MethodTrace.enter(77047);
                super.onAnimationEnd(animation);
                // Checked again because the banner may have been detached while the animation ran.
                if (null != bannerView && null != bannerView.getParent()) {
                    windowManager.removeViewImmediate(bannerView);
                    expanded = false;
                }
                MethodTrace.exit(77047);
            }
        });
        MethodTrace.exit(77077);
    }

    private void animateIn() {
        MethodTrace.enter(77075);
        // Starts fully hidden, one measured height above the window, and moves down to
        // statusBarHeight; expanded becomes true only when the 500 ms run ends.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(bannerView, "translationY", -bannerView.getMeasuredHeight(), statusBarHeight);
        animator.setDuration(500);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                MethodTrace.enter(77036);
                super.onAnimationEnd(animation);
                expanded = true;
                MethodTrace.exit(77036);
            }
        });
        MethodTrace.exit(77075);
    }

    private void createBannerView(PushMsgBean pushMsg) {
        MethodTrace.enter(77086);
        this.pushMsg = pushMsg;
        // The LinearLayout is kept across shows; only its child is replaced below.
        if (null == bannerView) {
            bannerView = new LinearLayout(context);
        }
        ViewGroup.MarginLayoutParams layoutParams;
        // Inflated with bannerView as the parent but not attached, so the root gets params built
        // for a LinearLayout; the child is added explicitly after removeAllViews().
        final View contentView = LayoutInflater.from(context).inflate(LayoutIds.push_banner, bannerView, false);
        ImageView ivIcon = contentView.findViewById(ResourceIds.push_banner_icon);
        ivIcon.setImageResource(UiHelper.getDeviceIconRes(this.pushMsg.getMPushType(), this.pushMsg.getDeviceMsgType(), this.pushMsg.getMessageSubType()));
        // The message width is this measured width minus the text's left and right margins passed
        // through dp2px. For example, 600 with margins of 8 and 8 gives 600 - dp2px(16).
        int maxWidth = contentView.findViewById(ResourceIds.push_banner_content).getMeasuredWidth();

        TextView tvOneLine = contentView.findViewById(ResourceIds.push_banner_message);
        tvOneLine.setText(this.pushMsg.getMPushMsg());
        // An empty message hides its line so it takes up no space.
        tvOneLine.setVisibility(TextUtils.isEmpty(this.pushMsg.getMPushMsg()) ? View.GONE : View.VISIBLE);
        layoutParams = (ViewGroup.MarginLayoutParams) tvOneLine.getLayoutParams();
        tvOneLine.setWidth(maxWidth - TPScreenUtils.dp2px(layoutParams.leftMargin + layoutParams.rightMargin, context));
        // measure(0, 0) is an unspecified measure spec, so the text reports its natural size
        // before the window height is computed.
        tvOneLine.measure(0, 0);

        TextView tvTwoLine = contentView.findViewById(ResourceIds.push_banner_label);
        tvTwoLine.setText(context.getResources().getString(ResourceIds2.push_banner_label_text));

        TextView tvThreeLine = contentView.findViewById(ResourceIds.push_banner_title);
        tvThreeLine.setText(this.pushMsg.getMPushTitle());

        // The touch listener sees events first. Returning true after a drag consumes the up event,
        // so the click listener below does not fire.
        contentView.setOnTouchListener(this);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.enter(77053);
                TrackProxy.INSTANCE.onViewClicked(v);
                BaseApplication.instance.getPreferenceStore().dispatchPushClick(PushBannerPresenter.this.pushMsg);
                dismiss();
                MethodTrace.exit(77053);
            }
        });
        // Clearing first stops a reused banner from stacking an old content view under the new
        // one.
        bannerView.removeAllViews();
        bannerView.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (null == windowManager) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        if (null == this.layoutParams) {
            this.layoutParams = new WindowManager.LayoutParams();
        }
        // Not focusable and not touch-modal, so key input stays with the app and touches outside
        // the banner pass to the windows behind it. The layout flags let the window sit at the
        // very top of the screen.
        this.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        this.layoutParams.gravity = Gravity.TOP;
        this.layoutParams.x = 0;
        this.layoutParams.y = 0;
        this.layoutParams.format = PixelFormat.TRANSLUCENT;
        this.layoutParams.alpha = 1f;
        // Without overlay permission, type keeps its default value from
        // WindowManager.LayoutParams.
        if (Settings.canDrawOverlays(context)) {
            this.layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        bannerView.measure(0, 0);
        // The window height is the measured banner plus one extra line height: 200 px measured
        // with 40 px lines gives 240 px.
        this.layoutParams.height = bannerView.getMeasuredHeight() + tvOneLine.getLineHeight();

        try {
            // A failed addView is only logged and leaves the banner detached, so the next show()
            // takes the create path again.
            windowManager.addView(bannerView, this.layoutParams);
        } catch (Exception e) {
            TPLog.e(TAG, e.toString());
        } finally {
            // Runs in every case, including after an add failure, undoing the true set on
            // touch-down.
            TPSystemUtils.setMiUIInternational(false);
            MethodTrace.exit(77086);
        }
    }

    private void updateBannerView(PushMsgBean pushMsg) {
        MethodTrace.enter(77098);
        this.pushMsg = pushMsg;
        // Repeats the create path's text and icon steps, but on the views already inside the
        // banner.
        ImageView ivIcon = bannerView.findViewById(ResourceIds.push_banner_icon);
        ivIcon.setImageResource(UiHelper.getDeviceIconRes(this.pushMsg.getMPushType(), this.pushMsg.getDeviceMsgType(), this.pushMsg.getMessageSubType()));
        int maxWidth = bannerView.findViewById(ResourceIds.push_banner_content).getMeasuredWidth();

        TextView tvOneLine = bannerView.findViewById(ResourceIds.push_banner_message);
        tvOneLine.setText(this.pushMsg.getMPushMsg());
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tvOneLine.getLayoutParams();
        tvOneLine.setWidth(maxWidth - TPScreenUtils.dp2px(layoutParams.leftMargin + layoutParams.rightMargin, context));
        tvOneLine.measure(0, 0);

        TextView tvTwoLine = bannerView.findViewById(ResourceIds.push_banner_label);
        tvTwoLine.setText(context.getResources().getString(ResourceIds2.push_banner_label_text));

        TextView tvThreeLine = bannerView.findViewById(ResourceIds.push_banner_title);
        tvThreeLine.setText(this.pushMsg.getMPushTitle());

        bannerView.measure(0, 0);
        // Here the extra height scales with the message's line count: 200 px measured, 40 px lines
        // and 2 lines give 280 px.
        this.layoutParams.height = bannerView.getMeasuredHeight() + (tvOneLine.getLineHeight() * tvOneLine.getLineCount());
        // Resizes the live window in place without removing it.
        windowManager.updateViewLayout(bannerView, this.layoutParams);
        MethodTrace.exit(77098);
    }

    /**
     * Raw screen coordinates of the touch-down and the drag offset from them, shared across the
     * events of one gesture.
     */
    public int touchStartX;
    public int touchStartY;
    public int deltaX;
    public int deltaY;

    @Override
    public boolean onTouch(android.view.View v, MotionEvent event) {
        MethodTrace.enter(77114);
        switch (event.getAction()) {

            // Each gesture starts from zero offsets, so a previous drag cannot carry over into
            // this one.
            case MotionEvent.ACTION_DOWN: {
                touchStartX = (int) event.getRawX();
                touchStartY = (int) event.getRawY();
                deltaY = 0;
                deltaX = 0;
                TPSystemUtils.setMiUIInternational(true);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                deltaX = ((int) event.getRawX()) - touchStartX;
                deltaY = ((int) event.getRawY()) - touchStartY;

                // Only upward drags move the window: its y follows the negative offset, and
                // downward movement leaves it in place.
                if (deltaY < 0) {
                    layoutParams.y = deltaY;
                    windowManager.updateViewLayout(bannerView, layoutParams);
                }
                MethodTrace.exit(77114);
                // Returning false lets the view keep handling the move as usual.
                return false;
            }

            // Cancel is handled like a release, so an interrupted drag still snaps back or
            // dismisses.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // A drag past a third of the banner height dismisses it. With a 300 px banner, 120
                // px up slides it out, while 80 px snaps it back to y 0.
                if (Math.abs(deltaY) > bannerView.getMeasuredHeight() / 3) {
                    animateOut();
                } else {
                    layoutParams.y = 0;
                    windowManager.updateViewLayout(bannerView, layoutParams);
                }
                TPSystemUtils.setMiUIInternational(false);

                // Movement beyond the touch slop on either axis counts as a drag, and returning
                // true stops the up event from becoming a click.
                if ((Math.abs(deltaX) > ViewConfiguration.get(v.getContext()).getScaledTouchSlop()
                        || Math.abs(deltaY) > ViewConfiguration.get(v.getContext()).getScaledTouchSlop())) {
                    //已拖动
                    MethodTrace.exit(77114);
                    return true;
                }

                break;
            }
        }
        MethodTrace.exit(77114);
        // Other events and short taps return false, so the view can still perform its click.
        return false;
    }
}
