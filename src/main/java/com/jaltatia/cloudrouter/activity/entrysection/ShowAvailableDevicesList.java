/*
 * Shows a page of available devices in a WebView, normally loading a page bundled in the app
 * assets. A web server is started through PluginWebViewActivity in onCreate and stopped in
 * onDestroy, so it runs for as long as this screen exists. The WebView client falls back to the
 * bundled page whenever a load reports an error.
 */
package com.jaltatia.cloudrouter.activity.entrysection;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jaltatia.cloudrouter.activity.applicationmanage.PluginWebViewActivity;
import com.jaltatia.cloudrouter.util.LogUtil;

import app.deviceadd.IdRes;
import app.core.base.LayoutRes2;
import app.core.base.StringRes2;

public class ShowAvailableDevicesList extends Activity {

    WebView webView;
    /**
     * Optional mode from the launching intent. Only null or "local_resource" makes initWebView
     * load the bundled page.
     */
    String showMode;


    /**
     * Closes the screen when the back control is clicked.
     */
    public void onClickBack(View v){
        finish();
    }

    public void initWebView(){
        // Cached content is used whenever it exists, even if it is stale, and the network is used
        // only when nothing is cached.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtil.e("onPageFinished");
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtil.e("onPageStarted");
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                LogUtil.e("onReceivedError");
                // Any failed load is replaced by the bundled page, so the user sees local content
                // rather than an error page.
                view.loadUrl("file:///android_asset/show_available_devices_list/index.html");
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        // With any other show mode the method returns after installing the client, and nothing is
        // loaded here.
        if(showMode != null && !showMode.equals("local_resource")){
            return;
        }
        webView.loadUrl("file:///android_asset/show_available_devices_list/index.html");
    }

    public ShowAvailableDevicesList() {
        new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == 1){
                    webView.loadUrl("http://127.0.0.1:8078/availableDevices.html");
                }else{
                    Bundle b = msg.getData();
                    if(b.getBoolean("validResponse"))
                        webView.loadUrl("http://www.router-vendor.example/pages/promos/cloud/ios_android/2.0/compatibility");
                    else
                        webView.loadUrl("file:///android_asset/show_available_devices_list/index.html");
                    super.handleMessage(msg);
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(LayoutRes2.activity_webview_test);
        this.webView = (WebView) findViewById(IdRes.wv);
        showMode = getIntent().getStringExtra("show_mode");
        // Started before initWebView loads anything, and paired with stopWebserver in onDestroy.
        PluginWebViewActivity.startWebserver(this);
        initWebView();
        TextView commonTitle = (TextView) findViewById(IdRes.tv_base_title_bar_title);
        commonTitle.setText(StringRes2.cannot_find_devices);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        PluginWebViewActivity.stopWebserver();
        super.onDestroy();
    }
}
