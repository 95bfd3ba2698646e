/*
 * A dialog that shows an image, a count text and a progress bar running from 0 to 100. newInstance
 * stores the total, the current count and the image source as arguments. createView binds the
 * views it inherits from CommonWithPicEditTextDialog, sets up the bar and runs updateProgress once
 * with those arguments. Callers then call updateProgress again as work goes on, and a tap on the
 * button goes to the inherited buttonClickListener.
 */
package com.jaltatia.tplibcomm.ui.dialog;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.jaltatia.image.imageloader.TPImageLoaderUtil;
import com.jaltatia.tplibcomm.app.BaseApplication;

import res.DrawableIds;
import app.deviceadd.IdRes;
import res.LayoutIds;
import resid.StringIds;

import compat.DrawableProvider;

import tracker.ClickTracker;

public class PicWithProgressDialog extends CommonWithPicEditTextDialog {

    public ProgressBar progressBar;

    public static PicWithProgressDialog newInstance(
            int total, int current, String imageSource) {
        Bundle args = new Bundle();
        args.putInt("bundle_total", total);
        args.putInt("bundle_current", current);
        args.putString("bundle_src", imageSource);
        PicWithProgressDialog dialog = new PicWithProgressDialog();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Does nothing until createView has assigned the bar. From API 24 (N) the change is animated.
     */
    public final void setProgressValue(int progress) {
        if (progressBar == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            progressBar.setProgress(progress, true);
        } else {
            progressBar.setProgress(progress);
        }
    }

    public void updateProgress(int current, int total, String source) {
        // Ignores updates while the fragment is not added, because getString needs an attached
        // context.
        if (!isAdded()) {
            return;
        }
        // A total of exactly 1 uses the single-item text. Every other total, 0 included, uses the
        // formatted count of current and total.
        String content = (total != 1 ? getString(StringIds.progress_count_format, current, total)
                : getString(StringIds.progress_single_item));
        contentTv.setText(content);
        // An integer percentage against the bar's maximum of 100. For example, current 3 and total
        // 8 give 300 / 8 = 37, and a total of 0 gives 0 instead of dividing by zero.
        int progress = (total != 0 ? current * 100 / total : 0);
        setProgressValue(progress);
        // A null source keeps whatever image is already shown.
        if (source != null) {
            TPImageLoaderUtil.getInstance().loadImg(BaseApplication.instance,
                    source, picIv, null);
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View contentView = inflater.inflate(LayoutIds.dialog_pic_with_progress, container, false);
        Bundle arguments = getArguments();
        contentTv = contentView.findViewById(IdRes.progress_content_tv);
        picIv = contentView.findViewById(IdRes.progress_pic_iv);
        buttonTv = contentView.findViewById(IdRes.dialog_button_tv);
        progressBar = contentView.findViewById(IdRes.progress_bar);
        progressBar.setProgressDrawable(DrawableProvider.getDrawable(
                requireContext(), DrawableIds.progress_bar_drawable));
        // A maximum of 100 matches the percentage that updateProgress computes.
        progressBar.setMax(100);
        buttonTv.setOnClickListener(this);
        if (arguments != null) {
            // Missing keys read as 0, 0 and null, which gives progress 0 and leaves the image as
            // it is.
            int total = arguments.getInt("bundle_total");
            updateProgress(arguments.getInt("bundle_current"), total, arguments.getString("bundle_src"));
        }
        return contentView;
    }

    @Override
    public void onClick(View v) {
        ClickTracker.INSTANCE.trackClick(v);
        // Only the button's view reaches the listener; other views sent here are ignored.
        if (v.getId() == IdRes.dialog_button_tv) {
            if (buttonClickListener != null) {
                buttonClickListener.onButtonClick(this);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        ClickTracker.INSTANCE.trackHiddenChanged(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        ClickTracker.INSTANCE.trackPause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        ClickTracker.INSTANCE.trackResume(this);
        super.onResume();
    }
}
