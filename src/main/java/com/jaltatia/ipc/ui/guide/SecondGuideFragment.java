/*
 * Second page of the app guide. It decodes its own GIF resource into the inherited gifDrawable in
 * onCreate and binds the inherited logoGifView in onCreateView. Unlike the first page, it does not
 * attach the drawable to the view or start it itself once the view is created.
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

public class SecondGuideFragment extends BaseGuideFragment {
    public static final String TAG = SecondGuideFragment.class.getSimpleName();

    @Override
    public int[] getLogoIds() {
        return new int[] {R.id.app_guide_fragment2_logo_gif_iv};
    }

    @Override
    public int getPageId() {
        return R.id.app_guide_second_fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // A decode failure is only logged, leaving gifDrawable unassigned for this page.
            gifDrawable = new GifDrawable(getResources(), R.drawable.app_guide_second_logo);
        } catch (IOException e) {
            LogUtils.e(TAG, getString(R.string.device_add_find_gif_error));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_app_guide_2nd, container, false);
        // The logo view is kept in the inherited field, where the page's drawable can be attached
        // to it.
        logoGifView = (GifImageView) rootView.findViewById(R.id.app_guide_fragment2_logo_gif_iv);
        return rootView;
    }
}
