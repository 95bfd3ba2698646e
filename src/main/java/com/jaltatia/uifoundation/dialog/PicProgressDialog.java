/*
 * Shows a titled progress dialog with a cancel button and a picture loaded from a source string,
 * reusing the parent's fields and cancel listener. createView inflates its own layout and binds
 * only the title, picture, cancel button and progress bar, so none of the parent's input, confirm
 * or keyboard setup runs. It then pushes the arguments through updateView, which callers can also
 * use for later updates. Progress is kept as a percentage on a bar whose maximum is PROGRESS_MAX.
 */
package com.jaltatia.uifoundation.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltatia.image.imageloader.TPImageLoaderUtil;
import com.jaltatia.uifoundation.R;

import tracelog.MethodTrace;

import androidx.core.content.ContextCompat;

public class PicProgressDialog extends PicEditTextDialog {

    private ProgressBar progressBar;

    protected static final String BUNDLE_TOTAL = "bundle_total";
    protected static final String BUNDLE_CURRENT = "bundle_current";
    protected static final String BUNDLE_PIC_SRC = "bundle_src";

    protected static final int PROGRESS_MAX = 100;

    /**
     * Stores no cancel flags, so the inherited getCancelable and getCanceledOnTouchOutside both
     * return false.
     */
    public static PicProgressDialog newInstance(String title, int total, int current, String src) {
        MethodTrace.enter(2518);
        Bundle args = new Bundle();
        args.putString(BUNDLE_TITLE, title);
        args.putInt(BUNDLE_TOTAL, total);
        args.putInt(BUNDLE_CURRENT, current);
        args.putString(BUNDLE_PIC_SRC, src);
        PicProgressDialog fragment = new PicProgressDialog();
        fragment.setArguments(args);
        MethodTrace.exit(2518);
        return fragment;
    }

    /**
     * The bar is null until createView binds it, in which case the update is skipped; otherwise it
     * animates to the new value.
     */
    private void updateProgress(int percent) {
        MethodTrace.enter(2517);
        if (progressBar == null) {
            MethodTrace.exit(2517);
            return;
        }
        progressBar.setProgress(percent, true);
        MethodTrace.exit(2517);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        MethodTrace.enter(2521);
        View view = inflater.inflate(R.layout.dialog_with_pic_progress, parent, false);
        Bundle arguments = getArguments();

        mTitleTv = view.findViewById(R.id.dialog_title_tv);
        mImageView = view.findViewById(R.id.dialog_pic_iv);
        mCancelTv = view.findViewById(R.id.dialog_cancel_tv);
        progressBar = view.findViewById(R.id.dialog_progress_bar);

        progressBar.setProgressDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.layerlist_progress_background));
        progressBar.setMax(PROGRESS_MAX);

        mCancelTv.setOnClickListener(this);

        if (arguments != null) {
            updateView(arguments.getString(BUNDLE_TITLE),
                    arguments.getInt(BUNDLE_TOTAL),
                    arguments.getInt(BUNDLE_CURRENT),
                    arguments.getString(BUNDLE_PIC_SRC));
        }
        MethodTrace.exit(2521);
        return view;
    }

    /**
     * Only the cancel button is handled, and it only notifies the cancel listener. Unlike the
     * parent's cancel path, the dialog is not dismissed here.
     */
    @Override
    public void onClick(View v) {
        MethodTrace.enter(2524);
        if (v.getId() == R.id.dialog_cancel_tv) {
            if (mCancelClickListener != null) {
                mCancelClickListener.onCancelClick(this);
            }
        }
        MethodTrace.exit(2524);
    }

    /**
     * Ignored until the fragment is added. The percentage uses integer division: total 8 and
     * current 3 give 300 / 8 = 37, and total 0 gives 0. The picture is reloaded only for a
     * non-null src.
     */
    public void updateView(String title, int total, int current, String src) {
        MethodTrace.enter(2528);
        if (isAdded()) {
            mTitleTv.setText(title);
            updateProgress(total != 0 ? (current * 100 / total) : 0);
            if (src != null && getContext() != null) {
                TPImageLoaderUtil.getInstance().loadImg(getContext(), src, mImageView, null);
            }
        }
        MethodTrace.exit(2528);
    }
}
