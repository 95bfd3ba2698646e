/*
 * A WebViewClient that traces entry and exit around the default page-finished handling, which it
 * passes on to the base class.
 */
package com.jaltatia.filelistplaybackimpl.timelapsephotography

import android.webkit.WebView
import android.webkit.WebViewClient
import tracelog.MethodTrace

internal class IntroWebViewClient : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        MethodTrace.enter(95140)
        super.onPageFinished(view, url)
        MethodTrace.exit(95140)
    }

}
