/*
 * Baseline WebViewClientListener whose page-start, page-finish and load-error callbacks only
 * record MethodTrace entry and exit. It supplies no substitute responses, leaves URL loading
 * alone, and cancels any load whose SSL check fails.
 */
package app.webview

import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import tracelog.MethodTrace
import webkit.client.WebViewClientListener

class DefaultWebViewClient : WebViewClientListener {
    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        MethodTrace.enter(792)
        MethodTrace.exit(792)
    }

    override fun onPageFinished(view: WebView, url: String) {
        MethodTrace.enter(795)
        MethodTrace.exit(795)
    }

    override fun shouldInterceptRequest(
        view: WebView,
        request: WebResourceRequest
    ): WebResourceResponse? {
        MethodTrace.enter(789)
        MethodTrace.exit(789)
        // Null supplies no response of its own for the request.
        return null
    }

    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest
    ): Boolean {
        MethodTrace.enter(783)
        MethodTrace.exit(783)
        // False means this listener does not take over the navigation.
        return false
    }

    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceError
    ) {
        MethodTrace.enter(785)
        MethodTrace.exit(785)
    }

    override fun onReceivedSslError(
        view: WebView,
        handler: SslErrorHandler,
        error: SslError
    ) {
        MethodTrace.enter(798)
        // Cancelling rather than calling proceed() stops the load for every SSL error, whatever
        // its type.
        handler.cancel()
        MethodTrace.exit(798)
    }

}
