/*
 * Shows one media item in a zoomable MatrixImageView for the preview pager. newInstance stores the
 * item under "media" in the arguments. onViewCreated reads it back and loads it by path, with an
 * error image for failed loads. The tap listener lives only in a field and is applied during
 * loadImage, so it must be set before the view is created.
 */
package com.jaltatia.tplibcomm.ui.view.mediapicker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.resources5.ResourceIds;
import app.resources5.ResourceIdTable;
import app.ui.binding.ProgressImageBinding;

import com.jaltatia.filemanager.MultiMediaBean;
import com.jaltatia.image.imageloader.TPImageLoaderOptions;
import com.jaltatia.image.imageloader.TPImageLoaderUtil;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment;
import com.jaltatia.uifoundation.imageview.MatrixImageView;

import androidx.viewbinding.ViewBinding;
import androidx.core.content.ContextCompat;
import tracelog.MethodTrace;

public class ImagePreviewFragment extends CommonBaseFragment {

    /**
     * Not saved in the arguments, so a fragment instance that never had setSingleTapListener
     * called passes null to the image view.
     */
    public MatrixImageView.MatrixSingleTapListener tapListener = null;

    public static ImagePreviewFragment newInstance(MultiMediaBean image) {
        MethodTrace.enter(84367);
        ImagePreviewFragment fragment = new ImagePreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("media", image);
        fragment.setArguments(bundle);
        MethodTrace.exit(84367);
        return fragment;
    }

    public ProgressImageBinding inflateBinding(LayoutInflater inflater, ViewGroup container)
    {
        MethodTrace.enter(84362);
        ProgressImageBinding viewBinding = ProgressImageBinding.inflate(inflater, container, false);
        MethodTrace.exit(84362);
        return viewBinding;
    }

    @Override
    public ViewBinding initVB(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(84369);
        ProgressImageBinding viewBinding = inflateBinding(inflater, container);
        MethodTrace.exit(84369);
        return viewBinding;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        MethodTrace.enter(84363);
        super.onViewCreated(view, savedInstanceState);
        // The image is loaded each time the view is created, for example when the pager rebuilds
        // this page's view.
        loadImage(view);
        MethodTrace.exit(84363);
    }

    public void loadImage(View view) {
        MethodTrace.enter(84365);
        MultiMediaBean image = null;

        if (getArguments() != null) {
            image  = getArguments().getParcelable("media");
        }

        MatrixImageView imgView = view.findViewById(ResourceIds.matrixImageView);
        // Applied before the null check, so taps reach the listener even when no media argument is
        // present.
        imgView.setMatrixSingleTapListener(tapListener);

        // With no media argument, the image view is left empty and nothing is loaded.
        if (image != null) {
            // 加载图片
            TPImageLoaderUtil.getInstance().loadImg(getActivity(), image.getPath(), imgView,
                    new TPImageLoaderOptions().setErrPic(
                            ContextCompat.getDrawable(BaseApplication.instance, ResourceIdTable.imageLoadError)));
        }
        MethodTrace.exit(84365);
    }

    /**
     * 设置图片预览点击事件
     */
    public void setSingleTapListener(MatrixImageView.MatrixSingleTapListener listener) {
        // Takes effect only if called before onViewCreated, because loadImage reads the field only
        // then.
        tapListener = listener;
    }
}
