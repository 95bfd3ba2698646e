/*
 * Shows a progress dialog with a title, an optional sub text and a progress bar, which the caller
 * updates as the work moves on. Settings made before the views exist are kept in fields:
 * updateTitle saves its text in pendingTitle, and setSubTextVisible sets subTextVisible. initViews
 * applies both once createView has inflated the layout. After that, the update methods change the
 * bar and the texts directly.
 */
package com.jaltatia.tplibcomm.ui.dialog;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import res.LayoutIds;
import app.resources5.ResourceIds;

import app.track2.TrackProxy;

import com.jaltatia.uifoundation.dialog.BaseDialog;
import com.jaltatia.util.TPViewUtils;

import tracelog.MethodTrace;

/**
 * format sd card progress dialog
 */

public class FormatSDCardProgressDialog extends BaseDialog {

    /**
     * These stay null until createView runs. The update methods check progressBar themselves but
     * hand the text views to TPViewUtils.
     */
    public TextView titleTextView;
    public TextView subTextView;
    public ProgressBar progressBar;

    /**
     * Holds a title given before the views exist; initViews applies it only when it is not empty.
     */
    public String pendingTitle = null;

    /**
     * When false, the sub text is hidden at creation, and no update call shows it again.
     */
    public boolean subTextVisible = true;

    public static FormatSDCardProgressDialog newInstance() {
        MethodTrace.enter(76696);
        FormatSDCardProgressDialog dialog = new FormatSDCardProgressDialog();
        MethodTrace.exit(76696);
        return dialog;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(76663);
        View contentView = inflater.inflate(LayoutIds.dialog_format_sdcard_progress, container, false);
        initViews(contentView);
        MethodTrace.exit(76663);
        return contentView;
    }

    public final void initViews(View view) {
        MethodTrace.enter(76670);
        titleTextView = view.findViewById(ResourceIds.format_dialog_title_tv);
        if (!TextUtils.isEmpty(pendingTitle)) {
            TPViewUtils.setText(titleTextView, pendingTitle);
        }
        subTextView = view.findViewById(ResourceIds.format_dialog_sub_tv);
        if (!subTextVisible) {
            TPViewUtils.setVisibility(View.GONE, subTextView);
        }
        progressBar = view.findViewById(ResourceIds.format_dialog_progress_bar);
        MethodTrace.exit(76670);
    }

    /**
     * initViews reads this once at creation, and each update reads it again. Turning it off later
     * leaves a visible sub text showing until an update with empty text hides it.
     */
    public void setSubTextVisible(boolean visible) {
        subTextVisible = visible;
    }

    /**
     * An empty or null subText always hides the sub view. For example, updateProgress("", 40) sets
     * the bar to 40 and hides the text, while updateProgress("Formatting", 40) shows the text only
     * when subTextVisible is true.
     */
    public void updateProgress(String subText, int progress) {
        MethodTrace.enter(76685);
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
        if (TextUtils.isEmpty(subText)) {
            TPViewUtils.setVisibility(View.GONE, subTextView);
        } else {
            if (subTextVisible) {
                TPViewUtils.setVisibility(View.VISIBLE, subTextView);
                TPViewUtils.setText(subTextView, subText);
            }
        }
        MethodTrace.exit(76685);
    }

    /**
     * Works like updateProgress but also sets the title. Unlike updateTitle, it does not save the
     * title in pendingTitle when the views are not built yet.
     */
    public void updateProgressWithTitle(String title, String subText, int progress) {
        MethodTrace.enter(76681);
        TPViewUtils.setText(titleTextView, title);
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
        if (TextUtils.isEmpty(subText)) {
            TPViewUtils.setVisibility(View.GONE, subTextView);
        } else {
            if (subTextVisible) {
                TPViewUtils.setVisibility(View.VISIBLE, subTextView);
                TPViewUtils.setText(subTextView, subText);
            }
        }
        MethodTrace.exit(76681);
    }

    /**
     * Before createView the title is saved in pendingTitle; after createView it is set on the view
     * directly.
     */
    public void updateTitle(String title) {
        MethodTrace.enter(76689);
        if (titleTextView != null) {
            titleTextView.setText(title);
        } else {
            pendingTitle = title;
        }
        MethodTrace.exit(76689);
    }

    @Override
    public void onResume() {
        MethodTrace.enter(76699);
        TrackProxy.INSTANCE.onFragmentShown(this);
        super.onResume();
        MethodTrace.exit(76699);
    }

    @Override
    public void onPause() {
        MethodTrace.enter(76701);
        TrackProxy.INSTANCE.onFragmentHidden(this);
        super.onPause();
        MethodTrace.exit(76701);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        MethodTrace.enter(76706);
        TrackProxy.INSTANCE.onFragmentVisibilityChanged(this, hidden);
        super.onHiddenChanged(hidden);
        MethodTrace.exit(76706);
    }
}
