/*
 * A NestedScrollView that tracks the vertical direction of each gesture. When a drag beyond the
 * touch slop ends, it can consume the up or cancel event and report the direction to an
 * ActionUpListener instead of passing the event on. Separately, animateTo runs a ValueAnimator
 * whose float values go to a ValueUpdateListener. The allowInterceptChildren flag controls both
 * intercepting child touches and the end-of-drag callback.
 */
package com.jaltatia.ipc.ui.preview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import androidx.core.widget.NestedScrollView;

import lib.common.util.ViewUtils;

public class AutoScrollView extends NestedScrollView {

    private ValueAnimator animator;

    private VelocityTracker velocityTracker;

    private float touchStartY = 0;

    private ActionUpListener actionUpListener;

    private ValueUpdateListener valueUpdateListener;

    private boolean allowInterceptChildren = true;

    private boolean isSwipingUp;

    private boolean isScrolling;

    public AutoScrollView(Context context) {
        super(context, null);
    }

    public AutoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public AutoScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        allowInterceptChildren = true;
    }

    /**
     * Builds a fresh animator on each call, emitting floats from from to to over time
     * milliseconds. Nothing happens without a ValueUpdateListener.
     */
    private void createAnimator(int time, float from, float to) {
        //a buffer  animation
        animator = ValueAnimator.ofFloat(from, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (valueUpdateListener != null) {
                    valueUpdateListener.onValueUpdate((Float) animation.getAnimatedValue());
                }
            }

        });
        animator.setDuration(time);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // One tracker collects every event of the gesture and is cleared on each down; it is
        // recycled on detach.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            velocityTracker.clear();
        }
        velocityTracker.addMovement(ev);
        // Units of 1000 give pixels per second; a negative Y velocity means the finger is moving
        // up.
        velocityTracker.computeCurrentVelocity(1000);
        final int initialVelocity = (int) velocityTracker.getYVelocity();

        // A zero velocity, such as a pause before lifting, keeps the previously detected
        // direction.
        if (initialVelocity != 0) {
            isSwipingUp = initialVelocity < 0;
        }

        final int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = ev.getRawY();
                isScrolling = false;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Returning true skips super.dispatchTouchEvent, so the scroll view and its
                // children never see this up or cancel.
                if (allowInterceptChildren && actionUpListener != null && isScrolling) {
                    actionUpListener.onActionUp(isSwipingUp);
                    return true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Recomputed on every move from raw screen Y. A drag that comes back within the
                // slop before lifting counts as not scrolling.
                isScrolling = Math.abs(ev.getRawY() - touchStartY) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
                break;

            default:
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the tracker; the next dispatch obtains a new one.
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When the flag is false, the view never intercepts and children receive the whole
        // gesture.
        return allowInterceptChildren && super.onInterceptTouchEvent(ev);
    }

    public void setActionUpListener(ActionUpListener actionUpListener) {
        this.actionUpListener = actionUpListener;
    }

    public void setAllowInterceptChildren(boolean allowInterceptChildren) {
        this.allowInterceptChildren = allowInterceptChildren;
    }

    public void setValueUpdateListener(ValueUpdateListener valueUpdateListener) {
        this.valueUpdateListener = valueUpdateListener;
    }

    public void animateTo(int time, float from, float to) {
        // A running animator is cancelled before it is replaced, so two animators never feed the
        // listener at once.
        if (animator != null && animator.isRunning()) {
            ViewUtils.cancelAnimators(animator);
        }
        createAnimator(time, from, to);
        ViewUtils.startAnimator(animator);
    }

    public interface ActionUpListener {
        /**
         * @param isSwipingUp true is up, false is not up
         */
        void onActionUp(boolean isSwipingUp);
    }

    public interface ValueUpdateListener {
        void onValueUpdate(float value);
    }
}
