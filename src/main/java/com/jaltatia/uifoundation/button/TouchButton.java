/*
 * Turns raw touch events into hold-style notifications. The view marks itself pressed when a
 * finger goes down and unpressed when the finger lifts or the gesture is cancelled, and it calls
 * the callback at each of those two points. The callback is optional; with none set, only the
 * pressed state changes.
 */
package com.jaltatia.uifoundation.button;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image button that is held rather than clicked: it tells its callback when a finger goes down
 * on it and when the finger leaves it again, and stays pressed in between.
 */
public class TouchButton extends AppCompatImageView {

    public interface OnUpdateButtonStatus {
        void onTouchButton(View button);

        void onReleaseButton(View button);
    }

    private OnUpdateButtonStatus callback;

    public TouchButton(Context context) {
        this(context, null);
    }

    public TouchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    public void setCallback(OnUpdateButtonStatus callback) {
        this.callback = callback;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled button returns false. The gesture then goes unhandled, and neither the
        // pressed state nor the callback is touched.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                if (callback != null) {
                    callback.onTouchButton(this);
                }
                return true;
            case MotionEvent.ACTION_UP:
            // A cancel counts as a release, so a press that a parent takes over still ends with
            // onReleaseButton.
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (callback != null) {
                    callback.onReleaseButton(this);
                }
                return true;
            // Moves and other actions are consumed and change nothing. A finger sliding off the
            // view leaves it pressed until the finger lifts or the gesture is cancelled.
            default:
                return true;
        }
    }
}
