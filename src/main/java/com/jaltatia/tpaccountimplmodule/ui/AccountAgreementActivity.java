/*
 * Shows the user agreement page in a WebView with a title bar. onCreate first asks
 * AppRecoveryUtils whether to redirect, and if so skips all setup; onDestroy hands that same flag
 * to restoreActivity. Otherwise the content view comes from the inflated binding, readIntentArgs
 * takes the URL from AccountManager, and initViews loads it and shows a loading indicator that
 * stays up until the page reports full progress. Both the title-bar back button and the hardware
 * back key step back through the WebView history before closing the screen.
 */
package com.jaltatia.tpaccountimplmodule.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.uifoundation.webview.TPFilterADWebViewClient;

import androidx.viewbinding.ViewBinding;
import app.track2.TrackProxy;
import app.binding6.AgreementBinding;
import account2.AccountManager;
import account2.ResourceIds;
import account2.ViewIds;
import app.devicehelper.AppRecoveryUtils;
import tracelog.MethodTrace;

@Route(path = "/Account/AccountAgreementActivity")
public class AccountAgreementActivity extends CommonBaseActivity {
    public TitleBar titleBar;
    public WebView webView;
    public String url;

    /**
     * True when recoverAndFinish redirected in onCreate; onDestroy passes it to restoreActivity.
     */
    public boolean isRedirected;

    /**
     * Left empty; view setup happens in initViews, called from onCreate.
     */
    @Override
    public void initView() {

    }

    public AgreementBinding inflateBinding() {
        MethodTrace.enter(17310);
        AgreementBinding binding = AgreementBinding.inflate(getLayoutInflater());
        MethodTrace.exit(17310);
        return binding;
    }

    @Override
    public ViewBinding createBinding() {
        MethodTrace.enter(17326);
        AgreementBinding binding = inflateBinding();
        MethodTrace.exit(17326);
        return binding;
    }

    public final void initViews() {
        MethodTrace.enter(17304);
        titleBar = findViewById(ViewIds.agreementTitleBar);
        titleBar.updateLeftImage(this);
        webView = findViewById(ViewIds.agreementWebView);
        // url must already be set by readIntentArgs, which onCreate calls first.
        webView.loadUrl(url);
        webView.setWebViewClient(new TPFilterADWebViewClient(this, url));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                MethodTrace.enter(17272);
                // Only a progress of 100 dismisses the loading indicator shown at the end of
                // initViews; intermediate values leave it visible.
                if (newProgress == 100) {
                    dismissLoading();
                }
                MethodTrace.exit(17272);
            }
        });
        WebSettings settings = webView.getSettings();
        // Serves cached content when present, even if stale, and uses the network only when
        // nothing is cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        showLoading(getString(ResourceIds.loadingText));
        MethodTrace.exit(17304);
    }

    /**
     * Ignores the Bundle and the Intent; the URL always comes from AccountManager.
     */
    public final void readIntentArgs(Bundle savedInstanceState) {
        MethodTrace.enter(17292);
        url = AccountManager.instance.getUserAgreementUrl();
        MethodTrace.exit(17292);
    }

    public final void goBackOrFinish() {
        MethodTrace.enter(17320);
        // With history the WebView goes back a page; with none the activity closes.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
        MethodTrace.exit(17320);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.enter(17316);
        TrackProxy.INSTANCE.onViewClicked(v);
        if (v.getId() == ViewIds.titleBarBack) {
            goBackOrFinish();
        }
        MethodTrace.exit(17316);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        MethodTrace.enter(17324);
        // Only a back-key press with WebView history is consumed here; everything else falls to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (webView.canGoBack()) {
                webView.goBack();
                MethodTrace.exit(17324);
                return true;
            }
        }
        boolean result = super.onKeyDown(keyCode, event);
        MethodTrace.exit(17324);
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(17289);
        // When this returns true, super.onCreate and all view setup are skipped, so webView stays
        // null.
        isRedirected = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if(isRedirected){
            MethodTrace.exit(17289);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(getBinding().getRoot());
        // Must run before initViews because initViews loads url.
        readIntentArgs(savedInstanceState);
        initViews();
        MethodTrace.exit(17289);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(17329);
        // If restoreActivity returns true, super.onDestroy is not called.
        if(AppRecoveryUtils.INSTANCE.restoreActivity(this, isRedirected)){
            MethodTrace.exit(17329);
            return;
        }
        super.onDestroy();
        MethodTrace.exit(17329);
    }

}
