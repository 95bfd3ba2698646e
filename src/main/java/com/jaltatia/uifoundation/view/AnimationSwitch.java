/*
 * Toggle switch drawn from two images: a background that swaps between on and off artwork, and a
 * circle that slides sideways. The constructor inflates the layout into this view.
 * startSwitchAnimation records the new state, sets the background and animates the circle, and
 * initAnimationSwitch does the same after a 200 ms delay. Callers read the recorded state back
 * with getSwitchStatus.
 */
package com.jaltatia.uifoundation.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.uifoundation.R;

import tracelog.MethodTrace;

public class AnimationSwitch extends RelativeLayout {

    private final View rootView;
    private final ImageView bgImageView;
    private final ImageView circleImageView;

    /**
     * The slide distance is passed through dp2px, and the duration is in milliseconds. Both take
     * effect from the next animation onward.
     */
    private int animationDistance = 22;
    private int animationDuration = 200;
    private boolean checked = false;


    public AnimationSwitch(Context context) {
        this(context, null);
    }

    public AnimationSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimationSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodTrace.enter(5811);
        // With attachToRoot true, inflate returns this view, so rootView is the switch itself.
        rootView = LayoutInflater.from(context).inflate(getInflateID(), this, true);
        bgImageView = rootView.findViewById(R.id.animation_switch_bg_iv);
        circleImageView = rootView.findViewById(R.id.animation_switch_circle_iv);
        MethodTrace.exit(5811);
    }

    public int getInflateID() {
        return R.layout.view_animation_switch;
    }


    public boolean getSwitchStatus() {
        return checked;
    }


    public void initAnimationSwitch(final boolean checked) {
        MethodTrace.enter(5819);
        // Until the 200 ms delay passes, getSwitchStatus still reports the previous value. Each
        // call queues its own separate run.
        rootView.postDelayed(new Runnable() {
            {
                MethodTrace.enter(5783);
                MethodTrace.exit(5783);
            }

            @Override
            public void run() {
                MethodTrace.enter(5787);
                startSwitchAnimation(checked);
                MethodTrace.exit(5787);
            }
        }, 200);
        MethodTrace.exit(5819);
    }

    public void setAnimationDistanceAndTime(int distance, int time) {
        animationDistance = distance;
        animationDuration = time;
    }

    public void startSwitchAnimation(boolean checked) {
        MethodTrace.enter(5827);
        this.checked = checked;
        ObjectAnimator animator;
        if (checked) {
            // The animator starts from the circle's current translation. Switching on slides it to
            // the converted distance and switching off slides it back to 0, so repeating the same
            // state produces no visible movement.
            animator = ObjectAnimator.ofFloat(circleImageView, "translationX", TPScreenUtils.dp2px(animationDistance));
            bgImageView.setImageResource(R.drawable.switch_bg_on);
        } else {
            animator = ObjectAnimator.ofFloat(circleImageView, "translationX",0);
            bgImageView.setImageResource(R.drawable.switch_base_off);
        }
        circleImageView.setImageResource(R.drawable.switch_circle_on);
        animator.setDuration(animationDuration);
        animator.start();

        MethodTrace.exit(5827);
    }

}
