/*
 * Inflates its own child views and forwards a click on each of four children to the matching
 * FishEyeActionListener method. Clicks are ignored while no listener is set.
 */
package com.jaltatia.ipc.ui.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jaltatia.ipc.R;

import lib.common.util.ViewUtils;

/**
 * Fisheye display mode tabs (top, desk, wall) with a pack-up button.
 */
public class VideoFishEyeLayout extends ConstraintLayout implements View.OnClickListener {
    private FishEyeActionListener mListener;

    public VideoFishEyeLayout(Context context) {
        this(context, null);
    }

    public VideoFishEyeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors chain to this one, so inflation and click wiring happen whichever
     * constructor is used. Inflating with attachToRoot true places the children directly inside
     * this ConstraintLayout.
     */
    public VideoFishEyeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.video_fisheye_layout, this, true);
        ViewUtils.setOnClickListeners(this, findViewById(R.id.fish_pack_up_iv),
                        findViewById(R.id.fish_tab_top_tv),
                        findViewById(R.id.fish_tab_desk_tv),
                        findViewById(R.id.fish_tab_wall_tv));

    }

    @Override
    public void onClick(View v) {
        // Each case checks the listener because it may never have been set, or may have been
        // cleared with null.
        switch (v.getId()) {
            case R.id.fish_pack_up_iv:
                if (mListener != null) {
                    mListener.onPackUp();
                }
                break;
            case R.id.fish_tab_top_tv:
                if (mListener != null) {
                    mListener.onTopTabSelected();
                }
                break;
            case R.id.fish_tab_desk_tv:
                if (mListener != null) {
                    mListener.onDeskTabSelected();
                }
                break;
            case R.id.fish_tab_wall_tv:
                if (mListener != null) {
                    mListener.onWallTabSelected();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Replaces any earlier listener. Passing null turns off all four callbacks.
     */
    public void setOnClickedListener(FishEyeActionListener listener) {
        mListener = listener;
    }

    public interface FishEyeActionListener {
        void onPackUp();
        void onTopTabSelected();
        void onDeskTabSelected();
        void onWallTabSelected();
    }
}
