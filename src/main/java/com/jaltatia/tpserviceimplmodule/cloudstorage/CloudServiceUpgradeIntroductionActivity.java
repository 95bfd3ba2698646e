/*
 * Displays a caller-supplied web page about a cloud service upgrade in a JavaScript-enabled,
 * zoomable WebView. launch puts the URL in an Intent extra, and onCreate reads it after the
 * AppRecoveryUtils check. initViews then loads the URL and attaches a TPFilterADWebViewClient
 * built for it. The WebView follows the activity's pause and resume, the back key steps back
 * through its history before leaving, and onDestroy clears and destroys it.
 */
package com.jaltatia.tpserviceimplmodule.cloudstorage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.viewbinding.ViewBinding;

import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.uifoundation.webview.TPFilterADWebViewClient;

import res.Drawables;
import app.res.ViewIds;

import app.devicehelper.AppRecoveryUtils;

import app.track2.TrackProxy;

import app.binding7.WebViewPageBinding;

import tracelog.MethodTrace;

public class CloudServiceUpgradeIntroductionActivity extends CommonBaseActivity {
    public String introUrl;
    public TitleBar titleBar;
    public WebView webView;
    /**
     * Result of recoverAndFinish, reused in onDestroy to decide whether restoreActivity takes
     * over.
     */
    public boolean checkFailed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(40768);
        boolean recoverAndFinish = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        this.checkFailed = recoverAndFinish;
        // A recovered instance skips super.onCreate and all setup, so webView stays null.
        if (recoverAndFinish) {
            MethodTrace.exit(40768);
            return;
        }
        super.onCreate(savedInstanceState);
        readIntentUrl();
        setContentView(((WebViewPageBinding) getBinding()).getRoot());
        initViews();
        MethodTrace.exit(40768);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(40777);
        boolean restoreActivity = AppRecoveryUtils.INSTANCE.restoreActivity(this, this.checkFailed);
        if (restoreActivity) {
            MethodTrace.exit(40777);
            return;
        }
        // Clears the cache, removes the child views and destroys the WebView before
        // super.onDestroy, then drops the reference; it is null here when setup was skipped.
        WebView webView = this.webView;
        if (webView != null) {
            webView.clearCache(true);
            this.webView.removeAllViews();
            this.webView.destroy();
            this.webView = null;
        }
        super.onDestroy();
        MethodTrace.exit(40777);
    }

    @Override
    public void onPause() {
        MethodTrace.enter(40772);
        super.onPause();
        WebView webView = this.webView;
        // Guards against the null webView left when onCreate returned early; the same check
        // appears in onResume.
        if (webView != null) {
            webView.onPause();
        }
        MethodTrace.exit(40772);
    }

    @Override
    public void onResume() {
        MethodTrace.enter(40771);
        super.onResume();
        WebView webView = this.webView;
        if (webView != null) {
            webView.onResume();
        }
        MethodTrace.exit(40771);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        MethodTrace.enter(40782);
        // 4 is KeyEvent.KEYCODE_BACK. Back first walks the WebView history and falls through to
        // the default handling only when there is no earlier page.
        if (keyCode == 4) {
            WebView webView = this.webView;
            if (webView != null && webView.canGoBack()) {
                this.webView.goBack();
                MethodTrace.exit(40782);
                return true;
            }
        }
        boolean onKeyDown = super.onKeyDown(keyCode, keyEvent);
        MethodTrace.exit(40782);
        return onKeyDown;
    }

    @Override
    public void initView() {
    }

    public final void readIntentUrl() {
        MethodTrace.enter(40792);
        // Null when the activity was started without this extra.
        this.introUrl = getIntent().getStringExtra("extra_cloud_service_upgrade_introduction_url");
        MethodTrace.exit(40792);
    }

    public final void initViews() {
        MethodTrace.enter(40807);
        TitleBar titleBar = (TitleBar) findViewById(ViewIds.upgrade_introduction_title_bar);
        this.titleBar = titleBar;
        // 8 is View.GONE, so the divider under the title bar is hidden.
        titleBar.updateLeftImage(Drawables.title_bar_back_icon, this).updateDividerVisibility(8);
        WebView webView = (WebView) findViewById(ViewIds.upgrade_introduction_web_view);
        this.webView = webView;
        webView.loadUrl(this.introUrl);
        // The client receives the same URL that was just loaded.
        this.webView.setWebViewClient(new TPFilterADWebViewClient(this, this.introUrl));
        WebSettings settings = this.webView.getSettings();
        // Wide viewport plus overview mode fit the page to the screen width; zoom works by
        // gesture, with the on-screen controls hidden.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        MethodTrace.exit(40807);
    }

    @Override
    public void onClick(View view) {
        MethodTrace.enter(40789);
        TrackProxy.INSTANCE.onViewClicked(view);
        super.onClick(view);
        // The base handling runs first; the back icon then closes the page directly, without
        // stepping through WebView history.
        if (view.getId() == ViewIds.title_bar_left_iv) {
            finish();
        }
        MethodTrace.exit(40789);
    }

    public static void launch(Activity activity, String url) {
        MethodTrace.enter(40816);
        Intent intent = new Intent(activity, CloudServiceUpgradeIntroductionActivity.class);
        intent.putExtra("extra_cloud_service_upgrade_introduction_url", url);
        activity.startActivity(intent);
        MethodTrace.exit(40816);
    }

    @Override
    public ViewBinding createBinding() {
        MethodTrace.enter(40818);
        WebViewPageBinding createBinding = inflateBinding();
        MethodTrace.exit(40818);
        return createBinding;
    }

    public WebViewPageBinding inflateBinding() {
        WebViewPageBinding webViewPageBinding;
        MethodTrace.enter(40754);
        webViewPageBinding = WebViewPageBinding.inflate(getLayoutInflater());
        MethodTrace.exit(40754);
        return webViewPageBinding;
    }
}
