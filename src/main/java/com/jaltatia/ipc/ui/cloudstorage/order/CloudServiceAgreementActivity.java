/*
 * Shows one of several cloud-storage agreement or service introduction pages in a WebView, picked
 * by an integer index carried in the launching intent. start puts the index into the intent.
 * onCreate reads the index and builds the shop-based URLs before inflating the layout, and
 * initViews then loads the page for that index. A load error hides the WebView and shows a failure
 * layout, and tapping the refresh image brings the WebView back and reloads the same index. Links
 * with the tel: scheme are passed to handleTelUrl instead of being opened in the WebView.
 */
package com.jaltatia.ipc.ui.cloudstorage.order;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.common.BaseActivity;

public class CloudServiceAgreementActivity extends BaseActivity {

    private WebView webView;
    private LinearLayout failLayout;

    /**
     * Intent extra key written by start and read by initUrls, so both sides must use this one
     * constant.
     */
    private static final String EXTRA_URL_INDEX = "url_index";

    private String cloudStorageUrl;
    private String paidShareUrl;
    private String aiServiceUrl;
    private String flowCardUrl;
    private String disclaimerUrl;

    /**
     * Picks the page in getUrlForIndex, and is read again on every refresh.
     */
    private int urlIndex;

    /**
     * Both onReceivedError overloads route to the same error page: the request-based one is only
     * called on API 23 and up, and only a main-frame error there shows it; the four-argument one
     * is called on older platforms.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (request.isForMainFrame()) {
                showErrorPage();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            showErrorPage();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true tells the WebView the tel: link is handled here, so it does not try
            // to navigate to it; any other URL gets the default WebViewClient decision.
            if (url.startsWith("tel:")) {
                handleTelUrl(url);
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }
    };

    /**
     * Indices 1, 3 and 5 return fixed agreement addresses, while 2, 4, 6 and 7 return introduction
     * URLs built in initUrls. Index 8 returns the disclaimer field, and any other value, for
     * example 0 or 9, returns an empty string. Cases 2 and 4 through 8 read fields, so initUrls
     * must run before the first call.
     */
    private String getUrlForIndex() {
        switch (urlIndex) {
            case 1:
                return "http://static.vendor-cloud.example/storageagreement.html"; //云存储服务协议
            case 2:
                return cloudStorageUrl; //云存储服务介绍
            case 3:
                return "http://static.vendor-cloud.example/vedioshareagreement.html";//视频分享服务协议
            case 4:
                return paidShareUrl;//付费分享服务介绍
            case 5:
                return "http://static.vendor-cloud.example/aiserviceagreement.html";//云存储AI服务协议
            case 6:
                return aiServiceUrl;//云存储AI服务介绍
            case 7:
                return flowCardUrl;//流量卡服务介绍
            case 8:
                return disclaimerUrl;//流量卡免责声明
            default:
                return "";
        }
    }

    private void initUrls() {
        // When the caller sets no extra, the index falls back to 1, the storage agreement page.
        urlIndex = getIntent().getIntExtra(EXTRA_URL_INDEX, 1);

        // All four introduction pages append their own path to the same shop base URL, for example
        // base + "/pages/service-introduce.html". The base is read once per activity creation.
        cloudStorageUrl = AppLoginState.cloudStorageGetShopUrl() + "/pages/service-introduce.html";
        paidShareUrl = AppLoginState.cloudStorageGetShopUrl() + "/pages/paidshare-service-introduce.html";
        aiServiceUrl = AppLoginState.cloudStorageGetShopUrl() + "/pages/ai-service-introduce.html";
        flowCardUrl = AppLoginState.cloudStorageGetShopUrl() + "/pages/flowcard-service-introduce.html";
        disclaimerUrl = "http://static.vendor-cloud.example/thedisclaimerofinternetcard.html";
    }

    private void initViews() {
        TitleBar titleBar = findViewById(R.id.service_agreement_titbar);
        titleBar.setLeftBackIcon(R.drawable.selector_close_page, this);
        titleBar.setDividerVisibility(View.GONE);

        webView = findViewById(R.id.service_agreement_webview);
        webView.loadUrl(getUrlForIndex());
        webView.setWebViewClient(webViewClient);

        failLayout = findViewById(R.id.fail_layout);
        failLayout.setVisibility(View.GONE);
        findViewById(R.id.refresh_iv).setOnClickListener(this);
    }

    private void showErrorPage() {
        // Replaces the failed content with the blank-page string resource before the WebView is
        // hidden.
        webView.loadUrl(getString(R.string.webview_blank));
        webView.setVisibility(View.GONE);
        failLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refresh_iv:
                // Undoes showErrorPage step by step and then reloads the URL for the unchanged
                // urlIndex, so a retry shows the same page.
                failLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                webView.loadUrl(getUrlForIndex());
                break;
            case R.id.title_bar_left_back_iv:
                // The close icon reaches here because initViews registered this activity as the
                // title bar's back-icon listener.
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The URL fields must be filled before initViews performs the first load.
        initUrls();
        setContentView(R.layout.activity_cloud_service_agreement);
        initViews();
    }

    /**
     * Any index outside 1 to 8 opens the activity on an empty URL.
     */
    public static void start(Activity activity, int urlIndex) {
        Intent intent = new Intent(activity, CloudServiceAgreementActivity.class);
        intent.putExtra(EXTRA_URL_INDEX, urlIndex);
        activity.startActivity(intent);
    }
}
