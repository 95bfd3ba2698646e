package com.ycbjie.webviewlib;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * Stand-in for YCWebView's X5WebView (com.ycbjie.webviewlib, not served): the web view of the
 * discover pages' product and case details, here the Tencent X5 web view (tbssdk, served) itself.
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
