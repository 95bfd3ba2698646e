/*
 * Shows a modal loading indicator with an optional message below it. The indicator is either a
 * round progress bar or a caller-supplied image. The factories store the text and image resource
 * in the fragment arguments. createView then replays those arguments through setLoadingTv and
 * setLoadingIv, which update the live views or, before the fragment is added, write back into the
 * arguments. Window styling depends on the API level: below 36 a dialog style is set in onCreate,
 * while from 36 on createView removes the title and setLayoutParams makes the window background
 * transparent.
 */
package com.jaltatia.uifoundation.dialog;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.uifoundation.R;
import com.jaltatia.uifoundation.progressbar.RoundProgressBar;

import tracelog.MethodTrace;

public class LoadingDialog extends BaseDialog {
    public static final String TAG = "LoadingDialog";

    private static final String BUNDLE_LOADING_TV = "loading_tv";
    private static final String BUNDLE_LOADING_IV = "loading_iv";
    /**
     * Top margin placed above the progress bar when a message is shown: 20 dp converted to pixels
     * once, when the class is loaded.
     */
    private static final int topMarginPx;

    static {
        MethodTrace.enter(2258);
        topMarginPx = TPScreenUtils.dp2px(20);
        MethodTrace.exit(2258);
    }

    private RoundProgressBar progressBar;
    private ImageView loadingImage;   // 加载图标
    private TextView loadingText; // 提醒文字

    public boolean isDialogShow;

    public LoadingDialog() {
        MethodTrace.enter(2250);
        isDialogShow = false;
        MethodTrace.exit(2250);
    }

    public static LoadingDialog newInstance(String loadingText) {
        MethodTrace.enter(2251);
        Bundle args = new Bundle();
        args.putString(BUNDLE_LOADING_TV, loadingText);
        LoadingDialog fragment = new LoadingDialog();
        fragment.setArguments(args);
        MethodTrace.exit(2251);
        return fragment;
    }

    /**
     * loadingIv is a drawable resource id; any non-zero value replaces the progress bar with that
     * image, and 0 keeps the progress bar.
     */
    public static LoadingDialog newInstance(String loadingText, int loadingIv) {
        MethodTrace.enter(2255);
        Bundle args = new Bundle();
        args.putString(BUNDLE_LOADING_TV, loadingText);
        args.putInt(BUNDLE_LOADING_IV, loadingIv);
        LoadingDialog fragment = new LoadingDialog();
        fragment.setArguments(args);
        MethodTrace.exit(2255);
        return fragment;
    }

    /**
     * Arguments are applied only after the views are bound, so the setters find them set. A
     * missing text key yields "", which hides the message, and a missing image key yields 0, which
     * shows the progress bar.
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        MethodTrace.enter(2265);
        // From API 36 onCreate sets no dialog style, so the title bar is removed here instead.
        if (Build.VERSION.SDK_INT >= 36 /* BAKLAVA */) {
            if (getDialog() != null) {
                getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            }
        }
        View view = inflater.inflate(R.layout.dialog_loading, parent, false);
        loadingText = view.findViewById(R.id.dialog_loading_tv);
        progressBar = view.findViewById(R.id.dialog_loading_progress_bar);
        loadingImage = view.findViewById(R.id.dialog_loading_iv);

        setLoadingTv(this.getArguments() != null ? this.getArguments().getString(BUNDLE_LOADING_TV, "") : null);
        setLoadingIv(this.getArguments() != null ? this.getArguments().getInt(BUNDLE_LOADING_IV, 0) : 0);
        MethodTrace.exit(2265);
        return view;
    }

    /**
     * Dismisses after the delay in milliseconds returned by progressBar.onComplete().
     * dismissAllowingStateLoss keeps the dismissal from throwing if the host state was already
     * saved by the time the runnable runs.
     */
    public void dismissWithAnim() {
        MethodTrace.enter(2287);
        progressBar.postDelayed(new Runnable() {
            {
                MethodTrace.enter(2242);
                MethodTrace.exit(2242);
            }

            @Override
            public void run() {
                MethodTrace.enter(2243);
                dismissAllowingStateLoss();
                MethodTrace.exit(2243);
            }
        }, progressBar.onComplete());
        MethodTrace.exit(2287);
    }

    @Override
    public boolean getUnifiedStyle() {
        return false;
    }

    /**
     * Below API 36 the look comes from FoundationLoadingDialogStyle; setStyle has to run here,
     * before the dialog is created, to take effect.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(2260);
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT < 36 /* BAKLAVA */) {
            setStyle(STYLE_NORMAL, R.style.FoundationLoadingDialogStyle);
        }
        MethodTrace.exit(2260);
    }

    /**
     * Counterpart of the version check in onCreate: from API 36, where no dialog style is set, the
     * window background is cleared to transparent.
     */
    @Override
    public void setLayoutParams(Dialog dialog) {
        MethodTrace.enter(2268);
        super.setLayoutParams(dialog);
        if (Build.VERSION.SDK_INT >= 36 /* BAKLAVA */) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
        MethodTrace.exit(2268);
    }

    /**
     * Shows the progress bar for 0 and the given drawable for any other id. Before the fragment is
     * added the id is only stored in the arguments for createView to apply; with no arguments it
     * is dropped.
     */
    public void setLoadingIv(int loadingIv) {
        MethodTrace.enter(2283);
        if (isAdded()) {
            if (loadingIv == 0) {
                progressBar.setVisibility(View.VISIBLE);
                loadingImage.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.GONE);
                loadingImage.setVisibility(View.VISIBLE);
                loadingImage.setImageResource(loadingIv);
            }
        } else if (this.getArguments() != null) {
            this.getArguments().putInt(BUNDLE_LOADING_IV, loadingIv);
        }
        MethodTrace.exit(2283);
    }

    /**
     * A null or empty message hides the text view and removes the bar's top margin. For example,
     * "Saving" shows the text and sets the margin to topMarginPx, while "" sets it to 0. Before
     * the fragment is added the text is only stored in the arguments.
     */
    public void setLoadingTv(String loadingText) {
        MethodTrace.enter(2275);
        if (isAdded()) {
            // The margin changes only when the bar sits in a LinearLayout; setLayoutParams is
            // called again so the new margin gets laid out.
            if (progressBar.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) progressBar.getLayoutParams();
                params.topMargin = TextUtils.isEmpty(loadingText) ? 0 : topMarginPx;
                progressBar.setLayoutParams(params);
            }
            if (TextUtils.isEmpty(loadingText)) {
                this.loadingText.setVisibility(View.GONE);
            } else {
                this.loadingText.setVisibility(View.VISIBLE);
                this.loadingText.setText(loadingText);
            }
        } else if (this.getArguments() != null) {
            this.getArguments().putString(BUNDLE_LOADING_TV, loadingText);
        }
        MethodTrace.exit(2275);
    }

    @Override
    public boolean showDimBehind() {
        return false;
    }

}
