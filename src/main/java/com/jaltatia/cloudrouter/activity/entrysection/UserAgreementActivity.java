/*
 * Displays the bundled user agreement, or its private-protocol section, in a WebView under a
 * standard title bar. bindViews finds the WebView and the error view and builds the loading
 * dialog. initViews picks the URL from the intent, installs the clients that drive the loading
 * dialog and the error view, and starts the load. A failed load hides the page and shows a retry
 * view, and clicking it reloads the same URL.
 */
package com.jaltatia.cloudrouter.activity.entrysection;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;
import com.jaltatia.cloudrouter.util.DialogUtil;
import com.jaltatia.cloudrouter.widget.ErrorTryAgain;
import com.jaltatia.cloudrouter.widget.LoadingDialog;

import app.deviceadd.IdRes;
import app.core.base.LayoutRes2;
import app.core.base.StringRes2;

public class UserAgreementActivity extends BaseSectionActivity {

    private WebView webView;
    private ErrorTryAgain errorView;
    private LoadingDialog loadingDialog;
    /**
     * Default page. initViews appends a fragment for agreement type 1, and the retry click reloads
     * whichever URL was chosen.
     */
    private String agreementUrl = "file:///android_asset/agreement/useragreement.html";

    public void backAction(View v) {
        this.finish();
    }


    @Override
    protected void initContentLayout() {
        setContentLayout(LayoutRes2.activity_cloud_registration_protocol);
    }

    @Override
    protected void initListeners() {
        getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Retry clears the failed page, reloads agreementUrl and hides the error view at once; a
        // new failure shows it again through onReceivedError.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.clearView();
                webView.loadUrl(agreementUrl);
                errorView.hide();
            }
        });
    }

    @Override
    protected void initViews() {
        setTitle(StringRes2.service_item_register_item);
        setupTitleBar();
        setupBackButton();
        errorView.setErrorText(this, StringRes2.network_error_please_load_again);
        int agreementType = getIntent().getIntExtra("user_agreement_type", 0);
        // Only type 1 selects the fragment. A missing extra reads as 0 and, like any other value,
        // loads the whole agreement.
        if (agreementType == 1)
            agreementUrl = "file:///android_asset/agreement/useragreement.html#privateProtocal";
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress below 100 shows the dialog if it is hidden, and 100 dismisses it if it
                // is showing. loadingDialog is used without a null check, so it must already exist
                // before loading starts.
                if (newProgress == 100) {
                    if (loadingDialog.isShowing())
                        loadingDialog.dismiss();
                } else {
                    if (!loadingDialog.isShowing())
                        loadingDialog.show();
                }
            }
        });
        webView.getSettings().setLoadsImagesAutomatically(true);
        // JavaScript and DOM storage are turned on for the agreement page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            // Flag owned by this client. After the single fragment reload it stays false, so later
            // fragment URLs finish without a reload and the reload cannot trigger itself again.
            boolean firstLoad = true;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            // Reload once so that a URL with a fragment scrolls to its anchor.
            @Override
            public void onPageFinished(WebView view, String url) {
                if (url != null && url.contains("#") && firstLoad) {
                    view.loadUrl(url);
                    firstLoad = false;
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Stopping and clearing the load leaves no partial page behind the error view.
                view.stopLoading();
                view.clearView();
                errorView.show();
            }
        });
        webView.loadUrl(agreementUrl);

    }

    @Override
    protected void bindViews(View rootView) {
        bindBaseViews();
        this.webView = (WebView) findViewById(IdRes.wb_cloud_registration_protocol);
        this.errorView = (ErrorTryAgain) findViewById(IdRes.eta_cloud_registration_protocol_error);
        // Created here, not in initViews, so the progress callback installed there finds a dialog.
        this.loadingDialog = DialogUtil.createLoadingDialog(UserAgreementActivity.this, getString(StringRes2.loading));
    }

    /**
     * Opens the screen without waiting for a result; pass 1 for the private-protocol section.
     */
    public static void start(Context context, int agreementType) {
        Intent intent = new Intent(context, UserAgreementActivity.class);
        intent.putExtra("user_agreement_type", agreementType);
        context.startActivity(intent);
    }

}
