/*
 * Extends the nested scroll view so that, when a finger is lifted after a vertical drag past the
 * touch slop, it reports whether the last movement was upward and swallows that release. Every
 * dispatched event feeds a velocity tracker, which is created lazily and recycled on release,
 * cancel and detach. The sign of the last nonzero y velocity is kept in flingUp. The tracker and
 * the touch-slop check in dispatchTouchEvent together decide whether the release listener fires.
 * Separately, animateScrollTo runs a float animator whose values only go to the value listener and
 * do not scroll the view. Turning vertical scrolling off makes onTouchEvent consume gestures
 * itself.
 */
package com.jaltatia.tpplayimplement.ui.common;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import androidx.core.widget.NestedScrollView;

import com.jaltatia.util.TPViewUtils;

import javax.annotation.Nullable;

import tracelog.MethodTrace;

/**
 * Nested scroll view that reports the fling direction when a drag is released
 * and forwards animated values to a listener.
 */
public class AutoScrollView extends NestedScrollView {
    /**
     * The down and move coordinates are used only when vertical scrolling is off, to compare a
     * gesture's horizontal travel with its vertical travel.
     */
    public float downX;
    public float downY;
    public float moveX;
    public float moveY;
    /**
     * This is true after construction; false makes onTouchEvent bypass the scroll view's own
     * handling.
     */
    public boolean verticalScrollable;
    /**
     * This is the raw screen y of the last down event, so the drag distance is not affected by
     * this view's own scrolling.
     */
    public float downRawY = 0.0f;
    /**
     * This is updated only when the velocity is nonzero, so a pause before lifting keeps the
     * direction of the last real movement.
     */
    public boolean flingUp;
    public boolean isDragging;

    /**
     * The tracker is null between gestures: it is obtained on the first dispatched event and
     * recycled on up, cancel or detach.
     */
    @Nullable
    public VelocityTracker velocityTracker;
    public ActionUpListener actionUpListener;
    public ValueUpdateListener valueUpdateListener;
    /**
     * A new animator replaces this one on each animateScrollTo call.
     */
    public ValueAnimator scrollAnimator;

    public AutoScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.verticalScrollable = true;
    }

    /**
     * Builds but does not start the animator. The listener is read on every frame, so a listener
     * set mid-animation receives the remaining values.
     */
    public final void createScrollAnimator(int duration, float start, float end) {
        MethodTrace.enter(45197);
        this.scrollAnimator = ValueAnimator.ofFloat(start, end);
        this.scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                MethodTrace.enter(45113);
                if (AutoScrollView.this.valueUpdateListener != null) {
                    AutoScrollView.this.valueUpdateListener.onValueUpdate(((Float) animation.getAnimatedValue()).floatValue());
                }
                MethodTrace.exit(45113);
            }
        });
        this.scrollAnimator.setDuration((long) duration);
        MethodTrace.exit(45197);
    }

    /**
     * The tracker is nulled after recycling so the next dispatch obtains a fresh one, and a second
     * call does nothing.
     */
    public final void releaseVelocityTracker() {
        MethodTrace.enter(45191);
        if (this.velocityTracker != null) {
            this.velocityTracker.clear();
            this.velocityTracker.recycle();
            this.velocityTracker = null;
        }
        MethodTrace.exit(45191);
    }

    /**
     * A running animator is cancelled first so two animators never feed the listener at once; for
     * example, (300, 0f, 1f) delivers values from 0 to 1 over 300 ms.
     */
    public void animateScrollTo(int duration, float start, float end) {
        MethodTrace.enter(45208);
        if (this.scrollAnimator != null && this.scrollAnimator.isRunning()) {
            TPViewUtils.cancelAnimator(this.scrollAnimator);
        }
        createScrollAnimator(duration, start, end);
        TPViewUtils.startAnimator(this.scrollAnimator);
        MethodTrace.exit(45208);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        MethodTrace.enter(45186);
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        this.velocityTracker.addMovement(ev);
        // With units of 1000 the velocity is in pixels per second, and a negative y velocity means
        // the finger is moving up the screen.
        this.velocityTracker.computeCurrentVelocity(1000);
        int yVelocity = (int) this.velocityTracker.getYVelocity();
        if (yVelocity != 0) {
            this.flingUp = yVelocity < 0;
        }
        // The masked actions are 0 down, 1 up, 2 move and 3 cancel.
        switch (ev.getAction() & 255) {
            case 0:
                this.downRawY = ev.getRawY();
                this.isDragging = false;
                break;
            case 1:
            case 3:
                // The tracker is released before the listener runs so the next gesture starts with
                // an empty history.
                releaseVelocityTracker();
                // Returning true without calling super keeps the up or cancel from the scroll
                // view, so it does not start its own fling. A release that was not a drag, such as
                // a tap, passes through.
                if (this.actionUpListener != null && this.isDragging) {
                    this.actionUpListener.onActionUp(this.flingUp);
                    MethodTrace.exit(45186);
                    return true;
                }
                break;
            case 2:
                // The distance is measured from the down point, not from the previous move. With a
                // slop of 24 px and a down at y 500, a move to 520 is not a drag but 530 is;
                // moving back within the slop clears the flag again.
                if (Math.abs(ev.getRawY() - this.downRawY) > ((float) ViewConfiguration.get(getContext()).getScaledTouchSlop())) {
                    this.isDragging = true;
                } else {
                    this.isDragging = false;
                }
                boolean dispatchTouchEvent = super.dispatchTouchEvent(ev);
                MethodTrace.exit(45186);
                return dispatchTouchEvent;
        }
        boolean dispatchTouchEvent2 = super.dispatchTouchEvent(ev);
        MethodTrace.exit(45186);
        return dispatchTouchEvent2;
    }

    @Override
    public void onDetachedFromWindow() {
        MethodTrace.enter(45187);
        super.onDetachedFromWindow();
        releaseVelocityTracker();
        MethodTrace.exit(45187);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        MethodTrace.enter(45153);
        if (this.verticalScrollable) {
            boolean onTouchEvent = super.onTouchEvent(ev);
            MethodTrace.exit(45153);
            return onTouchEvent;
        }
        // Without vertical scrolling, the gesture is consumed unless it was mostly horizontal.
        switch (ev.getAction()) {
            // Both move fields start at the down point, so a tap with no move events gives zero
            // travel.
            case 0:
                this.downX = ev.getX();
                this.downY = ev.getY();
                this.moveX = this.downX;
                this.moveY = this.downY;
                break;
            case 1:
                // A mostly horizontal gesture returns false on release: dx 40 and dy 10 is not
                // consumed. A tie counts as vertical and is consumed.
                if (Math.abs(this.moveX - this.downX) > Math.abs(this.moveY - this.downY)) {
                    MethodTrace.exit(45153);
                    return false;
                }
                break;
            case 2:
                this.moveX = ev.getX();
                this.moveY = ev.getY();
                break;
        }
        MethodTrace.exit(45153);
        return true;
    }

    public void setActionUpListener(ActionUpListener listener) {
        this.actionUpListener = listener;
    }

    public void setValueUpdateListener(ValueUpdateListener listener) {
        this.valueUpdateListener = listener;
    }

    public void setVerticalScrollable(boolean scrollable) {
        this.verticalScrollable = scrollable;
    }

    /**
     * flingUp is true when the last nonzero velocity of the gesture pointed up.
     */
    public interface ActionUpListener {
        void onActionUp(boolean flingUp);
    }

    public interface ValueUpdateListener {
        void onValueUpdate(float value);
    }
}
