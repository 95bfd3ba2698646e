/*
 * First page of the app guide, which plays an animated logo. onCreate decodes the GIF resource
 * into the inherited gifDrawable, onCreateView inflates the page and binds logoGifView, and
 * onViewCreated attaches the drawable to the view and starts it. The animation is skipped when
 * either the decode or the view lookup failed, so the page still shows without it.
 */
package com.jaltatia.ipc.ui.guide;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltatia.foundation.LogUtils;
import com.jaltatia.ipc.R;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class FirstGuideFragment extends BaseGuideFragment {
    public static final String TAG = FirstGuideFragment.class.getSimpleName();

    /*************
     * view
     *************/
    private int[] logoIds  = {R.id.app_guide_fragment1_logo_gif_iv};

    @Override
    public int[] getLogoIds() {
        // Builds a new one-element array on each call, holding the id of this page's logo view.
        return new int[] {R.id.app_guide_fragment1_logo_gif_iv};
    }

    @Override
    public int getPageId() {
        return R.id.app_guide_first_fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // If decoding throws, the error is only logged and gifDrawable is left unassigned, so
            // onViewCreated skips the animation.
            gifDrawable = new GifDrawable(getResources(), R.drawable.app_guide_first_logo);
        } catch (IOException e) {
            LogUtils.e(TAG, getString(R.string.device_add_find_gif_error));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_app_guide_1st, container, false);
        logoGifView = (GifImageView) rootView.findViewById(R.id.app_guide_fragment1_logo_gif_iv);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both must exist; a failed decode or a missing view leaves the page without the animation
        // instead of crashing.
        if (gifDrawable != null && logoGifView != null) {
            gifDrawable.b(0);
            logoGifView.setImageDrawable(gifDrawable);
            // Started only after it is attached, so playback begins on the visible view.
            gifDrawable.start();
        }
    }

}
