/*
 * A two-image on/off switch: the layout inflated into this RelativeLayout supplies a track image
 * and a thumb image. Setting the status swaps the track drawable and slides the thumb sideways
 * with an ObjectAnimator. The checked flag is stored before the animation starts, so
 * getSwitchStatus reports the new value at once, even while the thumb is still moving.
 * setCheckedDelayed posts the same change to run 200 ms later on the view's message queue.
 */
package com.jaltatia.tplibcomm.ui.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tplibcomm.app.BaseApplication;

import res.DrawableIds;
import app.deviceadd.IdRes;
import res.LayoutIds;

public class AnimationSwitch extends RelativeLayout {

    private final View rootView;

    private final ImageView trackView;

    private final ImageView thumbView;

    private boolean checked;

    /**
     * Called from the constructor, so an override here runs before the subclass's own fields are
     * initialized.
     */
    protected int getInflateID() {
        return LayoutIds.animation_switch;
    }

    public AnimationSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimationSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // With attachToRoot true, the inflated layout is added as a child and this view itself is
        // returned, so rootView is this and the lookups below search the inflated children.
        rootView = LayoutInflater.from(context).inflate(getInflateID(), this, true);
        trackView = rootView.findViewById(IdRes.animation_switch_track);
        thumbView = rootView.findViewById(IdRes.animation_switch_thumb);

    }

    public void setCheckedDelayed(boolean checked) {
        // Each call posts its own runnable and none is cancelled, so several quick calls are
        // applied later in the order they were posted.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                setSwitchStatus(checked);
            }
        }, 200);
    }

    public void setSwitchStatus(boolean checked) {
        this.checked = checked;

        ObjectAnimator objectAnimator;

        if (checked) {
            // translationX is an absolute target, so a repeated checked call animates from
            // wherever the thumb is to the same 22 dp offset, converted to pixels.
            objectAnimator = ObjectAnimator.ofFloat(thumbView, "translationX", TPScreenUtils.dp2px(translationDp, BaseApplication.instance));
            trackView.setImageResource(DrawableIds.animation_switch_on_track);
        } else {
            objectAnimator = ObjectAnimator.ofFloat(thumbView, "translationX", 0);
            trackView.setImageResource(DrawableIds.animation_switch_off_track);
        }

        thumbView.setImageResource(DrawableIds.choose_thumb);

        // 200 ms, the same as the delay used by setCheckedDelayed.
        objectAnimator.setDuration(animationDuration);

        objectAnimator.start();
    }

    public boolean getSwitchStatus() {
        return this.checked;
    }

    /**
     * x偏移的距离
     */
    private int translationDp = 22;
    /**
     * 动画时间
     */
    private int animationDuration = 200;
}
