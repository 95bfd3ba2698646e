/*
 * A compound view that inflates a small voice bubble layout with an icon and a duration label,
 * plays a frame animation on the icon and reports press and release to one listener. Touch events
 * drive setPressedState, which sets the view's pressed flag and calls the listener, while callers
 * drive playFadeScale and the voice animation methods.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import res.LayoutIds;
import app.res.ResourceIds;
import resid.StringIds;
import app.res.ViewIds;

public class VoiceBubble extends RelativeLayout {

    public static final String TAG = VoiceBubble.class.getSimpleName();

    public final View rootView;
    public final ImageView iconView;
    public final TextView timeLengthText;

    public final AnimationDrawable voiceAnimation;

    public PressedStateListener pressedStateListener;

    public VoiceBubble(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceBubble(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rootView = LayoutInflater.from(context).inflate(LayoutIds.view_widget_voice_bubble_small, this, true);

        iconView = rootView.findViewById(ViewIds.voice_bubble_ic);
        timeLengthText = rootView.findViewById(ViewIds.voice_bubble_time_tv);
        // The background is read back and cast below, so the voice_bubble_anim drawable must be an
        // animation list or the constructor throws ClassCastException.
        iconView.setBackground(androidx.core.content.ContextCompat.getDrawable(context, ResourceIds.voice_bubble_anim));

        voiceAnimation = (AnimationDrawable) iconView.getBackground();
    }

    public boolean isAnimating() {
        return voiceAnimation.isRunning();
    }

    public void playFadeScale(float alphaFrom, float alphaTo, float scaleFromX, float scaleToX,
                              float scaleFromY, float scaleToY, float pivotX, float pivotY, int duration) {
        AlphaAnimation alphaAnim = new AlphaAnimation(alphaFrom, alphaTo);
        // Pivots are fractions of the view's own size: 0.5 and 0.5 scale around the centre.
        ScaleAnimation scaleAnim = new ScaleAnimation(scaleFromX, scaleToX, scaleFromY, scaleToY,
                ScaleAnimation.RELATIVE_TO_SELF, pivotX, ScaleAnimation.RELATIVE_TO_SELF, pivotY);
        // The set shares one interpolator, and its duration applies to both the fade and the
        // scale.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(alphaAnim);
        animationSet.addAnimation(scaleAnim);
        animationSet.setDuration(duration);

        startAnimation(animationSet);
    }

    public void startVoiceAnimation() {
        voiceAnimation.start();
    }

    public void stopVoiceAnimation() {
        voiceAnimation.stop();
        // Returning to frame 0 leaves the icon on its first frame instead of wherever it stopped.
        voiceAnimation.selectDrawable(0);
    }

    /**
     * Calls the listener on every call, even when the pressed flag already had that value.
     */
    public final void setPressedState(boolean isPressed) {
        if (isPressed) {
            setPressed(true);
            if (pressedStateListener != null) {
                pressedStateListener.onPressed(this);
            }
        } else {
            setPressed(false);
            if (pressedStateListener != null) {
                pressedStateListener.onReleased(this);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Returning false for a disabled view declines the gesture, so the rest of it is
                // not delivered here.
                if (!isEnabled()) {
                    return false;
                }
                setPressedState(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                setPressedState(false);
                break;
            case MotionEvent.ACTION_MOVE:
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Dragging outside the view's bounds releases once; the isPressed check keeps
                // later moves from releasing again.
                if (isPressed() && ((x < 0) || (y < 0) || (x > this.getWidth()) || (y > this.getHeight()))) {
                    setPressedState(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                // An up after a move has already released does nothing, so onReleased fires once
                // per press; every event is consumed by returning true.
                if (isPressed()) {
                    setPressedState(false);
                }
                break;
        }
        return true;
    }

    public void setOnPressedStateChangeListener(PressedStateListener listener) {
        // Only the first listener is kept; later calls are ignored while one is set.
        if (pressedStateListener == null) {
            pressedStateListener = listener;
        }
    }

    public void setTimeLength(int timeLength) {
        // Formats timeLength into the stay-length string resource.
        timeLengthText.setText(String.format(getContext().getString(StringIds.setting_stay_length_tip), timeLength));
    }

    public interface PressedStateListener {
        void onPressed(View v);
        void onReleased(View v);
    }

}
