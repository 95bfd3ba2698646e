/*
 * Image button that reports the press and release of a hold gesture to a PressListener.
 * onTouchEvent turns a down event into a press only when the view is enabled. It turns an up, a
 * cancel or a move outside the view bounds into a release, and updatePressedState sets the pressed
 * look and calls the listener. A release can be reported more than once per gesture, since each
 * move outside the bounds and the final up each call onRelease.
 */
package com.jaltatia.ipc.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.jaltatia.foundation.Logger;

public class MicrophoneButton extends ImageView {

    public static final String TAG = MicrophoneButton.class.getSimpleName();
    /**
     * Optional; while null, touches only change the pressed state.
     */
    private PressListener mCallback;

    public MicrophoneButton(Context context) {
        this(context, null);
    }

    public MicrophoneButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MicrophoneButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCallback(PressListener callback) {
        mCallback = callback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        Logger.debug(TAG, "###onTOuch");
        switch (action & MotionEvent.ACTION_MASK) {
            // 按下
            case MotionEvent.ACTION_DOWN:
            if (isEnabled()) {
                Logger.debug(TAG, "###microphone start speech when press down in halfDuplex mode");
                updatePressedState(true);
            } else {
                // Returning false on down for a disabled button means the view does not take the
                // gesture, so its later move and up events are not delivered here.
                return false;
            }
            break;
            // 手指抬起
            case MotionEvent.ACTION_UP:
            Logger.debug(TAG, "###ACTION_UP");
            updatePressedState(false);
            break;
            // 手指移动
            case MotionEvent.ACTION_MOVE:
            int x = (int) event.getX();
            int y = (int) event.getY();
            // A finger dragged outside the view ends the press, though the gesture itself goes on
            // until up or cancel.
            if (x < 0 || y < 0 || x > getWidth() || y > getHeight()) {
                updatePressedState(false);
            }
            break;
            case MotionEvent.ACTION_CANCEL:
            Logger.debug(TAG, "###ACTION_CANCEL");
            updatePressedState(false);
            break;
        }
        // Consuming every other event keeps later events of the same gesture coming to this view.
        return true;
    }

    private void updatePressedState(boolean state) {
        if (state) {
            setPressed(true);
            if (mCallback != null) {
                mCallback.onPress();
            }
        } else {
            setPressed(false);
            if (mCallback != null) {
                mCallback.onRelease();
            }
        }
    }

    public interface PressListener {
        void onPress();
        void onRelease();
    }
}
