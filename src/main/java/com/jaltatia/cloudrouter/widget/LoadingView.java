package com.jaltatia.cloudrouter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltatia.ipc.R;

/**
 * The in-page loading state of the router screens: a spinner with a line of text over the page
 * while it loads, and the failure text when the load failed. While it is loading a back press is
 * taken by it (the page stays).
 */
public class LoadingView extends LinearLayout {
    private final ProgressBar progress;
    private final TextView text;
    private boolean loading;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progress = new ProgressBar(context);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        addView(progress);
        addView(text);
        setVisibility(GONE);
    }

    /** Shows the spinner with the default loading text. */
    public void startLoading(Context context) {
        startLoading(context, R.string.loading);
    }

    public void startLoading(Context context, int textResId) {
        loading = true;
        progress.setVisibility(VISIBLE);
        text.setText(context.getString(textResId));
        setVisibility(VISIBLE);
    }

    /** Ends the loading; the view stays as it is shown until it is hidden. */
    public void stopLoading() {
        loading = false;
        progress.setVisibility(GONE);
    }

    public void show(Context context) {
        startLoading(context);
    }

    public void show(Context context, int textResId) {
        startLoading(context, textResId);
    }

    public void showLoading() {
        startLoading(getContext());
    }

    public void hide() {
        stopLoading();
        setVisibility(GONE);
    }

    public void hide(Context context) {
        hide();
    }

    public void hideLoading() {
        hide();
    }

    /** The load failed: the spinner stops and the failure text stays shown. */
    public void showFailed(Context context) {
        stopLoading();
        text.setText(context.getString(R.string.load_failed));
        setVisibility(VISIBLE);
    }

    public void setLoadingText(String value) {
        text.setText(value);
    }

    public void setLoadingText(Context context, int textResId) {
        text.setText(context.getString(textResId));
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoadingShowing() {
        return loading && getVisibility() == View.VISIBLE;
    }

    /** True when the back press is taken by a running load. */
    public boolean handleBackPressed() {
        return isLoadingShowing();
    }
}
