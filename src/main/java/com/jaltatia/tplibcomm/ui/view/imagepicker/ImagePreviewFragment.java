/*
 * Shows one image full screen in a MatrixImageView and passes its single taps to a listener
 * supplied by the host. The item comes from the arguments set in newInstance. The listener arrives
 * through setTapListener but is read only once, when the view is built, so it has to be set before
 * then.
 */
package com.jaltatia.tplibcomm.ui.view.imagepicker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltatia.image.imageloader.TPImageLoaderUtil;
import com.jaltatia.image.imagepicker.PickImageBean;
import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment;
import com.jaltatia.uifoundation.imageview.MatrixImageView;

import res.R;

import tracelog.MethodTrace;

public class ImagePreviewFragment extends CommonBaseFragment {

    /**
     * Null until setTapListener is called; whatever it holds when initView runs is what the image
     * view gets.
     */
    public MatrixImageView.MatrixSingleTapListener tapListener = null;

    /**
     * The item goes into the arguments, which the fragment keeps when it is recreated.
     */
    public static ImagePreviewFragment newInstance(PickImageBean media) {
        MethodTrace.enter(53110);
        ImagePreviewFragment fragment = new ImagePreviewFragment();
        Bundle args = new Bundle();
        args.putParcelable("media", media);
        fragment.setArguments(args);
        MethodTrace.exit(53110);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MethodTrace.enter(53100);
        View v = inflater.inflate(R.layout.cm_image_picker_preview_fragment, container, false);
        MethodTrace.exit(53100);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        MethodTrace.enter(53101);
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        MethodTrace.exit(53101);
    }

    /**
     * With no arguments or no item, no image is loaded, but the tap listener is still attached.
     */
    public void initView(View root) {
        MethodTrace.enter(53106);
        PickImageBean media = null;
        if (getArguments() != null) {
            media = getArguments().getParcelable("media");
        }
        MatrixImageView imageView = root.findViewById(R.id.image_preview_matrix_image);
        imageView.setMatrixSingleTapListener(tapListener);
        if (media != null) {
            TPImageLoaderUtil.getInstance().loadImg(getActivity(), media.path, imageView, null);
        }
        MethodTrace.exit(53106);
    }

    public void setTapListener(MatrixImageView.MatrixSingleTapListener listener) {
        this.tapListener = listener;

    }
}
