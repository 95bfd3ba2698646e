/*
 * Shows a loading overlay that keys cannot dismiss, whose view pairs a message with either a round
 * progress bar or a fixed icon. The message and icon resource live in the fragment arguments under
 * "loading_tv" and "loading_iv". Setters called before the fragment is added only write there, and
 * onCreateDialogView reads them back after looking up its three views, so those lookups must come
 * first.
 */
package com.jaltatia.foundation.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatia.uifoundation.progressbar.RoundProgressBar;

import res.ResourceIds;
import res.ResourceLayouts;

public class LoadingDialog extends BaseDialog {
    public static final String TAG = LoadingDialog.class.getSimpleName();
    public boolean cancelable = false;
    public ImageView iconView;
    public TextView messageView;
    public RoundProgressBar progressBar;

    @Override // com.jaltatia.foundation.ui.dialog.BaseDialog
    public View onCreateDialogView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View contentView = layoutInflater.inflate(ResourceLayouts.loadingDialog, viewGroup, false);
        this.messageView = (TextView) contentView.findViewById(ResourceIds.loadingText);
        this.progressBar = (RoundProgressBar) contentView.findViewById(ResourceIds.loadingProgress);
        this.iconView = (ImageView) contentView.findViewById(ResourceIds.loadingIcon);
        // With no arguments the message falls back to null and the icon to 0, so the text is
        // hidden and the progress bar shown.
        setMessage(getArguments() != null ? getArguments().getString("loading_tv", "") : null);
        setLoadingIcon(getArguments() != null ? getArguments().getInt("loading_iv", 0) : 0);
        return contentView;
    }

    @Override // com.jaltatia.foundation.ui.dialog.BaseDialog
    public boolean isKeyDismissible() {
        return false;
    }

    /**
     * Icon id 0 means spinner: the progress bar turns VISIBLE (0) and the icon GONE (8); any other
     * id swaps them and loads the image. If the fragment is not yet added and has no arguments,
     * the value is dropped.
     */
    public void setLoadingIcon(int logoResId) {
        if (!isAdded()) {
            if (getArguments() != null) {
                getArguments().putInt("loading_iv", logoResId);
            }
        } else if (logoResId == 0) {
            this.progressBar.setVisibility(0);
            this.iconView.setVisibility(8);
        } else {
            this.progressBar.setVisibility(8);
            this.iconView.setVisibility(0);
            this.iconView.setImageResource(logoResId);
        }
    }

    /**
     * Null or empty text hides the message view rather than showing a blank line.
     */
    public void setMessage(String message) {
        if (!isAdded()) {
            if (getArguments() != null) {
                getArguments().putString("loading_tv", message);
            }
        } else if (TextUtils.isEmpty(message)) {
            this.messageView.setVisibility(8);
        } else {
            this.messageView.setVisibility(0);
            this.messageView.setText(message);
        }
    }

    /**
     * No icon is stored, so the icon lookup falls back to 0 and the progress bar is shown.
     */
    public static LoadingDialog newInstance(String message) {
        Bundle arguments = new Bundle();
        arguments.putString("loading_tv", message);
        LoadingDialog loadingDialog = new LoadingDialog();
        loadingDialog.setArguments(arguments);
        return loadingDialog;
    }
}
