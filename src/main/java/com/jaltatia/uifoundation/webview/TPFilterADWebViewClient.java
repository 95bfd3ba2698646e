/*
 * Filters a WebView's resource requests by host: a request whose URL cannot be parsed, has no
 * host, or whose host is not in the legal_host string array resource gets an empty
 * WebResourceResponse, while allowed hosts fall through to the default WebViewClient handling.
 * Both variants of shouldInterceptRequest share isAdHost, and both variants of
 * shouldOverrideUrlLoading load the link in the same WebView.
 */
package com.jaltatia.uifoundation.webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaltatia.log.TPLog;
import com.jaltatia.uifoundation.R;

import java.net.MalformedURLException;
import java.net.URL;

import tracelog.MethodTrace;

/**
 * TPFilterADWebViewClient
 * function:过滤广告的webview
 */

public class TPFilterADWebViewClient extends WebViewClient {
    private static final String TAG = "TPFilterADWebViewClient";
    private final Context context;
    private final String url;//url地址

    /**
     * 构造方法
     *
     * @param url url地址
     */
    public TPFilterADWebViewClient(Context context, String url) {
        MethodTrace.begin(14985);
        this.context = context;
        this.url = url;
        MethodTrace.end(14985);
    }

    /**
     * 判断host地址是否不在白名单中
     * @param context context
     * @param host host地址
     * @return true:需要进行广告过滤处理；false:不处理
     */
    private boolean isAdHost(Context context, String host) {
        MethodTrace.begin(14988);
        // The array is read from resources on every call, that is once per intercepted request.
        String[] legalHost = context.getResources().getStringArray(R.array.legal_host);
        for (String legalMatchHost : legalHost) {
            if (host.equals(legalMatchHost) || host.endsWith("." + legalMatchHost)) {
                MethodTrace.end(14988);
                return false;//白名单中匹配成功，不进行广告过滤处理
            }
        }
        MethodTrace.end(14988);
        return true;
    }

    /**
     * 拦截资源
     * @param webView webview
     * @param url url
     * @return WebResourceResponse
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        MethodTrace.begin(14999);
        URL httpUrl = null;
        try {
            httpUrl = new URL(url);
        } catch (MalformedURLException e) {
            TPLog.e(TAG, e.toString());
        }
        if (httpUrl == null) {//url地址存在异常
            MethodTrace.end(14999);
            // An empty response with null MIME type, encoding and stream blocks the resource
            // instead of letting WebView fetch it.
            return new WebResourceResponse(null, null, null);
        }
        String host = httpUrl.getHost();
        // A URL with no host is blocked the same way as a host outside the list.
        if (host == null || isAdHost(context, host)) {
            MethodTrace.end(14999);
            return new WebResourceResponse(null, null, null);
        }
        //白名单，正常显示
        WebResourceResponse webResourceResponse = super.shouldInterceptRequest(webView, url);
        MethodTrace.end(14999);
        return webResourceResponse;
    }

    /**
     * 跳转链接
     * @param view webView
     * @param url  url
     * @return true:接管url地址，不在网页中跳转；false:不接管
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        MethodTrace.begin(15013);
        // Returning true after loadUrl keeps every navigation inside this WebView, so new pages
        // open here and their requests pass through shouldInterceptRequest.
        view.loadUrl(url);
        MethodTrace.end(15013);
        return true;
    }

    /**
     * 跳转链接
     */
    @Override
    @TargetApi(24)
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        MethodTrace.begin(15015);
        // Same handling for the request-based callback used from API 24.
        view.loadUrl(String.valueOf(request.getUrl()));
        MethodTrace.end(15015);
        return true;
    }

    /**
     * 处理请求内容
     */
    @Override
    @TargetApi(24)
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        MethodTrace.begin(15012);
        URL url = null;
        try {
            url = new URL(String.valueOf(request.getUrl()));
        } catch (MalformedURLException e) {
            TPLog.e(TAG, e.toString());
        }
        if (url == null) {//url地址存在异常
            MethodTrace.end(15012);
            return new WebResourceResponse(null, null, null);
        }
        String host = url.getHost();
        if (host == null || isAdHost(context, host)) {
            MethodTrace.end(15012);
            // Same blocking rule as the string-URL variant above.
            return new WebResourceResponse(null, null, null);
        }
        WebResourceResponse webResourceResponse = super.shouldInterceptRequest(webView, request);
        MethodTrace.end(15012);
        //白名单，正常显示
        return webResourceResponse;
    }
}
