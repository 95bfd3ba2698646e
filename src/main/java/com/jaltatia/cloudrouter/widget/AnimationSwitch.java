/*
 * On/off switch made of a background image and a circle knob inflated from a layout; setChecked
 * swaps both images at once to the on or off set and slides the knob horizontally over
 * animDuration milliseconds.
 */
package com.jaltatia.cloudrouter.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.common.base.DrawableRes2;
import app.deviceadd.IdRes;
import app.core.base.LayoutRes2;
import app.core.AppContext;
import com.jaltatia.cloudrouter.util.DialogUtil;

public class AnimationSwitch extends RelativeLayout {

    private View rootView;
    private ImageView bgIv;
    private ImageView circleIv;
    /**
     * Knob travel when checked, in dp, converted to pixels on every setChecked call.
     */
    private int switchTravelDp = 22;
    private int animDuration = 200;

    public AnimationSwitch(Context context) {
        this(context, null);
    }

    public AnimationSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimationSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        rootView = LayoutInflater.from(context).inflate(getInflateID(), this, true);
        bgIv = rootView.findViewById(IdRes.animation_switch_bg_iv);
        circleIv = rootView.findViewById(IdRes.animation_switch_circle_iv);
    }

    protected int getInflateID() {
        return LayoutRes2.view_animation_switch_cloud_router;
    }

    /**
     * A one-value ofFloat animates from the knob's current translationX, so repeating the same
     * state causes no movement and a call mid-slide continues from wherever the knob is; checked
     * moves it right by the converted travel, unchecked returns it to 0.
     */
    public void setChecked(boolean isChecked) {
        ObjectAnimator circleTranslationAnim;
        if (isChecked) {
            circleTranslationAnim = ObjectAnimator.ofFloat(circleIv, "translationX", DialogUtil.dpToPx(AppContext.getContext(), switchTravelDp));
            bgIv.setImageResource(DrawableRes2.switch_bg_on);
            circleIv.setImageResource(DrawableRes2.switch_circle_on);
        } else {
            circleTranslationAnim = ObjectAnimator.ofFloat(circleIv, "translationX", 0);
            bgIv.setImageResource(DrawableRes2.switch_bg_off);
            circleIv.setImageResource(DrawableRes2.switch_circle_off);
        }
        circleTranslationAnim.setDuration(animDuration);
        circleTranslationAnim.start();
    }
}
