/*
 * Shows a loading dialog with an optional message and either a progress bar or a fixed icon, and
 * it cannot be closed with back. The message and icon live in the arguments bundle under two keys.
 * newInstance fills them, and onCreateView reads them into the views. Once the dialog is added,
 * the two setters update the views directly; before that, they write the bundle so the next
 * onCreateView picks the values up. dismissDelayed closes the dialog after the progress bar's
 * animation duration.
 */
package com.jaltatia.ipc.common;

import android.os.Bundle;
import android.support.annotation.ae;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatia.ipc.R;

public class LoadingDialog extends BaseDialog {
    public static final String TAG = LoadingDialog.class.getSimpleName();

    private static final String KEY_LOADING_TV = "loading_tv";
    private static final String KEY_LOADING_IV = "loading_iv";

    public static boolean sVisible = false;

    private RoundProgressBar progressBar;
    private TextView messageView;
    private ImageView iconView;

    @Override
    protected View onCreateView(LayoutInflater inflater, @ae ViewGroup container) {
        View view = inflater.inflate(R.layout.dialog_loading, container, false);
        messageView = (TextView)view.findViewById(R.id.dialog_loading_tv);
        progressBar = (RoundProgressBar)view.findViewById(R.id.dialog_loading_progress_bar);
        iconView = (ImageView)view.findViewById(R.id.dialog_loading_iv);
        // A missing text key reads as an empty string, which hides the message view; a missing
        // icon key reads as 0, which shows the progress bar instead of the icon.
        setLoadingText(getArguments() != null ? getArguments().getString(KEY_LOADING_TV, "") :
                null);
        setLoadingIcon(getArguments() != null ? getArguments().getInt(KEY_LOADING_IV, 0) : 0);
        return view;
    }

    @Override
    protected boolean isBackPressCancelable() {
        return false;
    }

    public void setLoadingText(String text) {
        if (isAdded()) {
            if (TextUtils.isEmpty(text)) {
                messageView.setVisibility(View.GONE);
            } else {
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(text);
            }
        } else {
            getArguments().putString(KEY_LOADING_TV, text);
        }
    }

    /**
     * Resource 0 means no icon, so the progress bar shows and the image hides; any other value is
     * used as a drawable resource for the image view, and the bar is hidden.
     */
    public void setLoadingIcon(int resource) {
        if (isAdded()) {
            if (resource == 0) {
                progressBar.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.GONE);
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(resource);
            }
        } else {
            getArguments().putInt(KEY_LOADING_IV, resource);
        }
    }

    /**
     * Posts on the progress bar, so onCreateView must have run first; the delay is whatever
     * getAnimationDuration returns.
     */
    public void dismissDelayed() {
        progressBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissAllowingStateLoss();
            }
        }, progressBar.getAnimationDuration());
    }

    /**
     * No icon key is stored, so onCreateView reads 0 and shows the progress bar.
     */
    public static LoadingDialog newInstance(@ae String message) {
        Bundle args = new Bundle();
        args.putString(KEY_LOADING_TV, message);

        LoadingDialog dialog = new LoadingDialog();
        dialog.setArguments(args);

        return dialog;
    }

    public static LoadingDialog newInstance(@ae String message, int resource) {
        Bundle args = new Bundle();
        args.putString(KEY_LOADING_TV, message);
        args.putInt(KEY_LOADING_IV, resource);

        LoadingDialog dialog = new LoadingDialog();
        dialog.setArguments(args);

        return dialog;
    }

}
