/*
 * Fragment that shows one Media full-size as a page of the preview pager. newInstance stores the
 * item in the arguments bundle. setListener has to be called before the view is built, because
 * onViewCreated runs initView, which hands the listener to the image view's single-tap hook.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.cameradisplayset;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment;
import com.jaltatia.tplibcomm.ui.view.MessageMatrixImageView;
import com.jaltatia.tplibcomm.util.imagepicker.Media;

import imageloader.ImageLoader;

import pickercallback.SingleTapListener;

import settingres.Ids;
import res.Layouts;

/**
 * 单张图片选择预览界面
 */
public class ImagePreviewFragment extends CommonBaseFragment {

    public SingleTapListener listener = null;

    public static ImagePreviewFragment newInstance(Media p) {
        ImagePreviewFragment fragment = new ImagePreviewFragment();
        Bundle data = new Bundle();
        data.putParcelable("media", p);
        fragment.setArguments(data);
        return fragment;
    }

    public void setListener(SingleTapListener listener) {
        this.listener = listener;
    }

    public void initView(View v) {
        Media media = null;
        if (getArguments() != null)
            media = getArguments().getParcelable("media");
        MessageMatrixImageView photoView = v.findViewById(Ids.preview_image);
        photoView.setMessageDetailSingleTapListener(listener);
        // With no arguments or no stored media, the image load is skipped and the inflated layout
        // shows without a picture.
        if (media != null)
            ImageLoader.getInstance().loadImage(getActivity(), media.path, photoView, null);
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(Layouts.fragment_image_preview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }
}
