/*
 * Base popup window for a bottom action sheet: subclasses supply a menu view and an optional mask
 * view. The two overridden show calls reset these views, attach the window and play an entry
 * animation in which the menu slides up by its own height while the mask fades in. dismiss plays
 * the reverse animation and closes the window only when the menu's slide-out ends, with
 * isDismissing stopping further dismiss calls from restarting it. Both animations last
 * mAnimationDuration milliseconds.
 */
package com.jaltatia.uifoundation.popupwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

import com.jaltatia.util.TPViewUtils;

import tracelog.MethodTrace;

/**
 * 底部弹出菜单
 */
public abstract class BaseActionSheetPopupWindow extends PopupWindow {

    /**
     * 弹窗菜单View
     */
    public abstract View getMenuView();

    /**
     * 背景View
     */
    public abstract View getMaskView();

    /**
     * 动画时长，单位毫秒
     */
    protected long mAnimationDuration = 200;
    /**
     * Guards against starting the exit animation twice while one is already running; it is
     * cleared once the exit animation ends and the window is closed.
     */
    private boolean isDismissing = false;

    public BaseActionSheetPopupWindow() {
    }

    public BaseActionSheetPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public BaseActionSheetPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseActionSheetPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseActionSheetPopupWindow(Context context) {
        super(context);
    }

    public BaseActionSheetPopupWindow(int width, int height) {
        super(width, height);
    }

    public BaseActionSheetPopupWindow(View contentView) {
        super(contentView);
    }

    public BaseActionSheetPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    public BaseActionSheetPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    /**
     * Lets the anonymous listener reach PopupWindow's own dismiss; calling dismiss there would hit
     * the override, which returns early while isDismissing is set.
     */
    private void callSuperDismiss() {
        super.dismiss();
    }

    /**
     * 消失时带动画效果
     */
    @Override
    public void dismiss() {
        // Extra dismiss calls during the exit animation are ignored, so the window closes once.
        if (isDismissing) {
            return;
        }
        isDismissing = true;
        View menu = getMenuView();
        View mask = getMaskView();
        startExitingAnimation(menu, mask);
    }

    /**
     * The mask starts hidden and is only revealed when the entry slide begins.
     */
    public void initBeforeShow(View menuView, View maskView) {
        setClippingEnabled(true);
        TPViewUtils.setVisibility(View.GONE, maskView);
        TPViewUtils.setVisibility(View.VISIBLE, menuView);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        View menu = getMenuView();
        View mask = getMaskView();
        // The views are reset before the window is attached, and the animation starts after they
        // are in the shown window.
        initBeforeShow(menu, mask);
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        startEnteringAnimation(menu, mask);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        View menu = getMenuView();
        View mask = getMaskView();
        initBeforeShow(menu, mask);
        super.showAtLocation(parent, gravity, x, y);
        startEnteringAnimation(menu, mask);
    }

    /**
     * 开启Menu和mask组合显示的效果
     */
    public void startEnteringAnimation(final View menu, final View mask) {
        //translate in
        TranslateAnimation inAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        // Slides the menu from one full own height below its place (y offset 1.0 of itself) up to
        // 0.
        inAnim.setDuration(mAnimationDuration);
        inAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        inAnim.setAnimationListener(new Animation.AnimationListener() {
            {
                MethodTrace.enter(4384);
                MethodTrace.exit(4384);
            }

            @Override
            public void onAnimationStart(Animation animation) {
                MethodTrace.enter(4387);
                // Only here does the mask leave the hidden state set by initBeforeShow.
                TPViewUtils.setVisibility(View.VISIBLE, mask);
                MethodTrace.exit(4387);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //do nothing
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                //do nothing
            }
        });

        //alpha in
        AlphaAnimation fadeAnim = new AlphaAnimation(0, 1);
        fadeAnim.setDuration(mAnimationDuration);
        fadeAnim.setInterpolator(new AccelerateDecelerateInterpolator());

        // menu must be non-null because startAnimation is called on it; mask is optional.
        TPViewUtils.setVisibility(View.VISIBLE, menu);
        menu.startAnimation(inAnim);
        if (mask != null) {
            mask.startAnimation(fadeAnim);
        }
    }

    /**
     * 开启Menu和mask组合消失的效果
     */
    public void startExitingAnimation(final View menu, View mask) {
        //translate out
        TranslateAnimation outAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1);
        // Reverse of the entry slide: from 0 down to one own height, while the mask fades from 1
        // to 0 over the same duration.
        outAnim.setDuration(mAnimationDuration);
        outAnim.setInterpolator(new AccelerateDecelerateInterpolator());


        //alpha out
        AlphaAnimation fadeAnim = new AlphaAnimation(1, 0);
        fadeAnim.setDuration(mAnimationDuration);
        fadeAnim.setInterpolator(new AccelerateDecelerateInterpolator());

        // Only the slide carries the listener; both animations share mAnimationDuration, so
        // closing when the slide ends also covers the fade.
        outAnim.setAnimationListener(new Animation.AnimationListener() {
            {
                MethodTrace.enter(4517);
                MethodTrace.exit(4517);
            }

            @Override
            public void onAnimationStart(Animation animation) {
                //do nothing
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                MethodTrace.enter(4522);
                // The real close goes through callSuperDismiss. The flag is cleared afterwards so
                // the window can be dismissed again after a later show.
                callSuperDismiss();
                isDismissing = false;
                MethodTrace.exit(4522);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                //do nothing
            }
        });

        menu.startAnimation(outAnim);
        if (mask != null) {
            mask.startAnimation(fadeAnim);
        }
    }

}
