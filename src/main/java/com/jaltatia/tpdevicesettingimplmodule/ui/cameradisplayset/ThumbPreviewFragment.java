/*
 * One page of the preview pager. It overrides loadImage to show the picture described by its
 * PicDownloadBean argument, in one of three states. If the bean has a path, the image is loaded.
 * If it has status 6 and no path, a tinted reload layout is shown; tapping it queues the download
 * again, and mNeedDownload is set to true. Otherwise a progress bar is shown. The preview activity
 * reads isNeedDownload to decide whether single taps may hide its bars.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.cameradisplayset;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import app.ui.binding.ProgressImageBinding;

import com.jaltatia.image.imageloader.TPImageLoaderUtil;
import com.jaltatia.tpdevicesettingimplmodule.bean.PicDownloadBean;
import com.jaltatia.tplibcomm.ui.view.mediapicker.ImagePreviewFragment;
import com.jaltatia.uifoundation.imageview.MatrixImageView;
import com.jaltatia.uifoundation.progressbar.RoundProgressBar;

import app.res.ColorRes;
import app.res.ResourceIds;
import app.res.ViewIds;

import app.track2.TrackProxy;
import tracelog.MethodTrace;

/**
 * 缩略图预览图片控件
 */

public class ThumbPreviewFragment extends ImagePreviewFragment {

    /**
     * True only while the reload layout is shown. loadImage resets it at the start of each call.
     */
    public boolean mNeedDownload = false;

    public static ThumbPreviewFragment createFragment(PicDownloadBean picInfo) {
        MethodTrace.enter(105566);
        ThumbPreviewFragment previewFragment = new ThumbPreviewFragment();
        Bundle intent = new Bundle();
        // Stored in the arguments so loadImage can read the bean, including after the fragment is
        // recreated.
        intent.putParcelable("pic_info", picInfo);
        previewFragment.setArguments(intent);
        MethodTrace.exit(105566);
        return previewFragment;
    }

    @Override
    public void loadImage(View view) {
        MethodTrace.enter(105565);
        PicDownloadBean picInfo = null;
        if (getArguments() != null) {
            picInfo = getArguments().getParcelable("pic_info");
        }
        final MatrixImageView imageView = view.findViewById(ViewIds.previewImage);
        imageView.setMatrixSingleTapListener(tapListener);
        RoundProgressBar downloadLayout = view.findViewById(ViewIds.downloadProgressBar);
        // Every view and the flag are reset first, so a repeated call never keeps state from an
        // earlier one.
        downloadLayout.setVisibility(View.GONE);
        LinearLayout fileExceedLayout = view.findViewById(ViewIds.reloadLayout);
        fileExceedLayout.setVisibility(View.GONE);
        mNeedDownload = false;
        if (picInfo != null && !TextUtils.isEmpty(picInfo.getPicPath())) {
            TPImageLoaderUtil.getInstance().loadImg(getActivity(), picInfo.getPicPath(), imageView, null);
        } else if (picInfo != null && picInfo.getPicStatus() == 6) {
            fileExceedLayout.setVisibility(View.VISIBLE);
            ProgressImageBinding mbinding = (ProgressImageBinding) getBinding();
            // Tinting is skipped when the binding or context is unavailable, but the reload layout
            // is still shown.
            if (mbinding != null && getContext() != null) {
                mbinding.badgeIcon.setImageResource(ResourceIds.retryIcon);
                mbinding.captionText.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(),
                        ColorRes.reloadHintColor));
                downloadLayout.setProgressColor(androidx.core.content.ContextCompat.getColor(getContext(),
                        ColorRes.reloadHintColor));
            }

            final PicDownloadBean finalPicInfo = picInfo;
            fileExceedLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodTrace.enter(105564);
                    TrackProxy.INSTANCE.onViewClicked(v);
                    // Uses the existing downloader instance only. When there is none, the tap does
                    // nothing and the reload layout stays.
                    if (CameraPicDownloader.getInstance() != null) {
                        CameraPicDownloader.getInstance().enqueue(finalPicInfo.getPicID(), finalPicInfo.getPicMD5());
                        downloadLayout.setVisibility(View.VISIBLE);
                        fileExceedLayout.setVisibility(View.GONE);
                    }
                    MethodTrace.exit(105564);
                }
            });
            mNeedDownload = true;
        } else {
            // With no path and a status other than 6, the picture is still on its way, so only the
            // progress bar shows.
            downloadLayout.setVisibility(View.VISIBLE);
        }
        MethodTrace.exit(105565);
    }

    public boolean isNeedDownload() {
        return mNeedDownload;
    }
}
