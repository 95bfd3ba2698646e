/*
 * Compound view that inflates its own layout of four option views into itself and handles their
 * clicks. onClick reports each tap to TrackProxy, then matches the view id to one of four
 * VideoFishEyeListener callbacks. With no listener set, a tap is only tracked.
 */
package com.jaltatia.tplibcomm.ui.fish;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jaltatia.util.TPViewUtils;

import res.LayoutIds;
import app.resources5.ResourceIds;

import app.track2.TrackProxy;
import tracelog.MethodTrace;

public class VideoFishEyeLayout extends ConstraintLayout implements View.OnClickListener {

    public VideoFishEyeListener listener;

    public VideoFishEyeLayout(Context context, AttributeSet attrs) {
        // Passes defStyleAttr 0, so inflation and click wiring happen only in the three-argument
        // constructor.
        this(context, attrs, 0);
    }

    public VideoFishEyeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        MethodTrace.enter(77765);
        // attachToRoot true adds the inflated children directly to this layout, which is why the
        // findViewById calls below find the options.
        LayoutInflater.from(context).inflate(LayoutIds.layout_video_fish_eye, this, true);
        TPViewUtils.setOnClickListenerTo(this,
                findViewById(ResourceIds.video_fish_eye_first_option),
                findViewById(ResourceIds.video_fish_eye_third_option),
                findViewById(ResourceIds.video_fish_eye_second_option),
                findViewById(ResourceIds.video_fish_eye_fourth_option));
        MethodTrace.exit(77765);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.enter(77771);
        TrackProxy.INSTANCE.onViewClicked(v);
        int id = v.getId();
        // The id alone decides the callback; the argument order given to setOnClickListenerTo has
        // no effect.
        if (id == ResourceIds.video_fish_eye_first_option) {
            if (listener != null) {
                listener.onFirstOptionClicked();
            }
        } else if (id == ResourceIds.video_fish_eye_third_option) {
            if (listener != null) {
                listener.onThirdOptionClicked();
            }
        } else if (id == ResourceIds.video_fish_eye_second_option) {
            if (listener != null) {
                listener.onSecondOptionClicked();
            }
        } else if (id == ResourceIds.video_fish_eye_fourth_option) {
            if (listener != null) {
                listener.onFourthOptionClicked();
            }
        }
        MethodTrace.exit(77771);
    }

    /**
     * Replaces any earlier listener; passing null turns the callbacks off.
     */
    public void setOnClickedListener(VideoFishEyeListener listener) {
        this.listener = listener;
    }

    public interface VideoFishEyeListener {
        void onFirstOptionClicked();

        void onSecondOptionClicked();

        void onThirdOptionClicked();

        void onFourthOptionClicked();
    }
}
