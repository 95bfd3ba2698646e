/*
 * Shows a single web page whose URL arrives in the launching intent, in a WebView with JavaScript
 * and pinch zoom turned on. start stores the URL in the intent, and onCreate reads it before
 * inflating the layout so that initViews can load it and pass it to a GuideWebViewClient. The back
 * key first steps back through the WebView history, while the title bar close icon finishes the
 * activity at once. The WebView is paused and resumed along with the activity and destroyed in
 * onDestroy.
 */
package com.jaltatia.ipc.ui.cloudstorage.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.GuideWebViewClient;

public class CloudServiceUpgradeIntroductionActivity extends BaseActivity {
    private String url;
    private TitleBar titleBar;
    private WebView webView;
    private static final String EXTRA_CLOUD_SERVICE_UPGRADE_INTRODUCTION_URL = "extra_cloud_service_upgrade_introduction_url";

    public static void start(Activity activity, String url) {
        Intent intent = new Intent(activity, CloudServiceUpgradeIntroductionActivity.class);
        intent.putExtra(EXTRA_CLOUD_SERVICE_UPGRADE_INTRODUCTION_URL, url);
        activity.startActivity(intent);
    }

    private void readUrlFromIntent() {
        // The URL is null when the activity is started with an intent that lacks this extra.
        url = getIntent().getStringExtra(EXTRA_CLOUD_SERVICE_UPGRADE_INTRODUCTION_URL);
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.cloud_service_upgrade_introduction_title_bar);
        titleBar.setLeftBackIcon(R.drawable.selector_close_page, this)
                .setDividerVisibility(View.GONE);

        webView = (WebView) findViewById(R.id.cloud_service_upgrade_introduction_webview);
        webView.loadUrl(url);
        webView.setWebViewClient(new GuideWebViewClient(this, url));
        WebSettings webSettings = webView.getSettings();
        // Wide viewport together with overview mode makes the page start zoomed out to fit the
        // screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        // Built-in pinch zoom stays enabled while the on-screen zoom buttons are hidden by the
        // next call.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Unlike the back key, the close icon finishes the activity without walking back through
        // the page history.
        switch (v.getId()) {
            case R.id.title_bar_left_back_iv:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readUrlFromIntent();
        setContentView(R.layout.activity_cloud_service_upgrade_introduction);
        initViews();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // clearCache(true) also removes the disk cache. Child views are removed before
            // destroy. Nulling the field makes the null checks in onKeyDown, onPause and onResume
            // skip a destroyed WebView.
            webView.clearCache(true);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed only while the WebView has history to return to; otherwise it
        // falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            // Pauses WebView processing while the activity is in the background, and onResume
            // restarts it.
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }
}
