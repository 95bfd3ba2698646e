/*
 * Full-screen page for one media item: newInstance stores the item in the fragment arguments, and
 * once the view exists the image is loaded from the item's path into the photo view, with single
 * taps on it forwarded to the listener set by the host.
 */
package com.jaltatia.ipc.ui.deviceSetting.cameradisplayset;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.BaseFragment;
import com.jaltatia.ipc.common.ImagePicker.Media;
import com.jaltatia.ipc.ui.message.MessageImageListener;
import com.jaltatia.ipc.ui.message.MessageMatrixImageView;

import lib.base.image.loader.ImageLoader;

public class ImagePreviewFragment extends BaseFragment {

    /**
     * Set by the hosting activity before the view is created; it is read only in initView, so a
     * listener set later does not reach the image view.
     */
    protected MessageImageListener listener = null;

    protected void initView(View v) {
        // The item comes from the arguments rather than a field, so it is still there when the
        // fragment is recreated.
        Media media = getArguments().getParcelable("media");
        MessageMatrixImageView imageView = v.findViewById(R.id.photo_iv);
        imageView.setMessageDetailSingleTapListener(listener);
        ImageLoader.getInstance().loadImage(getActivity(), media.path, imageView, null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_preview,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    public static ImagePreviewFragment newInstance(Media media) {
        ImagePreviewFragment imageFragment = new ImagePreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("media",media);
        // Arguments are attached right after construction, before the fragment is added, which is
        // when the framework allows setArguments.
        imageFragment.setArguments(bundle);
        return imageFragment;
    }

    public void setListener(MessageImageListener listener) {
        this.listener = listener;
    }
}
